/*
 * Records uncaught exceptions to files and uploads them on a later run. init stores the upload
 * URL, directory, package prefix and listener in static fields, which both paths read. It then
 * installs a CrashLogger as the default handler, chained to the handler it replaces.
 * sendPendingLogs walks the directory on a new thread, asks the listener about each ".crashlog"
 * file and uploads the accepted ones with HttpUtils.uploadData. A file is deleted once it has been
 * declined or uploaded, and kept when reading or uploading it fails.
 */
package com.galvolia.api;

import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Files;

/**
 * Writes uncaught exceptions whose stack mentions the package prefix into files under the logs
 * path, and later uploads each one the listener accepts to the crash log url.
 */
public final class CrashLogger implements Thread.UncaughtExceptionHandler {

    public interface CrashLogListener {
        /** key identifies the crash (its stack trace signature); true to upload the file at path. */
        boolean onCrashLogs(String key, String path);
        void onCrashLogsCompleted();
    }

    private static final String SUFFIX = ".crashlog";
    private static String uploadUrl = null;
    private static String logsPath = null;
    private static String packagePrefix = null;
    private static CrashLogListener listener = null;
    /**
     * This is the default handler that existed before init. It still receives every exception
     * after the log has been written, so its own handling is kept.
     */
    private final Thread.UncaughtExceptionHandler previous;

    private CrashLogger(Thread.UncaughtExceptionHandler previous) {
        this.previous = previous;
    }

    public static void init(String url, String path, String pkgPrefix, CrashLogListener l) {
        uploadUrl = url;
        logsPath = path;
        packagePrefix = pkgPrefix;
        listener = l;
        // The current default is captured before it is replaced, forming the chain that
        // uncaughtException follows.
        Thread.setDefaultUncaughtExceptionHandler(new CrashLogger(Thread.getDefaultUncaughtExceptionHandler()));
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        StringWriter sw = new StringWriter();
        e.printStackTrace(new PrintWriter(sw));
        String trace = sw.toString();
        // With no prefix, every crash is written. Otherwise only traces whose text contains the
        // prefix are written, in any frame or message, so crashes wholly inside other code are
        // dropped.
        if (null == packagePrefix || trace.contains(packagePrefix)) {
            // The file is named with the crash time in milliseconds. Only names with this suffix
            // are picked up later by sendPendingLogs.
            File f = new File(logsPath, System.currentTimeMillis() + SUFFIX);
            try (FileOutputStream out = new FileOutputStream(f)) {
                // Write failures are swallowed so the previous handler is still reached.
                out.write(trace.getBytes("UTF-8"));
            } catch (Exception ignored) {
            }
        }
        if (null != previous)
            previous.uncaughtException(t, e);
    }

    /** Uploads the pending logs on a background thread; each file is removed once handled. */
    public static void sendPendingLogs() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File[] files = new File(logsPath).listFiles();
                if (null != files) {
                    for (File f : files) {
                        // Other files in the logs directory are left untouched.
                        if (!f.getName().endsWith(SUFFIX)) continue;
                        try {
                            byte[] data = Files.readAllBytes(f.toPath());
                            String trace = new String(data, "UTF-8");
                            // Without MULTILINE, the pattern removes only the first line, which
                            // holds the exception class and message. Crashes at the same stack
                            // with different messages therefore share a key: the hex form of the
                            // hash of the remaining lines.
                            String key = Integer.toHexString(trace.replaceAll("^.*\\n", "").hashCode());
                            if (listener.onCrashLogs(key, f.getAbsolutePath())) {
                                Bundle fields = new Bundle();
                                fields.putString("key", key);
                                // A null result from uploadData counts as a failed upload. The
                                // delete is skipped, so the file is tried again on the next call.
                                if (null == HttpUtils.uploadData(uploadUrl, fields, "log", f.getName(), data))
                                    continue;
                            }
                        } catch (Exception e) {
                            // A file that cannot be read is also kept for a later attempt.
                            continue;
                        }
                        f.delete();
                    }
                }
                // Completion is reported once, after the loop. This also happens when the
                // directory is missing or holds no logs.
                listener.onCrashLogsCompleted();
            }
        }).start();
    }
}
