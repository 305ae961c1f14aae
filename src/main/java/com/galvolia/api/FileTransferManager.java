/*
 * Sends each file transfer to a handler picked by its upload flag: uploads post the file to
 * Galvolia.getUploadUrl() with a form bundle, and downloads fetch the transfer's own URL into its
 * path. Either way a GalvoliaHttp is built, stored on the transfer as its context, and then queued
 * on the shared static queue, or run directly when that queue is null. The listener maps progress
 * 100 in state 1 to success, negative progress to failure, and anything else to a progress update.
 * Stopping a transfer reads the stored request back and cancels it.
 */
package com.galvolia.api;

import android.os.Bundle;
import android.text.TextUtils;

import org.json.JSONObject;

/**
 * Starts and cancels file transfers for the SDK. Each transfer runs as one GalvoliaHttp request
 * whose progress and result are forwarded to its GalvoliaFileTransfer.
 */
public final class FileTransferManager implements Galvolia.FileTransferHandler {
    /**
     * Static, so every instance shares this one queue; startUpload and startDownload fall back to
     * h.execute() only when it is null.
     */
    private static GalvoliaHttp.Queue transferQueue = new GalvoliaHttp.Queue(4, 0);
    /**
     * Raised in startDownload and incrementDownloadCount; nothing in this class lowers it.
     */
    private int downloadCount = 0;
    /**
     * Counts uploads under way; startUpload raises it once per accepted upload and its listener
     * lowers it once on completion or failure.
     */
    private int uploadCount = 0;

    /**
     * Registers this instance with Galvolia.addListener at construction.
     */
    FileTransferManager() {
        Galvolia.addListener(this);
    }

    private boolean startUpload(GalvoliaFileTransfer f) {
        // While five uploads are under way, only a transfer with nonzero priority may start
        // another. Returning false refuses the transfer.
        if(uploadCount>=5 && f.priority == 0) return false;
        
        long mid = f.mid;
        String url = Galvolia.getUploadUrl();

        if(!url.toLowerCase().startsWith("http://") && !url.toLowerCase().startsWith("https://")) return false;
        Bundle b = new Bundle();
        b.putString("op", "upload");
        b.putString("auth", Galvolia.getUploadAuthToken());
        b.putString("sender", Galvolia.getAddress());
        b.putLong("uid", Galvolia.getUid());
        b.putLong("mid", mid);
        b.putLong("source", f.source);

        GalvoliaHttp h = new GalvoliaHttp();

        // Raised only after both refusal checks have passed, so a refused upload never takes one
        // of the five places.
        uploadCount += 1;

        h.url = url;
        h.postBundle = b;
        h.uploadFile = f.getPath();
        h.uploadFileField = "photo";
        h.other = f;
        // Stored so Galvolia_onStopFileTransfer can find and cancel this request.
        f.setFileTransferContext(h);

        // Runs once per progress event; returning true from every branch lets the request go on.
        h.listener = new GalvoliaHttp.Listener() {
            @Override
            public boolean Galvolia_onHttpProgress(GalvoliaHttp h, int state, int progress) {

                GalvoliaFileTransfer f = (GalvoliaFileTransfer) h.other;
                // In HttpManager, state 1 means a data or progress event, so 100 in that state is
                // the finished body.
                if(100 == progress && 1 == state) {
                    uploadCount -= 1; // a finished upload frees its place among the five
                    String resp = h.getDataString();
                    String fileUrl = null;
                    boolean result = false;

                    JSONObject jsonObj = null;
                    // The body must be JSON with "url" and "result"; {"result":true,"url":"u"}
                    // gives setResult(true, "u"), while on a parse failure result stays false and
                    // fileUrl may still be null.
                    try {
                        jsonObj = new JSONObject(resp);
                        fileUrl = (String) jsonObj.getString("url");
                        result = jsonObj.getBoolean("result");
                    } catch (Exception e) {
                    }

                    f.setResult(result, fileUrl);
                    return true;
                } else if(progress<0) {
                    // Negative progress means failure, and it also frees the upload's place.
                    uploadCount -= 1;
                    f.setResult(false, null);
                } else {
                    f.setProgress(progress);
                }

                return true;
            }
        };

        if(null != transferQueue)
            transferQueue.queue(h);
        else
            h.execute();

        return true;
    }

    private boolean startDownload(GalvoliaFileTransfer f) {
        // Only origins 0 and 3 may start with priority 0; any other origin needs a nonzero
        // priority.
        if (f.origin != 0 && 3 != f.origin) {
            if (f.priority == 0) return false;
        }

        // Counted before the URL checks below, so a refused URL still adds one.
        downloadCount++;

        String url = f.getUrl();
        if (TextUtils.isEmpty(url)) return false;
        if (!url.toLowerCase().startsWith("http://") && !url.toLowerCase().startsWith("https://"))
            return false;

        GalvoliaHttp h = new GalvoliaHttp();

        h.url = url;
        h.downloadFile = f.getPath();
        // resume sets FLAG_RESUME in HttpManager, and maxRetries is passed to the native request
        // unchanged.
        h.resume = true;
        h.maxRetries = 10;
        h.other = f;

        f.setFileTransferContext(h);

        h.listener = new GalvoliaHttp.Listener() {
            @Override
            public boolean Galvolia_onHttpProgress(GalvoliaHttp h, int state, int progress) {
                GalvoliaFileTransfer f = (GalvoliaFileTransfer) h.other;
                // A finished download carries no URL, so it reports success with null.
                if (100 == progress && 1 == state) {
                    f.setResult(true, null);
                } else if (progress < 0) {
                    f.setResult(false, null);
                } else {
                    f.setProgress(progress);
                }

                return true;
            }
        };

        if (null != transferQueue)
            transferQueue.queue(h);
        else
            h.execute();

        return true;
    }

    /**
     * Ignores n and always adds exactly one.
     */
    private int incrementDownloadCount(int n) {
        downloadCount += 1;
        return downloadCount;
    }

    /**
     * Ignores n and always adds exactly one.
     */
    private int incrementUploadCount(int n) {
        uploadCount += 1;
        return uploadCount;
    }

    /**
     * Returns whatever the chosen start method returns; false means the transfer was refused.
     */
    @Override
    public boolean Galvolia_onStartFileTransfer(GalvoliaFileTransfer f) {
        if (f.upload) {
            return startUpload(f);
        }

        return startDownload(f);
    }


    /**
     * Cancels through the context set at start; with no stored request it does nothing and still
     * returns true.
     */
    @Override
    public boolean Galvolia_onStopFileTransfer(GalvoliaFileTransfer f) {

        GalvoliaHttp h = (GalvoliaHttp) f.getFileTransferContext();
        if (null != h) {
            h.cancel();
        }
        return true;
    }

}
