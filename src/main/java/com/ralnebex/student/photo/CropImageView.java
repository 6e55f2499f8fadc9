/*
 * Turns a picture file into a bitmap cropped to a chosen frame. setDrawable decodes a down-sampled
 * bitmap and stores the requested frame size. placePicture then lays out the frame, the minimum
 * scale and a centred start position; it needs both a bitmap and a measured view, so it runs from
 * setDrawable and again from onSizeChanged. Pinch and one-finger drag change mScale and the
 * offsets, and each change goes through update, which clamps the offsets and rebuilds mMatrix.
 * onDraw and getCropImage draw through that same matrix, so the crop matches what the screen
 * shows.
 */
package com.ralnebex.student.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * Crops a picture file to a frame of a set size in the middle of the view. The picture can be
 * dragged and pinched behind the frame but always covers it; getCropImage returns what the frame
 * shows.
 */
public class CropImageView extends View {

    /**
     * Longest side allowed after decoding. The sample size doubles until both sides fit; a
     * 5000x3000 file goes through 1 and 2 and stops at 4, which gives 1250x750.
     */
    private static final int MAX_SIDE = 2048;

    /**
     * Dims everything outside the frame: black at alpha 0x99, that is 153 of 255.
     */
    private final Paint mShadePaint = new Paint();
    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Maps bitmap pixels to view pixels: scale by mScale, then shift by the offsets.
     */
    private final Matrix mMatrix = new Matrix();
    /**
     * The frame in view coordinates. It stays empty until placePicture has run, and the empty
     * frame is what the null checks look for.
     */
    private final RectF mFrame = new RectF();
    private final ScaleGestureDetector mScaleDetector;
    private Bitmap mBitmap;
    /**
     * Requested crop size in pixels. The frame drawn on screen may be smaller if the view is
     * smaller.
     */
    private int mFrameWidth;
    private int mFrameHeight;
    /**
     * View pixels per bitmap pixel. Pinching keeps it between mMinScale and 8 times mMinScale.
     */
    private float mScale;
    /**
     * Smallest scale at which the bitmap covers the frame in both directions.
     */
    private float mMinScale;
    /**
     * View position of the bitmap's top-left corner.
     */
    private float mOffsetX;
    private float mOffsetY;
    /**
     * Last pointer position for dragging. NaN means the next move only re-anchors and does not
     * move the picture.
     */
    private float mLastX;
    private float mLastY;
    /** The picture opens at this many times the smallest size that covers the frame. */
    protected float mStartScale = 1f;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mShadePaint.setColor(Color.argb(0x99, 0, 0, 0));
        mFramePaint.setColor(Color.WHITE);
        mFramePaint.setStyle(Paint.Style.STROKE);
        // A 2 dp border, converted to pixels with the screen density.
        mFramePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps the new scale. With mMinScale 0.5, mScale 3.8 and a factor of 1.2, the
                // product 4.56 is capped at 4.0.
                float scale = Math.max(mMinScale, Math.min(mMinScale * 8, mScale * detector.getScaleFactor()));
                // Zooms about the fingers' focus.
                float ratio = scale / mScale;
                // Keeps the bitmap point under the focus in place. With focus 500, offset 100 and
                // ratio 2, the offset becomes 500 - 400*2 = -300.
                mOffsetX = detector.getFocusX() - (detector.getFocusX() - mOffsetX) * ratio;
                mOffsetY = detector.getFocusY() - (detector.getFocusY() - mOffsetY) * ratio;
                // Assigned only after the ratio is taken, because the ratio needs the old scale.
                mScale = scale;
                update();
                return true;
            }
        });
    }

    /** Loads the picture at filepath (scaled down if large) for a frame of width by height pixels. */
    public void setDrawable(String filepath, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions; no pixels are allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filepath, options);
        // If the file cannot be read, outWidth and outHeight are -1, the loop never runs, and the
        // second decode returns null. The view then stays blank.
        options.inSampleSize = 1;
        while (options.outWidth / options.inSampleSize > MAX_SIDE || options.outHeight / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        mBitmap = BitmapFactory.decodeFile(filepath, options);
        mFrameWidth = width;
        mFrameHeight = height;
        // Does nothing until the view has a size; onSizeChanged repeats the call once it does.
        placePicture();
    }

    /** The part of the picture inside the frame, at the frame's size; null without a picture. */
    public Bitmap getCropImage() {
        if (mBitmap == null || mFrame.isEmpty()) {
            return null;
        }
        // The output has the frame's size, so it is smaller than requested when the frame was
        // shrunk. For example, 1080x600 in a 720-wide view gives 720x400.
        Bitmap crop = Bitmap.createBitmap(Math.round(mFrame.width()), Math.round(mFrame.height()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(crop);
        // Moves the frame's corner to (0,0), so drawing with the screen matrix reproduces exactly
        // what the frame shows.
        canvas.translate(-mFrame.left, -mFrame.top);
        canvas.drawBitmap(mBitmap, mMatrix, null);
        return crop;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Lays the picture out again, which also resets any zoom and pan.
        placePicture();
    }

    /** Centres the frame (shrunk to fit the view if needed) and the picture behind it. */
    private void placePicture() {
        // Needs a bitmap, a non-zero view size and a positive frame size. Otherwise mFrame and the
        // scale keep their earlier values.
        if (mBitmap == null || getWidth() == 0 || getHeight() == 0 || mFrameWidth <= 0 || mFrameHeight <= 0) {
            return;
        }
        // Only ever shrinks the frame. A 1080x600 frame in a 720x1280 view gives min(0.667, 2.13)
        // = 0.667.
        float fit = Math.min(1f, Math.min((float) getWidth() / mFrameWidth, (float) getHeight() / mFrameHeight));
        float frameWidth = mFrameWidth * fit;
        float frameHeight = mFrameHeight * fit;
        mFrame.set((getWidth() - frameWidth) / 2, (getHeight() - frameHeight) / 2, (getWidth() + frameWidth) / 2, (getHeight() + frameHeight) / 2);
        // For a 720x400 frame and a 1250x750 bitmap this is max(0.576, 0.533) = 0.576, so the
        // width fills the frame exactly and the height is 432.
        mMinScale = Math.max(frameWidth / mBitmap.getWidth(), frameHeight / mBitmap.getHeight());
        // A start scale below 1 counts as 1, so the picture never opens smaller than the frame.
        mScale = mMinScale * Math.max(1f, mStartScale);
        // Centres the bitmap in the view. The frame is centred too, so the picture sits centred
        // behind it.
        mOffsetX = (getWidth() - mBitmap.getWidth() * mScale) / 2;
        mOffsetY = (getHeight() - mBitmap.getHeight() * mScale) / 2;
        update();
    }

    /** Keeps the frame covered, then redraws. */
    private void update() {
        // Keeps the bitmap's left edge at or left of the frame and its right edge at or right of
        // it. A width of 800 against a frame from 0 to 720 allows offsets from -80 to 0.
        mOffsetX = Math.min(mFrame.left, Math.max(mFrame.right - mBitmap.getWidth() * mScale, mOffsetX));
        mOffsetY = Math.min(mFrame.top, Math.max(mFrame.bottom - mBitmap.getHeight() * mScale, mOffsetY));
        // Scale is applied first and the translation after it, so a view point = bitmap point *
        // scale + offset.
        mMatrix.setScale(mScale, mScale);
        mMatrix.postTranslate(mOffsetX, mOffsetY);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With nothing to crop, returning false lets the touch pass on.
        if (mBitmap == null || mFrame.isEmpty()) {
            return false;
        }
        // The detector sees every event, including those of a drag, so it can notice a second
        // finger.
        mScaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getX();
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                // A finger more or less: the drag goes on from where the others are now.
                mLastX = Float.NaN;
                break;
            case MotionEvent.ACTION_MOVE:
                // Drags only with one finger and no pinch under way. Right after a NaN the move
                // just stores the position.
                if (!mScaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    if (!Float.isNaN(mLastX)) {
                        // Adds the finger's movement to the offsets; update then clamps them so
                        // the frame stays covered.
                        mOffsetX += event.getX() - mLastX;
                        mOffsetY += event.getY() - mLastY;
                        update();
                    }
                    mLastX = event.getX();
                    mLastY = event.getY();
                }
                break;
            default:
                break;
        }
        // Returning true, including on ACTION_DOWN, is what makes the view receive the rest of the
        // gesture.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap == null || mFrame.isEmpty()) {
            return;
        }
        canvas.drawBitmap(mBitmap, mMatrix, null);
        // Four shade strips cover the area outside the frame without overlapping: full-width bands
        // above and below it, and side strips between them.
        canvas.drawRect(0, 0, getWidth(), mFrame.top, mShadePaint);
        canvas.drawRect(0, mFrame.bottom, getWidth(), getHeight(), mShadePaint);
        canvas.drawRect(0, mFrame.top, mFrame.left, mFrame.bottom, mShadePaint);
        canvas.drawRect(mFrame.right, mFrame.top, getWidth(), mFrame.bottom, mShadePaint);
        // The border is drawn last so it lies on top of both the picture and the shade.
        canvas.drawRect(mFrame, mFramePaint);
    }
}
