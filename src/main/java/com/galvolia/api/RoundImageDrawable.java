/*
 * A Drawable that paints a circle filled by a BitmapShader. At every draw the bitmap is mapped
 * onto the current bounds. Alpha and colour filter changes go to the one shared Paint and trigger
 * a redraw. The intrinsic size is the bitmap's own.
 */
package com.galvolia.api;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * Draws a bitmap clipped to the circle inscribed in the drawable's bounds.
 */
public class RoundImageDrawable extends Drawable {
    private final Bitmap bitmap;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final BitmapShader shader;

    public RoundImageDrawable(Bitmap bitmap) {
        this.bitmap = bitmap;
        // CLAMP extends the edge pixels. The matrix set in draw maps the bitmap exactly onto the
        // bounds, so only the bitmap itself shows inside the circle.
        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect r = getBounds();
        Matrix m = new Matrix();
        // Each axis is scaled separately, so a non-square bitmap is stretched rather than cropped.
        // For example, a 200x100 bitmap in 100x100 bounds is scaled by 0.5 and 1.0.
        m.setScale((float) r.width() / bitmap.getWidth(), (float) r.height() / bitmap.getHeight());
        // The translation comes after the scale so the bitmap's origin lands on the bounds'
        // top-left corner rather than on the canvas origin.
        m.postTranslate(r.left, r.top);
        shader.setLocalMatrix(m);
        // The radius is half the shorter side, so the circle stays inside the bounds: 100x60
        // bounds give a radius of 30.
        canvas.drawCircle(r.exactCenterX(), r.exactCenterY(), Math.min(r.width(), r.height()) / 2f, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Translucent because the corners outside the circle are left transparent.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        return bitmap.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmap.getHeight();
    }
}
