package com.ralnebex.student.listener;

import android.view.View;

/**
 * A tap on a cell; view is the tapped view, or null when the whole row was tapped.
 */
public interface OnViewClickListener {
    void onItemClick(Object data, View view, int position);
}
