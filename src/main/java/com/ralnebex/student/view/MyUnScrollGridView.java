/*
 * A grid view that measures itself tall enough to lay out every row instead of a scrollable window
 * of rows.
 */
package com.ralnebex.student.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class MyUnScrollGridView extends GridView {

    public MyUnScrollGridView(Context context, AttributeSet attrs,
                              int defStyle) {
        super(context, attrs, defStyle);
    }

    public MyUnScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyUnScrollGridView(Context context) {
        super(context);
    }
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with a very large limit lets GridView report its full content height. The shift
        // by 2 keeps the value inside MeasureSpec's size bits, because the top two bits hold the
        // mode.
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
