/*
 * Sends HTTP requests and moves files over HTTP while reporting progress. Form bundles are posted
 * url-encoded by postBundle or sent as multipart bodies by uploadData and uploadFile. uploadFile
 * streams a file in chunks sized from its length and calls a ProgressListener whenever the whole
 * percentage changes. Downloads go through downloadWithRetry, which wraps the listener in a
 * ProgressTracker and calls downloadToFile repeatedly, passing the last reported byte count as the
 * Range offset; bytes land in a ".inprogress" file that is renamed when complete. Shared state is
 * static: the chunk delay used by both transfer loops, and the flag that installs the TLS socket
 * factory once.
 */
package com.galvolia.api;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.webkit.URLUtil;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

/**
 * HTTP Utilities with Galvolia-style progress callback.
 *
 * <p>Features: HTTPS, chunked upload/download, file upload with callbacks.</p>
 */
public final class HttpUtils {
    public static String TAG = "HttpUtils";

    /**
     * Progress callback interface.
     */
    public interface ProgressListener {
        /**
         * Called with upload/download progress.
         *
         * @param cbData  User callback data passed to upload/download
         * @param percent Progress 0-100, or -1 if error
         * @param message Response (upload, at 100) or filename (download)
         * @return true to continue, false to abort the upload
         */
        boolean on_http_progress(Object cbData, int percent, String message);
    }

    // ========== Internal Progress Tracker for Download Retry ==========

    interface ProgressTracker {
        /**
         * filesize is the byte count reached so far and filesize_max is the expected total, which
         * is 0 when only a length on disk is being reported.
         */
        boolean onProgress(Object cbData, int filesize, int filesize_max, String filename);
        /**
         * downloadWithRetry passes this value as the resume offset for the next attempt.
         */
        int getLastProgress();
        String getLastMessage();
    }

    // =========================================================================
    // Constants
    // =========================================================================

    static final String CRLF = "\r\n";
    /**
     * A part delimiter is TWO_HYPHENS plus BOUNDARY; the closing delimiter appends TWO_HYPHENS
     * again. The same BOUNDARY must appear in the Content-Type header.
     */
    static final String TWO_HYPHENS = "--";
    static final String BOUNDARY = "*****";

    static int defaultReadTimeout = 10000;
    static int defaultTimeout = 30000;
    /**
     * Set only after the context initializes, so a failed install leaves it false and the next
     * call tries again.
     */
    static boolean sslInstalled = false;
    /**
     * Milliseconds slept after each chunk in the upload and download loops; zero or negative means
     * no sleep.
     */
    private static int chunkDelay = 0;
    /**
     * The chunk buffer is 1% of the total size, clamped to these bounds. A 2,000,000-byte file
     * gives 20,000; a 500,000-byte file gives 5,000, raised to 8192; a 10,000,000-byte file gives
     * 100,000, lowered to 65536.
     */
    private static final int MIN_CHUNK_SIZE = 8192;
    private static final int MAX_CHUNK_SIZE = 65536;

    // =========================================================================
    // Payload Encoding
    // =========================================================================

    private static String encodeBundle(Bundle bundle) {
        return GalvoliaHttp.urlEncode(bundle);
    }

    /**
     * Installs a default TLS socket factory that uses the platform's certificate checks.
     */
    private static void installDefaultSsl(HttpsURLConnection connection) {
        // The default factory is process-wide, so it is replaced at most once.
        if(sslInstalled) return;

        try {
             SSLContext sslContext = SSLContext.getInstance("TLS");
             // Null key and trust managers make the context use the platform's default managers.
             sslContext.init(null, null, new SecureRandom());
             // Only HTTPS connections created after this call pick up the new factory.
             HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
             sslInstalled = true;
        } catch (Exception e) {}
    }

    /**
     * Posts the url-encoded bundle (if not empty) and returns the response lines joined by
     * newlines, or null on failure.
     */
    private static String postBundle(String urlString, Bundle payload){
        String content = GalvoliaHttp.urlEncode(payload);
        
        BufferedReader reader = null;
        try {
            URL url = new URL(urlString);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(10000);
            conn.setConnectTimeout(15000);
            conn.setUseCaches(false);
            conn.setDoInput(true);
            
            // With empty content no body is written, and the request keeps HttpURLConnection's
            // default GET method.
            if (!TextUtils.isEmpty(content)) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                
                OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
                wr.write(content);
                wr.flush();
            }
            
            // Forces the request to be sent before reading; a status that makes getInputStream
            // throw ends in the catch and a null result.
            conn.getResponseCode();
            
            reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            StringBuilder sb = new StringBuilder();
            String line;
            while ( (line = reader.readLine())!=null) {
                // The separator goes only between lines, so the result has no trailing newline,
                // and an empty body gives "".
                if(sb.length() > 0)
                    sb.append("\n");
                sb.append(line);
            }
            
            return sb.toString();

        } catch (Exception e) {
            return null;
        } finally {
            try { if (reader != null) reader.close(); } catch (Exception e) {}
        }
    }

    /**
     * Joins the stream's lines with "\n" and no trailing newline; returns null on an IOException.
     * Closing the reader also closes the given stream.
     */
    private static String readStream(InputStream inputStream){
        StringBuilder sb =  new StringBuilder();
        BufferedReader bufferedReader =  null;

        try {
            bufferedReader = new BufferedReader(new InputStreamReader(
                    inputStream));
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                if(sb.length() > 0)
                    sb.append("\n");
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return sb.toString();
    }

    /**
     * Writes the byte array as the first multipart part, then one text part per bundle key, and
     * returns the response body. Any exception, including one from a null payload, gives null.
     */
    public static String uploadData(String urlString, Bundle payload, String name, String filename, byte[] data){
        try {
            URL url = new URL(urlString);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setUseCaches(false);
            conn.setReadTimeout(30000);
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);

            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Cache-Control", "no-cache");
            conn.setRequestProperty("Content-Type","multipart/form-data;boundary=" + BOUNDARY);

            DataOutputStream outputStream = new DataOutputStream(conn.getOutputStream());
            outputStream.writeBytes(TWO_HYPHENS + BOUNDARY + CRLF);
            String field = "Content-Disposition: form-data; name=\"" + name + "\";" + "filename=\"" + filename +"\"" + CRLF;
            outputStream.writeBytes(field);
            outputStream.writeBytes(CRLF);
            outputStream.write(data);
            outputStream.writeBytes(CRLF);

            Set<String> keysIterator = payload.keySet();
            for(String key: keysIterator){
                Object value = payload.get(key);
                outputStream.writeBytes(TWO_HYPHENS + BOUNDARY + CRLF);
                outputStream.writeBytes("Content-Disposition: form-data; name=\"" + key + "\"" + CRLF + CRLF);
                // Values are URL-encoded inside the part body, so "a b" is sent as "a+b".
                outputStream.writeBytes(URLEncoder.encode(value.toString(), "UTF-8"));
                outputStream.writeBytes(CRLF);
            }
            // The closing delimiter ends the body after the last field.
            outputStream.writeBytes(TWO_HYPHENS + BOUNDARY + TWO_HYPHENS + CRLF);

            outputStream.flush();
            outputStream.close();
         
            InputStream in = new BufferedInputStream(conn.getInputStream());
            String jstring = readStream(in);
            in.close();
            
            conn.disconnect();

            return jstring;
            
        }catch (Exception e){
            return null;
        }
    }

    // =========================================================================
    // Multipart Upload Helpers
    // =========================================================================

    private static String encodeFormFields(Bundle payload) {
        // A null bundle adds no parts.
        if (payload == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();

        for (String key : payload.keySet()) {
            Object value = payload.get(key);
            sb.append(TWO_HYPHENS).append(BOUNDARY).append(CRLF);
            sb.append("Content-Disposition: form-data; name=\"").append(key).append("\"").append(CRLF).append(CRLF);
            try {
                // A null value throws inside the try; the catch swallows it and leaves that part's
                // body empty.
                sb.append(URLEncoder.encode(value.toString(), "UTF-8"));
            } catch (Exception e) {
            }
            sb.append(CRLF);
        }

        return sb.toString();
    }

    private static String buildFileHeader(String name, String filename, boolean zipped, int filesize) {
        StringBuilder sb = new StringBuilder();
        sb.append(TWO_HYPHENS).append(BOUNDARY).append(CRLF);
        sb.append("Content-Disposition: form-data; name=\"").append(name).append("\";")
          .append("filename=\"").append(filename).append("\"").append(CRLF);
        sb.append("Content-Type: application/octet-stream").append(CRLF);
        sb.append("Content-Transfer-Encoding: binary").append(CRLF);
        // The Content-length line is written only for positive sizes, so an empty file's header
        // has none.
        if (filesize > 0) {
            sb.append("Content-length: ").append(filesize).append(CRLF);
        }
        // The blank line ends the part headers, and the file bytes follow directly.
        sb.append(CRLF);
        return sb.toString();
    }

    private static String getMultipartTrailer() {
        // The leading CRLF ends the file data before the closing delimiter. The whole trailer is
        // 13 characters.
        return CRLF + TWO_HYPHENS + BOUNDARY + TWO_HYPHENS + CRLF;
    }

    /**
     * Notifies the progress listener.
     * Returns the listener's answer, false if it throws, true without a listener.
     */
    private static boolean notifyProgress(ProgressListener listener, Object cbData, int percent, String message) {
        if (listener != null) {
            try {
                return listener.on_http_progress(cbData, percent, message);
            } catch (Exception e) {
                return false;
            }
        }
        return true;
    }

    // =========================================================================
    // File Upload with Progress Callback
    // =========================================================================

    /**
     * Set the chunk delay in milliseconds.
     */
    public static void setChunkDelay(int delayMs) {
        // The loops read the field on every chunk, so a new value also affects transfers already
        // running.
        chunkDelay = delayMs;
    }

    /**
     * Upload a file to a URL with progress callback.
     *
     * @param cbData      User callback data to pass to progress callbacks
     * @param filePath    Path to the file to upload
     * @param url         Target URL
     * @param payload     Additional form fields (can be null)
     * @param fileField   Name of the file field (e.g., "file")
     * @param listener    Progress callback (can be null)
     * @return Response from server on success, null on failure
     */
    private static String uploadFile(Object cbData, String filePath, String url, Bundle payload,
            String fileField, ProgressListener listener) {

        // Called before the connection is opened so HTTPS uploads use the installed factory.
        installDefaultSsl(null);
        // A static setting that turns off redirect following for HttpURLConnections created
        // afterwards across the process.
        HttpURLConnection.setFollowRedirects(false);
        File sourceFile = new File(filePath);
        String filename = sourceFile.getName();
        // File.length() returns 0 for a missing file.
        int filesize = (int) sourceFile.length();
        HttpURLConnection connection = null;

        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setUseCaches(false);
            connection.setConnectTimeout(30000);
            connection.setRequestProperty("Connection", "Keep-Alive");
            connection.setRequestProperty("Cache-Control", "no-cache");
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
            connection.setDoOutput(true);

            // Build multipart payload parts
            String fileHeader = buildFileHeader(fileField, filename, false, filesize);
            String formFieldData = (payload != null) ? encodeFormFields(payload) : null;
            String trailer = getMultipartTrailer();

            // Calculate total length
            int totalLength = fileHeader.length() + trailer.length();
            if (formFieldData != null) {
                totalLength += formFieldData.length();
            }
            totalLength += filesize;

            connection.setRequestProperty("Content-length", "" + totalLength);
            // In fixed-length mode the stream expects exactly totalLength bytes.
            connection.setFixedLengthStreamingMode(totalLength);
            connection.connect();

            DataOutputStream outputStream = new DataOutputStream(connection.getOutputStream());

            // 1. Write form fields
            if (formFieldData != null) {
                outputStream.writeBytes(formFieldData);
            }

            // 2. Write file header
            outputStream.writeBytes(fileHeader);
            outputStream.flush();

            // 3. Write file with progress updates
            int chunkSize = filesize / 100;
            if (chunkSize < MIN_CHUNK_SIZE) chunkSize = MIN_CHUNK_SIZE;
            else if (chunkSize > MAX_CHUNK_SIZE) chunkSize = MAX_CHUNK_SIZE;

            byte[] buffer = new byte[chunkSize];
            int bytesRead;
            int totalRead = 0;
            // With an empty file the loop never runs, so this stays false and the upload takes the
            // aborted path below.
            boolean shouldContinue = false;
            int lastProgressPercent = 0;

            BufferedInputStream fileStream = new BufferedInputStream(new FileInputStream(sourceFile));

            while ((bytesRead = fileStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, bytesRead);
                outputStream.flush();
                totalRead += bytesRead;

                // Progress update (only call listener when percentage changes)
                int uploadProgress = (int) ((totalRead * 100L) / filesize);
                // 100 is skipped so the final 100 is sent only with the response, and an unchanged
                // percent is skipped. Without a listener the else branch keeps the upload going.
                if (100 != uploadProgress && uploadProgress != lastProgressPercent && listener != null) {
                    shouldContinue = notifyProgress(listener, cbData, uploadProgress, null);
                    if (!shouldContinue) {
                        // After the break, the trailer is still written, but the response is never
                        // read.
                        break; // User canceled
                    }
                    lastProgressPercent = uploadProgress; // Update tracker
                } else {
                    shouldContinue = true;
                }

                if (chunkDelay > 0) {
                    Thread.sleep(chunkDelay);
                }
            }

            // 4. Write trailer
            outputStream.writeBytes(trailer);
            outputStream.flush();
            outputStream.close();
            fileStream.close();

            // On cancellation the listener gets -1 and the method returns null.
            if (!shouldContinue) {
                connection.disconnect();
                notifyProgress(listener, cbData, -1, null);
                return null;
            }

            // Read response
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(connection.getInputStream()));
            // Lines are concatenated without separators, unlike postBundle.
            String response = "";
            String line;
            while ((line = reader.readLine()) != null) {
                response += line;
            }

            // Final progress update
            notifyProgress(listener, cbData, 100, response);
            
            connection.disconnect();
            return response;

        } catch (Exception e) {
            // Any exception is reported as -1.
            notifyProgress(listener, cbData, -1, null);
            return null;
        } finally {
            // The connection is also disconnected here after the paths that already called
            // disconnect.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    // =========================================================================
    // File Download with Progress Callback
    // =========================================================================

    /**
     * Internal: Download file with resume support.
     * 
     * @return filesize on success, -1 on error.
     */
    private static int downloadToFile(Object cbData, String url, String filename, int filesize,
            ProgressTracker tracker) throws IOException {
        
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        HttpURLConnection connection = null;

        try {
            installDefaultSsl(null);
            URL urlObj = new URL(url);
            connection = (HttpURLConnection) urlObj.openConnection();
            connection.setUseCaches(false);
            connection.setReadTimeout(30000);
            connection.setConnectTimeout(15000);

            // filesize is the resume offset, so 4096 asks for "bytes=4096-".
            if (filesize > 0) {
                connection.setRequestProperty("Range", "bytes=" + filesize + "-");
            }

            int responseCode = connection.getResponseCode();
            // Only 200 and 206 are accepted; any other status gives -1.
            if (responseCode != HttpURLConnection.HTTP_OK && 
                responseCode != HttpURLConnection.HTTP_PARTIAL) {
                connection.disconnect();
                return -1;
            }

            // A 200 reply to a ranged request carries the whole body, so the download restarts
            // from byte 0.
            boolean rangeIgnored = filesize > 0 && responseCode == HttpURLConnection.HTTP_OK;
            if (rangeIgnored) {
                filesize = 0; // Server ignored range header
            }

            // getContentLength is -1 when the length is unknown, and for a 206 it counts only the
            // remaining bytes.
            int remaining = connection.getContentLength();

            if (TextUtils.isEmpty(filename)) {
                String contentDisp = connection.getHeaderField("Content-Disposition");
                connection.getContentType();
                if (contentDisp != null) {
                    int index = contentDisp.indexOf("filename=");
                    if (index > 0) {
                        // Skips the 10 characters of filename=" and drops the last character, so
                        // attachment; filename="a.txt" yields a.txt.
                        filename = baseName(contentDisp.substring(index + 10, contentDisp.length() - 1));
                    }
                } else {
                    // Without that header, the last URL path segment is used; for
                    // .../files/report.pdf that is report.pdf.
                    filename = baseName(url.substring(url.lastIndexOf("/") + 1, url.length()));
                }
                // An empty derived name, including one that baseName reduced to "", ends the
                // attempt with -1.
                if (TextUtils.isEmpty(filename)) {
                    connection.disconnect();
                    return -1;
                }
            }

            inputStream = connection.getInputStream();

            // Download into a temporary .inprogress file, renamed when complete
            String tempFilename = filename + ".inprogress";
            int currentFilesize = 0;
            File file = new File(tempFilename);
            try {
                // A missing temp file has length 0.
                currentFilesize = (int) file.length();
            } catch (Exception e) {
            }

            // Unless the server ignored the range, the partial file on disk must be exactly as
            // long as the resume offset. If not, its
            // real length goes to the tracker, which keeps it as lastProgress when positive, so
            // the next retry asks the server for the range from there.
            if (!rangeIgnored && filesize != currentFilesize) {
                // A leftover temp file from an earlier call also ends up here on the first
                // attempt, when the offset is 0, so its length becomes the next offset. With
                // filesize_max 0, nothing is forwarded to the user's listener.
                tracker.onProgress(cbData, currentFilesize, 0, filename);
                return -1;
            }

            if (responseCode == HttpURLConnection.HTTP_PARTIAL) {
                // Turns remaining into the full file size. For example, offset 4096 and content
                // length 6000 give 10096.
                remaining += filesize;
            } else {
                filesize = 0;
            }

            // The file is appended to only when resuming, and rewritten otherwise.
            outputStream = new FileOutputStream(tempFilename, filesize > 0);
            
            int chunkSize = remaining / 100;
            if (chunkSize < MIN_CHUNK_SIZE) chunkSize = MIN_CHUNK_SIZE;
            else if (chunkSize > MAX_CHUNK_SIZE) chunkSize = MAX_CHUNK_SIZE;
            byte[] buffer = new byte[chunkSize];
            int read;
            // Counting starts at the offset, so progress and the result cover the whole file, not
            // just this response.
            int totalRead = filesize;

            // The loop stops when read returns 0 or -1.
            while ((read = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, read);
                totalRead += read;

                if (totalRead < remaining) {
                    // Each positive count becomes the tracker's lastProgress, so a retry after a
                    // failure mid-stream resumes from the bytes already written.
                    tracker.onProgress(cbData, totalRead, remaining, filename);
                }

                if (chunkDelay > 0) {
                    Thread.sleep(chunkDelay);
                }
            }

            outputStream.close();
            inputStream.close();
            connection.disconnect();

            File targetFile = new File(filename);
            File tempFile = new File(tempFilename);
            // An existing target file is deleted first, then the temp file is renamed over its
            // name.
            if (targetFile.exists()) {
                targetFile.delete();
            }
            tempFile.renameTo(targetFile);

            // Report final progress
            tracker.onProgress(cbData, totalRead, totalRead, filename);

            return totalRead;

        } catch (Exception e) {
            e.toString();
            // Any exception gives -1. The temp file keeps the bytes written so far for the next
            // attempt.
            return -1;
        }
    }

    /**
     * Keeps only the last path component, so a/b/c.txt becomes c.txt. "." and ".." become "",
     * which the caller rejects.
     */
    private static String baseName(String name) {
        if (name == null) return null;
        String base = new File(name).getName();
        if (".".equals(base) || "..".equals(base)) return "";
        return base;
    }

    /**
     * Download file, resuming from the last reported size.
     * 
     * A failed attempt is retried after a second, up to the given count,
     * as long as the network connectivity is not 0xff.
     */
    private static int downloadWithRetry(Object cbData, String url, String filename, int retries,
            ProgressListener progressListener) {
        
        // Keeps the last positive byte count as the resume offset and forwards percentages to the
        // user's listener.
        ProgressTracker tracker = new ProgressTracker() {
            private int lastProgress = 0;
            private String lastMessage = null;
            
            @Override
            public boolean onProgress(Object cbData, int filesize, int filesize_max, String fn) {
                if (filesize > 0) {
                    lastProgress = filesize;
                }
                lastMessage = fn;
                // Forward to user listener
                if (progressListener != null && filesize > 0 && filesize_max > 0) {
                    progressListener.on_http_progress(cbData, (int) ((filesize * 100L) / filesize_max), fn); 
                }
                return true;
            }
            
            @Override
            public int getLastProgress() {
                return lastProgress;
            }
            
            @Override
            public String getLastMessage() {
                return lastMessage;
            }
        };
        
        // If retries is 0 or less the loop never runs, and 0 is returned without notifying the
        // listener.
        int result = 0;
        
        // retries is the total number of attempts, so 3 allows at most three calls.
        while (retries-- > 0) {
            try {
                result = downloadToFile(cbData, url, filename, tracker.getLastProgress(), tracker);
                // A failed attempt is retried after one second unless the connectivity value
                // equals 0xff; in that case, or on success, the loop breaks.
                if (result <= 0 && Galvolia.getNetworkConnectivity() != (int)0xff) {
                    // Temporary failure - retry
                    Thread.sleep(1000);
                    continue;
                }
            } catch (Exception e) {
                // An exception here, such as an interrupted sleep, retries at once without the
                // delay.
                result = -1;
                continue;
            }
            break;
        }
        
        // Final failure - notify user
        if (result < 0 && progressListener != null) {
            progressListener.on_http_progress(cbData, -1, null);
        }
        
        return result;
    }

    // =========================================================================
    // URL Validation
    // =========================================================================

    private static boolean isValidUrl(String url) {
        return URLUtil.isValidUrl(url);
    }

    private static boolean isWebUrl(CharSequence url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // A match of the platform's web URL pattern is enough on its own.
        boolean rv = Patterns.WEB_URL.matcher(url).matches();
        if (rv) return true;
        // Otherwise the string must have a network scheme and also be accepted by java.net.URL.
        rv = URLUtil.isNetworkUrl(url + "");
        if(rv) {
            try {
                URL urlObj = new URL(url + "");
                return true;
            }catch (Exception e) {
                return false;
            }
        }
        return false;
    }
}
