/*
 * A drag passes through two stages. First, onInterceptTouchEvent watches the child and takes the
 * gesture once a leftward, mostly horizontal move passes the touch slop while the list cannot
 * scroll further. Then onTouchEvent turns later moves into an offset. setOffset is the one place
 * that moves the list and the label together, so the label rides in from the right edge as the
 * list slides away. mDownX is shared by both stages and is reset at the takeover point. mContent
 * is fixed in onFinishInflate, after the constructor has already added the label as the first
 * child.
 */
package com.ralnebex.student.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralnebex.student.R;

/**
 * Wraps one horizontal list. Once a listener is set, dragging the list on past its last item pulls
 * it aside and shows "更多"; letting go after OPEN_DP or more calls the listener (which opens the
 * full list), and the list springs back either way.
 */
public class DZStickyNavLayouts extends FrameLayout {

    public interface OnStartActivityListener {
        void onStart();
    }

    /**
     * Pull distance in dp at which a release opens; turned into pixels once in the constructor.
     */
    private static final int OPEN_DP = 60;
    /**
     * The list moves half as far as the finger, so opening needs about twice OPEN_DP of finger
     * travel past the takeover point.
     */
    private static final float DRAG_RATE = 0.5f;

    private OnStartActivityListener mListener;
    private final TextView mMoreTv;
    private final int mOpenDistance;
    private final int mTouchSlop;
    private View mContent;
    private float mDownX;
    private float mDownY;

    public DZStickyNavLayouts(Context context, AttributeSet attrs) {
        super(context, attrs);
        // At density 3 this gives 180 px, so a release at -180 px or further opens.
        mOpenDistance = Math.round(OPEN_DP * getResources().getDisplayMetrics().density);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mMoreTv = new TextView(context);
        mMoreTv.setText("更多");
        // One em wide, so the two characters wrap one above the other.
        mMoreTv.setEms(1);
        mMoreTv.setTextColor(getResources().getColor(R.color.gray_59));
        mMoreTv.setVisibility(INVISIBLE);
        // Added before any inflated child, so the inflated list ends up after it.
        addView(mMoreTv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
    }

    /** Null turns the pull off. */
    public void setOnStartActivity(OnStartActivityListener listener) {
        mListener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The last child is the inflated list; with no child of its own in the layout this is the
        // label, and both touch methods then stay out.
        mContent = getChildAt(getChildCount() - 1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With no listener or no list, every event goes to the child untouched.
        if (mListener == null || mContent == mMoreTv) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                // Takes over only for a leftward dx beyond the slop that is larger than the
                // vertical move, and only when canScrollHorizontally(1) is false; before that the
                // list scrolls as usual.
                if (dx < -mTouchSlop && Math.abs(dx) > Math.abs(ev.getY() - mDownY) && !mContent.canScrollHorizontally(1)) {
                    // The pull is measured from here, where the list could go no further.
                    mDownX = ev.getX();
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mListener == null || mContent == mMoreTv) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached when no child took the down, such as a touch on empty space; claiming it
                // keeps the rest of the gesture here.
                mDownX = ev.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Clamped to [-2 * mOpenDistance, 0]: a rightward drag gives 0, and at density 3 a
                // 500 px pull left gives -250 px, well inside the -360 px cap.
                setOffset(Math.max(-2 * mOpenDistance, Math.min(0, (ev.getX() - mDownX) * DRAG_RATE)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only a real lift can open; a cancel always just springs back.
                boolean open = ev.getActionMasked() == MotionEvent.ACTION_UP && mContent.getTranslationX() <= -mOpenDistance;
                // Animates through setOffset, so the label slides back with the list and hides
                // once the offset reaches 0.
                ValueAnimator back = ValueAnimator.ofFloat(mContent.getTranslationX(), 0);
                back.addUpdateListener(animation -> setOffset((float) animation.getAnimatedValue()));
                back.start();
                // The listener runs at once, while the spring-back animation is still playing.
                if (open && mListener != null) {
                    mListener.onStart();
                }
                return true;
            default:
                // Other actions, such as extra pointers, are swallowed so the list does not see
                // half a gesture.
                return true;
        }
    }

    private void setOffset(float offset) {
        mContent.setTranslationX(offset);
        // The label sits its own width beyond its end-gravity spot, just off the edge, and moves
        // left by the same offset as the list.
        mMoreTv.setTranslationX(mMoreTv.getWidth() + offset);
        // Shown only while the list is pulled left.
        mMoreTv.setVisibility(offset < 0 ? VISIBLE : INVISIBLE);
    }
}
