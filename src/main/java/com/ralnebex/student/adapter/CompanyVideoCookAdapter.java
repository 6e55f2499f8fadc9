/*
 * Shows a list of VideoSchool images, one company_activity_company_photo_item per entry. Each
 * entry's getWorkvideourl goes to GlideUtils.roundLoad together with the R.mipmap.moren resource
 * and the row's ImageView. Callers replace, append to or clear the backing list, and each change
 * is followed by notifyDataSetChanged. The rows carry no click handling.
 */
package com.ralnebex.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralnebex.student.R;
import com.ralnebex.student.listener.OnItemOldClickListener;
import com.ralnebex.student.mvp.CompanyFeature;
import com.ralnebex.student.mvp.VideoSchool;
import com.ralnebex.student.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

/***公司视频拍摄展看适配器
 *
 */
public class CompanyVideoCookAdapter extends RecyclerView.Adapter<CompanyVideoCookAdapter.ViewHolder> {
    /**
     * Backing list of entries. It is only cleared and refilled, never reassigned.
     */
    private List<VideoSchool> mValues = new ArrayList<>();
    private OnItemOldClickListener mListener;
    private Context context;

    public CompanyVideoCookAdapter(Context context) {
        this.context = context;
    }
    //刷新加载复制,加载更多addAll
    public void addMoreData(List<VideoSchool> mDatas) {
        // Replaces the entries: current ones are cleared, then mDatas is added. A null mDatas
        // throws NullPointerException from addAll.
        if (mValues != null && mValues.size() > 0) {
            mValues.clear();
        }
        mValues.addAll(mDatas);
        notifyDataSetChanged();
    }

    /**
     * Null input keeps the current entries, while an empty list clears them.
     */
    public void refreshAddData(List<VideoSchool> mDatas) {
        if (mDatas != null) {
            mValues.clear();
            mValues.addAll(mDatas);
            notifyDataSetChanged();
        }
    }

    /**
     * Appends entries. Null or empty input is skipped and triggers no refresh.
     */
    public void loadMoreAddData(List<VideoSchool> moreDatas) {
        if (moreDatas != null && !moreDatas.isEmpty()) {
            mValues.addAll(moreDatas);
            notifyDataSetChanged();
        }
    }

    /**
     * Empties the list and re-binds, leaving no rows.
     */
    public void clearData() {
        mValues.clear();
        notifyDataSetChanged();
    }
    @NonNull
    @Override
    public CompanyVideoCookAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.company_activity_company_photo_item, parent, false);
        return new CompanyVideoCookAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CompanyVideoCookAdapter.ViewHolder holder, int position) {
        VideoSchool item = mValues.get(position);
        // Loads the image through GlideUtils.roundLoad using the adapter's stored Context rather
        // than the row view's.
        GlideUtils.roundLoad(context,item.getWorkvideourl(),R.mipmap.moren,holder.iv);
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final ImageView iv;
        public CompanyFeature mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            iv = view.findViewById(R.id.iv);
        }

        @Override
        public String toString() {
            return super.toString() + " '" + "'";
        }
    }
}
