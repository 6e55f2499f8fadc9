package com.ralnebex.student.listener;

/**
 * The confirm button of a dialog.
 */
public interface OnDialogClickListener {
    void onDialogClick();
}
