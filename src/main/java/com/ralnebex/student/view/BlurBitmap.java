/*
 * Produces blurred copies of a bitmap with RenderScript: the image is first shrunk to 40%, then
 * blurred by ScriptIntrinsicBlur. blur uses radius 25 and blurSmall radius 10; otherwise the two
 * run identical steps.
 */
package com.ralnebex.student.view;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.renderscript.Allocation;
import androidx.renderscript.Element;
import androidx.renderscript.RenderScript;
import androidx.renderscript.ScriptIntrinsicBlur;

public class BlurBitmap {
    /**
     * Shrinking first makes the blur cheaper and stronger relative to the picture; a 1000x500
     * image is blurred at 400x200 and returned at that smaller size.
     */
    private static final float BITMAP_SCALE = 0.4f;
    /**
     * Used only by blur; blurSmall passes 10 directly.
     */
    private static final float BLUR_RADIUS = 25f;

    public static Bitmap blur(Context context, Bitmap image){
        //计算图片缩小后的长宽
        int sWidth = Math.round(image.getWidth() * BITMAP_SCALE);
        // A side of 1 pixel rounds to 0 (1 * 0.4 = 0.4), and createScaledBitmap then throws
        // IllegalArgumentException.
        int sHeight = Math.round(image.getHeight() * BITMAP_SCALE);
        //将缩小后的图片做为预渲染图片。
        Bitmap inputBitmap = Bitmap.createScaledBitmap(image, sWidth, sHeight, false);
        //创建一张渲染后的输出图片。
        Bitmap outputBitmap = Bitmap.createBitmap(inputBitmap);
        //创建RenderScript内核对象
        RenderScript rs = RenderScript.create(context);
        //创建一个模糊效果的RenderScript的工具对象
        ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        //由于RenderScript并没有使用VM来分配内存,所以需要使用Allocation类来创建和分配内存空间。
        Allocation tmpIn = Allocation.createFromBitmap(rs, inputBitmap);
        Allocation tmpOut = Allocation.createFromBitmap(rs, outputBitmap);

        //设置渲染的模糊程度, 25f是最大模糊度
        blurScript.setRadius(BLUR_RADIUS);
        //设置blurScript对象的输入内存
        blurScript.setInput(tmpIn);
        //将输出数据保存到输出内存中
        blurScript.forEach(tmpOut);

        //将输出内存中的数据复制到输出图片中
        tmpOut.copyTo(outputBitmap);

        // All RenderScript objects are destroyed before returning; the source image is left
        // unchanged and the returned bitmap belongs to the caller.
        tmpIn.destroy();
        tmpOut.destroy();
        blurScript.destroy();
        rs.destroy();
        return outputBitmap;
    }

    /**
     * Same steps as blur with a lighter radius of 10 at the same 40% scale.
     */
    public static Bitmap blurSmall(Context context, Bitmap image){
        //计算图片缩小后的长宽
        int sWidth = Math.round(image.getWidth() * BITMAP_SCALE);
        int sHeight = Math.round(image.getHeight() * BITMAP_SCALE);
        //将缩小后的图片做为预渲染图片。
        Bitmap inputBitmap = Bitmap.createScaledBitmap(image, sWidth, sHeight, false);
        //创建一张渲染后的输出图片。
        Bitmap outputBitmap = Bitmap.createBitmap(inputBitmap);
        //创建RenderScript内核对象
        RenderScript rs = RenderScript.create(context);
        //创建一个模糊效果的RenderScript的工具对象
        ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        //由于RenderScript并没有使用VM来分配内存,所以需要使用Allocation类来创建和分配内存空间。
        Allocation tmpIn = Allocation.createFromBitmap(rs, inputBitmap);
        Allocation tmpOut = Allocation.createFromBitmap(rs, outputBitmap);

        //设置渲染的模糊程度, 25f是最大模糊度
        blurScript.setRadius(10);
        //设置blurScript对象的输入内存
        blurScript.setInput(tmpIn);
        //将输出数据保存到输出内存中
        blurScript.forEach(tmpOut);

        //将输出内存中的数据复制到输出图片中
        tmpOut.copyTo(outputBitmap);

        tmpIn.destroy();
        tmpOut.destroy();
        blurScript.destroy();
        rs.destroy();
        return outputBitmap;
    }
}
