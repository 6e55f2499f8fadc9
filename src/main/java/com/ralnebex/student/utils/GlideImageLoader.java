/*
 * Builds Glide request options per banner image and loads path into the banner's view. The
 * no-argument constructor leaves round false, so images are only center-cropped.
 */
package com.ralnebex.student.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.youth.banner.loader.ImageLoader;

/**
 * Loads banner images with Glide; with round set, the images get rounded corners.
 */
public class GlideImageLoader extends ImageLoader {

    private boolean round;

    public GlideImageLoader() {
    }

    public GlideImageLoader(boolean round) {
        this.round = round;
    }

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // The crop runs before the rounding, so the corners are cut on the cropped frame; 8 dp
        // becomes 24 px at density 3 (8 × 3 + 0.5, truncated).
        RequestOptions options = round
                ? new RequestOptions().transform(new CenterCrop(), new RoundedCorners(Utility.dp2Pix(context, 8)))
                : new RequestOptions().centerCrop();
        Glide.with(context).load(path).apply(options).into(imageView);
    }
}
