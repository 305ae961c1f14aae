// Stand-in for PRDownloader (com.downloader), which no registry here serves; written from its caller
// (client/video/LanretiaVideoView.kt).
// It really downloads: a GET with OkHttp on a background thread, streamed into dirPath/fileName, with
// every listener called on the main thread.
package com.downloader.request;

import android.os.Handler;
import android.os.Looper;

import com.downloader.Error;
import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Runs each download as a plain GET on its own daemon thread, writing the body into
 * dirPath/fileName from byte zero and posting every listener call to the main looper. Unlike
 * PRDownloader, which can pause a download and later resume a partial file, this stub never
 * pauses, never calls the pause listener and always starts over.
 */
public class DownloadRequest {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);
    private static final Set<Integer> CANCELLED = ConcurrentHashMap.newKeySet();

    private final String url;
    private final String dirPath;
    private final String fileName;
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnStartOrResumeListener onStartOrResumeListener;
    private OnPauseListener onPauseListener;
    private OnCancelListener onCancelListener;
    private OnProgressListener onProgressListener;

    DownloadRequest(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    public DownloadRequest setOnStartOrResumeListener(OnStartOrResumeListener listener) {
        onStartOrResumeListener = listener;
        return this;
    }

    public DownloadRequest setOnPauseListener(OnPauseListener listener) {
        onPauseListener = listener;
        return this;
    }

    public DownloadRequest setOnCancelListener(OnCancelListener listener) {
        onCancelListener = listener;
        return this;
    }

    public DownloadRequest setOnProgressListener(OnProgressListener listener) {
        onProgressListener = listener;
        return this;
    }

    /** Starts the download and returns its id. */
    public int start(final OnDownloadListener listener) {
        int id = NEXT_ID.getAndIncrement();
        Thread thread = new Thread(() -> run(id, listener), "PRDownloader-" + id);
        thread.setDaemon(true);
        thread.start();
        return id;
    }

    public static void cancel(int id) {
        CANCELLED.add(id);
    }

    private void run(int id, OnDownloadListener listener) {
        if (onStartOrResumeListener != null) main.post(onStartOrResumeListener::onStartOrResume);
        File file = new File(dirPath, fileName);
        try (Response response = CLIENT.newCall(new Request.Builder().url(url).get().build()).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                Error error = new Error(response.code(), response.message());
                main.post(() -> listener.onError(error));
                return;
            }
            long total = body.contentLength();
            file.getParentFile().mkdirs();
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                long written = 0;
                int n;
                while ((n = in.read(buffer)) != -1 && !CANCELLED.contains(id)) {
                    out.write(buffer, 0, n);
                    written += n;
                    if (onProgressListener != null) {
                        Progress progress = new Progress(written, total);
                        main.post(() -> onProgressListener.onProgress(progress));
                    }
                }
            }
            if (!CANCELLED.remove(id)) {
                main.post(listener::onDownloadComplete);
                return;
            }
            file.delete();
            if (onCancelListener != null) main.post(onCancelListener::onCancel);
        } catch (IOException | RuntimeException e) {
            file.delete();
            Error error = new Error(0, String.valueOf(e));
            main.post(() -> listener.onError(error));
        }
    }
}
