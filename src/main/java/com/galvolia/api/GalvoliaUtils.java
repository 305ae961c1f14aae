/*
 * Static helpers for the API: bitmap loading and scaling that hand sampling and transforms to
 * ImageUtils, byte and string conversions, display labels for timestamps, a MIME-based file type
 * code, and ArrayCursor for walking three parallel arrays. The bitmap helpers pick FIT or CROP
 * from a boolean and pass it through to ImageUtils.
 */
package com.galvolia.api;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class GalvoliaUtils {

    public static final String TAG = "GalvoliaUtils";

    public static Bitmap loadBitmapFromFile(String path, int reqWidth, int reqHeight, boolean fit) {
        // Bounds by width and height and passes 0 as the single maximum dimension.
        return ImageUtils.decodeFileScaled(path, reqWidth, reqHeight, 0, (fit)? ImageUtils.ScaleMode.FIT:ImageUtils.ScaleMode.CROP, null);
    }

    public static Bitmap loadBitmapFromFile(String path, int reqMax, boolean fit) {
        // Bounds by one maximum dimension and passes 0 for width and height.
        return ImageUtils.decodeFileScaled(path, 0, 0, reqMax, (fit)? ImageUtils.ScaleMode.FIT:ImageUtils.ScaleMode.CROP, null);
    }

    public static Bitmap scaleBitmap(Bitmap in, int reqMax, boolean fit) {
        int mode = ImageUtils.ScaleMode.CROP;
        if(fit) mode = ImageUtils.ScaleMode.FIT;

        int height = in.getHeight();
        int width = in.getWidth();

        int reqDimension = reqMax;
        int localDimension = height;
        if(width > height) {
            localDimension = width;
        }

        int dimension = localDimension;
        // The scale comes from the longer side. For example, 2000x1000 with reqMax 500 gives 0.25
        // and a target of 500x250. When no real shrink is needed, CROP returns the input itself,
        // while FIT still transforms at the original size.
        float dscale = (float)reqDimension/(float)dimension;
        if(dscale < 0.999) {
            height = (int) (height * dscale);
            width= (int) (width * dscale);
        }
        else {
            if(mode == ImageUtils.ScaleMode.CROP)
                return in;
        }

        return ImageUtils.transformBitmap(in, width, height, mode, null);
    }

    public static Bitmap loadBitmapFromResource(Resources res, int resId,
                                                int reqWidth, int reqHeight, boolean fit) {

        int mode = ImageUtils.ScaleMode.CROP;
        if(fit) mode = ImageUtils.ScaleMode.FIT;

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inDither = false;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;

        // With inJustDecodeBounds set, this pass only fills outWidth and outHeight and allocates
        // no pixels, so the sample size can be chosen before the real decode.
        BitmapFactory.decodeResource(res, resId, options);

        // Calculate inSampleSize
        options.inSampleSize = ImageUtils.calculateSampleSize(options.outWidth, options.outHeight, reqWidth, reqHeight, mode);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        options.inDither = false;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;

        return BitmapFactory.decodeResource(res, resId, options);
    }

    public static class TimeStamps {
        public String date = null;
        public String time = null;
        public String dateVerbal = null;
        /**
         * Stays -1 until getTimestamps fills it.
         */
        public int days = -1;
    }


    public static String byteToString(byte []data) {
        if(null == data) return null;
        try {
            // Any exception falls through to return null.
            return new String(data, "UTF-8");
        } catch (Exception e) {
        }
        return null;
    }

    public static int bytesToInt(byte[] bytes) {
        if(null == bytes) return 0;
        int val = 0;
        for(int counter = 0; counter < bytes.length ; counter++) {
            // Little-endian: the first byte is the lowest. For example, {0x01, 0x02} gives 0x0201,
            // which is 513.
            val += (bytes[counter] & 0xFF) << (8 * counter);
        }

        return val;
    }

    public static boolean stringChanged(String s1, String s2, boolean caseSensitive) {
        String t1 = s1;
        String t2 = s2;

        boolean sn1 = TextUtils.isEmpty(s1);
        boolean sn2 = TextUtils.isEmpty(s2);

        // A null string and an empty string count as the same, so only an empty-versus-nonempty
        // pair counts as changed here.
        if(sn1 != sn2) return true;
        if(sn1 && sn2) return false;

        if(sn1) t1="";
        if(sn2) t2="";

        if(caseSensitive) {
            if(!t1.equalsIgnoreCase(t2))
                return true;
        } else {
            if(!t1.equals(t2))
                return true;
        }

        return false;
    }

    public static Drawable getRoundImageDrawable(Bitmap bitmap) {
        return new RoundImageDrawable(bitmap);
    }

    public static TimeStamps getTimestamps(long timestamp) {

        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timestamp);
        Date date = cal.getTime();

        TimeStamps ts = new TimeStamps();

        // Both formats use the default locale, and Calendar.getInstance uses the default time
        // zone.
        ts.time = new SimpleDateFormat("HH:mm").format(date);
        ts.date = new SimpleDateFormat("dd/MM/yy").format(date);
        ts.dateVerbal = ts.date;
        ts.days = Galvolia.daysElapsed(timestamp);
        // Day counts of 0 and 1 get word labels; any other count keeps the dd/MM/yy date.
        if(0 == ts.days)
            ts.dateVerbal = "Today";
        else if(1 == ts.days)
            ts.dateVerbal = "Yesterday";

        return ts;
    }

    public static int getFileType(String file) {
        // The guess uses only the name's extension, so "photo.jpg" gives "image/jpeg" and returns
        // 1. An unknown extension gives null and falls through to 10.
        String mime = URLConnection.guessContentTypeFromName(file);
        if(null != mime) {
            if (0 == mime.indexOf("image")) {
                return 1;
            } else if (0 == mime.indexOf("video")) {
                return 2;
            } else if (0 == mime.indexOf("audio")) {
                return 3;
            }
        }

        return 10;
    }

    /**
     * Each of the three arrays has its own index, so reads of one kind never advance another.
     * Callers must read each kind in the order it appears in its array.
     */
    public static final class ArrayCursor {
        private String[] strings;
        private byte[][] byteArrays;
        private long[] longs;
        private int longIndex = 0, bytesIndex = 0, stringIndex = 0;

        ArrayCursor(String[] strings, byte[][] byteArrays, long[] longs) {
            this.strings = strings;
            this.byteArrays = byteArrays;
            this.longs = longs;

        }

        private String nextString() {
            // A null or exhausted array yields null instead of throwing.
            if(null == strings || stringIndex >= strings.length)
                return null;

            stringIndex++;
            return strings[stringIndex-1];
        }

        public final byte[] nextBytes()
        {
            if(null == byteArrays || bytesIndex >= byteArrays.length)
                return null;

            bytesIndex++;
            return byteArrays[bytesIndex-1];
        }

        public final long nextLong(long defaultValue)
        {
            if(null == longs || longIndex >= longs.length)
                return 0;

            longIndex++;
            return longs[longIndex-1];
        }
    }
}
