// Stand-in for PRDownloader (com.downloader), which no registry here serves; written from its caller
// (client/video/LanretiaVideoView.kt).
package com.downloader;

/** Why a download failed: an HTTP status the server sent, or the I/O error met. */
public class Error {
    private final int responseCode;
    private final String message;

    public Error(int responseCode, String message) {
        this.responseCode = responseCode;
        this.message = message;
    }

    @Override
    public String toString() {
        return responseCode > 0 ? "Error{server, responseCode=" + responseCode + ", " + message + "}"
                : "Error{connection, " + message + "}";
    }
}
