/*
 * Lists VisitComHisBean entries as com_pk_add_item cards with a Glide image from getHeader, a
 * possibly shortened name, and an add or cancel label. Rows enter through methods that replace,
 * append to or clear the backing list, each followed by notifyDataSetChanged. A tap on the card
 * frame reports the bean and its bind-time position through the listener's onItemClick. Which
 * label shows depends only on the bean's getCheckType, so the caller owns that state and must
 * refresh after changing it.
 */
package com.ralnebex.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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

/***添加PK适配器
 *
 */
public class CompanyPkAdapter extends RecyclerView.Adapter<CompanyPkAdapter.ViewHolder> {
    /**
     * Backing list of cards. It is only cleared and refilled, so getItemCount is its size.
     */
    private List<VisitComHisBean> mValues = new ArrayList<>();
    private OnItemOldClickListener mListener;
    private Context context;

    public CompanyPkAdapter(Context context, OnItemOldClickListener listener) {
        this.mListener = listener;
        this.context = context;
    }

    //刷新加载复制,加载更多addAll
    public void addMoreData(List<VisitComHisBean> mDatas) {
        // Clears any current cards before adding mDatas, so the call replaces rather than extends
        // the list. Passing null throws NullPointerException from addAll.
        if (mValues != null && mValues.size() > 0) {
            mValues.clear();
        }
        mValues.addAll(mDatas);
        notifyDataSetChanged();
    }

    /**
     * Null input is ignored, while an empty list empties the adapter.
     */
    public void refreshAddData(List<VisitComHisBean> mDatas) {
        if (mDatas != null) {
            mValues.clear();
            mValues.addAll(mDatas);
            notifyDataSetChanged();
        }
    }

    /**
     * Extends the list; null or empty input causes no change and no refresh.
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
        View view = LayoutInflater.from(context).inflate(R.layout.com_pk_add_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The bean stays on the holder so the click handler reports what this card is showing.
        holder.mItem = mValues.get(position);
        //头像
        Glide.with(holder.itemView.getContext()).load(holder.mItem.getHeader()).into(holder.img_company_pk);
        //公司名
        String company = holder.mItem.getName();
        // Only names over 7 characters are cut, keeping 6 characters plus "...". An 8-character
        // name becomes 6 characters and an ellipsis; a name of exactly 7 characters stays intact.
        if (company.length() > 7) {
            holder.tv_pk_name.setText(company.substring(0, 6) + "...");
        } else {
            holder.tv_pk_name.setText(company);
        }
        // A getCheckType of 1 means already added: gray background and cancel label. Any other
        // value means not added: blue background and add label. Every branch sets the background
        // and both labels, so no stale state carries over on recycling.
        if (holder.mItem.getCheckType() == 1) {
            holder.frame_pk.setBackgroundResource(R.drawable.rectangle_grayf5_solid_corner20);
            holder.tv_add_company_pk.setVisibility(View.GONE);
            holder.tv_cancel_company_pk.setVisibility(View.VISIBLE);
        } else {
            holder.frame_pk.setBackgroundResource(R.drawable.rectangle_blue1a_solid_corner20);
            holder.tv_add_company_pk.setVisibility(View.VISIBLE);
            holder.tv_cancel_company_pk.setVisibility(View.GONE);
        }
        // Each bind installs a fresh listener that replaces the previous one on this frame.
        holder.frame_pk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the bean and the position captured at bind time via onItemClick.
                mListener.onItemClick(holder.mItem, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final ImageView img_company_pk;
        public final TextView tv_pk_name;
        public final TextView tv_add_company_pk;
        public final TextView tv_cancel_company_pk;
        public final FrameLayout frame_pk;
        public VisitComHisBean mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            img_company_pk = view.findViewById(R.id.img_company_pk);
            tv_pk_name = view.findViewById(R.id.tv_pk_name);
            tv_add_company_pk = view.findViewById(R.id.tv_add_company_pk);
            tv_cancel_company_pk = view.findViewById(R.id.tv_cancel_company_pk);
            frame_pk = view.findViewById(R.id.frame_pk);
        }

        @Override
        public String toString() {
            return super.toString() + " '" + "'";
        }
    }
}
