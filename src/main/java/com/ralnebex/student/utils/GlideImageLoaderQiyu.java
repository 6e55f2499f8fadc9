/*
 * Adapts Glide to the chat library's image-loader interface. It holds the application context
 * rather than the one passed in, so the loader does not keep an activity alive.
 */
package com.ralnebex.student.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.qiyukf.unicorn.api.UnicornImageLoader;

/**
 * Loads the customer-service chat's images with Glide.
 */
public class GlideImageLoaderQiyu implements UnicornImageLoader {

    private Context context;

    public GlideImageLoaderQiyu(Context context) {
        this.context = context.getApplicationContext();
    }

    //同步加载，须在子线程调用；失败时为null
    @Override
    public Bitmap loadImageSync(String uri, int width, int height) {
        try {
            // A width or height of zero or less asks Glide for the picture's original size on that
            // axis. get() blocks until the bitmap is ready, and any failure, interruption
            // included, is caught and becomes null.
            return Glide.with(context).asBitmap().load(uri)
                    .submit(width > 0 ? width : Target.SIZE_ORIGINAL, height > 0 ? height : Target.SIZE_ORIGINAL)
                    .get();
        } catch (Exception e) {
            return null;
        }
    }
}
