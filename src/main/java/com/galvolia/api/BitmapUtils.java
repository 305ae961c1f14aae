/*
 * Converts between Bitmaps and encoded bytes or files, and classifies file paths by MIME type.
 * JPEG and PNG encoding all ends in the private encode helper, which compresses into an in-memory
 * stream. Thumbnails are first scaled through ImageUtils. Decoding goes through BitmapFactory, and
 * the first page of a PDF is rendered with PdfRenderer. No state is kept between calls.
 */
package com.galvolia.api;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.webkit.MimeTypeMap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URLConnection;

/**
 * Bitmap encoding and decoding for images, thumbnails and profile pictures.
 */
final class BitmapUtils {

    /**
     * Opening the stream truncates any existing file at path. A file that cannot be opened or
     * written gives false instead of an exception; otherwise the result of compress is returned.
     */
    static boolean saveJpeg(Bitmap bitmap, String path, int quality) {
        try (FileOutputStream out = new FileOutputStream(path)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * JPEG (quality lowered in steps until it fits in len bytes, when len is positive) or PNG.
     */
    static byte[] compressBitmap(Bitmap bitmap, boolean jpeg, int len) {
        if (!jpeg)
            return encode(bitmap, Bitmap.CompressFormat.PNG, 100);

        byte[] data = null;
        // Qualities 90, 80 and so on down to 10 are tried, stopping at the first result that fits;
        // with len 0 or less only quality 90 is used. If even quality 10 is too large, that last
        // oversized encoding is returned. For example, with len 50000 and sizes of 80000, 60000
        // and 45000, the loop stops at quality 70.
        for (int quality = 90; quality >= 10; quality -= 10) {
            data = encode(bitmap, Bitmap.CompressFormat.JPEG, quality);
            if (len <= 0 || data.length <= len)
                break;
        }
        return data;
    }

    /**
     * Scaled to fit w by h when both are positive; JPEG when jpeg is non-zero, otherwise PNG.
     */
    static byte[] encodeThumbnail(Bitmap bitmap, int w, int h, int jpeg, int quality) {
        Bitmap b = bitmap;
        if (w > 0 && h > 0)
            b = ImageUtils.transformBitmap(bitmap, w, h, ImageUtils.ScaleMode.FIT, null);
        // The quality value affects only JPEG output; PNG is lossless and ignores it.
        return encode(b, 0 != jpeg ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, quality);
    }

    private static byte[] encode(Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(format, quality, out);
        return out.toByteArray();
    }

    static Bitmap decodeBitmap(byte[] buffer) {
        // A null buffer gives null rather than failing on buffer.length, and BitmapFactory also
        // returns null for bytes it cannot decode.
        if (null == buffer) return null;
        return BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
    }

    static Bitmap decodeFile(String path) {
        return BitmapFactory.decodeFile(path);
    }

    static boolean isVideo(String path) {
        String type = mimeType(path);
        return null != type && type.startsWith("video/");
    }

    static boolean isImage(String path) {
        String type = mimeType(path);
        return null != type && type.startsWith("image/");
    }

    private static String mimeType(String path) {
        String ext = MimeTypeMap.getFileExtensionFromUrl(path);
        String type = null;
        if (null != ext)
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase());
        // When the platform map has no entry, the JDK's name-based guess is tried. If both fail
        // the result is null, which isVideo and isImage treat as false.
        if (null == type)
            type = URLConnection.guessContentTypeFromName(path);
        return type;
    }

    static Bitmap renderPdfFirstPage(String path) {
        try (ParcelFileDescriptor fd = ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.MODE_READ_ONLY);
             PdfRenderer renderer = new PdfRenderer(fd)) {
            // A document with no pages yields null instead of the exception that openPage(0) would
            // throw.
            if (renderer.getPageCount() < 1) return null;
            PdfRenderer.Page page = renderer.openPage(0);
            Bitmap b = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
            // render draws only the page content, so the bitmap is filled white first; otherwise
            // areas the page does not paint would stay transparent.
            b.eraseColor(Color.WHITE);
            page.render(b, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            // The page has to be closed before the renderer closes at the end of the try, because
            // PdfRenderer allows only one open page at a time.
            page.close();
            return b;
        } catch (Exception e) {
            return null;
        }
    }
}
