// Stand-in for PRDownloader (com.downloader), which no registry here serves; written from its caller
// (client/video/LanretiaVideoView.kt).
package com.downloader;

public interface OnCancelListener {
    /** The download was cancelled. */
    void onCancel();
}
