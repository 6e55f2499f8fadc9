package com.ralnebex.student.photo;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The crop view of the wide-frame crop screens (fragment_cropimage3); it crops like CropImageView.
 */
public class CropImageView3 extends CropImageView {

    public CropImageView3(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
