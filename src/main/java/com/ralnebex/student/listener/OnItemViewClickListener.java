package com.ralnebex.student.listener;

/**
 * Taps on the parts of a courtesy card.
 */
public interface OnItemViewClickListener {
    void onViewClick(Object data, int position);

    void onItemClick(Object data, int position);

    void onClickToNext(Object data, int position);

    void onItemViewClick(Object data, int position);
}
