/*
 * Tracks one file upload or download as a Java object tied to a native transfer keyed by the pair
 * (mid, source). The file and profile constructors register with native code through
 * file_transfer_init and take the returned state, while the message constructor takes its state
 * from the file's transferMode; in each case a queued state marks an upload. start, cancel,
 * setProgress and setResult forward to native code. updateProgress applies native progress back to
 * the fields, stores an upload's returned id as the file URL, scans finished downloads and
 * notifies a listener held only through a weak reference.
 */
package com.galvolia.api;

import android.os.Bundle;
import android.text.TextUtils;

import java.lang.ref.WeakReference;

public class GalvoliaFileTransfer {

    /**
     * isActive treats QUEUED and RUNNING as live, and the constructors treat QUEUED as marking an
     * upload.
     */
    protected static final int STATE_IDLE = 0;
    protected static final int STATE_QUEUED = 1;
    protected static final int STATE_RUNNING = 2;
    protected static final int STATE_COMPLETE = 3;
    protected static final int STATE_FAILED = 4;

    /**
     * Shared counter for file-only transfers; the synchronized generateId hands out 0x1001, 0x1002
     * and so on, distinct across threads.
     */
    private static long nextTransferId = 0x1001;

    public int priority = 0;
    public int progress = 0;

    private boolean started = false;

    public long mid = 0;
    public long ts = 0;
    public int origin = 0;
    public int source = 0;
    public boolean secure = true;
    public boolean externalLink = false;
    
    protected int state = STATE_IDLE;
    public boolean result = false;
    public boolean inProgress = true;
    public boolean upload = false;
    public boolean notifyProgress = true;

    GalvoliaMessage message = null;
    private WeakReference<Galvolia.FileTransferListener> listenerRef = null;
    private WeakReference<Object> contextRef = null;
    protected GalvoliaFile file = null;

    protected GalvoliaFileTransfer(GalvoliaFile file, int priority, Galvolia.FileTransferListener listener) {
        this.mid = generateId();
        this.file = file;

        this.source =  file.source;
        // Source 0 becomes 99, which keeps updateProgress calling the listener, since it skips
        // listeners for source 0.
        if(0 ==  this.source )
            this.source = 99;
        this.priority = 1;
        this.state = Galvolia.getJniApi().file_transfer_init(mid, source, file.localflags, file.path, file.url);
        this.upload = (this.state == STATE_QUEUED);
        setListener(listener);
    }


    protected GalvoliaFileTransfer(GalvoliaFile file, GalvoliaProfile profile, int priority, Galvolia.FileTransferListener listener) {

        this.file = file;
        this.mid = profile.getUid();
        this.source = 1;
        this.priority = 1;

        // Profile transfers use the user id with source 1, or the group id with source 2 for
        // groups.
        if(profile.isGroup()) {
            this.mid = profile.getGroupId();
            this.source = 2;
        }

        this.state = Galvolia.getJniApi().file_transfer_init(mid, source, 16384L,  file.path,  file.url);
        this.upload = (this.state == STATE_QUEUED);

        setListener(listener);
    }

    protected GalvoliaFileTransfer(GalvoliaMessage message, int priority, Galvolia.FileTransferListener listener) {
        this.mid = message.mid;
        this.ts = message.ts;
        this.origin = message.origin;
        this.source = 0;
        this.secure = message.secureDownload;
        this.file = message.file;
        this.priority = priority;
        this.message = message;

        // No native init here, and with source 0, updateProgress never reaches the listener.
        this.state = message.file.transferMode;
        this.upload = (this.state == STATE_QUEUED);

        setListener(listener);
    }

    private static synchronized long generateId() {
        long id = nextTransferId;
        nextTransferId++;
        return id;
    }

    protected final boolean isComplete() {
        return (state == STATE_COMPLETE);
    }

    public String getPath() {
        return this.file.path;
    }

    public String getUrl() {
        return file.url;
    }

    protected final boolean isActive() {
        return (STATE_QUEUED == state || STATE_RUNNING == state);
    }

    public void start(String path, Bundle options) {
        // Ignored unless queued or running; options, when given, become a query string.
        if(!isActive())
            return;

        String query = null;
        if(null != options)
            query = HttpManager.bundleToQuery(options);

        Galvolia.getJniApi().file_transfer_start(mid, source, path, query);
    }

    public void cancel(boolean propagate) {
        Galvolia.getJniApi().file_transfer_stop(mid, source);
    }

    public void setProgress(int progress) {
        this.inProgress = true;
        Galvolia.getJniApi().file_transfer_progress(mid, source, progress, null);
    }

    public void setResult(boolean result, String fileId) {
        this.inProgress = true;
        // true maps to 100 and false to -1, the two values updateProgress treats as final.
        int progress = result?100:-1;
        Galvolia.getJniApi().file_transfer_progress(mid, source, progress, fileId);
    }

    public void setResult(boolean result) {
        setResult(result, null);
    }

    protected final void updateProgress(int progress, String id) {
        // Only 0 to 99 counts as in progress, and the progress field changes only at the ends. For
        // example, 42 leaves it untouched, 100 sets it with result true, and -1 sets it with
        // result false.
        inProgress = (progress >= 0 && progress < 100)?true:false;
        if(progress < 0 || progress == 100) {
            this.progress = progress;
            this.result = (progress == 100);
        }

        // For an upload, a non-empty id ends the transfer as a success and becomes the file URL.
        if(upload && !TextUtils.isEmpty(id)) {
            inProgress = false;
            result = true;
            file.url = id;
        }

        // Only a successful download, not an upload, triggers a media scan of the local path.
        if(result && !upload) {
            Galvolia.scanMediaFile(getPath());
        }

        if(0 != source) {
            // The listener may have been collected, in which case nothing is notified.
            WeakReference<Galvolia.FileTransferListener> listenerRef = this.listenerRef;
            Galvolia.FileTransferListener listener = (listenerRef == null)?null:listenerRef.get();
             if (listener != null) {
                 listener.Galvolia_onFileTransferProgress(this);
             }
        }
    }

    private Galvolia.FileTransferListener getListener() {
        WeakReference<Galvolia.FileTransferListener> listenerRef = this.listenerRef;
        if (listenerRef == null)
            return null;

        return listenerRef.get();
    }

    private void setListener(Galvolia.FileTransferListener listener) {
        if(null == listener) {
            this.listenerRef = null;
        }

        WeakReference<Galvolia.FileTransferListener> listenerRef = new WeakReference<Galvolia.FileTransferListener>(listener);
        this.listenerRef = listenerRef;
    }

    public void setFileTransferContext(Object context) {
        // The context is held weakly; getFileTransferContext returns null once it is collected or
        // if it was never set.
        WeakReference<Object> contextRef = new WeakReference<Object>(context);
        this.contextRef = contextRef;
    }

    public Object getFileTransferContext() {
        WeakReference<Object> contextRef = this.contextRef;
        if (contextRef == null)
            return null;

        return contextRef.get();
    }
}
