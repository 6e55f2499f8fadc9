/*
 * Renders a list of letter strings as index buttons from layout_sort_letter and marks the one
 * equal to letterName with a blue circle. Callers fill the list with addMoreData or
 * loadMoreAddData and move the highlight with notifyLetterAdapter, which re-binds every row. A tap
 * passes the letter, a null second argument and the position to the OnViewClickListener.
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
import com.ralnebex.student.listener.OnViewClickListener;

import java.util.ArrayList;
import java.util.List;

/***PK字母索引适配器
 *
 */
public class CompanyPkSortAdapter extends RecyclerView.Adapter<CompanyPkSortAdapter.ViewHolder> {
    private List<String> mValues = new ArrayList<>();
    private OnViewClickListener mListener;
    private Context context;
    /**
     * Letter currently highlighted. It stays null until notifyLetterAdapter is called, so at first
     * no row is marked.
     */
    private String letterName;

    public CompanyPkSortAdapter(Context context, OnViewClickListener listener) {
        this.mListener = listener;
        this.context = context;
    }

    //刷新加载复制,加载更多addAll
    public void addMoreData(List<String> mDatas) {
        // Replaces the letters: existing ones are cleared, then mDatas is added. A null mDatas
        // throws NullPointerException from addAll.
        if (mValues != null && mValues.size() > 0) {
            mValues.clear();
        }
        mValues.addAll(mDatas);
        notifyDataSetChanged();
    }

    /**
     * Changes only which letter is marked, leaving the list itself untouched. A letter not present
     * in the list leaves no row highlighted.
     */
    public void notifyLetterAdapter(String letter) {
        letterName = letter;
        notifyDataSetChanged();
    }

    public void loadMoreAddData(List<String> moreDatas) {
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
        View view = LayoutInflater.from(context).inflate(R.layout.layout_sort_letter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.tv_sort_letter.setText(mValues.get(position));
        // Compared with equals, so with letterName "B" only the row whose string is exactly "B"
        // gets the circle. Resource 0 in the else branch removes the background, so a recycled row
        // does not keep an earlier highlight.
        if (letterName != null && letterName.equals(mValues.get(position))) {
            holder.tv_sort_letter.setBackgroundResource(R.drawable.shape_circle_blue);
        } else {
            holder.tv_sort_letter.setBackgroundResource(0);
        }
        holder.tv_sort_letter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On tap, reads the letter from the list at the bind-time position.
                mListener.onItemClick(mValues.get(position), null, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView tv_sort_letter;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            tv_sort_letter = view.findViewById(R.id.tv_sort_letter);
        }

        @Override
        public String toString() {
            return super.toString() + " '" + "'";
        }
    }
}
