package com.ralnebex.student.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ralnebex.student.R;
import com.ralnebex.student.mvp.CityBean;

import java.util.List;

/**
 * Draws a title bar with the letter above the first city of each letter in a sorted city list,
 * and keeps the current letter stuck to the top of the list. The adapter may put rows (a header)
 * above the cities. The listener hears each change of the top letter.
 */
public class TitleItemDecoration extends RecyclerView.ItemDecoration {

    public interface letterChanged {
        void setCurLetter(String str);
    }

    private final List<CityBean> mDatas;
    private final Paint mBgPaint = new Paint();
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect mBounds = new Rect();
    private final int mTitleHeight;
    private final int mTextLeft;
    private letterChanged mListener;
    private String mTopLetter;

    public TitleItemDecoration(Context context, List<CityBean> mSortList) {
        mDatas = mSortList;
        float density = context.getResources().getDisplayMetrics().density;
        mTitleHeight = Math.round(30 * density);
        mTextLeft = Math.round(15 * density);
        mBgPaint.setColor(Color.rgb(0xF5, 0xF5, 0xF5));
        mTextPaint.setColor(context.getResources().getColor(R.color.gray_66));
        mTextPaint.setTextSize(14 * density);
    }

    public void setTopLetterListener(letterChanged listener) {
        mListener = listener;
    }

    /** The city index of a row, or -1 for a row that shows no city. */
    private int cityIndex(RecyclerView parent, View child) {
        int position = parent.getChildAdapterPosition(child);
        if (position == RecyclerView.NO_POSITION) {
            return -1;
        }
        int index = position - (parent.getAdapter().getItemCount() - mDatas.size());
        return index < mDatas.size() ? index : -1;
    }

    private boolean startsSection(int index) {
        return index == 0 || !mDatas.get(index).getLetters().equals(mDatas.get(index - 1).getLetters());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int index = cityIndex(parent, view);
        if (index >= 0 && startsSection(index)) {
            outRect.set(0, mTitleHeight, 0, 0);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int index = cityIndex(parent, child);
            if (index >= 0 && startsSection(index)) {
                int bottom = child.getTop() - ((RecyclerView.LayoutParams) child.getLayoutParams()).topMargin;
                drawTitle(c, parent, bottom - mTitleHeight, mDatas.get(index).getLetters());
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        View first = parent.getChildAt(0);
        int index = first == null ? -1 : cityIndex(parent, first);
        if (index < 0) {
            return;
        }
        String letter = mDatas.get(index).getLetters();
        // The next letter's title pushes this one up as it arrives.
        int top = parent.getPaddingTop();
        if (index + 1 < mDatas.size() && startsSection(index + 1) && first.getBottom() < top + mTitleHeight) {
            top = first.getBottom() - mTitleHeight;
        }
        drawTitle(c, parent, top, letter);
        if (!letter.equals(mTopLetter)) {
            mTopLetter = letter;
            if (mListener != null) {
                // Reported after this frame is drawn, so the listener may update other views.
                parent.post(() -> mListener.setCurLetter(letter));
            }
        }
    }

    private void drawTitle(Canvas c, RecyclerView parent, int top, String letter) {
        c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + mTitleHeight, mBgPaint);
        mTextPaint.getTextBounds(letter, 0, letter.length(), mBounds);
        c.drawText(letter, parent.getPaddingLeft() + mTextLeft, top + (mTitleHeight + mBounds.height()) / 2f, mTextPaint);
    }
}
