/*
 * Binds a list of consultation/order records to RecyclerView rows and forwards row taps to an
 * OnConsultClickListener. Callers replace or extend the backing list through addMoreData,
 * refreshAddData, loadMoreAddData or clearData, and each of these ends in notifyDataSetChanged so
 * every visible row is rebound. onBindViewHolder decides each row's look in a fixed order: images
 * and names, then company/product validity (alpha and invalid labels), then enrolled versus
 * contacted state, then comment state, school count and distance text. Because rows are recycled,
 * each bind first resets the views it later toggles, and the appraise button carries its comment
 * state in its view tag.
 */
package com.ralnebex.student.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.ralnebex.student.R;
import com.ralnebex.student.listener.OnConsultClickListener;
import com.ralnebex.student.mvp.CommentInfoBean;
import com.ralnebex.student.mvp.LinkrecordBean;
import com.ralnebex.student.mvp.YzxjgBean;
import com.ralnebex.student.utils.GlideUtils;
import com.ralnebex.student.utils.ToolsUtil;
import com.ralnebex.student.utils.mPreference;

import java.util.ArrayList;
import java.util.List;

public class ConsultFragAdapter extends RecyclerView.Adapter<ConsultFragAdapter.ViewHolder> {

    /**
     * Receives every row action; it is called without a null check, so it must be non-null.
     */
    private OnConsultClickListener mListener;
    /**
     * Backing list for all rows; it is never reassigned, only cleared and refilled.
     */
    private List<YzxjgBean> mValues = new ArrayList<>();
    private RoundedCorners roundedCorners = new RoundedCorners(10);
    /**
     * Used for inflation, Glide loads and color lookups, so it must be a themed context that
     * outlives the adapter.
     */
    private Context context;
    private int mImgWidHeg = (int) (ScreenUtils.getScreenWidth() / 4.41);

    public ConsultFragAdapter(Context context, OnConsultClickListener mListener) {
        this.mListener = mListener;
        this.context = context;
    }

    /**
     * Replaces the contents: any existing items are cleared before the new list is appended. list
     * must be non-null, because addAll on null throws.
     */
    public void addMoreData(List<YzxjgBean> list) {
        if (mValues != null && mValues.size() > 0) {
            mValues.clear();
        }
        mValues.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Also a full replacement, but a null list is ignored and leaves the current rows unchanged.
     */
    public void refreshAddData(List<YzxjgBean> list) {
        if (list != null) {
            mValues.clear();
            mValues.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Appends a page of items. A null or empty page skips the notify, so nothing is redrawn.
     */
    public void loadMoreAddData(List<YzxjgBean> list) {
        if (list != null && !list.isEmpty()) {
            mValues.addAll(list);
            notifyDataSetChanged();
        }
    }

    public void clearData() {
        mValues.clear();
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent but attachToRoot false, so the item's layout params come from
        // the RecyclerView while RecyclerView does the attaching.
        View view = LayoutInflater.from(context).inflate(R.layout.item_consult, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        // The bound bean is stored on the holder so the click handlers below read the item the row
        // shows when tapped.
        viewHolder.mItem = mValues.get(position);
        // A positive product id means the record is about a course, so its image is shown;
        // otherwise the company picture is used. Both loads fall back to icon_img_no.
        if (viewHolder.mItem.getProductid() > 0) {
            GlideUtils.roundLoad(context, viewHolder.mItem.getSafeProductimg(), R.drawable.icon_img_no, viewHolder.img_consult_com_course);
        } else {
            GlideUtils.roundLoad(context, viewHolder.mItem.getSafeCompanypic(), R.drawable.icon_img_no, viewHolder.img_consult_com_course);
        }
        String org = viewHolder.mItem.getCompanyname();
        // Turns the HTML entity for the middle dot into the character itself. In the replacement
        // string the backslash only escapes the next char, so "A&#183;B" becomes "A·B".
        // getCompanyname must be non-null here.
        if (org.indexOf("&#183;") != -1) {
            org = org.replaceAll("&#183;", "\\·");
            Log.e("机构名字:", org);
        }
        viewHolder.tv_com_name.setText(org);

        String courseName = viewHolder.mItem.getProductname();
        // A null or empty course name hides the label entirely rather than showing a blank line.
        if (courseName == null || courseName.equals("")) {
            viewHolder.tv_consult_com_course.setVisibility(View.GONE);
        } else {
            viewHolder.tv_consult_com_course.setVisibility(View.VISIBLE);
            viewHolder.tv_consult_com_course.setText(courseName);
        }
        String orderStatus = viewHolder.mItem.getStatename();//订单状态
        String schoolName = viewHolder.mItem.getPointname();//校区名

        // Only the first link record drives the status text, so getLinkrecord must hold at least
        // one entry or get(0) throws.
        LinkrecordBean lb = viewHolder.mItem.getLinkrecord().get(0);
        // Resets every view that later branches toggle, because a recycled holder may still show
        // another item's state.
        viewHolder.tv_consult_status.setVisibility(View.VISIBLE);
        viewHolder.view_division.setVisibility(View.GONE);
        viewHolder.tv_find_near_school.setVisibility(View.GONE);
        viewHolder.relative_near_school.setVisibility(View.VISIBLE);
        viewHolder.tv_com_consult_invalid.setVisibility(View.GONE);
        viewHolder.tv_com_invalid.setVisibility(View.GONE);

        //机构状态
        if (viewHolder.mItem.getCompanystate() == 1) {//机构有效时,再按产品状态判断是否显示按钮

            viewHolder.linear_status_appoint.setVisibility(View.VISIBLE);
            viewHolder.linear_consult_bottom.setVisibility(View.VISIBLE);
            viewHolder.linear_consult_top.setAlpha(1);
            viewHolder.relative_consult_middle.setAlpha(1);

            // Company is active but the course itself is off (state 0): the action rows are
            // hidden, the product-invalid label is shown and the top and middle are dimmed to half
            // alpha.
            if (viewHolder.mItem.getProductid() > 0 && viewHolder.mItem.getProductstate() == 0) {
                viewHolder.linear_status_appoint.setVisibility(View.GONE);
                viewHolder.linear_consult_bottom.setVisibility(View.GONE);
                viewHolder.tv_com_consult_invalid.setVisibility(View.VISIBLE);
                viewHolder.linear_consult_top.setAlpha(0.5f);
                viewHolder.relative_consult_middle.setAlpha(0.5f);
            } else {
                viewHolder.linear_status_appoint.setVisibility(View.VISIBLE);
                viewHolder.linear_consult_bottom.setVisibility(View.VISIBLE);
                viewHolder.tv_com_consult_invalid.setVisibility(View.GONE);
                viewHolder.linear_consult_top.setAlpha(1);
                viewHolder.relative_consult_middle.setAlpha(1);
            }

        } else {
            // Company inactive: the same hiding and dimming as an invalid course, but with the
            // company-invalid label.
            viewHolder.linear_status_appoint.setVisibility(View.GONE);
            viewHolder.linear_consult_bottom.setVisibility(View.GONE);
            viewHolder.tv_com_invalid.setVisibility(View.VISIBLE);
            viewHolder.linear_consult_top.setAlpha(0.5f);
            viewHolder.relative_consult_middle.setAlpha(0.5f);
        }

        // getStatename must be non-null, since equals is called on it directly.
        if (orderStatus.equals("已报名")) {// 已报名,显示写评价,领红包
            viewHolder.view_division.setVisibility(View.VISIBLE);
            viewHolder.tv_consult_state.setText("已报名");

            viewHolder.tv_consult_com_time.setText(viewHolder.mItem.getOrderdt());
            viewHolder.tv_go_appraise.setText("写评价,领红包");
            // The empty-string prefix converts the price to text; passing a number straight to
            // setText would be treated as a string resource id.
            viewHolder.tv_alipay_value.setText("" + viewHolder.mItem.getPrice());

            String phoneyy = lb.getGuestphone();
            if (phoneyy != null && !phoneyy.equals("")) {//预约
                viewHolder.tv_consult_status.setText(lb.getSourcename() + (!TextUtils.isEmpty(schoolName) ? "|" + schoolName : ""));
            } else {//咨询
                viewHolder.tv_consult_status.setText(lb.getSourcename() + (!TextUtils.isEmpty(schoolName) ? "|" + schoolName : ""));
            }

            viewHolder.tv_alipay_status.setVisibility(View.VISIBLE);
            viewHolder.tv_alipay_value.setVisibility(View.VISIBLE);
            viewHolder.img_extra_discount.setVisibility(View.VISIBLE);
            viewHolder.view_division.setVisibility(View.VISIBLE);
            // Hidden even if the company branch above showed it, because an enrolled record shows
            // the payment row instead of the appointment row.
            viewHolder.linear_status_appoint.setVisibility(View.GONE);
        } else {// 未报名,看联系记录
            viewHolder.tv_alipay_status.setVisibility(View.GONE);
            viewHolder.tv_alipay_value.setVisibility(View.INVISIBLE);
            viewHolder.img_extra_discount.setVisibility(View.GONE);
            viewHolder.view_division.setVisibility(View.GONE);
            lb.getGuestphone();
            // A source of "试听预约" marks a trial-lesson booking, shown as booked with its submit
            // time. Any other source is shown as a consultation.
            if (lb != null && lb.getSourcename().equals("试听预约")) {//试听预约记录

                viewHolder.tv_consult_state.setText("已预约");
                viewHolder.tv_consult_com_time.setText("预约提交时间:" + lb.getDt());

                viewHolder.tv_school_status.setText("预约校区");
                viewHolder.tv_appoint_school.setText(schoolName);

                viewHolder.tv_consult_status.setVisibility(View.GONE);

            } else {
                viewHolder.tv_consult_state.setText("已咨询");
                viewHolder.tv_consult_com_time.setText(lb.getDt());

                viewHolder.tv_school_status.setText("咨询校区");
                viewHolder.tv_appoint_school.setText(schoolName);

                viewHolder.tv_consult_status.setText(lb.getSourcename() + "|" + schoolName);
            }

            viewHolder.tv_go_appraise.setText("我已报名,去评价");

            // An empty current coordinate means no location, so the nearest-school block is
            // swapped for a prompt that calls locationFail when tapped. getCur_coordinate must not
            // return null.
            if (ToolsUtil.getInstance().getCur_coordinate().equals("")) {
                // 经纬度信息空,没有地址信息,提示找最近校区
                viewHolder.tv_find_near_school.setVisibility(View.VISIBLE);
                viewHolder.relative_near_school.setVisibility(View.GONE);
                viewHolder.tv_consult_status.setText(lb.getSourcename());
            } else {
                // With a location and a precomputed nearest school, its name overrides the booked
                // or consulted school set just above.
                if (viewHolder.mItem.getCurSchool() != null) {//已含有最近校区信息,直接获取
                    viewHolder.tv_school_status.setText("最近校区");
                    viewHolder.tv_appoint_school.setText(viewHolder.mItem.getCurSchool().getPointname());
                    viewHolder.tv_consult_status.setText(lb.getSourcename() + "|" + viewHolder.mItem.getCurSchool().getPointname());
                }
            }
        }

        // A record with comments switches the button to "评价详情" in gray and tags it "1", so the
        // click handler opens the existing comment.
        if (viewHolder.mItem.getCommentinfo().size() > 0) {
            viewHolder.img_extra_discount.setVisibility(View.GONE);
            viewHolder.tv_go_appraise.setText("评价详情");
            viewHolder.tv_go_appraise.setTextColor(context.getResources().getColor(R.color.black_26));
            viewHolder.tv_go_appraise.setBackgroundResource(R.drawable.rectangle_gray_stroke_corner16);
            viewHolder.tv_go_appraise.setTag("1");
        } else {
            // The tag must already hold a String before the first bind, since it is cast and
            // compared without a null check. A tag of "1" left by a recycled commented row is
            // reset to the orange style and "0". The text was already set in the status branch
            // above.
            String tag = (String) viewHolder.tv_go_appraise.getTag();
            if (tag.equals("1")) {
                viewHolder.tv_go_appraise.setTextColor(context.getResources().getColor(R.color.yellow_fe8a));
                viewHolder.tv_go_appraise.setBackgroundResource(R.drawable.rectangle_orange_stroke_corner16);
                viewHolder.tv_go_appraise.setTag("0");
            }
        }

        if (viewHolder.mItem.getSchoolList() != null) {
            viewHolder.tv_com_school_count.setText(viewHolder.mItem.getSchoolList().size() + "个校区");
        } else {
            viewHolder.tv_com_school_count.setText("");
        }

        // Without a nearest school the distance line is cleared, so a recycled row cannot keep
        // stale text.
        if (viewHolder.mItem.getCurSchool() != null) {//最近校区不为空
            // 驾车耗时
            String driving = viewHolder.mItem.getDrivingTime() == null ? "0" : viewHolder.mItem.getDrivingTime();
            //公交耗时
            String transit = viewHolder.mItem.getTransitTime() == null ? "0" : viewHolder.mItem.getTransitTime();

            float disdance = viewHolder.mItem.getCurSchool().getMinlength();//距离千米数

            // Driving and transit times are shown only when the user's saved city matches the
            // item's city. Elsewhere only the distance is shown.
            if (mPreference.INSTANCE.getCityename().equals(viewHolder.mItem.getCityename())) {
                // Under 1 km the float is scaled to meters, so 0.5 shows "500.0m" and 2.5 shows
                // "2.5km". The float concatenation always keeps a decimal part.
                if (disdance < 1) {
                    viewHolder.tv_consult_address_way.setText("距我" + disdance * 1000 + "m " + "驾车" + driving + " " + "公交" + transit);
                } else {
                    viewHolder.tv_consult_address_way.setText("距我" + disdance + "km " + "驾车" + driving + " " + "公交" + transit);
                }
            } else {
                if (disdance < 1) {
                    viewHolder.tv_consult_address_way.setText("距我" + disdance * 1000 + "m");
                } else {
                    viewHolder.tv_consult_address_way.setText("距我" + disdance + "km");
                }
            }
        } else {
            viewHolder.tv_consult_address_way.setText("");
        }

        // The position is captured at bind time. Every data change here goes through
        // notifyDataSetChanged, which rebinds all rows, so the captured value matches the list.
        viewHolder.tv_consult_com_navigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.navigateClick(position);
            }
        });

        viewHolder.tv_consult_com_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.telClick();
            }
        });

        viewHolder.tv_com_school_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.schoolClick(position);
            }
        });
        //已评价传评价id,否则传ordercode
        viewHolder.tv_go_appraise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tag "1" passes the first comment's id and anything else passes the order code.
                // The tag itself is forwarded so the listener can tell which kind of id it got.
                String isComment = (String) viewHolder.tv_go_appraise.getTag();
                if (isComment.equals("1")) {
                    mListener.appraiseClick(viewHolder.mItem.getCommentinfo().get(0).getId(), isComment);
                } else {
                    mListener.appraiseClick(viewHolder.mItem.getOrdercode(), isComment);
                }
            }
        });

        viewHolder.tv_com_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.comNameClick(viewHolder.mItem);
            }
        });

        viewHolder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        viewHolder.tv_find_near_school.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.locationFail();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * Looks up each child view once per inflated row so binding does not repeat findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final ImageView img_consult_com_course;
        public final TextView tv_com_name;
        public final TextView tv_consult_state;
        public final TextView tv_consult_com_course;
        public final TextView tv_consult_com_time;
        public final TextView tv_com_school_count;
        public final TextView tv_consult_com_phone;
        public final TextView tv_consult_com_navigation;
        public final TextView tv_consult_com_address;
        public final TextView tv_consult_address_way;
        public final TextView tv_go_appraise;
        public final TextView tv_alipay_status;
        public final TextView tv_alipay_value;
        public final ImageView img_extra_discount;
        public final View view_division;
        public final TextView tv_consult_status;
        public final TextView tv_com_consult_invalid;
        public final TextView tv_com_invalid;
        public final LinearLayout linear_consult_top;
        public final LinearLayout linear_consult_bottom;
        public final RelativeLayout relative_consult_middle;
        public final LinearLayout linear_status_appoint;
        public final TextView tv_appoint_school;
        public final TextView tv_school_status;
        public final TextView tv_find_near_school;
        public final RelativeLayout relative_near_school;
        /**
         * Set by onBindViewHolder and read later by the click handlers, so it always refers to the
         * item last bound to this holder.
         */
        public YzxjgBean mItem;

        /**
         * Every field is final and looked up by id here. An id missing from item_consult leaves
         * that field null and makes the bind fail.
         */
        public ViewHolder(View v) {
            super(v);
            mView = v;
            img_consult_com_course = (ImageView) v.findViewById(R.id.img_consult_com_course);
            tv_com_name = (TextView) v.findViewById(R.id.tv_com_name);
            tv_consult_state = (TextView) v.findViewById(R.id.tv_consult_state);
            tv_consult_com_course = (TextView) v.findViewById(R.id.tv_consult_com_course);
            tv_consult_com_time = (TextView) v.findViewById(R.id.tv_consult_com_time);
            tv_appoint_school = (TextView) v.findViewById(R.id.tv_appoint_school);
            tv_school_status = (TextView) v.findViewById(R.id.tv_school_status);
            tv_com_school_count = (TextView) v.findViewById(R.id.tv_com_school_count);
            tv_consult_com_phone = (TextView) v.findViewById(R.id.tv_consult_com_phone);
            tv_consult_com_navigation = (TextView) v.findViewById(R.id.tv_consult_com_navigation);
            tv_consult_com_address = (TextView) v.findViewById(R.id.tv_consult_com_address);
            tv_consult_address_way = (TextView) v.findViewById(R.id.tv_consult_address_way);
            tv_go_appraise = (TextView) v.findViewById(R.id.tv_go_appraise);
            tv_alipay_status = (TextView) v.findViewById(R.id.tv_alipay_status);
            tv_alipay_value = (TextView) v.findViewById(R.id.tv_alipay_value);
            img_extra_discount = (ImageView) v.findViewById(R.id.img_extra_discount);
            view_division = v.findViewById(R.id.view_division);
            tv_consult_status = (TextView) v.findViewById(R.id.tv_consult_status);
            tv_com_consult_invalid = (TextView) v.findViewById(R.id.tv_com_consult_invalid);
            tv_com_invalid = (TextView) v.findViewById(R.id.tv_com_invalid);
            linear_consult_top = (LinearLayout) v.findViewById(R.id.linear_consult_top);
            linear_consult_bottom = (LinearLayout) v.findViewById(R.id.linear_consult_bottom);
            relative_consult_middle = (RelativeLayout) v.findViewById(R.id.relative_consult_middle);
            linear_status_appoint = (LinearLayout) v.findViewById(R.id.linear_status_appoint);
            tv_find_near_school = (TextView) v.findViewById(R.id.tv_find_near_school);
            relative_near_school = (RelativeLayout) v.findViewById(R.id.relative_near_school);
        }

        @Override
        public String toString() {
            return super.toString() + " ''";
        }
    }
}
