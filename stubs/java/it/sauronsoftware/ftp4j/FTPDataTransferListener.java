// Stand-in for ftp4j's FTPDataTransferListener (it.sauronsoftware.ftp4j), which no registry here serves.
// Written from the project's callers (client/video/MyTransferListener.kt); FTPClient.upload reports to it.
package it.sauronsoftware.ftp4j;

public interface FTPDataTransferListener {
    /** The data transfer has begun. */
    void started();

    /** Another {@code length} bytes went over the data connection. */
    void transferred(int length);

    /** The whole file was sent. */
    void completed();

    /** The transfer was stopped before its end. */
    void aborted();

    /** The transfer failed with an error. */
    void failed();
}
