/*
 * Shows a row of video category labels in a RecyclerView, each bound from a VideoGroup whose click
 * flag decides whether it is drawn as selected. The items live in one list owned by the adapter.
 * The replace, refresh, append and clear methods change that list and then call
 * notifyDataSetChanged, so every change redraws all rows. Taps are passed to the
 * OnVideoClickListener with the tapped group and its position, and the adapter itself never
 * changes which label is selected.
 */
package com.ralnebex.student.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralnebex.student.R;
import com.ralnebex.student.listener.OnVideoClickListener;
import com.ralnebex.student.mvp.VideoGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 视屏分类，加载更多
 */
public class CompanyVideoLabelAdapter extends RecyclerView.Adapter<CompanyVideoLabelAdapter.ViewHolder> {

    /**
     * Created empty and never reassigned in this class, so the null checks below always pass and
     * every change goes through this one list.
     */
    private List<VideoGroup> mValues = new ArrayList<>();
    private OnVideoClickListener mListener;
    private Context context;

    public CompanyVideoLabelAdapter(Context context, OnVideoClickListener listener) {
        mListener = listener;
        this.context = context;
    }

    /**
     * 替换数据
     */
    public void addMoreData(List<VideoGroup> items) {
        // Clears before adding, so the call replaces the contents, and an empty items list leaves
        // the adapter empty.
        if (mValues != null && mValues.size() > 0) {
            mValues.clear();
        }
        mValues.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * 刷新加载数据
     */
    public void refreshAddData(List<VideoGroup> list) {
        // A null list is ignored and keeps the current items, while an empty list clears them.
        if (list != null) {
            mValues.clear();
            mValues.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * 加载更多数据
     */
    public void loadMoreAddData(List<VideoGroup> list) {
        // Appends to the end, and null or empty pages are skipped so no full redraw is triggered
        // for nothing.
        if (list != null && !list.isEmpty()) {
            mValues.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * 清除数据源
     */
    public void clearData() {
        mValues.clear();
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.com_video_label_item, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Both branches set visibility, colour, size and typeface because a recycled holder keeps
        // the previous item's style; a label drawn selected at 18dp bold must be reset to 14dp
        // normal when it is reused for an unselected group.
        holder.mItem = mValues.get(position);
        holder.tv_com_video_label.setText(holder.mItem.getGroupname());
        if (holder.mItem.getClickFlag()) {
            holder.view_label_flag.setVisibility(View.VISIBLE);
            holder.tv_com_video_label.setTextColor(context.getResources().getColor(R.color.black_26));
            holder.tv_com_video_label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            holder.tv_com_video_label.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            holder.view_label_flag.setVisibility(View.GONE);
            holder.tv_com_video_label.setTextColor(context.getResources().getColor(R.color.gray_59));
            holder.tv_com_video_label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            holder.tv_com_video_label.setTypeface(Typeface.DEFAULT);
        }
        // The listener is rebuilt on every bind so it reports the item and position of the current
        // binding.
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onLabelItemClick(holder.mItem, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * Looks up the label text and its selection marker once per inflated row, so binding only sets
     * values.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public VideoGroup mItem;
        public final TextView tv_com_video_label;//视屏分类
        public final TextView view_label_flag;//分类选中框

        public ViewHolder(View view) {
            super(view);
            mView = view;
            tv_com_video_label = (TextView) view.findViewById(R.id.tv_com_video_label);
            view_label_flag = (TextView) view.findViewById(R.id.view_label_flag);
        }

        @Override
        public String toString() {
            return super.toString() + " ''";
        }
    }
}
