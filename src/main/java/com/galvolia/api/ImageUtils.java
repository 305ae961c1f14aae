/*
 * Decodes image files or resources and rescales them in two steps. First a bounds-only decode and
 * calculateSampleSize pick a power-free integer subsample for BitmapFactory; then transformBitmap
 * redraws the result onto a new ARGB_8888 bitmap using source and destination rectangles chosen by
 * ScaleMode. An optional ImageInfo receives the original size and MIME type, then the requested
 * size.
 */
package com.galvolia.api;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public final class ImageUtils {

    /**
     * Int constants for the scale mode; values() returns a copy so callers cannot alter the shared
     * array.
     */
    public static final class ScaleMode {
        public static final int FIT = 0x01;
        public static final int CROP = 0x02;
        private static final int[] VALUES = {FIT, CROP};

        private ScaleMode() { }

        public static int[] values() {
            return VALUES.clone();
        }
    }

    /**
     * Mutable out-parameter filled by the decode and transform methods.
     */
    public static final class ImageInfo {
        public int width = 0;
        public int height = 0;
        public String mimeType = null;
        public boolean cropped = false;
    }

    public static Bitmap decodeScaled(String path, int width, int height, int mode, ImageInfo info) {
        return decodeFileScaled(path, width, height, 0, mode, info);
    }

    public static Bitmap decodeScaledFile(String path, int maxDim, int mode, ImageInfo info) {
        return decodeFileScaled(path, 0, 0, maxDim, mode, info);
    }

    /**
     * w holds the height and h the width, and they are passed back swapped, so transformBitmap
     * receives width then height. For example, 4000x3000 with maxDim 1000 gives sf 0.25, w=750,
     * h=1000, and a call with 1000x750. With no downscale, CROP returns src itself, while FIT
     * redraws at the original size.
     */
    public static Bitmap scaleBitmap(Bitmap src, int maxDim, int mode, ImageInfo info) {
        int w = src.getHeight();
        int h = src.getWidth();
        float sf = (float)maxDim/(w>h?w:h);
        if (sf < 0.999) {
            w = (int)(src.getHeight()*sf);
            h = (int) (src.getWidth()*sf);
        } else if(mode == ScaleMode.CROP){
            return src;
        }

        return transformBitmap(src, h, w, mode, null);
    }

    /**
     * Reads only the bounds first, then decodes for real with a sample size derived from the
     * requested size; no redraw follows, so the result is only roughly that size.
     */
    public static Bitmap decodeResourceScaled(Resources res, int resId, int requestedWidth, int requestedHeight, int mode) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inDither = false;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        BitmapFactory.decodeResource(res, resId, options);
        options.inJustDecodeBounds = false;
        options.inDither = false;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inSampleSize = calculateSampleSize(options.outWidth, options.outHeight, requestedWidth, requestedHeight, mode);
        return BitmapFactory.decodeResource(res, resId, options);
    }

    /**
     * With maxDim above 0 the longer side is fitted to it and the requested sizes are ignored;
     * otherwise the requested width and height are used. The decoded bitmap is returned without a
     * redraw only when maxDim is set, the image needs no shrinking and the mode is CROP.
     * Undecodable files give null, and info then stays untouched.
     */
    public static Bitmap decodeFileScaled(String path, int requestedWidth, int requestedHeight, int maxDim, int mode, ImageInfo info) {

        int finalWidth = requestedWidth;
        int finalHeight = requestedHeight;
        boolean shouldScaleUp = true;

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;

        try{
            BitmapFactory.decodeFile(path, options);
        }catch (Exception e) {
            e.getMessage();
        }

        // A failed bounds decode leaves outWidth and outHeight at zero or below, so the method
        // returns null here.
        if(options.outWidth <= 0 || options.outHeight <= 0)
            return null;

        if(null != info) {
            info.height = options.outHeight;
            info.width = options.outWidth;
            info.mimeType = options.outMimeType;
            info.cropped = false;
        }

        options.inJustDecodeBounds = false;
        options.inDither = false;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;

        if(maxDim > 0) {
            float sf = (float)maxDim/(options.outWidth > options.outHeight ? options.outWidth : options.outHeight);
            finalWidth = options.outWidth;
            finalHeight = options.outHeight;
            if(sf < 0.999) {
                finalHeight = (int)((float)options.outHeight*sf);
                finalWidth = (int)((float)options.outWidth*sf);
                shouldScaleUp = false;
            } else if(mode != ScaleMode.CROP){
                shouldScaleUp = false;
            }
        } else {
            shouldScaleUp = false;
        }

        options.inSampleSize = calculateSampleSize(options.outWidth, options.outHeight, finalWidth, finalHeight, mode);
        Bitmap src = BitmapFactory.decodeFile(path, options);
        if(shouldScaleUp)
            return src;

        return transformBitmap(src, finalWidth,finalHeight, mode, info);
    }

    /**
     * info records the requested size and cropped=true even when CROP makes the output smaller.
     * The output bitmap takes the destination rectangle's size, and FILTER_BITMAP_FLAG smooths the
     * resampling.
     */
    public static Bitmap transformBitmap(Bitmap src, int width, int height, int mode, ImageInfo ii) {
        if (src == null) return null;

        if(null != ii) {
            ii.height = height;
            ii.width = width;
            ii.cropped = true;
        }

        Rect srcRect = computeSourceRect(src.getWidth(), src.getHeight(), width, height, mode);
        Rect dstRect = computeDestRect(src.getWidth(), src.getHeight(), width, height, mode);
        Bitmap scaledBitmap = Bitmap.createBitmap(dstRect.width(), dstRect.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(scaledBitmap);

        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(src, srcRect, dstRect, paint);

        return scaledBitmap;
    }

    /**
     * Uses integer division. For example, 4000x3000 into 1000x1000: with CROP the source is wider,
     * so 4000/1000=4; any other mode uses 3000/1000=3. A target larger than the source yields 0,
     * which BitmapFactory treats as 1. A zero target dimension throws ArithmeticException.
     */
    public static int calculateSampleSize(int srcWidth, int srcHeight, int dstWidth, int dstHeight, int mode) {
        int inSampleSize = 1;

        float srcAspect = srcWidth / (float)srcHeight;
        float dstAspect = dstWidth / (float)dstHeight;

        if (mode == ScaleMode.CROP) {
            if (srcAspect > dstAspect) {
                inSampleSize = srcWidth / dstWidth;
            } else {
                inSampleSize = srcHeight / dstHeight;
            }
        } else {
            if (srcAspect > dstAspect) {
                inSampleSize = srcHeight / dstHeight;
            } else {
                inSampleSize = srcWidth / dstWidth;
            }
        }
        return inSampleSize;
    }

    /**
     * For FIT only, takes a centred slice of the source with the target's aspect ratio. For
     * example, 4000x3000 into 1000x1000 gives width 3000 and x=500, i.e. Rect(500,0,3500,3000).
     * Other modes use the whole source.
     */
    private static Rect computeSourceRect(int srcWidth, int srcHeight, int dstWidth, int dstHeight, int mode) {
        if (mode == ScaleMode.FIT) {
            float srcAspect = srcWidth / (float)srcHeight;
            float dstAspect = dstWidth / (float)dstHeight;
            if (srcAspect > dstAspect) {
                final int srcRectWidth = (int)(srcHeight * dstAspect);
                final int x = (srcWidth - srcRectWidth) / 2;
                return new Rect(x, 0, srcRectWidth + x, srcHeight);
            } else {
                final int srcRectHeight = (int)(srcWidth / dstAspect);
                final int y = (srcHeight - srcRectHeight) / 2;
                return new Rect(0, y, srcWidth, srcRectHeight + y);
            }
        }
        return new Rect(0, 0, srcWidth, srcHeight);
    }

    /**
     * For CROP only, shrinks one side of the target to keep the source aspect ratio. For example,
     * 4000x3000 into 1000x1000 gives Rect(0,0,1000,750). Other modes fill the whole target.
     */
    private static Rect computeDestRect(int srcWidth, int srcHeight, int dstWidth, int dstHeight, int mode) {
        if (mode == ScaleMode.CROP) {
            float srcAspect = srcWidth / (float)srcHeight;
            float dstAspect = dstWidth / (float)dstHeight;
            if (srcAspect > dstAspect) {
                return new Rect(0, 0, dstWidth, (int)(dstWidth / srcAspect));
            } else {
                return new Rect(0, 0, (int)(dstHeight * srcAspect), dstHeight);
            }
        }
        return new Rect(0, 0, dstWidth, dstHeight);
    }
}
