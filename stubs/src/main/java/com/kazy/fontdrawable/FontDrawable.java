// Stand-in for FontDrawable: a drawable of one glyph of an icon font from the app's assets, at a size and colour.
package com.kazy.fontdrawable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public class FontDrawable extends Drawable {

    private final String mGlyph;
    private final int mSize;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private FontDrawable(Builder builder) {
        mGlyph = String.valueOf(builder.glyph);
        mSize = builder.size;
        mPaint.setTypeface(Typeface.createFromAsset(builder.context.getAssets(), builder.fontPath));
        mPaint.setTextSize(mSize);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setColor(builder.color);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        Paint.FontMetrics metrics = mPaint.getFontMetrics();
        float baseline = bounds.exactCenterY() - (metrics.ascent + metrics.descent) / 2;
        canvas.drawText(mGlyph, bounds.exactCenterX(), baseline, mPaint);
    }

    @Override
    public int getIntrinsicWidth() {
        return mSize;
    }

    @Override
    public int getIntrinsicHeight() {
        return mSize;
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    public static class Builder {
        private final Context context;
        private final char glyph;
        private final String fontPath;
        private int size;
        private int color = 0xFF000000;

        /** fontPath is the font's path in the app's assets, e.g. "font/iconfont.ttf". */
        public Builder(Context context, char glyph, String fontPath) {
            this.context = context;
            this.glyph = glyph;
            this.fontPath = fontPath;
            this.size = Math.round(16 * context.getResources().getDisplayMetrics().density);
        }

        public Builder setSizeDp(int sizeDp) {
            size = Math.round(sizeDp * context.getResources().getDisplayMetrics().density);
            return this;
        }

        public Builder setColor(int color) {
            this.color = color;
            return this;
        }

        public FontDrawable build() {
            return new FontDrawable(this);
        }
    }
}
