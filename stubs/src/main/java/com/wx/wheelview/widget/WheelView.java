// Stand-in for WheelView: a list that shows wheelSize rows, keeps one row in the middle as the selection and colours it apart.
package com.wx.wheelview.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.wx.wheelview.adapter.BaseWheelAdapter;

import java.util.List;

public class WheelView<T> extends ListView {

    /** The colours of the wheel: its background, the rows, and the selected row's text. */
    public static class WheelViewStyle {
        public int backgroundColor = Color.TRANSPARENT;
        public int textColor = Color.GRAY;
        public int selectedTextColor = Color.BLACK;
    }

    private int mWheelSize = 3;
    private List<T> mWheelData;
    private int mCurrentPosition;
    private boolean mClickToPosition;
    private WheelViewStyle mStyle = new WheelViewStyle();
    private int mItemHeight;

    public WheelView(Context context) {
        super(context);
        init();
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setDivider(null);
        setVerticalScrollBarEnabled(false);
        setSelector(new android.graphics.drawable.ColorDrawable(Color.TRANSPARENT));
        setClipToPadding(false);
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE && getChildCount() > 0) {
                    settle();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mClickToPosition) {
                    setSelection(position);
                }
            }
        });
    }

    public int getWheelSize() {
        return mWheelSize;
    }

    /** How many rows show at once; the middle one is the selection. */
    public void setWheelSize(int wheelSize) {
        // An even size is accepted here and leaves the selected row off-centre: with size 4 the
        // padding is 4 / 2 = 2 rows above and below, so the middle of the four-row view falls
        // between two rows. The library's WheelView throws on an even wheel size.
        mWheelSize = wheelSize;
        requestLayout();
    }

    public List<T> getWheelData() {
        return mWheelData;
    }

    /** Gives the data to the adapter set before, whose rows then show it. */
    @SuppressWarnings("unchecked")
    public void setWheelData(List<T> list) {
        mWheelData = list;
        if (getAdapter() instanceof BaseWheelAdapter) {
            ((BaseWheelAdapter<T>) getAdapter()).setData(list);
        }
    }

    public boolean isClickToPosition() {
        return mClickToPosition;
    }

    /** When set, a tapped row becomes the selection. */
    public void setClickToPosition(boolean clickToPosition) {
        mClickToPosition = clickToPosition;
    }

    public WheelViewStyle getStyle() {
        return mStyle;
    }

    public void setStyle(WheelViewStyle style) {
        mStyle = style;
        setBackgroundColor(style.backgroundColor);
        restyleRows();
    }

    /** The selected position. */
    public int getSelection() {
        return mCurrentPosition;
    }

    public int getCurrentPosition() {
        return mCurrentPosition;
    }

    /** Moves the row to the middle and selects it; a position past the data selects the last row. */
    @Override
    public void setSelection(int position) {
        int count = getAdapter() == null ? 0 : getAdapter().getCount();
        mCurrentPosition = count > 0 ? Math.max(0, Math.min(position, count - 1)) : position;
        super.setSelection(mCurrentPosition);
        restyleRows();
    }

    /** After a fling, the row nearest the middle is moved there and selected. */
    private void settle() {
        int middle = getPaddingTop() + mItemHeight / 2;
        int nearest = 0;
        for (int i = 1; i < getChildCount(); i++) {
            View child = getChildAt(i);
            View best = getChildAt(nearest);
            if (Math.abs((child.getTop() + child.getBottom()) / 2 - middle) < Math.abs((best.getTop() + best.getBottom()) / 2 - middle)) {
                nearest = i;
            }
        }
        int position = getFirstVisiblePosition() + nearest;
        if (position != mCurrentPosition || getChildAt(nearest).getTop() != getPaddingTop()) {
            mCurrentPosition = position;
            smoothScrollToPositionFromTop(position, 0);
            restyleRows();
        }
    }

    /** The height fits wheelSize rows, and padding lets the first and last rows reach the middle. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getAdapter() != null && getAdapter().getCount() > 0) {
            View row = getAdapter().getView(0, null, this);
            if (row.getLayoutParams() == null) {
                row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            row.measure(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            mItemHeight = row.getMeasuredHeight();
            int padding = mItemHeight * (mWheelSize / 2);
            if (getPaddingTop() != padding || getPaddingBottom() != padding) {
                setPadding(getPaddingLeft(), padding, getPaddingRight(), padding);
                super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(mItemHeight * mWheelSize, MeasureSpec.EXACTLY));
                // The selection was placed against the old padding.
                super.setSelection(mCurrentPosition);
                return;
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(mItemHeight * mWheelSize, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        restyleRows();
    }

    private void restyleRows() {
        for (int i = 0; i < getChildCount(); i++) {
            int color = getFirstVisiblePosition() + i == mCurrentPosition ? mStyle.selectedTextColor : mStyle.textColor;
            colorText(getChildAt(i), color);
        }
    }

    private static void colorText(View view, int color) {
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(color);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                colorText(group.getChildAt(i), color);
            }
        }
    }
}
