package com.ralnebex.student.listener;

/**
 * Check and click of a group (isGroup true, childPos 0) or a child row in the history and collect
 * lists.
 */
public interface OnRecyclerClick {
    void onCheckListener(boolean isGroup, int groupPos, int childPos);

    void onViewClickListener(boolean isGroup, int groupPos, int childPos);
}
