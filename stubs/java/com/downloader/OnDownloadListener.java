// Stand-in for PRDownloader (com.downloader), which no registry here serves; written from its caller
// (client/video/LanretiaVideoView.kt).
package com.downloader;

/** Told, on the main thread, how the download ended. */
public interface OnDownloadListener {
    void onDownloadComplete();

    void onError(Error error);
}
