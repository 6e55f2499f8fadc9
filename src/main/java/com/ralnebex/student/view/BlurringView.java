package com.ralnebex.student.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Covers the view given to setBlurredView with a blurred copy of it (BlurBitmap.blur) under a
 * light veil. The copy is made once per size, so it suits a still backdrop such as a screenshot.
 */
public class BlurringView extends View {

    private static final int VEIL_COLOR = Color.argb(0x66, 0xFF, 0xFF, 0xFF);

    private View mBlurredView;
    private Bitmap mBlurred;
    private final Rect mDst = new Rect();

    public BlurringView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBlurredView(View blurredView) {
        mBlurredView = blurredView;
        mBlurred = null;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mBlurred = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBlurredView == null || mBlurredView.getWidth() == 0 || mBlurredView.getHeight() == 0) {
            return;
        }
        if (mBlurred == null) {
            Bitmap copy = Bitmap.createBitmap(mBlurredView.getWidth(), mBlurredView.getHeight(), Bitmap.Config.ARGB_8888);
            mBlurredView.draw(new Canvas(copy));
            mBlurred = BlurBitmap.blur(getContext(), copy);
        }
        mDst.set(0, 0, getWidth(), getHeight());
        canvas.drawBitmap(mBlurred, null, mDst, null);
        canvas.drawColor(VEIL_COLOR);
    }
}
