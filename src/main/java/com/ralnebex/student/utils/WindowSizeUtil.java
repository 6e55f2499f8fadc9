/*
 * Returns the display metrics of the given context's resources, for callers needing screen size or
 * density.
 */
package com.ralnebex.student.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class WindowSizeUtil {

    /**
     * The screen's size and density.
     */
    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}
