package com.ralnebex.student.photo;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The crop view of fragment_cropimage5, where the picture may open zoomed in.
 */
public class CropImageView5 extends CropImageView {

    public CropImageView5(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Set before setDrawable: the picture opens at scale times the smallest size that covers the frame. */
    public void setScale(float scale) {
        mStartScale = scale;
    }
}
