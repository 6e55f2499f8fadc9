/*
 * Lists LetterSearchBean results in pk_search_item rows and colors the first occurrence of the
 * current search text inside each company name. addMoreData is the only call that sets that text,
 * which it records as it replaces the rows. refreshAddData and loadMoreAddData keep whatever text
 * was last given. The add button on each row sends the bean and its position to the listener's
 * onItemClick.
 */
package com.ralnebex.student.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralnebex.student.R;
import com.ralnebex.student.listener.OnItemOldClickListener;
import com.ralnebex.student.mvp.LetterSearchBean;

import java.util.ArrayList;
import java.util.List;

/***中文搜索PK适配器
 *
 */
public class CompanySearchPkAdapter extends RecyclerView.Adapter<CompanySearchPkAdapter.ViewHolder> {
    private List<LetterSearchBean> mValues = new ArrayList<>();
    private OnItemOldClickListener mListener;
    private Context context;
    /**
     * Query whose match is highlighted. Null or empty means names are shown as plain text.
     */
    private String searchContent;

    public CompanySearchPkAdapter(Context context, OnItemOldClickListener listener) {
        this.mListener = listener;
        this.context = context;
    }

    //刷新加载复制,加载更多addAll
    public void addMoreData(String content, List<LetterSearchBean> mDatas) {
        // Saves the query before replacing the rows, so every row binds against it. A null mDatas
        // then makes addAll throw NullPointerException.
        searchContent = content;
        if (mValues != null && mValues.size() > 0) {
            mValues.clear();
        }
        mValues.addAll(mDatas);
        notifyDataSetChanged();
    }

    /**
     * Replaces the rows without touching searchContent. A null list is ignored.
     */
    public void refreshAddData(List<LetterSearchBean> mDatas) {
        if (mDatas != null) {
            mValues.clear();
            mValues.addAll(mDatas);
            notifyDataSetChanged();
        }
    }

    /**
     * Appends results that are highlighted against the query already stored. Null or empty input
     * is skipped.
     */
    public void loadMoreAddData(List<LetterSearchBean> moreDatas) {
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
        View view = LayoutInflater.from(context).inflate(R.layout.pk_search_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.mItem = mValues.get(position);
        //搜索关键字高亮显示
        String content = holder.mItem.getComname();
        // With no query, the name is set as plain text and no HTML is built.
        if (TextUtils.isEmpty(searchContent)) {
            holder.tv_pk_search_name.setText(content);
        } else {
            // Case-sensitive search for the first match only. A result of -1 means the query is
            // absent and falls through to the plain-text branch.
            int start = content.indexOf(searchContent);
            // Splits the name around the match and HTML-escapes each piece so characters such as <
            // or & show literally. The match is wrapped in a colored font tag. For the name "ABC
            // Tech" and query "Tech", start is 4, giving front "ABC ", keyword "Tech" and an empty
            // tail.
            if (start > 0) {
                String front = TextUtils.htmlEncode(content.substring(0, start));
                String keyWord = TextUtils.htmlEncode(content.substring(start, start + searchContent.length()));
                String after = TextUtils.htmlEncode(content.substring(start + searchContent.length()));
                String format = front + "<font color=\"#1A8CFF\">" + keyWord + "</font>" + after;
                holder.tv_pk_search_name.setText(Html.fromHtml(format));
            } else if (start == 0) {
                // The match begins the name, so there is no front part; only the keyword and the
                // rest are escaped and joined.
                String keyWord = TextUtils.htmlEncode(content.substring(0, searchContent.length()));
                String after = TextUtils.htmlEncode(content.substring(searchContent.length()));
                String format = "<font color=\"#1A8CFF\">" + keyWord + "</font>" + after;
                holder.tv_pk_search_name.setText(Html.fromHtml(format));
            } else {
                // Query not found in this name, so the name is shown unformatted.
                holder.tv_pk_search_name.setText(content);
            }
        }

        holder.tv_add_search_pk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the bean and the position captured at bind time via onItemClick.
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
        public final TextView tv_pk_search_name;
        public final TextView tv_add_search_pk;
        public LetterSearchBean mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            tv_pk_search_name = view.findViewById(R.id.tv_pk_search_name);
            tv_add_search_pk = view.findViewById(R.id.tv_add_search_pk);
        }

        @Override
        public String toString() {
            return super.toString() + " '" + "'";
        }
    }
}
