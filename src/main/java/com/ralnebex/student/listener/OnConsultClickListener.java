/*
 * Rows report through these by position, by id and flag, by their YzxjgBean, or with no argument
 * at all.
 */
package com.ralnebex.student.listener;

import com.ralnebex.student.mvp.YzxjgBean;

/**
 * Actions of a consulted-company row.
 */
public interface OnConsultClickListener {
    void appraiseClick(String id, String flag);

    void navigateClick(int position);

    void telClick();

    void schoolClick(int position);

    void comNameClick(YzxjgBean bean);

    void locationFail();
}
