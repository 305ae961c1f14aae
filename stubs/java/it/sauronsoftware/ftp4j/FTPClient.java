// Stand-in for ftp4j's FTPClient (it.sauronsoftware.ftp4j), which no registry here serves.
// Written from the project's callers (photo, video and corset-photo uploads); it does real FTP by handing
// each call on to Apache commons-net's FTPClient, in passive mode. Failures are thrown as IOException.
package it.sauronsoftware.ftp4j;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPReply;
import org.apache.commons.net.io.CopyStreamAdapter;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FTPClient {
    /** Binary for every file (the stand-in does not guess by name). */
    public static final int TYPE_AUTO = 0;
    /** ASCII transfers. */
    public static final int TYPE_TEXTUAL = 1;
    /** Binary transfers. */
    public static final int TYPE_BINARY = 2;

    private final org.apache.commons.net.ftp.FTPClient ftp = new org.apache.commons.net.ftp.FTPClient();
    private int type = TYPE_AUTO;

    /** Connects to port 21 of host and returns the server's welcome lines. */
    public String[] connect(String host) throws IOException {
        ftp.connect(host);
        if (!FTPReply.isPositiveCompletion(ftp.getReplyCode())) {
            String reply = ftp.getReplyString();
            ftp.disconnect();
            throw new IOException("FTP server refused connection: " + reply);
        }
        return ftp.getReplyStrings();
    }

    public void login(String username, String password) throws IOException {
        if (!ftp.login(username, password)) throw failure("login");
        ftp.enterLocalPassiveMode();
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void changeDirectory(String path) throws IOException {
        if (!ftp.changeWorkingDirectory(path)) throw failure("changeDirectory " + path);
    }

    public String currentDirectory() throws IOException {
        String dir = ftp.printWorkingDirectory();
        if (dir == null) throw failure("currentDirectory");
        return dir;
    }

    public void createDirectory(String path) throws IOException {
        if (!ftp.makeDirectory(path)) throw failure("createDirectory " + path);
    }

    /** Uploads file into the current directory under its own name. */
    public void upload(File file) throws IOException {
        upload(file, null);
    }

    public void upload(File file, final FTPDataTransferListener listener) throws IOException {
        applyType();
        if (listener != null) {
            ftp.setCopyStreamListener(new CopyStreamAdapter() {
                @Override
                public void bytesTransferred(long totalBytesTransferred, int bytesTransferred, long streamSize) {
                    listener.transferred(bytesTransferred);
                }
            });
            listener.started();
        }
        boolean stored;
        try (InputStream in = new FileInputStream(file)) {
            stored = ftp.storeFile(file.getName(), in);
        } catch (IOException e) {
            if (listener != null) listener.failed();
            throw e;
        } finally {
            ftp.setCopyStreamListener(null);
        }
        if (!stored) {
            if (listener != null) listener.failed();
            throw failure("upload " + file.getName());
        }
        if (listener != null) listener.completed();
    }

    /** Size in bytes of the remote file path (SIZE command). */
    public long fileSize(String path) throws IOException {
        applyType();
        String size = ftp.getSize(path);
        if (size == null) throw failure("fileSize " + path);
        return Long.parseLong(size.trim());
    }

    /** Names in the current directory (NLST). */
    public String[] listNames() throws IOException {
        String[] names = ftp.listNames();
        if (names == null) throw failure("listNames");
        return names;
    }

    public void deleteFile(String path) throws IOException {
        if (!ftp.deleteFile(path)) throw failure("deleteFile " + path);
    }

    public void rename(String oldPath, String newPath) throws IOException {
        if (!ftp.rename(oldPath, newPath)) throw failure("rename " + oldPath + " -> " + newPath);
    }

    /** Closes the connection, first sending QUIT when sendQuitCommand is true. */
    public void disconnect(boolean sendQuitCommand) throws IOException {
        try {
            if (sendQuitCommand) ftp.logout();
        } finally {
            ftp.disconnect();
        }
    }

    private void applyType() throws IOException {
        int fileType = type == TYPE_TEXTUAL ? FTP.ASCII_FILE_TYPE : FTP.BINARY_FILE_TYPE;
        if (!ftp.setFileType(fileType)) throw failure("setType");
    }

    private IOException failure(String what) {
        return new IOException("FTP " + what + " failed: " + ftp.getReplyString());
    }
}
