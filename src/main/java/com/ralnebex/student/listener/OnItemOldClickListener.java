package com.ralnebex.student.listener;

/**
 * List row callbacks: a tap on the row, its check box, and its "PK" (compare) control.
 */
public interface OnItemOldClickListener<T> {
    void onItemClick(T data, int position);

    void onItemChecked(T data, int position, boolean isChecked);

    void onPkClick(T data, int position);
}
