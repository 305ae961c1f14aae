/*
 * Opens the photo at a content URI, decodes it and, when size is positive, scales it to a
 * size-by-size square. A non-square photo is stretched rather than cropped. Any failure, including
 * a URI that cannot be opened, gives null.
 */
package com.galvolia.contactutils;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.InputStream;

/**
 * Loads a contact's photo from its URI, scaled to a square tile.
 */
final class BitmapUtils {

    static Bitmap loadContactPhoto(ContentResolver cr, Uri uri, int size) {
        try (InputStream in = cr.openInputStream(uri)) {
            Bitmap b = BitmapFactory.decodeStream(in);
            if (null == b || size <= 0)
                return b;
            return Bitmap.createScaledBitmap(b, size, size, true);
        } catch (Exception e) {
            return null;
        }
    }
}
