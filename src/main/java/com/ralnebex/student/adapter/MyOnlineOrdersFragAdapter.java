/*
 * Shows a list of online orders in a RecyclerView, one row per order built from its first line
 * item, and runs a live payment countdown for unpaid orders. onBindViewHolder fills the row and
 * picks button texts and integer tags from the order status. For status 0 it starts timer, which
 * counts down in 10 ms steps on the main thread. Each countdown's Subscription is kept both in
 * mSubscriptionList and as the tag of the row's state TextView, so a rebind can cancel the row's
 * previous countdown and clearTimer can cancel all of them. Button clicks forward the order, its
 * position and the button's tag to the ItemClickImpl listener.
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

import com.ralnebex.student.R;
import com.ralnebex.student.listener.ItemClickImpl;
import com.ralnebex.student.mvp.OnlineOrderItemBean;
import com.ralnebex.student.mvp.OnlineOrdersBean;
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

public class MyOnlineOrdersFragAdapter extends RecyclerView.Adapter<MyOnlineOrdersFragAdapter.ViewHolder> {

    private List<OnlineOrdersBean> mValues;
    private ItemClickImpl mListener;
    private Context context;
    /**
     * Holds every live countdown subscription: added in onSubscribe, removed when its row is
     * rebound, and emptied by clearTimer. Until a subscription is cancelled, its interval keeps
     * running and keeps writing to its TextView.
     */
    private List<Subscription> mSubscriptionList = new ArrayList<>();
    public MyOnlineOrdersFragAdapter(Context context,List<OnlineOrdersBean> items,ItemClickImpl ordersFragFjy) {
        mValues = items;
        mListener = ordersFragFjy;
        this.context = context;
    }

    /*结束倒计时*/
    public void clearTimer(){
        // Cancels each stored countdown, then empties the list. With no countdowns running this
        // does nothing.
        if (mSubscriptionList.size()>0){
            for (int i=0;i<mSubscriptionList.size();i++){
                mSubscriptionList.get(i).cancel();
            }
            mSubscriptionList.clear();
        }
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_orders, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {

        // Rows are recycled, so the state TextView may still carry the countdown started for an
        // earlier order. Cancelling that subscription and dropping it from the list stops two
        // timers from writing to the same view.
        Subscription oldSubscription = (Subscription) viewHolder.tv_order_state.getTag();
        if (oldSubscription != null) {
            oldSubscription.cancel();
            mSubscriptionList.remove(oldSubscription);
            viewHolder.tv_order_state.setTag(null);
        }
        final OnlineOrdersBean ordersBean = mValues.get(position);
        // Only the first line item is shown, so getItems() must hold at least one entry or get(0)
        // throws.
        final OnlineOrderItemBean bean = ordersBean.getItems().get(0);

        GlideUtils.roundLoad(context,bean.getProductItemImg(),R.drawable.icon_img_no,viewHolder.img_order_com_course);
        // Both invalid labels are hidden for every order in this list, since a recycled row may
        // not have them hidden.
        viewHolder.tv_order_com_invalid.setVisibility(View.GONE);
        viewHolder.tv_act_order_invalid.setVisibility(View.GONE);
        viewHolder.tv_order_com_name.setText(""+ordersBean.getOriginalShopName());
        viewHolder.tv_order_com_course.setText(""+bean.getProductItemName());
        viewHolder.tv_order_com_time.setText(ordersBean.getCreateTime());
        viewHolder.tv_order_alipay_value.setText("￥"+bean.getTotalFee());

        // Status 0 shows both buttons, tagged 0 for paying and 2 for cancelling. These tags are
        // what the listener receives on click.
        if(ordersBean.getStatus() == 0){
            viewHolder.tv_order_state.setTextColor(context.getResources().getColor(R.color.yellow_fb6e));
            viewHolder.tv_online_cancel_order.setVisibility(View.VISIBLE);
            viewHolder.tv_go_alipay.setVisibility(View.VISIBLE);
            viewHolder.tv_go_alipay.setText("去支付");
            viewHolder.tv_go_alipay.setTag(0);
            viewHolder.tv_online_cancel_order.setText("取消订单");
            viewHolder.tv_online_cancel_order.setTag(2);
            // Remaining time to expiry in 10 ms units. For example, an expiry 90 seconds away
            // gives 90000 / 10 = 9000, which timer counts down from. A past expiry gives a
            // negative value, and the plain status text is shown instead.
            long times = (Utility.getStringToMills(ordersBean.getExpiresTime())-System.currentTimeMillis())/10;
            if(times>=0){
                timer(viewHolder.tv_order_state,0,times);
            } else {
                viewHolder.tv_order_state.setText(""+ordersBean.getStatusText());
            }
        } else{

            viewHolder.tv_order_state.setText(""+ordersBean.getStatusText());
            viewHolder.tv_order_state.setTextColor(context.getResources().getColor(R.color.gray_59));

            // Tags are set for statuses 3 and -1; other statuses hide both buttons.
            if(ordersBean.getStatus() == 3 ){
                // Status 3 shows only the go button, relabelled and tagged 1.
                viewHolder.tv_go_alipay.setVisibility(View.VISIBLE);
                viewHolder.tv_online_cancel_order.setVisibility(View.GONE);
                viewHolder.tv_go_alipay.setText("去学习");
                viewHolder.tv_go_alipay.setTag(1);
            }else  if(ordersBean.getStatus() == -1){
                // Status -1 shows only the cancel button, relabelled and tagged 3.
                viewHolder.tv_go_alipay.setVisibility(View.GONE);
                viewHolder.tv_online_cancel_order.setVisibility(View.VISIBLE);
                viewHolder.tv_online_cancel_order.setText("删除订单");
                viewHolder.tv_online_cancel_order.setTag(3);
            }else {
                viewHolder.tv_go_alipay.setVisibility(View.GONE);
                viewHolder.tv_online_cancel_order.setVisibility(View.GONE);
            }
        }

        // The tag is read at click time, so the listener gets the action set by the latest bind of
        // this row. ordersBean and position are the values captured in this bind.
        viewHolder.tv_go_alipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int tag  = (Integer) viewHolder.tv_go_alipay.getTag();
                mListener.onItemClick(ordersBean,position,tag);
            }
        });
        viewHolder.tv_online_cancel_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int tag  = (Integer) viewHolder.tv_online_cancel_order.getTag();
                mListener.onItemClick(ordersBean,position,tag);
            }
        });
        viewHolder.tv_order_com_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click on the shop name calls the two-argument onItemClick, which carries no
                // action tag.
                mListener.onItemClick(ordersBean,position);
            }
        });
        // Whole-row clicks get a listener whose body does nothing.
        viewHolder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }


    /**
     * Emits start, start+1, … count-1, the first at once and then one every 10 ms, and maps each
     * to count minus it. The view therefore sees count, count-1, … down to 1. With start 0 and
     * count 9000 that is 9000 values over about 90 seconds. observeOn moves the values to the main
     * thread, where onNext writes them into the view.
     */
    private void timer(final TextView view, final long start, final long count){

        Flowable.intervalRange(start, count-start, 0, 10, TimeUnit.MILLISECONDS)
                .onBackpressureBuffer()
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long aLong) throws Exception {
                        return count-aLong;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        // The subscription is stored in the list for clearTimer and as the view's
                        // tag for the next bind of this row. The request asks for all count-start
                        // values up front.
                        mSubscriptionList.add(s);
                        view.setTag(s);
                        s.request(count-start);
                    }

                    @Override
                    public void onNext(Long aLong) {
                            //计数单位为10毫秒，1小时等于360000
                            String everySec;
                            String everyMin;
                            // Worked example: aLong 366150 gives hour 366150 / 360000 = 1 with
                            // remainder 6150, min 6150 / 6000 = 1 with remainder 150, and sec 150
                            // / 100 = 1, so the text reads 01:01:01.
                            long allsec = aLong;
                            long secmin = 6000;
                            long minhour = 6000 * 60;
                            long hour = allsec / minhour;
                            long day;
                            if (hour > 24) {
                                day = hour / 24;
                            }
                            // Only the hour within the day is kept, so 25 hours (9000000 units)
                            // shows as 01.
                            hour = hour % 24;
                            allsec = aLong % minhour;
                            long min = allsec / secmin;
                            allsec = allsec % secmin;
                            long sec = allsec / 100;
                            // The leftover hundredths of a second are not shown in the text.
                            allsec = allsec % 100;
                            everySec = sec + "";
                            everyMin = min + "";
                            //这里是把剩余的时间拼成字符串  时：分：秒
                            StringBuilder surplusTime = new StringBuilder();
                            // The hour field appears only when it is non-zero: 6150 units shows as
                            // 01:01, with no hour field.
                            if (hour>=10){
                                surplusTime.append(hour + ":");
                            }else if (hour < 10 && hour>0){
                                surplusTime.append("0"+hour + ":");
                            }
                            // Minutes and seconds are both below 60 here and are padded to two
                            // digits.
                            if (everyMin.length() > 1) {
                                surplusTime.append(everyMin + ":");
                            } else {
                                surplusTime.append("0" + everyMin + ":");
                            }
                            if (everySec.length() > 1) {
                                surplusTime.append(everySec);
                            } else {
                                surplusTime.append("0" + everySec);
                            }
                            view.setText("待付款"+"  "+"剩余："+surplusTime.toString());


                    }

                    // Errors and completion are ignored. After the last value, 1, the text left on
                    // screen shows 00:00.
                    @Override
                    public void onError(Throwable t) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
    @Override
    public int getItemCount() {
        // One row per order in the list passed to the constructor.
        return mValues.size();
    }

    /**
     * Looks up each child view once when a row is inflated, so every later bind reuses these
     * references.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView tv_order_com_name,tv_order_com_course,tv_order_alipay_status,
                tv_go_alipay,tv_order_status,tv_order_state,tv_order_com_time,
                tv_order_alipay_value,tv_refund_fail_reason,tv_refund_fail_time,tv_online_cancel_order,
                tv_order_com_invalid,tv_act_order_invalid;
        public final LinearLayout linear_order_bottom,linear_order_top;
        public final RelativeLayout relative_refund_fail,relative_order_bottom;
        public final ImageView img_order_com_course;
        public final View mView;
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
            tv_online_cancel_order = mView.findViewById(R.id.tv_online_cancel_order);
        }

        @Override
        public String toString() {
            return super.toString() + " ''";
        }
    }
}
