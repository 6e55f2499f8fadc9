/*
 * Shows courtesy-gift cards from a list of MyRightsCourtesyBean, each inflated from item_rights.
 * Each bind picks one of two looks from outDateStatus: status 2 gets a grey look with a stamp, and
 * any other status gets the active look plus a live countdown to the receive-valid time. The
 * countdown is an RxJava Flowable that ticks every 10 ms, and its Subscription is kept on the
 * ViewHolder. Binding and detaching cancel it, and attaching restarts it if none is running.
 * Clicks pass the bean and its bound position to OnItemViewClickListener, and addMoreData swaps in
 * a new list.
 */
package com.ralnebex.student.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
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

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.ralnebex.student.R;
import com.ralnebex.student.listener.OnItemViewClickListener;
import com.ralnebex.student.mvp.MyRightsCourtesyBean;
import com.ralnebex.student.utils.GlideUtils;
import com.ralnebex.student.utils.Utility;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public class RightsCourtesyFragAdapter extends RecyclerView.Adapter<RightsCourtesyFragAdapter.ViewHolder> {
    /**
     * Backing list for all positions; addMoreData replaces its contents, and getItemCount and
     * startCountdown read it.
     */
    private List<MyRightsCourtesyBean> mValues = new ArrayList<>();
    private Context context;
    /**
     * Receives four different click callbacks from each card: use-rights, company name, whole card
     * and re-receive.
     */
    private OnItemViewClickListener mListener;
    private RoundedCorners roundedCorners = new RoundedCorners(10);

    public RightsCourtesyFragAdapter(Context context, OnItemViewClickListener listener) {
        this.mListener = listener;
        this.context = context;
    }

    /**
     * Replaces rather than appends: existing items are cleared first, so the adapter only ever
     * holds the last list passed in. A null list makes addAll throw, so callers must pass a list,
     * possibly empty.
     */
    public void addMoreData(List<MyRightsCourtesyBean> list) {
        if (mValues != null && mValues.size() > 0) {
            mValues.clear();

        }
        mValues.addAll(list);
        // A full refresh rebinds every visible holder, which cancels and restarts each countdown
        // from the current time.
        notifyDataSetChanged();
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_rights, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The position captured here is the bind-time position, and the click listeners below
        // report it as it was at this bind.
        final MyRightsCourtesyBean courtesyBean = mValues.get(position);
        // Holders are recycled, so views a previous bind may have changed are reset here before the
        // state is chosen.
        cancelCountdown(holder);
        holder.recycler_rights.setVisibility(View.GONE);
        holder.tv_rights_available.setVisibility(View.GONE);
        holder.tv_repeat_receive.setVisibility(View.GONE);
        holder.tv_courtesy_gift1.setVisibility(View.VISIBLE);
        holder.tv_courtesy_gift2.setVisibility(View.VISIBLE);
        holder.tv_courtesy_gift3.setVisibility(View.VISIBLE);
        GlideUtils.circleLoad(context, courtesyBean.getSafeComImage(), R.drawable.chat_my_avatar, holder.img_rights_com_logo);
        // A null or empty company name shows a fixed default name and hides the jump arrow; a real
        // name shows both.
        if (courtesyBean.getComName() == null || courtesyBean.getComName().equals("")) {

            holder.tv_rights_com_name.setText("教育宝");
            holder.img_right_direct.setVisibility(View.GONE);
        } else {
            holder.tv_rights_com_name.setText(courtesyBean.getComName());
            holder.img_right_direct.setVisibility(View.VISIBLE);
        }
        // Hidden by default on every bind; only the active branch turns it on, for status 1.
        holder.img_will_outdate.setVisibility(View.GONE);

        // The grey branch hides the date row and the use button, shows the stamp and swaps in grey
        // backgrounds and text colours. It starts no timer, so the countdown cancelled above stays
        // off for this holder.
        if (courtesyBean.getOutDateStatus() == 2) {
            //过期礼包，或已使用
            holder.linear_date.setVisibility(View.GONE);
            holder.tv_to_use_rights.setVisibility(View.GONE);
            holder.img_courtesy_outdate.setVisibility(View.VISIBLE);

            holder.view_courtesy_line_divider.setBackgroundResource(R.drawable.icon_line_invalid);
            holder.relative_courtesy_top.setBackgroundResource(R.drawable.rectangle_gray_solidltrt_corner4);
            holder.linear_courtesy_bottom.setBackgroundResource(R.drawable.rectangle_gray_solidlbrb_corner4);
            holder.tv_courtesy_gift.setTextColor(context.getResources().getColor(R.color.gray_77));
            holder.tv_rights_available_time.setTextColor(context.getResources().getColor(R.color.gray_77));
            // A free-listen gift uses a fixed trial-quota headline with a grey icon; any other
            // gift reuses gift1 as the headline with the same gift prefix.
            if (courtesyBean.getSupportFreeListen()) {//判断是否赠送的是名额礼包
                holder.tv_courtesy_gift.setText("课程试听名额");
                Drawable drawable = context.getResources().getDrawable(R.drawable.icon_com_no_free_rights);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.tv_courtesy_gift.setCompoundDrawables(drawable, null, null, null);
            } else {
                holder.tv_courtesy_gift.setText("赠送" + courtesyBean.getGift1());
            }
            // One grey icon serves all three gift lines here. Its bounds must be set to the
            // drawable's minimum size because setCompoundDrawables draws with the bounds as given,
            // and without them the icon would have zero size.
            Drawable drawable = context.getResources().getDrawable(R.drawable.icon_com_no_other_rights);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            // Each gift line shows only when its text is non-empty. The reset to VISIBLE at the
            // top of the bind brings it back when a holder is reused for an item that has that
            // gift.
            if (!TextUtils.isEmpty(courtesyBean.getGift1())) {
                holder.tv_courtesy_gift1.setText("赠送" + courtesyBean.getGift1());
                holder.tv_courtesy_gift1.setTextColor(context.getResources().getColor(R.color.gray_77));
                holder.tv_courtesy_gift1.setCompoundDrawables(drawable, null, null, null);
            } else {
                holder.tv_courtesy_gift1.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(courtesyBean.getGift2())) {
                holder.tv_courtesy_gift2.setText("赠送" + courtesyBean.getGift2());
                holder.tv_courtesy_gift2.setTextColor(context.getResources().getColor(R.color.gray_77));
                holder.tv_courtesy_gift2.setCompoundDrawables(drawable, null, null, null);
            } else {
                holder.tv_courtesy_gift2.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(courtesyBean.getGift3())) {
                holder.tv_courtesy_gift3.setText("赠送" + courtesyBean.getGift3());
                holder.tv_courtesy_gift3.setTextColor(context.getResources().getColor(R.color.gray_77));
                holder.tv_courtesy_gift3.setCompoundDrawables(drawable, null, null, null);
            } else {
                holder.tv_courtesy_gift3.setVisibility(View.GONE);
            }
            // A confirmed gift gets the used stamp. An unconfirmed one gets the expired stamp and
            // shows the re-receive button, whose click goes to onViewClick.
            if (courtesyBean.isConfirm()) {//判断过期礼包是否确认了

                holder.img_courtesy_outdate.setImageResource(R.drawable.icon_courtesy_used);
            } else {
                holder.tv_repeat_receive.setVisibility(View.VISIBLE);
                holder.img_courtesy_outdate.setImageResource(R.drawable.icon_courtesy_outdate);
            }
        } else {
            // The active branch mirrors the grey one: date row, use button, light backgrounds and
            // dark text, with the stamp hidden.
            holder.linear_date.setVisibility(View.VISIBLE);
            holder.tv_to_use_rights.setVisibility(View.VISIBLE);
            holder.img_courtesy_outdate.setVisibility(View.GONE);
            holder.view_courtesy_line_divider.setBackgroundResource(R.drawable.icon_rights_divider);
            holder.relative_courtesy_top.setBackgroundResource(R.drawable.rectangle_redfff5_solid_corner4);
            holder.linear_courtesy_bottom.setBackgroundResource(R.drawable.rectangle_redfff5_solidbottom_corner4);
            holder.tv_courtesy_gift.setTextColor(context.getResources().getColor(R.color.black_26));
            holder.tv_rights_available_time.setTextColor(context.getResources().getColor(R.color.black_26));
            if (courtesyBean.getSupportFreeListen()) {//判断是否赠送的是名额礼包
                holder.tv_courtesy_gift.setText("课程试听名额");
                Drawable drawable = context.getResources().getDrawable(R.drawable.icon_com_free_rights);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.tv_courtesy_gift.setCompoundDrawables(drawable, null, null, null);
            } else {
                holder.tv_courtesy_gift.setText("赠送" + courtesyBean.getGift1());
            }
            if (!TextUtils.isEmpty(courtesyBean.getGift1())) {
                holder.tv_courtesy_gift1.setText("赠送" + courtesyBean.getGift1());
                holder.tv_courtesy_gift1.setTextColor(context.getResources().getColor(R.color.black_26));
                // Each active gift line fetches its own icon and sets its bounds before attaching
                // it, for the same reason as the grey icon.
                Drawable drawable = context.getResources().getDrawable(R.drawable.icon_com_other_rights);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.tv_courtesy_gift1.setCompoundDrawables(drawable, null, null, null);
            } else {
                holder.tv_courtesy_gift1.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(courtesyBean.getGift2())) {
                holder.tv_courtesy_gift2.setText("赠送" + courtesyBean.getGift2());
                holder.tv_courtesy_gift2.setTextColor(context.getResources().getColor(R.color.black_26));
                Drawable drawable = context.getResources().getDrawable(R.drawable.icon_com_other_rights);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.tv_courtesy_gift2.setCompoundDrawables(drawable, null, null, null);
            } else {
                holder.tv_courtesy_gift2.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(courtesyBean.getGift3())) {
                holder.tv_courtesy_gift3.setText("赠送" + courtesyBean.getGift3());
                holder.tv_courtesy_gift3.setTextColor(context.getResources().getColor(R.color.black_26));
                Drawable drawable = context.getResources().getDrawable(R.drawable.icon_com_other_rights);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.tv_courtesy_gift3.setCompoundDrawables(drawable, null, null, null);
            } else {
                holder.tv_courtesy_gift3.setVisibility(View.GONE);
            }
            //判断是否快要过期了，0正常，1即将过期，2已过期
            if (courtesyBean.getOutDateStatus() == 1) {
                holder.img_will_outdate.setVisibility(View.VISIBLE);
            }
            // The remaining time is counted in 10 ms ticks to match the timer period. For 1 day 1
            // h 1 min 1 s left, 90,061,000 ms becomes 9,006,100 ticks.
            long time = Utility.getStringToMills(courtesyBean.getReceivevalidTime()) - System.currentTimeMillis();
            time = time / 10;
            // A negative value means the deadline has passed, and no countdown is started.
            if (time >= 0) {
                timer(holder, 0, time);
            }
        }
        // The valid-until date is written in both branches, after the branch-specific text colour
        // has been set.
        String date_str = Utility.dateTtoString((courtesyBean.getReceivevalidTime()));
        Log.e("有效期至", date_str);
        holder.tv_rights_available_time.setText("有效期至" + date_str);

        // The use button, shown only on active cards, forwards to onClickToNext.
        holder.tv_to_use_rights.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onClickToNext(courtesyBean, position);
            }
        });
        // A tap on the company name always forwards to onItemViewClick, even when the name shown
        // is the default.
        holder.tv_rights_com_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onItemViewClick(courtesyBean, position);
            }
        });
        // A whole-card tap only does something for a used gift (status 2 and confirmed); taps on
        // other cards are ignored.
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (courtesyBean.getOutDateStatus() == 2 && courtesyBean.isConfirm()) {
                    mListener.onItemClick(courtesyBean, position);

                }
            }
        });
        // The re-receive button is visible only for unconfirmed grey cards, and its tap goes to
        // onViewClick.
        holder.tv_repeat_receive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onViewClick(courtesyBean, position);
            }
        });
    }

    /**
     * With start 0, intervalRange emits 0, 1, …, count-1, one value every 10 ms. The map turns
     * these into count, count-1, …, 1, so a count of 3 shows 3, 2, 1. The last value shown is 1
     * tick, not 0. Values are handled on the main thread so the holder's TextViews can be updated.
     * onBackpressureBuffer holds ticks if the main thread falls behind.
     */
    private void timer(final ViewHolder hodler, long start, long count) {
        Flowable.intervalRange(
                start,//从0开始
                count - start, //一共执行多少次
                0,//延时0秒开始执行
                10,//每间隔10毫秒执行一次
                TimeUnit.MILLISECONDS//以毫秒为单位
        ).onBackpressureBuffer()
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long aLong) throws Exception {
                        return count - aLong;//计算出剩余时间（以10毫秒为单位）
                    }
                }).observeOn(AndroidSchedulers.mainThread())//在主线程上执行
                .subscribe(new Subscriber<Long>() {//执行倒计时代码
                    @Override
                    public void onSubscribe(Subscription s) {
                        // The Subscription is stored before anything is requested so that
                        // cancelCountdown can stop this run and startCountdown can see that one
                        // exists.
                        hodler.countdown = s;
                        // The whole run is requested at once, so flow is limited only by the 10 ms
                        // interval.
                        s.request(count - start);
                    }

                    @Override
                    public void onNext(Long aLong) {
                        // Each unit is 10 ms: an hour is 360,000 units, a minute 6,000 and a
                        // second 100. For 9,006,100, hours = 25 with 6,100 left, minutes = 1 with
                        // 100 left and seconds = 1, so the display is 1 day, 01, 01, 01.
                        long mills = aLong;
                        long hours = mills / (1000 * 60 * 60 / 10);
                        // Days are written from 24 whole hours up, otherwise the label is cleared. At
                        // 27 hours the text reads 1 day, and the hour field shows 27 % 24 = 3.
                        if (hours >= 24) {

                            long day = hours / 24;
                            hodler.tv_surplus_days.setText("剩" + day + "天");
                        } else {
                            hodler.tv_surplus_days.setText("");
                        }
                        String str1 = hours % 24 + "";
                        long mills1 = mills % (1000 * 60 * 60 / 10);
                        String minute = mills1 / (1000 * 60 / 10) + "";
                        long mills2 = mills1 % (1000 * 60 / 10);
                        String second = mills2 / (1000 / 10) + "";
                        String mill3 = mills2 % (1000 / 10) + "";
                        // Each field is padded to two digits, so 3 is shown as "03". Hours stay
                        // below 24 because of the modulo, so they never need more than two digits.
                        if (str1.length() > 1) {
                            hodler.tv_surplus_hours.setText(str1);
                        } else {
                            hodler.tv_surplus_hours.setText("0" + str1);
                        }
                        if (minute.length() > 1) {
                            hodler.tv_surplus_minutes.setText(minute);
                        } else {
                            hodler.tv_surplus_minutes.setText("0" + minute);
                        }
                        if (second.length() > 1) {
                            hodler.tv_surplus_seconds.setText(second);
                        } else {
                            hodler.tv_surplus_seconds.setText("0" + second);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * The field is set back to null after cancelling because startCountdown treats a non-null
     * value as a timer that is still running. This runs at every bind and at every detach.
     */
    private void cancelCountdown(ViewHolder holder) {
        if (holder.countdown != null) {
            holder.countdown.cancel();
            holder.countdown = null;
        }
    }

    /**
     * Runs when the holder's view is attached. It skips when a timer already runs, for example one
     * just started by the bind, and when the holder has no adapter position. It also skips when
     * the position is beyond the current list or the item is in the grey state. A holder that
     * scrolls back into view without a rebind therefore resumes counting from the current time.
     */
    private void startCountdown(ViewHolder holder) {
        int position = holder.getAdapterPosition();
        if (holder.countdown != null || position == RecyclerView.NO_POSITION
                || position >= mValues.size() || mValues.get(position).getOutDateStatus() == 2) {
            return;
        }
        // Same tick calculation as in the bind, so a restarted countdown matches one started by
        // binding.
        long time = (Utility.getStringToMills(mValues.get(position).getReceivevalidTime()) - System.currentTimeMillis()) / 10;
        if (time >= 0) {
            timer(holder, 0, time);
        }
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * Keeps the card's views, found once per inflated item, plus the countdown Subscription that
     * ties this holder to its running timer.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final ImageView img_rights_com_logo;
        public final TextView tv_rights_com_name;
        public final TextView tv_rights_available;
        public final RecyclerView recycler_rights;//作为课程权益的显示介绍
        public final ImageView img_right_direct;//作为跳转数字人的箭头
        public final ImageView img_will_outdate;//快过期
        public final TextView tv_to_use_rights;//去使用权益
        public final ImageView img_courtesy_outdate;//已过期或已使用的标识
        public final RelativeLayout relative_courtesy_top;
        public final View view_courtesy_line_divider;
        public final LinearLayout linear_courtesy_bottom;
        public final TextView tv_courtesy_gift;
        public final TextView tv_courtesy_gift1;
        public final TextView tv_courtesy_gift2;
        public final TextView tv_courtesy_gift3;
        public final TextView tv_rights_available_time;
        public final TextView tv_surplus_days;//距离提带过期天数
        public final TextView tv_surplus_hours;//距离提带过期小时
        public final TextView tv_surplus_minutes;//距离提带过期分钟
        public final TextView tv_surplus_seconds;//距离提带过期秒
        public final LinearLayout linear_date;
        public final TextView tv_repeat_receive;//重新领取，过期礼包筛选不通过使用
        /**
         * The running timer for this holder, or null when none runs. It is set in onSubscribe and
         * cleared only by cancelCountdown.
         */
        private Subscription countdown;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            img_rights_com_logo = (ImageView) mView.findViewById(R.id.img_rights_com_logo);
            tv_rights_com_name = (TextView) mView.findViewById(R.id.tv_rights_com_name);
            tv_rights_available = (TextView) mView.findViewById(R.id.tv_rights_available);
            recycler_rights = (RecyclerView) mView.findViewById(R.id.recycler_rights);
            img_right_direct = (ImageView) mView.findViewById(R.id.img_right_direct);
            img_will_outdate = (ImageView) mView.findViewById(R.id.img_will_outdate);
            tv_to_use_rights = (TextView) mView.findViewById(R.id.tv_to_use_rights);
            img_courtesy_outdate = (ImageView) mView.findViewById(R.id.img_courtesy_outdate);
            relative_courtesy_top = (RelativeLayout) mView.findViewById(R.id.relative_courtesy_top);
            view_courtesy_line_divider = mView.findViewById(R.id.view_courtesy_line_divider);
            linear_courtesy_bottom = (LinearLayout) mView.findViewById(R.id.linear_courtesy_bottom);
            tv_courtesy_gift = (TextView) mView.findViewById(R.id.tv_courtesy_gift);
            tv_courtesy_gift1 = (TextView) mView.findViewById(R.id.tv_courtesy_gift1);
            tv_courtesy_gift2 = (TextView) mView.findViewById(R.id.tv_courtesy_gift2);
            tv_courtesy_gift3 = (TextView) mView.findViewById(R.id.tv_courtesy_gift3);
            tv_rights_available_time = (TextView) mView.findViewById(R.id.tv_rights_available_time);
            tv_surplus_days = (TextView) mView.findViewById(R.id.tv_surplus_days);
            tv_surplus_hours = (TextView) mView.findViewById(R.id.tv_surplus_hours);
            tv_surplus_minutes = (TextView) mView.findViewById(R.id.tv_surplus_minutes);
            tv_surplus_seconds = (TextView) mView.findViewById(R.id.tv_surplus_seconds);
            linear_date = (LinearLayout) mView.findViewById(R.id.linear_date);
            tv_repeat_receive = (TextView) mView.findViewById(R.id.tv_repeat_receive);
            // Ties the timer to window attachment, so off-screen cards stop ticking and update
            // their views again only after they are attached.
            mView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    startCountdown(ViewHolder.this);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    cancelCountdown(ViewHolder.this);
                }
            });
        }

        @Override
        public String toString() {
            return super.toString() + " ''";
        }
    }
}
