/*
 * Displays each CompanyFeature's getLabelname text in a row inflated from inflater_com_feature.
 * Callers replace, append to or clear the backing list, and each change is followed by
 * notifyDataSetChanged so all rows re-bind. No click handling is attached to the rows.
 */
package com.ralnebex.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralnebex.student.R;
import com.ralnebex.student.listener.OnItemOldClickListener;
import com.ralnebex.student.mvp.CompanyFeature;

import java.util.ArrayList;
import java.util.List;

/***公司标签适配器
 *
 */
public class CompanyFeatureAdapter extends RecyclerView.Adapter<CompanyFeatureAdapter.ViewHolder> {
    /**
     * Backing list of labels. It is only cleared and refilled, never reassigned.
     */
    private List<CompanyFeature> mValues = new ArrayList<>();
    private OnItemOldClickListener mListener;
    private Context context;

    public CompanyFeatureAdapter(Context context) {
        this.context = context;
    }

    //刷新加载复制,加载更多addAll
    public void addMoreData(List<CompanyFeature> mDatas) {
        // Replaces the labels: existing entries are cleared, then mDatas is added. A null mDatas
        // makes addAll throw NullPointerException.
        if (mValues != null && mValues.size() > 0) {
            mValues.clear();
        }
        mValues.addAll(mDatas);
        notifyDataSetChanged();
    }

    /**
     * A null list leaves the labels unchanged. An empty list clears them.
     */
    public void refreshAddData(List<CompanyFeature> mDatas) {
        if (mDatas != null) {
            mValues.clear();
            mValues.addAll(mDatas);
            notifyDataSetChanged();
        }
    }

    /**
     * Appends more labels. Null or empty input is skipped without a refresh.
     */
    public void loadMoreAddData(List<CompanyFeature> moreDatas) {
        if (moreDatas != null && !moreDatas.isEmpty()) {
            mValues.addAll(moreDatas);
            notifyDataSetChanged();
        }
    }

    /**
     * Removes every label and re-binds, leaving an empty list.
     */
    public void clearData() {
        mValues.clear();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public CompanyFeatureAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.inflater_com_feature, parent, false);
        return new CompanyFeatureAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CompanyFeatureAdapter.ViewHolder holder, int position) {
        // Keeps the bean on the holder next to the text view it feeds.
        holder.mItem = mValues.get(position);

        holder.tv_feature_item.setText(holder.mItem.getLabelname());
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView tv_feature_item;
        public CompanyFeature mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            tv_feature_item = view.findViewById(R.id.tv_feature_item);
        }

        @Override
        public String toString() {
            return super.toString() + " '" + "'";
        }
    }
}
