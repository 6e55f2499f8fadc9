package com.ralnebex.student.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * Table of a VHBaseAdapter: a title row over getContentRows() rows, one column per adapter item.
 * The first columns stay on the left while the others scroll sideways, and the whole table scrolls
 * up and down. The cells of a row share the height of its tallest cell.
 */
public class VHTableView extends ScrollView {

    private static final int FIRST_COLUMN_DP = 90;
    private static final int COLUMN_DP = 120;

    private final LinearLayout mFixedPart;
    private final LinearLayout mMovingPart;
    private int mFixedCount = 1;

    public VHTableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mFixedPart = new LinearLayout(context);
        mFixedPart.setOrientation(LinearLayout.VERTICAL);
        mMovingPart = new LinearLayout(context);
        mMovingPart.setOrientation(LinearLayout.VERTICAL);
        HorizontalScrollView scroller = new HorizontalScrollView(context);
        scroller.addView(mMovingPart);
        LinearLayout body = new LinearLayout(context);
        body.addView(mFixedPart);
        body.addView(scroller, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        addView(body);
    }

    /** How many columns, from the left, stay in place; used from the next setAdapter on. */
    public void setFirstColumnIsMove(int count) {
        mFixedCount = count;
    }

    /** Builds every cell at once; a changed table is shown by setting an adapter again. */
    public void setAdapter(VHBaseAdapter adapter) {
        mFixedPart.removeAllViews();
        mMovingPart.removeAllViews();
        int columns = adapter.getContentColumn();
        for (int row = -1; row < adapter.getContentRows(); row++) {
            LinearLayout fixedRow = new LinearLayout(getContext());
            LinearLayout movingRow = new LinearLayout(getContext());
            mFixedPart.addView(fixedRow);
            mMovingPart.addView(movingRow);
            for (int column = 0; column < columns; column++) {
                LinearLayout tableRow = column < mFixedCount ? fixedRow : movingRow;
                View cell;
                if (row < 0) {
                    cell = adapter.getTitleView(column, tableRow);
                } else {
                    cell = adapter.getTableCellView(row, column, null, tableRow);
                    final int rowPosition = row;
                    cell.setOnClickListener(v -> adapter.OnClickContentRowItem(rowPosition, v));
                }
                int widthDp = column == 0 ? FIRST_COLUMN_DP : COLUMN_DP;
                tableRow.addView(cell, new LinearLayout.LayoutParams(Math.round(widthDp * getResources().getDisplayMetrics().density),
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
        scrollTo(0, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        boolean changed = false;
        for (int i = 0; i < mFixedPart.getChildCount(); i++) {
            View fixedRow = mFixedPart.getChildAt(i);
            View movingRow = mMovingPart.getChildAt(i);
            int height = Math.max(fixedRow.getMeasuredHeight(), movingRow.getMeasuredHeight());
            changed |= raiseTo(fixedRow, height) | raiseTo(movingRow, height);
        }
        if (changed) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    private static boolean raiseTo(View row, int height) {
        if (row.getMeasuredHeight() >= height) {
            return false;
        }
        row.setMinimumHeight(height);
        return true;
    }
}
