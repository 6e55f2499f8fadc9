/*
 * Binds a list of VisitComHisBean items to rows inflated from pk_added_item. Each row shows an
 * image loaded by Glide from getHeader, the name, the getScore text and a checkbox. The mutating
 * methods replace, append to or empty the backing list, and each then calls notifyDataSetChanged
 * so RecyclerView re-binds every row. The checkbox only mirrors getCheckType, and user toggles go
 * to the OnItemOldClickListener given at construction. The adapter never writes checkType itself,
 * so the caller must update the bean for a toggle to survive re-binding.
 */
package com.ralnebex.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ralnebex.student.R;
import com.ralnebex.student.bean.VisitComHisBean;
import com.ralnebex.student.listener.OnItemOldClickListener;

import java.util.ArrayList;
import java.util.List;

/***已添加PK适配器
 *
 */
public class CompanyAddedPkAdapter extends RecyclerView.Adapter<CompanyAddedPkAdapter.ViewHolder> {
    /**
     * Backing list for all rows. It starts empty and is only cleared and refilled, never
     * reassigned, so getItemCount is simply its size.
     */
    private List<VisitComHisBean> mValues = new ArrayList<>();
    private OnItemOldClickListener mListener;
    private Context context;

    public CompanyAddedPkAdapter(Context context, OnItemOldClickListener listener) {
        this.mListener = listener;
        this.context = context;
    }

    //刷新加载复制,加载更多addAll
    public void addMoreData(List<VisitComHisBean> mDatas) {
        // Replaces rather than appends: any existing rows are cleared first, then all of mDatas is
        // added. A null mDatas makes addAll throw NullPointerException.
        if (mValues != null && mValues.size() > 0) {
            mValues.clear();
        }
        mValues.addAll(mDatas);
        notifyDataSetChanged();
    }

    /**
     * Replaces the rows with mDatas. A null list is ignored and leaves the current rows in place;
     * an empty list clears them.
     */
    public void refreshAddData(List<VisitComHisBean> mDatas) {
        if (mDatas != null) {
            mValues.clear();
            mValues.addAll(mDatas);
            notifyDataSetChanged();
        }
    }

    /**
     * Appends to the end of the current rows. Null or empty input is skipped and triggers no
     * refresh.
     */
    public void loadMoreAddData(List<VisitComHisBean> moreDatas) {
        if (moreDatas != null && !moreDatas.isEmpty()) {
            mValues.addAll(moreDatas);
            notifyDataSetChanged();
        }
    }

    public void clearData() {
        mValues.clear();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.pk_added_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Keeps the bound bean on the holder so the checkbox callback reports the item this row
        // currently shows.
        holder.mItem = mValues.get(position);
        //头像
        Glide.with(holder.itemView.getContext()).load(holder.mItem.getHeader()).into(holder.img_company_image);
        //公司名
        holder.tv_pk_added_name.setText(holder.mItem.getName());
        //排名
        holder.tv_pk_added_value.setText(holder.mItem.getScore());
        //选中状态
        holder.cb_check_add.setOnCheckedChangeListener(null);
        // The listener from an earlier bind was detached just above. Setting the checked state
        // here from getCheckType (1 means checked, any other value unchecked) therefore fires no
        // callback when a holder is recycled.
        if (holder.mItem.getCheckType() == 1) {
            holder.cb_check_add.setChecked(true);
        } else {
            holder.cb_check_add.setChecked(false);
        }
        //点击添加 or 取消
        holder.cb_check_add.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean ischecked) {
                // Passes the new checked state together with the position captured at bind time.
                mListener.onItemChecked(holder.mItem, position, ischecked);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final CheckBox cb_check_add;
        public final ImageView img_company_image;
        public final TextView tv_pk_added_name;
        public final TextView tv_pk_added_value;
        public VisitComHisBean mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            cb_check_add = view.findViewById(R.id.cb_check_add);
            img_company_image = view.findViewById(R.id.img_company_image);
            tv_pk_added_name = view.findViewById(R.id.tv_pk_added_name);
            tv_pk_added_value = view.findViewById(R.id.tv_pk_added_value);
            // Stores the check_cancel mipmap resource id as the checkbox's tag.
            cb_check_add.setTag(R.mipmap.check_cancel);
        }

        @Override
        public String toString() {
            return super.toString() + " '" + "'";
        }
    }
}
