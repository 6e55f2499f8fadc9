package com.ralnebex.student.listener;

import com.ralnebex.student.mvp.YzxjgBean;

/**
 * Order row actions: a button by its tag (-1 for the row itself), and the company name.
 */
public interface OnOrdersClickListener {
    void ordersClick(YzxjgBean bean, int tag);

    void goComDetail(YzxjgBean bean);
}
