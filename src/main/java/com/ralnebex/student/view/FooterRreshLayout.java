package com.ralnebex.student.view;

import android.content.Context;

import com.scwang.smart.refresh.footer.ClassicsFooter;

/**
 * The classic load-more footer, with the given text shown once there is no more data.
 */
public class FooterRreshLayout extends ClassicsFooter {

    public FooterRreshLayout(Context context, String noMoreDataText) {
        super(context);
        mTextNothing = noMoreDataText;
    }
}
