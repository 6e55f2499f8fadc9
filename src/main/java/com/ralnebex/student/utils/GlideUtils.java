/*
 * Static helpers that start a Glide load into an ImageView and differ only in their request
 * options: plain, rounded corners, circle crop, or none for local drawables. The same placeholder
 * resource is given both to placeholder and to error, so a slow load and a failed load show the
 * same image.
 */
package com.ralnebex.student.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/**
 * Glide loads with a placeholder, shown also when the load fails.
 */
public class GlideUtils {

    //圆角半径(dp)
    private static final float ROUND_RADIUS_DP = 4;

    public static void normalLoad(Context context, String url, int placeholder, ImageView imageView) {
        Glide.with(context).load(url)
                .apply(new RequestOptions().placeholder(placeholder).error(placeholder))
                .into(imageView);
    }

    public static void roundLoad(Context context, String url, int placeholder, ImageView imageView) {
        // ROUND_RADIUS_DP of 4 becomes 12 px at density 3. The rounding is applied after
        // CenterCrop, so it follows the cropped bounds.
        int radius = Utility.dp2Pix(context, ROUND_RADIUS_DP);
        Glide.with(context).load(url)
                .apply(new RequestOptions().placeholder(placeholder).error(placeholder)
                        .transform(new CenterCrop(), new RoundedCorners(radius)))
                .into(imageView);
    }

    public static void circleLoad(Context context, String url, int placeholder, ImageView imageView) {
        Glide.with(context).load(url)
                .apply(RequestOptions.circleCropTransform().placeholder(placeholder).error(placeholder))
                .into(imageView);
    }

    //本地图片资源
    public static void drawableLoad(Context context, int resId, ImageView imageView) {
        // No placeholder or transform is used here; the resource id is loaded as it is.
        Glide.with(context).load(resId).into(imageView);
    }
}
