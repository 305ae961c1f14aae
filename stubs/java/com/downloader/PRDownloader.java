// Stand-in for PRDownloader (com.downloader), which no registry here serves; written from its caller
// (client/video/LanretiaVideoView.kt).
package com.downloader;

import com.downloader.request.DownloadRequest;
import com.downloader.request.DownloadRequestBuilder;

/** Entry point; needs no initialize(): each request runs on its own thread with OkHttp. */
public final class PRDownloader {
    private PRDownloader() {
    }

    /** Starts building a download of url into the file dirPath/fileName. */
    public static DownloadRequestBuilder download(String url, String dirPath, String fileName) {
        return new DownloadRequestBuilder(url, dirPath, fileName);
    }

    /** Stops the download that start() gave this id: its file is deleted and only its cancel listener is told. */
    public static void cancel(int downloadId) {
        DownloadRequest.cancel(downloadId);
    }
}
