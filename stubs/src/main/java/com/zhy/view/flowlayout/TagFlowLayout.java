// Stand-in for hongyang's TagFlowLayout: a FlowLayout whose tags come from a TagAdapter and can be clicked and selected, up to a maximum.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

public class TagFlowLayout extends FlowLayout {

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    private TagAdapter mTagAdapter;
    private OnTagClickListener mOnTagClickListener;
    /** Below 0 any number of tags may be selected. */
    private int mSelectedMax = -1;
    private final Set<Integer> mSelectedView = new HashSet<>();

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        mOnTagClickListener = onTagClickListener;
    }

    /**
     * Only stores the maximum, unlike the library, which also clears the current selection when
     * more tags than the new maximum are already selected.
     */
    public void setMaxSelectCount(int count) {
        mSelectedMax = count;
    }

    public TagAdapter getAdapter() {
        return mTagAdapter;
    }

    public void setAdapter(TagAdapter adapter) {
        mTagAdapter = adapter;
        mTagAdapter.mOnDataChanged = new Runnable() {
            @Override
            public void run() {
                changeAdapter();
            }
        };
        changeAdapter();
    }

    @SuppressWarnings("unchecked")
    private void changeAdapter() {
        removeAllViews();
        mSelectedView.clear();
        TagAdapter adapter = mTagAdapter;
        for (int i = 0; i < adapter.mTagDatas.size(); i++) {
            final int position = i;
            View tagView = adapter.getView(this, i, adapter.mTagDatas.get(i));
            if (adapter.mCheckedPosList.contains(i)) {
                mSelectedView.add(i);
                tagView.setSelected(true);
            }
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleSelect(position);
                    if (mOnTagClickListener != null) {
                        mOnTagClickListener.onTagClick(v, position, TagFlowLayout.this);
                    }
                }
            });
            // The tag view itself becomes the child that getChildAt(position) returns, whereas the
            // library wraps each tag in a TagView and marks that wrapper checked.
            addView(tagView);
        }
    }

    /**
     * A selected tag is unselected. Otherwise it is selected while fewer than the maximum are; with
     * a maximum of one, the selection moves to it.
     */
    private void toggleSelect(int position) {
        if (mSelectedView.remove(position)) {
            getChildAt(position).setSelected(false);
            return;
        }
        if (mSelectedMax == 1 && mSelectedView.size() == 1) {
            int previous = mSelectedView.iterator().next();
            mSelectedView.clear();
            getChildAt(previous).setSelected(false);
        }
        if (mSelectedMax < 0 || mSelectedView.size() < mSelectedMax) {
            mSelectedView.add(position);
            getChildAt(position).setSelected(true);
        }
    }
}
