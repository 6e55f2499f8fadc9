package com.ralnebex.student.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView that draws its text with the icon font assets/font/iconfont.ttf, so an icon string
 * such as R.string.jt_down set as its text shows as that icon.
 */
public class FontIconView extends AppCompatTextView {

    private static Typeface sIconFont;

    public FontIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (sIconFont == null) {
            sIconFont = Typeface.createFromAsset(context.getApplicationContext().getAssets(), "font/iconfont.ttf");
        }
        setTypeface(sIconFont);
    }
}
