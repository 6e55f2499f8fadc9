/*
 * A swipe-to-refresh container that stops intercepting a gesture once it turns mostly horizontal,
 * so a child that scrolls sideways keeps the touch stream. ACTION_DOWN records the start point and
 * clears the flag. Each ACTION_MOVE compares horizontal and vertical travel, and up or cancel
 * clears the flag again. In all other cases the parent's own interception logic decides.
 */
package com.ralnebex.student.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class MySwipeRefreshLayout extends SwipeRefreshLayout {
    private final int mTouchSlop;
    private float startX;
    private float startY;
    /**
     * This is set once a gesture is judged horizontal. It stays set until the next down, up or
     * cancel.
     */
    private boolean mIsVpDragger;

    public MySwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startY = event.getY();
                startX = event.getX();
                mIsVpDragger = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once the gesture is judged horizontal, every later move returns false without
                // reaching the parent, so a refresh cannot start partway through.
                if (mIsVpDragger) {
                    return false;
                }

                float endY = event.getY();
                float endX = event.getX();
                float distanceX = Math.abs(endX - startX);
                float distanceY = Math.abs(endY - startY);
                // 如果x轴位移大于y轴，说明这个时候更应该去滑动ViewPager，而不是下拉刷新
                if (distanceX > mTouchSlop && distanceX > distanceY) {
                    // For example, with a slop of 24, moving 30px right and 10px down sets the
                    // flag, but moving 20px right would not pass the slop.
                    mIsVpDragger = true;
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsVpDragger = false;
                break;
        }
        // 这里是够拦截的判断依据是先判断X轴滑动和Y轴滑动的大小.你也可以根据你的逻辑自己进行拦截
        return super.onInterceptTouchEvent(event);
    }
}
