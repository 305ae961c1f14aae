// Stand-in for PRDownloader (com.downloader), which no registry here serves; written from its caller
// (client/video/LanretiaVideoView.kt).
package com.downloader;

public interface OnProgressListener {
    /** More bytes were written; called on the main thread. */
    void onProgress(Progress progress);
}
