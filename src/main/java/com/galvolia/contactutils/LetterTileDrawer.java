/*
 * Paints square letter tiles: a background colour chosen from a palette by the hash of the name,
 * with the name's first ASCII letter or digit, upper-cased, centred in white. The paint, canvas
 * and text bounds are fields that draw mutates on every call. One bitmap is also shared unless a
 * new one is requested, so a returned shared tile is repainted by the next call.
 */
package com.galvolia.contactutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;

public class LetterTileDrawer {

    private final TextPaint paint = new TextPaint();
    private final Rect textBounds = new Rect();
    private final Canvas canvas = new Canvas();
    private final char[] letterBuf = new char[1];
    private final int textSize;
    private final int defaultSize;
    private final Bitmap defaultBitmap;
    /**
     * Default palette of eight opaque ARGB colours; a non-null array given to the constructor
     * replaces it.
     */
    private int[] colors = {0xfff16364, 0xfff58559, 0xfff9a43e, 0xffe4c62e, 0xff67bf74, 0xff59a2be, 0xff2093cd, 0xffad62a7};

    public LetterTileDrawer(Context context, int size, int[] colorArray) {

        context.getResources();

        if(null != colorArray)
            colors = colorArray;

        paint.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
        paint.setColor(0xffffffff);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setAntiAlias(true);

        // The text size is fixed at 25, whatever the tile size.
        textSize = 25;
        defaultSize = size;
        // The shared tile that draw returns when createNew is false; it always has the
        // constructor's size.
        defaultBitmap = Bitmap.createBitmap(defaultSize, defaultSize, Bitmap.Config.ARGB_8888);
    }

    /**
     * A size above zero sets the letter position and the size of a newly created bitmap; the
     * shared bitmap keeps its own size.
     */
    public Bitmap draw(String displayName, boolean createNew, int size) {

        int mSize = defaultSize;
        if(0 < size)
            mSize = size;

        Bitmap bitmap = defaultBitmap;
        if(createNew)
            bitmap = Bitmap.createBitmap(mSize, mSize, Bitmap.Config.ARGB_8888);

        canvas.setBitmap(bitmap);

        // A null or empty name, or a first character outside A-Z, a-z and 0-9, shows '*'.
        char c = TextUtils.isEmpty(displayName) ? '*' : displayName.charAt(0);
        canvas.drawColor(colorFor(displayName));
        if (isAlphanumeric(c)){
            letterBuf[0] =  Character.toUpperCase(c);
        }else{
            letterBuf[0] =  '*';
        }

        paint.setTextSize(textSize);
        paint.getTextBounds(letterBuf, 0, 1, textBounds);

        // The y argument of drawText is the baseline, so half the glyph height is added to centre
        // the letter; a 100-pixel tile and an 18-pixel-high glyph put the baseline at 59.
        canvas.drawText(letterBuf, 0, 1, mSize/2, mSize/2+ textBounds.height()/2, paint);

        return bitmap;
    }

    /**
     * Picks a palette entry by the absolute hash modulo the palette length; a hash of 19 with
     * eight colours gives index 3. A null or empty key gives 0.
     */
    public int colorFor(String key) {
        if (TextUtils.isEmpty(key))
            return 0;

        int color = Math.abs(key.hashCode());
        int index = color % colors.length;
        return colors[index];
    }

    private static boolean isAlphanumeric(char c) {
        return ('A' <= c && c <= 'Z') || ('a' <= c && c <= 'z') || ('0' <= c && c <= '9') ;
    }

}
