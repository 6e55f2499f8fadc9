/*
 * Shows groups of MyRightsBean, one item_rights card per group. The first bean of a group supplies
 * the company logo and name, and the whole group goes to a nested RightsItemFragAdapter for the
 * inner list. The card also counts how many beans in its group are still valid. The data can be
 * replaced, appended or cleared, and every change ends with a full notifyDataSetChanged.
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
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.ralnebex.student.R;
import com.ralnebex.student.listener.OnItemOldClickListener;
import com.ralnebex.student.mvp.MyRightsBean;
import com.ralnebex.student.utils.GlideUtils;
import com.ralnebex.student.utils.Utility;

import java.util.ArrayList;
import java.util.List;

public class RightsFragAdapter extends RecyclerView.Adapter<RightsFragAdapter.ViewHolder> {
    private List<List<MyRightsBean>> mValues = new ArrayList<>();
    private Context context;
    private OnItemOldClickListener mListener;
    private RoundedCorners roundedCorners = new RoundedCorners(10);

    public RightsFragAdapter(Context context, OnItemOldClickListener listener) {
        this.mListener = listener;
        this.context = context;
    }

    /**
     * Replaces the contents even though the name suggests appending. A null list makes addAll
     * throw, unlike refreshAddData, which ignores null.
     */
    public void addMoreData(List<List<MyRightsBean>> list) {
        if (mValues != null && mValues.size() > 0) {
            mValues.clear();
        }
        mValues.addAll(list);
        notifyDataSetChanged();
    }
    /**
     * A null list leaves the data untouched, while an empty list clears every card.
     */
    public void refreshAddData(List<List<MyRightsBean>> list) {
        if (list != null) {
            mValues.clear();
            mValues.addAll(list);
            notifyDataSetChanged();
        }

    }

    /**
     * Appends one page to the end; a null or empty page changes nothing and triggers no refresh.
     */
    public void loadMoreAddData(List<List<MyRightsBean>> list) {
        if (list != null &&!list.isEmpty()) {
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
        View view = LayoutInflater.from(context).inflate(R.layout.item_rights, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Every group must hold at least one bean, because get(0) on an empty group throws. The
        // first bean is kept on the holder for the name click.
        holder.mItem = mValues.get(position).get(0);
        GlideUtils.circleLoad(context, holder.mItem.getSafeComImage(), R.drawable.chat_my_avatar, holder.img_rights_com_logo);
        // The shared layout's courtesy section is hidden because grouped cards never use it.
        holder.linear_courtesy.setVisibility(View.GONE);
        if (TextUtils.isEmpty(holder.mItem.getComName())) {
            holder.tv_rights_com_name.setText("教育宝");
            holder.img_right_direct.setVisibility(View.GONE);
        } else {
            holder.tv_rights_com_name.setText(holder.mItem.getComName());
            holder.img_right_direct.setVisibility(View.VISIBLE);
        }
        //计算可用的个数
        int count1 = mValues.get(position).size();
        // The count starts at the group size and drops by one for each bean whose end date has
        // passed. Beans marked with the no-limit date are skipped before the comparison, so 3
        // beans, one no-limit, one past and one future, give 2. The end date must be non-null, or
        // equals throws.
        for (int i = 0; i < mValues.get(position).size(); i++) {
            MyRightsBean bean = mValues.get(position).get(i);
            long time1 = System.currentTimeMillis();
            long time2 = Utility.getStringToDate(bean.getValidity_dt_to());

            Log.e("当前时间:" + time1, "截止时间：" + time2);
            if (!bean.getValidity_dt_to().equals("0001-01-01")) {//判断该礼包，是否有期限，==0001-01-01为无期限
                if (time2 < time1) {
                    count1--;
                }
            }
        }
        holder.tv_rights_available.setText("共" + count1 + "个可用");
        // A new inner adapter is built on every bind and replaces the one left on the reused
        // holder.
        RightsItemFragAdapter adapter = new RightsItemFragAdapter(context, mValues.get(position));
        holder.recycler_rights.setAdapter(adapter);

        holder.tv_rights_com_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the group's first bean, as captured in mItem at this bind.
                mListener.onItemClick(holder.mItem, position);
            }
        });
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }


    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final ImageView img_rights_com_logo;
        public final TextView tv_rights_com_name;
        public final TextView tv_rights_available;
        public final RecyclerView recycler_rights;//作为课程权益的显示介绍
        public final ImageView img_right_direct;//作为跳转数字人的箭头
        /**
         * Holds the first bean of the group bound last, and is reassigned on every bind.
         */
        public MyRightsBean mItem;
        public final LinearLayout linear_courtesy;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            img_rights_com_logo = (ImageView) mView.findViewById(R.id.img_rights_com_logo);
            tv_rights_com_name = (TextView) mView.findViewById(R.id.tv_rights_com_name);
            tv_rights_available = (TextView) mView.findViewById(R.id.tv_rights_available);
            recycler_rights = (RecyclerView) mView.findViewById(R.id.recycler_rights);
            img_right_direct = (ImageView) mView.findViewById(R.id.img_right_direct);
            linear_courtesy = (LinearLayout) mView.findViewById(R.id.linear_courtesy);
        }

        @Override
        public String toString() {
            return super.toString() + " ''";
        }
    }
}
