/*
 * Static file, intent and small utility helpers. Writes, copies and name lookups go either through
 * java.io or through the native API returned by Galvolia.getJniApi(). The name builders lay files
 * out under a root as sub/yyyyMM/prefix+time.ext and create the month directory on the way. The
 * open helpers turn a path, URL or message location into an ACTION_VIEW intent; on newer platforms
 * file paths go through FileProvider.
 */
package com.galvolia.api;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class FileUtils {
    /**
     * Maps a 4-bit value 0..15 to its uppercase hex character for toHex.
     */
    private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    /**
     * Joins folder and name with the platform separator, or uses fileName alone when folderName is
     * null. It creates the file, then writes data when data is non-null. Any exception gives
     * false.
     */
    public static boolean writeFileIn(
            String folderName, String fileName, byte[] data, boolean append) {

        String path = null;
        if (null != folderName) path = folderName + File.separator + fileName;
        else path = fileName;

        File f = new File(path);
        OutputStream out = null;
        // Without append, an existing file is never touched; the call returns false before
        // creating or opening anything.
        if (!append && f.exists()) return false;

        try {
            f.createNewFile();

            if (f.exists() && null != data) {
                out = new FileOutputStream(f, append);
                out.write(data);
                out.flush();
                out.close();
                return true;
            }
        } catch (Exception e) {
            return false;
        }

        // Reached when data is null: the file has been created empty and the call still reports
        // true.
        return true;
    }

    /**
     * The native write reports success with a non-negative result; any negative value maps to
     * false.
     */
    public static boolean writeFile(String path, byte[] data) {
        if (Galvolia.getJniApi().file_write(path, data) >= 0) return true;
        else return false;
    }

    /**
     * A path that already exists counts as success even if it is a plain file. Otherwise the
     * result is whatever mkdirs reports.
     */
    public static boolean makeDirs(String folderName) {
        File dir = new File(folderName);
        if (dir.exists()) return true;

        try {
            if (dir.mkdirs()) {
                return true;
            }
        } catch (Exception e) {
            return false;
        }

        return false;
    }

    /**
     * Both name helpers call the same native basename function and differ only in the second
     * argument: 1 here, 0 in getBaseName.
     */
    private static String getFileName(String path) {
        return Galvolia.getJniApi().file_basename(path, 1);
    }

    public static String getBaseName(String path) {
        return Galvolia.getJniApi().file_basename(path, 0);
    }

    private static String getExtension(String path) {
        return Galvolia.getJniApi().file_extension(path);
    }

    /**
     * Builds root/sub/[yyyyMM/]prefix+time.ext and probes until no file exists at that path. With
     * date the month becomes a directory (created here) and the time part is ddHHmmss; without it
     * the time is yyyyMMddHHmmss. On a clash a suffix -N is inserted before the extension, e.g.
     * with i=42 it tries name.jpg, then name-42.jpg, then name-43.jpg.
     */
    private static String buildUniqueFileName(
            String root, String sub, String prefix, String ext, boolean date, boolean retPath) {
        Date now = new Date();

        // Root and sub are forced to end in a slash so plain concatenation yields valid paths; an
        // empty sub adds no directory segment.
        if (!root.endsWith("/")) root += "/";

        if (sub.isEmpty()) sub = "";
        else if (!sub.endsWith("/")) sub += "/";

        SimpleDateFormat dateFormat = null;
        String dateDir = "";

        if (date) {
            dateFormat = new SimpleDateFormat("yyyyMM/");
            dateDir = dateFormat.format(now);
            makeDirs(root + sub + dateDir);
            dateFormat = new SimpleDateFormat("ddHHmmss");
        } else {
            dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        }

        String fileName = sub + dateDir + prefix + dateFormat.format(now);
        // Math.random() lies in [0,1), so the first clash suffix starts anywhere from 0 to 99.
        int i = (int) (Math.random() * 100);
        String ni = "";
        while (true) {
            String newFileName = fileName + ni + "." + ext;
            File check = new File(root + newFileName);
            if (!check.exists()) {
                // retPath selects the full path; otherwise the name is returned relative to root.
                if (retPath) return root + newFileName;
                else return newFileName;
            }

            ni = "-" + String.valueOf(i);
            i++;
        }
    }

    /**
     * Uses the same root/container/yyyyMM/ layout as buildUniqueFileName, but the file keeps the
     * base name of the given fileName. Only the month directory from the date ends up in the
     * result.
     */
    private static String buildFilePath(
            String path, String container, String fileName, boolean useDate, boolean retPath) {
        SimpleDateFormat dateFormat = null;
        String dateDir = "";

        Date now = new Date();

        if (!path.endsWith("/")) path += "/";
        if (container.isEmpty()) container = "";
        else if (!container.endsWith("/")) container += "/";

        if (useDate) {
            dateFormat = new SimpleDateFormat("yyyyMM/");
            dateDir = dateFormat.format(now);
            makeDirs(path + container + dateDir);
            dateFormat = new SimpleDateFormat("ddHHmmss");
        } else {
            dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        }

        fileName = container + dateDir + getBaseName(fileName);
        if (retPath) return path + fileName;
        else return fileName;
    }

    /**
     * Sizes the buffer from File.length(), so a missing or empty file gives length 0 and returns
     * null before any read. Any read error also returns null. The file is deleted only after a
     * successful read when deleteAfter is set.
     */
    private static byte[] readFileBytes(String path, boolean deleteAfter) {
        File f = new File(path);
        byte[] data = new byte[(int) f.length()];
        if (data.length == 0) return null;

        try {
            BufferedInputStream bis = new BufferedInputStream(new FileInputStream(f));
            bis.read(data, 0, data.length);
            bis.close();
        } catch (Exception e) {
            e.getMessage();
            return null;
        }

        if (deleteAfter) {
            try {
                f.delete();
            } catch (Exception e) {
            }
        }

        return data;
    }

    /**
     * Only a native result of exactly 0 counts as a successful copy.
     */
    public static boolean copyFile(String src, String dst) {
        if (0 == Galvolia.getJniApi().file_copy(src, dst)) return true;
        return false;
    }

    /**
     * Failures are swallowed; callers that need certainty must check fileExists afterwards.
     */
    public static void deleteFile(String path) {
        try {
            File file = new File(path);
            file.delete();
        } catch (Exception e) {
        }
    }

    /**
     * An existing destination is deleted first when overWrite is set; otherwise the call returns
     * false and nothing moves. After that, the result is true only if the source exists and
     * File.renameTo succeeds.
     */
    public static boolean moveFile(String src, String dst, boolean overWrite) {

        File file = new File(dst);
        if (file.exists()) {
            if (overWrite) deleteFile(dst);
            else {
                return false;
            }
        }

        file = new File(src);
        if (file.exists()) {
            if (file.renameTo(new File(dst))) return true;
        }

        return false;
    }

    /**
     * If the target's modification time is strictly later than the source's, the source is deleted
     * and false is returned. For example, a target at 2000 ms and a source at 1000 ms deletes the
     * source. With equal times or an older target the rename is attempted.
     */
    private static boolean moveFileIfNewer(String src, String dst) {

        File source = new File(src);
        if (!source.exists()) return false;

        File target = new File(dst);
        if (target.exists()) {
            if (target.lastModified() > source.lastModified()) {

                // delete it, as we have alreay kept last version of the file
                deleteFile(src);
                return false;
            }
        }

        if (source.renameTo(target)) return true;

        return false;
    }

    /**
     * Mirrors src into dst: directories are created and walked entry by entry, and files are
     * copied through a 1 KB buffer. With delsrc, only files that copied without error are deleted;
     * source directories are left in place. Failure to create a directory throws IOException.
     */
    private static void copyRecursive(File src, File dst, boolean delsrc) throws IOException {
        if (src.isDirectory()) {
            if (!dst.exists() && !dst.mkdirs())
                throw new IOException("Cannot create dir " + dst.getAbsolutePath());

            String list[] = src.list();
            // File.list() returns null on an I/O error, so that directory is skipped silently.
            if (null == list) return;

            for (int i = 0; i < list.length; i++)
                copyRecursive(new File(src, list[i]), new File(dst, list[i]), delsrc);
        } else {
            File p = dst.getParentFile();
            if (null != p && !p.exists() && !p.mkdirs())
                throw new IOException("Cannot create dir " + p.getAbsolutePath());

            boolean copied = false;
            try {
                InputStream in = new FileInputStream(src);
                OutputStream out = new FileOutputStream(dst);
                byte[] buf = new byte[1024];
                int len;
                while ((len = in.read(buf)) > 0) out.write(buf, 0, len);
                in.close();
                out.close();
                copied = true;
            } catch (Exception e) {
            }

            try {
                if (delsrc && copied) src.delete();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Wraps copyRecursive so that directory-creation failures and other exceptions are dropped,
     * with no result reported.
     */
    private static void copyQuietly(String src, String dst, boolean delsrc) {
        File source = new File(src);
        File target = new File(dst);

        try {
            copyRecursive(source, target, delsrc);
        } catch (Exception e) {
            e.toString();
        }
    }

    public static boolean fileExists(String path) {
        File file = new File(path);
        return file.exists();
    }

    /**
     * Builds a geo URI centred on the message location at zoom 15, with the query
     * "lat,lon(title)". For example, 1.5, 2.5 and title Home give
     * geo:1.5,2.5?q=1.5%2C2.5(Home)&z=15. It returns quietly when the context is null or the
     * message has no location.
     */
    public static void openMap(Context ctx, GalvoliaMessage message) {
        if (null == ctx || !message.hasLocation()) return;

        String lat = String.valueOf(message.latitude);
        String lon = String.valueOf(message.longitude);

        String query = lat + "," + lon;
        if (null != message.title) query += "(" + message.title + ")";
        String addr = "geo:" + lat + "," + lon + "?q=" + Uri.encode(query) + "&z=15";
        Uri gmmIntentUri = Uri.parse(addr);
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
        ctx.startActivity(mapIntent);
    }


    public static Uri getFileUri(Context context, String path) {
        File file = new File(path);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) return Uri.fromFile(file);
        else return FileProvider.getUriForFile(context, GalvoliaFileProvider.getAuthority(), file);
    }

    public static void openFile(Context ctx, String path) {
        if (ctx == null) return;

        if (TextUtils.isEmpty(path)) return;

        File file = new File(path);

        // Get URI and MIME type of file
        MimeTypeMap mime = MimeTypeMap.getSingleton();
        String name = file.getName();
        String ext = "";
        if (!TextUtils.isEmpty(name)) {
            // handle name#fragment
            int lastPound = name.lastIndexOf('#');
            // The cut happens only when the marker is after index 0, so a name that starts with
            // '#' or '?' keeps it.
            if (lastPound > 0) name = name.substring(0, lastPound);

            int lastQuestion = name.lastIndexOf('?');
            if (lastQuestion > 0) name = name.substring(0, lastQuestion);

            if (!TextUtils.isEmpty(name)) {
                int lastDot = name.lastIndexOf('.');

                if (lastDot >= 0) ext = name.substring(lastDot + 1);
            }
        }

        if (TextUtils.isEmpty(ext)) ext = "";

        String mimeType = mime.getMimeTypeFromExtension(ext);
        if (null == mimeType) mimeType = "*/*";

        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = null;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) uri = Uri.fromFile(file);
        else {
            uri = FileProvider.getUriForFile(ctx, GalvoliaFileProvider.getAuthority(), file);
            // A content Uri is unreadable by the receiving app unless read permission is granted
            // on the intent.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }

        if (uri == null) return;

        intent.setDataAndType(uri, mimeType);

        ctx.startActivity(intent);
    }

    public static void openUrl(Context ctx, String path) {
        if (ctx == null) return;

        if (TextUtils.isEmpty(path)) return;

        if (!path.startsWith("http://") && !path.startsWith("https://")) return;

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(path));
        ctx.startActivity(intent);
    }

    /**
     * Same cutting as openFile, applied to the whole string: dir/file.png?s=1#top becomes
     * dir/file.png and returns png. With no dot the result is empty.
     */
    private static String getUrlExtension(String url) {
        String ext = "";
        if (!TextUtils.isEmpty(url)) {
            // handle name#fragment
            int lastPound = url.lastIndexOf('#');
            if (lastPound > 0) {
                url = url.substring(0, lastPound);
            }

            int lastQuestion = url.lastIndexOf('?');
            if (lastQuestion > 0) {
                url = url.substring(0, lastQuestion);
            }

            if (!TextUtils.isEmpty(url)) {
                int lastDot = url.lastIndexOf('.');

                if (lastDot >= 0) {
                    return url.substring(lastDot + 1);
                }
            }
        }

        if (TextUtils.isEmpty(ext)) {
            ext = "";
        }

        return ext;
    }

    /**
     * Both MIME lookups lowercase with Locale.US so that the device locale cannot change the key;
     * a null argument throws.
     */
    private static String getMimeTypeFromExtension2(String extension) {
        String type = null;
        MimeTypeMap mime = MimeTypeMap.getSingleton();
        type = mime.getMimeTypeFromExtension(extension.toLowerCase(Locale.US));
        return type;
    }

    private static String getExtensionFromMimeType2(String mimeType) {
        MimeTypeMap mime = MimeTypeMap.getSingleton();
        String type = mime.getExtensionFromMimeType(mimeType.toLowerCase(Locale.US));
        return type;
    }

    private static Object getReferent(WeakReference<?> weakReference) {
        if (null == weakReference) return null;

        return weakReference.get();
    }

    /**
     * Class.forName also initializes the class when it is found, so static initializers run as a
     * side effect.
     */
    private static boolean classExists(String name) {
        try {
            Class.forName(name);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * From Android M the looper can answer directly; earlier versions compare the current thread
     * with the main looper's thread.
     */
    public static boolean isMainThread() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Looper.getMainLooper().isCurrentThread();
        } else {
            return Thread.currentThread() == Looper.getMainLooper().getThread();
        }
    }

    /**
     * Each byte yields two uppercase characters, high nibble first; e.g. bytes 0x0A and 0xFF give
     * "0AFF". The & 0xFF keeps negative bytes from sign-extending.
     */
    private static String toHex(byte[] bytes) {
        char[] result = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            int v = bytes[i] & 0xFF;
            result[i * 2] = HEX_DIGITS[v >>> 4];
            result[i * 2 + 1] = HEX_DIGITS[v & 15];
        }
        return new String(result);
    }

    /**
     * Shows a long toast at once, then a 15-second countdown ticking about every 2 seconds. Each
     * tick posts to the main handler, which cancels the first toast and shows a fresh long one, so
     * the message stays on screen for the whole countdown.
     */
    public static void showToast(final Context context, final String message, final int duration) {

        final Toast toast = Toast.makeText(context, message, Toast.LENGTH_LONG);

        final Handler handler = Galvolia.getMainHandler();
        CountDownTimer countDownTimer = new CountDownTimer(15000, 2000) {
            public void onTick(long millisUntilFinished) {
                handler.post(
                        new Runnable() {
                            public void run() {
                                toast.cancel();
                                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                            }
                        });
            }

            public void onFinish() {
            }
        };

        toast.show();
        countDownTimer.start();
    }

    /**
     * Asks the media scanner to index one path, passing a null MIME type and no callback; any
     * exception is ignored.
     */
    protected static void scanMediaFile(Context context, String path) {
        try {
            MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
        } catch (Exception e) {
        }

    }

    /**
     * Both ends are inclusive: with min 1 and max 6, random*6+1 lies in [1,7), and floor gives 1
     * to 6.
     */
    protected static long randomInRange(long min, long max) {
        return (long) Math.floor(Math.random() * (max - min + 1) + min);
    }

    /**
     * True when any bit of test is set in flags. A match only in the sign bit gives a negative
     * result and returns false.
     */
    public static boolean hasFlags(long flags, long test) {
        return ((flags & test) > 0) ? true : false;
    }

}
