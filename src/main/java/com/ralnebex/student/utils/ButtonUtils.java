package com.ralnebex.student.utils;

/**
 * Filters double taps.
 */
public class ButtonUtils {

    private static final long DIFF = 1000;
    private static long lastClickTime;
    private static int lastViewId = -1;

    /**
     * True when the same view was tapped less than a second ago.
     */
    public static boolean isFastDoubleClick(int viewId) {
        long time = System.currentTimeMillis();
        boolean fast = viewId == lastViewId && time - lastClickTime < DIFF;
        lastClickTime = time;
        lastViewId = viewId;
        return fast;
    }
}
