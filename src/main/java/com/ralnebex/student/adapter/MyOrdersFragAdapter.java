/*
 * Shows a list of orders in a RecyclerView from YzxjgBean items. The list is filled through the
 * add, refresh, load-more and clear methods, each of which refreshes the whole data set when it
 * changes the items. onBindViewHolder first resets the row's colours and visibility. It then
 * applies, in order, the merchant and activity availability, the pay state, any matching refund
 * record and finally the offline-payment case, with each later step overriding texts and
 * visibility set by earlier ones. The action button carries an integer tag that goes to
 * OnOrdersClickListener.ordersClick together with the bound item. A row click sends -1, and a
 * click on the shop name calls goComDetail.
 */
package com.ralnebex.student.adapter;

import android.content.Context;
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
import com.ralnebex.student.listener.OnOrdersClickListener;
import com.ralnebex.student.mvp.Activitybanner;
import com.ralnebex.student.mvp.OrderRefundBean;
import com.ralnebex.student.mvp.YzxjgBean;
import com.ralnebex.student.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public class MyOrdersFragAdapter extends RecyclerView.Adapter<MyOrdersFragAdapter.ViewHolder> {

    /**
     * Owned by the adapter: it starts empty and changes only through the methods below.
     */
    private List<YzxjgBean> mValues;
    private OnOrdersClickListener mListener;
    private Context context;
    private RoundedCorners roundedCorners = new RoundedCorners(10);


        public MyOrdersFragAdapter(Context context, OnOrdersClickListener listener) {
            mValues = new ArrayList<>();
            mListener = listener;
            this.context = context;
        }

        /**
         * Replaces the contents: clears the current items, then appends all of list, which must
         * not be null.
         */
        public void addMoreData(List<YzxjgBean> list){
            if(mValues != null && mValues.size()>0){
                mValues.clear();
            }
            mValues.addAll(list);
            notifyDataSetChanged();
        }
        public void refreshAddData(List<YzxjgBean> list){
            // Replaces the contents only when list is non-null. An empty list clears all rows;
            // null changes nothing.
            if(list != null ){
                mValues.clear();
                mValues.addAll(list);
                notifyDataSetChanged();
            }
        }
        public void loadMoreAddData(List<YzxjgBean> list){
            // Appends to the end. Null or empty lists are skipped without a refresh.
            if(list != null && !list.isEmpty() ){
                mValues.addAll(list);
                notifyDataSetChanged();
            }
        }
        public void clearData(){
            mValues.clear();
            notifyDataSetChanged();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.item_orders, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder viewHolder, final int position) {

            // The holder keeps the bound item, so the click listeners read whichever item was
            // bound to this row last.
            viewHolder.mItem = mValues.get(position);

            List<Activitybanner> activitybanner = viewHolder.mItem.getActivityinfo().getActivitybanner();

            // The first activity banner, when present, takes precedence over the company picture.
            if(activitybanner != null && activitybanner.size()>0){
                String bannerpic = activitybanner.get(0).getSafeBannerpic();
                String url;
                // Every backslash is removed before loading; the regex "\\\\" matches one
                // backslash, so img\/a.png becomes img/a.png.
                if(bannerpic.indexOf('\\') != -1){
                     url = bannerpic.replaceAll("\\\\","");
                }else {
                    url = bannerpic;
                }
                GlideUtils.roundLoad(context,url,R.drawable.icon_img_no,viewHolder.img_order_com_course);
            }else {
                GlideUtils.roundLoad(context,viewHolder.mItem.getSafeCompanypic(),R.drawable.icon_img_no,viewHolder.img_order_com_course);
            }


            viewHolder.tv_order_com_name.setText(viewHolder.mItem.getCompanyname());
            viewHolder.tv_order_com_course.setText(viewHolder.mItem.getActivityinfo().getActivitytitle());

            viewHolder.tv_order_alipay_value.setText("￥"+viewHolder.mItem.getPayinfo().getPayprice());
            List<OrderRefundBean> refundinfo = viewHolder.mItem.getRefundinfo();
            // Holders are recycled, so every bind resets colours, background and visibility to the
            // paid defaults before the branches below change them.
            viewHolder.tv_order_state.setTextColor(context.getResources().getColor(R.color.gray_59));
            viewHolder.tv_go_alipay.setTextColor(context.getResources().getColor(R.color.black_26));
            viewHolder.tv_go_alipay.setBackgroundResource(R.drawable.rectangle_gray_stroke_corner16);

            viewHolder.tv_order_state.setVisibility(View.VISIBLE);
            viewHolder.tv_go_alipay.setVisibility(View.VISIBLE);

            //商户下架品
            if(viewHolder.mItem.getCompanystate() == 1){
                viewHolder.linear_order_bottom.setVisibility(View.VISIBLE);
                viewHolder.tv_order_com_invalid.setVisibility(View.GONE);
                viewHolder.tv_act_order_invalid.setVisibility(View.GONE);
                //正常商品显示
                viewHolder.linear_order_top.setAlpha(1f);
                viewHolder.relative_order_bottom.setAlpha(1f);

                // Activity state 0 dims the top and bottom to half opacity and swaps the bottom
                // bar for the activity-invalid label. Any other activity state restores the normal
                // row.
                if(viewHolder.mItem.getActivityinfo().getActivitystate() == 0){
                    viewHolder.linear_order_bottom.setVisibility(View.GONE);
                    viewHolder.tv_act_order_invalid.setVisibility(View.VISIBLE);
                    viewHolder.linear_order_top.setAlpha(0.5f);
                    viewHolder.relative_order_bottom.setAlpha(0.5f);
                }else {
                    viewHolder.linear_order_bottom.setVisibility(View.VISIBLE);
                    viewHolder.tv_act_order_invalid.setVisibility(View.GONE);
                    viewHolder.linear_order_top.setAlpha(1f);
                    viewHolder.relative_order_bottom.setAlpha(1f);
                }
            }else {
                //商户下架此品
                viewHolder.linear_order_bottom.setVisibility(View.GONE);
                viewHolder.tv_order_com_invalid.setVisibility(View.VISIBLE);
                viewHolder.tv_act_order_invalid.setVisibility(View.GONE);
                //被删除或者下架显示
                viewHolder.linear_order_top.setAlpha(0.5f);
                viewHolder.relative_order_bottom.setAlpha(0.5f);
            }


            //未支付
            if(viewHolder.mItem.getPayinfo().getIspay() == 0){
                // Unpaid orders get orange styling and tag 0 on the button.
                viewHolder.tv_order_com_time.setText("购买时间："+viewHolder.mItem.getOrderdt());
                viewHolder.tv_order_state.setText("待付款");
                viewHolder.tv_go_alipay.setText("去支付");
                viewHolder.tv_order_state.setTextColor(context.getResources().getColor(R.color.yellow_fb6e));
                viewHolder.tv_go_alipay.setTextColor(context.getResources().getColor(R.color.yellow_fe8a));
                viewHolder.tv_go_alipay.setBackgroundResource(R.drawable.rectangle_orange_stroke_corner16);
                viewHolder.tv_go_alipay.setTag(0);
            }else if(viewHolder.mItem.getPayinfo().getIspay() == 1){

                viewHolder.tv_order_com_time.setText("提交时间："+viewHolder.mItem.getPayinfo().getPaydatetime());
                viewHolder.tv_order_state.setText("已购买");
                // For paid orders the button becomes a refund button with tag 1, unless the price
                // string is exactly "0", in which case the button is hidden.
                if (!viewHolder.mItem.getPayinfo().getPayprice().equals("0")){
                    viewHolder.tv_go_alipay.setText("退款");
                    viewHolder.tv_go_alipay.setTag(1);
                }else {
                    viewHolder.tv_go_alipay.setVisibility(View.GONE);
                }


            }

            // Hidden by default on each bind; only a failed refund below shows it.
            viewHolder.relative_refund_fail.setVisibility(View.GONE);
            //查看退款信息
            if(refundinfo != null && refundinfo.size()>0){
                // Every refund record with this order's pay order code is applied in list order
                // without breaking, so a later match overrides the texts of an earlier one.
                for(int i=0; i<refundinfo.size(); i++){

                    OrderRefundBean bean  = refundinfo.get(i);

                    //判断支付订单号是否相同
                    if(bean.getPayordercode().equals(viewHolder.mItem.getPayinfo().getPayordercode()))
                    {
                        int refundstate = bean.getRefundstate();
                        // States 0, 1 and 2 mean under review and set tag 2. States 4 and 5 mean
                        // failed: they show the apply time and remark and hide the button. Any
                        // other state shows refunded and hides the button.
                        switch (refundstate){
                            case 1:
                            case 2:
                            case 0:
                                viewHolder.tv_order_state.setText("退款审核中");
                                viewHolder.tv_order_state.setTextColor(context.getResources().getColor(R.color.yellow_fb6e));
                                viewHolder.tv_go_alipay.setText("退款进度");
                                viewHolder.tv_go_alipay.setTag(2);
                                break;
                            case 5:
                            case 4:
                                viewHolder.tv_order_state.setText("退款失败");
                                viewHolder.tv_order_state.setTextColor(context.getResources().getColor(R.color.yellow_fb6e));
                                viewHolder.relative_refund_fail.setVisibility(View.VISIBLE);
                                viewHolder.tv_refund_fail_time.setText(bean.getApplytime());
                                viewHolder.tv_refund_fail_reason.setText(bean.getRefundremark());
                                viewHolder.tv_go_alipay.setVisibility(View.GONE);
                                break;
                            default:
                                viewHolder.tv_order_state.setText("已退款");
                                viewHolder.tv_go_alipay.setVisibility(View.GONE);
                                break;
                        }
                    }
                }
            }
            //非在线支付的订单
            if(viewHolder.mItem.getActivityinfo() != null && !viewHolder.mItem.getActivityinfo().getOnlinepay()){
                // Runs last, so for an activity without online payment it overrides everything
                // above: the order date is shown, and the state text and action button are hidden.
                viewHolder.tv_order_com_time.setText("提交时间："+viewHolder.mItem.getOrderdt());
                viewHolder.tv_order_state.setVisibility(View.GONE);
                viewHolder.tv_go_alipay.setVisibility(View.GONE);
            }

            viewHolder.tv_go_alipay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The action sent is the tag set during binding: 0 to pay, 1 to refund, 2 for
                    // refund progress.
                    int tag  = (Integer) viewHolder.tv_go_alipay.getTag();
                    mListener.ordersClick(viewHolder.mItem,tag);
                }
            });
            viewHolder.tv_order_com_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.goComDetail(viewHolder.mItem);
                }
            });
            viewHolder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A whole-row click passes -1 in place of a button tag.
                    mListener.ordersClick(viewHolder.mItem,-1);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mValues.size();
        }

        /**
         * Looks up each child view of item_orders once per inflated row. mItem is set on every
         * bind.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            public final TextView tv_order_com_name,tv_order_com_course,tv_order_alipay_status,
                    tv_go_alipay,tv_order_status,tv_order_state,tv_order_com_time,
                    tv_order_alipay_value,tv_refund_fail_reason,tv_refund_fail_time,
                    tv_order_com_invalid,tv_act_order_invalid;
            public final LinearLayout linear_order_bottom,linear_order_top;
            public final RelativeLayout relative_refund_fail,relative_order_bottom;
            public final ImageView img_order_com_course;
            public final View mView;
            public YzxjgBean mItem;

            public ViewHolder(View view) {
                super(view);
                mView = view;
                img_order_com_course = mView.findViewById(R.id.img_order_com_course);
                tv_order_com_name = mView.findViewById(R.id.tv_order_com_name);
                tv_order_state = mView.findViewById(R.id.tv_order_state);
                tv_order_com_course = mView.findViewById(R.id.tv_order_com_course);
                tv_order_status = mView.findViewById(R.id.tv_order_status);
                tv_order_com_time = mView.findViewById(R.id.tv_order_com_time);
                tv_order_alipay_status = mView.findViewById(R.id.tv_order_alipay_status);
                tv_order_alipay_value = mView.findViewById(R.id.tv_order_alipay_value);
                tv_go_alipay = mView.findViewById(R.id.tv_go_alipay);

                relative_refund_fail = mView.findViewById(R.id.relative_refund_fail);
                tv_refund_fail_reason = mView.findViewById(R.id.tv_refund_fail_reason);
                tv_refund_fail_time = mView.findViewById(R.id.tv_refund_fail_time);
                linear_order_bottom = mView.findViewById(R.id.linear_order_bottom);
                linear_order_top = mView.findViewById(R.id.linear_order_top);
                relative_order_bottom = mView.findViewById(R.id.relative_order_bottom);
                tv_order_com_invalid = mView.findViewById(R.id.tv_order_com_invalid);
                tv_act_order_invalid = mView.findViewById(R.id.tv_act_order_invalid);
            }

            @Override
            public String toString() {
                return super.toString() + " ''";
            }
        }
    }
