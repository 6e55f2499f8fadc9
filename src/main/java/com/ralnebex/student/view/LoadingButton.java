/*
 * mAnimator doubles as the running flag. startAnim creates it and saves the text, and each update
 * sets mStartAngle and redraws. onDraw paints the arc only while the animator exists, and stopAnim
 * cancels it, clears it and puts the text back. Leaving the window stops it, so the endless
 * animator does not outlive the view.
 */
package com.ralnebex.student.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.AppCompatButton;

/**
 * A button that, between startAnim and stopAnim, hides its text and shows a turning arc while the
 * request it sent runs. Enabling and disabling stay with the caller.
 */
public class LoadingButton extends AppCompatButton {

    private final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mArcRect = new RectF();
    private ValueAnimator mAnimator;
    private float mStartAngle;
    private CharSequence mText;

    public LoadingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mArcPaint.setStyle(Paint.Style.STROKE);
        // A 3 dp stroke, which is 9 px at density 3.
        mArcPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void startAnim() {
        // A second start is ignored, so the saved text is not overwritten by the empty string.
        if (mAnimator != null) {
            return;
        }
        mText = getText();
        setText("");
        // One full turn every 900 ms at a steady speed, repeating until cancelled.
        mAnimator = ValueAnimator.ofFloat(0f, 360f);
        mAnimator.setDuration(900);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(animation -> {
            mStartAngle = (float) animation.getAnimatedValue();
            invalidate();
        });
        mAnimator.start();
    }

    public void stopAnim() {
        if (mAnimator == null) {
            return;
        }
        mAnimator.cancel();
        // Cleared so onDraw stops drawing the arc and a later startAnim can run again.
        mAnimator = null;
        setText(mText);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mAnimator != null) {
            // The radius is a quarter of the shorter side, so the arc spans half of it; a 400×120
            // button gets a 30 px radius, centered.
            float radius = Math.min(getWidth(), getHeight()) / 4f;
            mArcRect.set(getWidth() / 2f - radius, getHeight() / 2f - radius, getWidth() / 2f + radius, getHeight() / 2f + radius);
            // Drawn in the current text color, so it follows the button's state colors.
            mArcPaint.setColor(getCurrentTextColor());
            // A 270° sweep leaves a quarter gap, which turns as the start angle advances.
            canvas.drawArc(mArcRect, mStartAngle, 270f, false, mArcPaint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopped before the super call, which also puts the text back.
        stopAnim();
        super.onDetachedFromWindow();
    }
}
