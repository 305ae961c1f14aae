// Stand-in for PRDownloader (com.downloader), which no registry here serves; written from its caller
// (client/video/LanretiaVideoView.kt).
package com.downloader;

public interface OnPauseListener {
    /** The download was paused (the stand-in never pauses). */
    void onPause();
}
