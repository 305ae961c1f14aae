/*
 * Wraps one chat message for the app side: public fields and switches describe how text, a file, a
 * thumbnail or a location should be sent. toBundle packs them into a JNIAPI.JniMessageBundle of
 * strings plus two bit masks, and loadBundle unpacks a returned bundle into the same fields. File
 * state lives in a GalvoliaFile rebuilt on each load, and its transferMode drives the upload,
 * download and in-progress checks that gate the query, transfer and progress methods. The send
 * methods first toggle the parent's modify, presence and custom modes, then hand the object to
 * Galvolia. A lazily created JSONObject carries custom key/value pairs both ways, and a static
 * template object can seed settings through initDefaults.
 */
package com.galvolia.api;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.net.URI;
import java.net.URL;

import org.json.JSONObject;

public class GalvoliaMessage extends GalvoliaMessageProperties implements Galvolia.FileTransferListener {
    /**
     * Template shared by all instances. setDefaults stores the reference itself, so later changes
     * to that object show up in every later initDefaults call.
     */
    private static GalvoliaMessage defaultMessage = null;

    // flag bits passed to the native layer in the message bundle
    protected final static long LOCAL_COPY_FILES = (0x1L<<0L);
    protected final static long LOCAL_NO_IMAGE_PROCESSING  = (0x1L<<1L);
    protected final static long LOCAL_URL_PREVIEW       = (0x1L<<2L);
    protected final static long LOCAL_EXTRACT_URL       = (0x1L<<3L);
	protected final static long LOCAL_URL_PREVIEW_SERVER = (0x1L<<4L);
    protected final static long LOCAL_URL_PREVIEW_CACHE      = (0x1L<<6L);
    protected final static long LOCAL_URL_PREVIEW_SHARE      = (0x1L<<7L);
    protected final static long LOCAL_SAVE_IMAGE_URL       = (0x1L<<8L);
    protected final static long LOCAL_SAVE_VIDEO_URL      = (0x1L<<9L);
    protected final static long LOCAL_SAVE_AUDIO_URL       = (0x1L<<10L);
    protected final static long LOCAL_SAVE_ALL_FILE_URL =   (0x1L<<11L);
    protected final static long LOCAL_FLAG_4096  =   (0x1L<<12L);
    protected final static long LOCAL_FLAG_8192 = (0x1L<<13L);
    protected final static long LOCAL_TEMP_THUMBNAIL = (0x1L<<14L);
    protected final static long LOCAL_NO_SEND_FILENAME         = (0x1L<<15L);
    protected final static long LOCAL_HAS_THUMBNAIL     = (0x1L<<16L);
    protected final static long LOCAL_HAS_LOCATION      = (0x1L<<17L);
    protected final static long LOCAL_FLAG_262144       = (0x1L<<18L);
    protected final static long LOCAL_FLAG_524288       = (0x1L<<19L);
    protected final static long LOCAL_EMOJIFY           = (0x1L<<20L);
    protected final static long LOCAL_NO_SEND_THUMBNAIL     =(0x1L<<21L);
    protected final static long LOCAL_SEND_HQ_THUMBNAIL     =(0x1L<<22L);

    /**
     * Bits of the separate fileflags mask, so they reuse low bit positions already taken by the
     * LOCAL_ constants. A value must be tested against the mask it came from.
     */
    protected final static long FILE_OPEN_EXTERNALLY    = (0x1L<<0L);
    protected final static long FILE_FLAG_2    = (0x1L<<1L);
    protected final static long FILE_SECURE_DOWNLOAD    = (0x1L<<2L);
    protected final static long FILE_FLAG_8    = (0x1L<<3L);
    protected final static long FILE_MATURE_CONTENT  = (0x1L<<4L);
    protected final static long FILE_NO_EXTRACT_THUMBNAIL  = (0x1L<<5L);
    protected final static long FILE_HORIZONTAL_THUMBNAIL  = (0x1L<<6L);
    protected final static long FILE_VERTICAL_THUMBNAIL  = (0x1L<<7L);

    /**
     * Origin of a file. SOURCE_THUMBNAIL marks the download started by replaceThumbnail(String),
     * which Galvolia_onFileTransferProgress recognises.
     */
    public static final int SOURCE_MESSAGE = 0;
    public static final int SOURCE_PROFILE = 1;
    public static final int SOURCE_GROUPPROFILE = 2;
    public static final int SOURCE_THUMBNAIL = 3;
    public static final int SOURCE_CUSTOM = 100;
    public static final int SOURCE_UNKNOWN = 99;

    /**
     * Values compared with file.type. isDocument treats both TYPE_OTHER and TYPE_AUTO as a
     * document.
     */
    public static final int TYPE_AUTO = 0;
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;
    public static final int TYPE_AUDIO = 3;
    public static final int TYPE_OTHER = 10; //all other files including document
    public static final int TYPE_PROFILEIMAGE = 5;
    public static final int TYPE_PROFILETHUMBNAIL = 6;
    public static final int TYPE_TEXT = 8;
    public static final int TYPE_LOCATION = 200;
    protected final static int DEFAULT_THUMBNAIL_SIDE = 1280;
    protected final static int DEFAULT_THUMBNAIL_PIXELS = 640*480;

    /**
     * Raw payload of a plain (non-rich) message. loadBundle decodes it as UTF-8 into message, and
     * it is cleared for rich messages.
     */
    public byte[] data = null;
    public String title = null;
    public String subtitle = null;
    public String footer = null;
    public String message = null;
    /**
     * Set only by loadBundle from LOCAL_HAS_LOCATION. latitude and longitude are read from the
     * bundle only when this bit is present.
     */
    private boolean hasLocation = false;
    public double latitude = -720;
    public double longitude = -720;

    private Bitmap contentBitmap = null;

    /**
     * A thumbnail can exist in three forms: a decoded bitmap, encoded bytes, or just the pending
     * flag. getThumbnail turns the last two into the bitmap on first use.
     */
    protected Bitmap thumbnailBitmap = null;
    protected byte[] thumbnailData = null;
    protected boolean thumbnailPending = false;

    /**
     * setContent keeps one of contentPath and contentBitmap and clears the other. toBundle sends
     * both slots as they are.
     */
    private String contentPath = null;

    private int contentType = TYPE_AUTO; //explicitly set the file type
    protected GalvoliaFile file = null; //will have mesibofile
    protected GalvoliaFileTransfer fileTransfer = null; //will have mesibofiletransfer
    /**
     * Timestamp of the last accepted startFileTransfer call, used to throttle repeated starts.
     */
    private long lastTransferTime = 0;
    private GalvoliaMediaProperties mediaProperties = null;

    /**
     * These masks hold what was last loaded from a bundle. toBundle does not reuse them; it
     * rebuilds the masks from the boolean fields below.
     */
    protected long localFlags = 0;
    protected long fileFlags = 0;

    /**
     * Public switches that toBundle maps one by one onto flag bits. Several are inverted: for
     * example, sendFileName false sets LOCAL_NO_SEND_FILENAME.
     */
    public boolean copyFiles = false;
    public boolean urlPreview = true;
    public boolean urlPreviewServer = false;
    public boolean urlPreviewCache = true;
    public boolean urlPreviewShare = false;
    public boolean extractUrlFromMessage = true;
    public boolean sendFileName = true;
    public boolean imageProcessing = true;
    public boolean sendThumbnail = true;
    public boolean extractThumbnail = true; //same as NOT FILE_NO_EXTRACT_THUMBNAIL
    public boolean sendHqThumbnail = false;
    public boolean horizontalThumbnail = false;
    public boolean verticalThumbnail = false;
    public boolean matureContent = false;
    public boolean emojify = false;
    public int contentRating = 0;
    public boolean saveImageUrl = true;
    public boolean saveVideoUrl = true;
    public boolean saveAudioUrl = true;
    public boolean saveAllFileUrl = true;
    public int thumbnailMaxSide = 0;
    public double thumbnailAspectRatio = 0;
    public long maxPreviewSize = 2000000;
    public int trackingProtectionLevel = 1;
    public long passthroughSize = 0;
    public long urlTransferSize = 0;
    public long urlPreviewExpiry = 0;
    public boolean secureDownload = false;
    public boolean openExternally = false;
    /**
     * Ids of messages to forward. When the array is non-empty, send forwards them instead of
     * sending this message's own content.
     */
    protected long[] forwardedIds = null;
    public boolean markForwarded = true;

    /**
     * Set by send and sendPresence, so a message object passes isSendable through those paths at
     * most once.
     */
    protected boolean sendInitiated = false;
    private JSONObject customJson = null;
    /**
     * The object is held weakly, so attaching it does not keep it alive. getObject returns null
     * once it has been collected.
     */
    private WeakReference<Object> objectRef = null;
    public GalvoliaMessage() {}

    /**
     * Parameters go to the parent constructor first, then loadBundle fills the content fields from
     * the same bundle.
     */
    protected GalvoliaMessage(JNIAPI.JniMessageBundle b) {
        super(b.params);
        loadBundle(b);
    }
    public GalvoliaMessage(GalvoliaMessageProperties.Date d) {
        super(d);
    }

    public GalvoliaMessage(GalvoliaProfile p) {
        super(p);
    }

    public GalvoliaMessage(long id) {
        super(id);
    }
    public GalvoliaMessage(String profile) {
        super(profile);
    }
    private GalvoliaMessage(String profile, long groupid, long mid, int origin) {
        super(profile, groupid, mid, origin);
    }

    public static void setDefaults(GalvoliaMessage msg) {
        defaultMessage = msg;
    }

    /**
     * Copies the template's settings field by field and does nothing when no template is set.
     * Content, custom data, forwarded ids and the hasLocation bit are not copied. So latitude and
     * longitude arrive without hasLocation() reporting a location.
     */
    public void initDefaults() {
        if(null == defaultMessage)
            return;

        this.expiry = defaultMessage.expiry;
        this.type = defaultMessage.type;

        this.title = defaultMessage.title;
        this.subtitle = defaultMessage.subtitle;
        this.footer = defaultMessage.footer;
        this.message = defaultMessage.message;

        this.copyFiles = defaultMessage.copyFiles;
        this.urlPreview = defaultMessage.urlPreview;
        this.urlPreviewServer = defaultMessage.urlPreviewServer;
        this.urlPreviewCache = defaultMessage.urlPreviewCache;
        this.urlPreviewShare = defaultMessage.urlPreviewShare;
        this.urlPreviewExpiry = defaultMessage.urlPreviewExpiry;
        this.extractUrlFromMessage = defaultMessage.extractUrlFromMessage;
        this.sendFileName = defaultMessage.sendFileName;
        this.imageProcessing = defaultMessage.imageProcessing;
        this.sendThumbnail = defaultMessage.sendThumbnail;
        this.extractThumbnail = defaultMessage.extractThumbnail;
        this.sendHqThumbnail = defaultMessage.sendHqThumbnail;
        this.horizontalThumbnail = defaultMessage.horizontalThumbnail;
        this.verticalThumbnail = defaultMessage.verticalThumbnail;
        this.matureContent = defaultMessage.matureContent;
        this.emojify = defaultMessage.emojify;
        this.contentRating = defaultMessage.contentRating;
        this.saveImageUrl = defaultMessage.saveImageUrl;
        this.saveVideoUrl = defaultMessage.saveVideoUrl;
        this.saveAudioUrl = defaultMessage.saveAudioUrl;
        this.saveAllFileUrl = defaultMessage.saveAllFileUrl;
        this.thumbnailMaxSide = defaultMessage.thumbnailMaxSide;
        this.thumbnailAspectRatio = defaultMessage.thumbnailAspectRatio;
        this.maxPreviewSize = defaultMessage.maxPreviewSize;
        this.trackingProtectionLevel = defaultMessage.trackingProtectionLevel;
        this.passthroughSize = defaultMessage.passthroughSize;
        this.urlTransferSize = defaultMessage.urlTransferSize;
        this.secureDownload = defaultMessage.secureDownload;
        this.openExternally = defaultMessage.openExternally;
        this.latitude = defaultMessage.latitude;
        this.longitude = defaultMessage.longitude;
    }

    /**
     * Synchronized with startFileTransfer and stopFileTransfer, so a load does not interleave with
     * them on the same object. updateParams runs first because isRichMessage below depends on the
     * loaded parameters.
     */
    protected synchronized final void loadBundle(JNIAPI.JniMessageBundle b) {
        updateParams(b.params);
        if(!isRichMessage()) {
            // A null payload yields a null message, and a decoding failure is swallowed the same
            // way instead of being thrown.
            data = b.data;
            try {
                if(null == data) {
                    message = null;
                } else
                    message = new String(data, "UTF-8");
            } catch (Exception e){
                message = null;
            }

            return;
        }

        // Rich messages carry their text in the separate fields, so any old raw payload is
        // dropped.
        data = null;

        title = b.title;
        subtitle = b.subtitle;

        message = b.message;
        footer = b.footer;
        localFlags = b.localflags;
        fileFlags =  b.fileflags;

        // Bits are tested with > 0, which works here because none of the bits used is the sign bit
        // of the long.
        hasLocation = ((localFlags & LOCAL_HAS_LOCATION) > 0);
        if(hasLocation) {
            latitude = b.lat;
            longitude = b.lon;
        }
        thumbnailPending = ((localFlags & LOCAL_HAS_THUMBNAIL) > 0);
        // The cached bitmap is discarded whenever new thumbnail bytes or a pending thumbnail
        // arrive, so getThumbnail decodes the fresh one. Otherwise the existing thumbnail stays.
        if(null != b.tndata || thumbnailPending) {
            thumbnailData = b.tndata;
            thumbnailBitmap = null;
        }

        // A new GalvoliaFile is created on every load, so a reference obtained earlier from getFile
        // does not see later updates.
        file = new GalvoliaFile();
        file.url = b.fileurl;
        file.path = b.filepath;
        file.name = b.filename;
        file.mimeType = b.mimetype;
        file.size = b.filesize;
        file.flags = b.fileflags;
        file.localflags = b.localflags;
        file.type = b.filetype;
        file.subtype = b.filesubtype;
        file.source = b.source;
        file.progress = b.progress;
        file.transferMode = b.transfer_mode;

        contentRating = b.rating;
        // An empty custom string leaves any previous customJson in place. Malformed JSON is
        // ignored the same way.
        if(!TextUtils.isEmpty(b.custom)) {
            try {
                customJson = new JSONObject(b.custom);
            } catch (Exception e) {}
        }

        // Three file options are copied back into their public booleans, so a later toBundle sends
        // them again. The other switches keep their current values.
        openExternally = ((fileFlags&FILE_OPEN_EXTERNALLY) > 0);
        secureDownload = ((fileFlags&FILE_SECURE_DOWNLOAD) > 0);
        matureContent = ((fileFlags&FILE_MATURE_CONTENT) > 0);

        // A transfer handle is kept only while the native state reports a transfer in progress. A
        // finished or failed transfer therefore no longer blocks startFileTransfer.
        if(!isFileTransferInProgress())
            fileTransfer = null;
    }

    /**
     * Builds a new bundle on each call. Params come from the parent via toJniParams, and the flag
     * masks are built only from the current boolean fields.
     */
    final protected JNIAPI.JniMessageBundle toBundle() {
        JNIAPI.JniMessageBundle b = new JNIAPI.JniMessageBundle();
        b.params = toJniParams(mid);

        b.data = this.data;
        b.title = this.title;
        b.subtitle = this.subtitle;
        b.message = this.message;
        b.footer = this.footer;

        b.lat = this.latitude;
        b.lon = this.longitude;

        b.tn = this.thumbnailBitmap;
        b.image = this.contentBitmap;

        // The cropping values are copied into cx, cy, cw and ch of the caller's
        // GalvoliaMediaProperties object itself, on every call.
        if(null != mediaProperties) {
            mediaProperties.cx = mediaProperties.cropping.left;
            mediaProperties.cy = mediaProperties.cropping.top;
            mediaProperties.cw = mediaProperties.cropping.right;
            mediaProperties.ch = mediaProperties.cropping.bottom;
            b.mediaProperties = mediaProperties;
        }

        // contentType is sent as the requested file type, TYPE_AUTO unless setContentType changed
        // it.
        b.filepath = this.contentPath;
        b.filetype = contentType;

        // Custom data travels as a JSON string. A null customJson leaves the bundle's custom field
        // untouched.
        if(null != customJson)
            b.custom = customJson.toString();

        // Each switch ORs in its own bit independently. For example, extractThumbnail false and
        // matureContent true give 0x20 | 0x10 = 0x30.
        if(true == openExternally) b.fileflags |= FILE_OPEN_EXTERNALLY;
        if(secureDownload) b.fileflags |= FILE_SECURE_DOWNLOAD;
        if(!extractThumbnail) b.fileflags |= FILE_NO_EXTRACT_THUMBNAIL;
        if(horizontalThumbnail) b.fileflags |= FILE_HORIZONTAL_THUMBNAIL;
        if(verticalThumbnail) b.fileflags |= FILE_VERTICAL_THUMBNAIL;

        if(matureContent) b.fileflags |= FILE_MATURE_CONTENT;


        // With every switch at its initial value, the bits contributed are urlPreview,
        // urlPreviewCache, extractUrlFromMessage and the four save switches: 0x4 + 0x40 + 0x8 +
        // 0x100 + 0x200 + 0x400 + 0x800 = 0xF4C.
        if(copyFiles) b.localflags |= LOCAL_COPY_FILES;
        if(urlPreview) b.localflags |= LOCAL_URL_PREVIEW;
        if(urlPreviewServer) b.localflags |= LOCAL_URL_PREVIEW_SERVER;
        if(urlPreviewCache) b.localflags |= LOCAL_URL_PREVIEW_CACHE;
        if(urlPreviewShare) b.localflags |= LOCAL_URL_PREVIEW_SHARE;

        if(extractUrlFromMessage) b.localflags |= LOCAL_EXTRACT_URL;
        if(!sendFileName) b.localflags |= LOCAL_NO_SEND_FILENAME;
        if(!imageProcessing) b.localflags |= LOCAL_NO_IMAGE_PROCESSING;
        if(!sendThumbnail) b.localflags |= LOCAL_NO_SEND_THUMBNAIL;
        if(sendHqThumbnail) b.localflags |= LOCAL_SEND_HQ_THUMBNAIL;
        if(saveImageUrl) b.localflags |= LOCAL_SAVE_IMAGE_URL;
        if(saveVideoUrl) b.localflags |= LOCAL_SAVE_VIDEO_URL;
        if(saveAudioUrl) b.localflags |= LOCAL_SAVE_AUDIO_URL;
        if(saveAllFileUrl) b.localflags |= LOCAL_SAVE_ALL_FILE_URL;
        if(emojify) b.localflags |= LOCAL_EMOJIFY;

        b.url_preview_expiry = urlPreviewExpiry;

        b.tnside = this.thumbnailMaxSide;
        b.maxaspect = this.thumbnailAspectRatio;
        b.passthrough_size = this.passthroughSize;
        b.url_transfer_size = this.urlTransferSize;

        return b;
    }

    /**
     * A message must be in the outbox, and neither send nor sendPresence may already have been
     * started on this object.
     */
    private boolean isSendable() {
        if(!isInOutbox()) return false;
        if(sendInitiated) return false;
        return true;
    }

    public void setObject(Object o) {
        objectRef = new WeakReference<Object>(o);
    }

    public Object getObject() {
        if(objectRef == null) return null;
        return (Object)objectRef.get();
    }

    /**
     * Looks the original up by refid through Galvolia. Returns null when this message is not a
     * reply, and otherwise whatever the lookup returns.
     */
    public GalvoliaMessage getRepliedToMessage() {
        if(!isReply())
            return null;

        return Galvolia.getMessage(refid);
    }


    //File transfer functions
    public boolean hasFile() {
        // A file counts as present only when the message is not deleted and both a local path and
        // a URL are known. A file with only one of them is reported by isFilePending instead.
        if(isDeleted())
            return false;

        if(null == file || TextUtils.isEmpty(file.path) || TextUtils.isEmpty(file.url))
            return false;

        return true;
    }

    /**
     * Ready means a rich message with no upload or download outstanding, none running, none
     * failed, and hasFile true.
     */
    public boolean isFileReady() {
        if(!isRichMessage()) return false;
        if(isFileTransferRequired()) return false;
        if(isFileTransferInProgress()) return false;
        if(isFileTransferFailed()) return false;

        return hasFile();
    }

    /**
     * Pending needs at least a path or a URL. Example: path set, URL empty and no transfer flagged
     * makes hasFile false, so this returns true. With both set and no transfer outstanding, it
     * returns false.
     */
    public boolean isFilePending() {
        if(!isRichMessage()) return false;
        if(null == file || (TextUtils.isEmpty(file.path) && TextUtils.isEmpty(file.url)))
            return false;

        if(isFileTransferRequired()) return true;
        if(isFileTransferInProgress()) return true;
        if(isFileTransferFailed()) return true;

        if(!hasFile())
            return true;

        return false;
    }

    /**
     * Returns null while the file is not ready, for example during a transfer. The returned object
     * is replaced on the next loadBundle.
     */
    public GalvoliaFile getFile() {
        if(!isFileReady())
            return null;

        return file;
    }

    /**
     * The metadata getters below read the file even when it is not ready. With no file loaded they
     * return TYPE_AUTO, null or -1.
     */
    public int getFileType() {
        if(null != file)
            return file.type;
        return TYPE_AUTO;
    }

    public String getMimeType() {
        if(null != file)
            return file.mimeType;
        return null;
    }

    public String getFileName() {
        if(null != file)
            return file.name;
        return null;
    }

    public long getFileSize() {
        if(null != file)
            return file.size;
        return -1;
    }

    public String getFilePath() {
        if (file != null && !TextUtils.isEmpty(file.path))
            return file.path;

        return null;
    }

    public boolean isImage() {
        if(null != file && file.type == TYPE_IMAGE)
            return true;

        return false;
    }

    public boolean isVideo() {
        if(file != null && file.type == TYPE_VIDEO)
            return true;

        return false;
    }

    public boolean isAudio() {
        if(file != null && file.type == TYPE_AUDIO)
            return true;

        return false;
    }

    /**
     * TYPE_AUTO counts as well, so a file whose type was never resolved is treated as a document.
     */
    public boolean isDocument() {
        if (file != null && (file.type == TYPE_OTHER || file.type == TYPE_AUTO))
            return true;

        return false;
    }

    /**
     * The has* variants add the hasFile check to the type test, so they stay false until both path
     * and URL exist.
     */
    public boolean hasImage() {
        if(hasFile() && isImage())
            return true;

        return false;
    }

    public boolean hasVideo() {
        if(hasFile() && isVideo())
            return true;

        return false;
    }

    public boolean hasAudio() {
        if(hasFile() && isAudio())
            return true;

        return false;
    }
    public boolean hasDocument() {
        if(hasFile() && isDocument())
            return true;

        return false;
    }

    public boolean hasLocation() {
        if(isDeleted())
            return false;

        return hasLocation;

    }

    /**
     * Also true for a pending thumbnail, even though getThumbnail may still fail to produce a
     * bitmap.
     */
    public boolean hasThumbnail() {
        if(isDeleted())
            return false;

        if(null != thumbnailBitmap || null != thumbnailData || thumbnailPending)
            return true;

        return false;
    }
    public boolean isMatureContent() {
        return matureContent;
    }


    /**
     * These setters only record what toBundle will send. Nothing reaches the native layer until a
     * send call.
     */
    public void setContentType(int t) {
        contentType = t;
    }
    public void setMediaProperties(GalvoliaMediaProperties p) {
        mediaProperties = p;
    }
    public void setContent(String path) {
        contentBitmap = null;
        contentPath = path;
    }

    public void setContent(URL url) {
        setContent(url.toString());
    }

    public void setContent(URI uri) {
        setContent(uri.toString());
    }

    /**
     * Setting a bitmap clears any path and vice versa, so the last setContent call wins.
     */
    public void setContent(Bitmap bitmap) {
        contentBitmap = bitmap;
        contentPath = null;
    }


    public void setImageContent(Bitmap bitmap) {
        setContent(bitmap);
    }


    public void setThumbnail(Bitmap bitmap) {
        thumbnailBitmap = bitmap;
    }

    /**
     * Returns the cached bitmap if there is one. Otherwise it asks the native layer to decode by
     * mid with thumbnailData, which is null when only the pending flag is set.
     */
    public Bitmap getThumbnail() {
        if(isDeleted())
            return null;

        if(null != thumbnailBitmap)
            return thumbnailBitmap;

        if(thumbnailPending || null != thumbnailData) {
            thumbnailBitmap = Galvolia.getJniApi().get_thumbnail(mid, thumbnailData, null);
            // On failure, all three thumbnail forms are cleared. Later calls then return null
            // without asking the native layer again, and hasThumbnail reports false.
            if(null == thumbnailBitmap) {
                thumbnailPending = false;
                thumbnailData = null;
                thumbnailBitmap = null;
            }
        }

        return thumbnailBitmap;
    }

    /**
     * Starts a transfer only for a rich message that needs one, has none running and holds no
     * handle. Calls within 3000 units of Galvolia.getTimestamp of the last accepted start are
     * refused: last 8500 and now 10000 give 1500, so false. The handle is dropped again if
     * Galvolia refuses to start it.
     */
    public synchronized boolean startFileTransfer(int transfermode) {
        if(!isRichMessage()) return false;
        if(isFileTransferRequired() && !isFileTransferInProgress() && fileTransfer == null) {
            long ts = Galvolia.getTimestamp();
            if((ts - lastTransferTime) < 3000)
                return false;

            lastTransferTime = Galvolia.getTimestamp();

            // This object is passed as the listener, so progress comes back through
            // Galvolia_onFileTransferProgress.
            fileTransfer = new GalvoliaFileTransfer(this, transfermode, this);
            if(!Galvolia.startFileTransfer(fileTransfer)) {
                fileTransfer = null;
                return false;
            }
            return true;
        }

        return false;
    }

    /**
     * Clears the handle whatever Galvolia reports. Returns false when no transfer handle was held.
     */
    public synchronized boolean stopFileTransfer() {
        if(null == fileTransfer) return false;
        boolean rc = Galvolia.stopFileTransfer(fileTransfer);
        fileTransfer = null;
        return rc;
    }

    /**
     * Chooses the action by native state. The result is false on both branches, so callers query
     * isFileTransferInProgress to learn the outcome.
     */
    public boolean toggleFileTransfer(int transferMode) {
        if(isFileTransferInProgress())
            stopFileTransfer();
        else
            startFileTransfer(transferMode);
        return false;
    }

    /**
     * Acts only on the final callback of a thumbnail download; every other update returns true at
     * once. A failed download calls update_thumbnail with neither image nor path. A successful one
     * passes the downloaded path and deletes that temporary file only after the update call
     * returns.
     */
    @Override
    public boolean Galvolia_onFileTransferProgress(GalvoliaFileTransfer fileTransfer) {
        if(fileTransfer.inProgress || fileTransfer.source != SOURCE_THUMBNAIL) return true;

        if(!fileTransfer.result)  {
            Galvolia.getJniApi().update_thumbnail(mid, null, null);
            return true;
        }

        Galvolia.getJniApi().update_thumbnail(mid, null, fileTransfer.getPath());

        Galvolia.deleteFile(fileTransfer.getPath());

        return true;
    }

    /**
     * Reads file without a null check, relying on loadBundle having set it for any rich message.
     * transferMode 3 is tested here, while 1 and 2 are tested by isUploadRequired and
     * isDownloadRequired.
     */
    public boolean isFileTransferInProgress() {
        if(!isRichMessage()) return false;
        return (file.transferMode == 3);
    }

    /**
     * A deleted message needs no transfer, whatever its transferMode.
     */
    public boolean isFileTransferRequired() {
        if(isDeleted())
            return false;

        return (isUploadRequired() || isDownloadRequired());
    }

    public boolean isUploadRequired() {
        if(!isRichMessage())
            return false;
        return (file.transferMode == 1);
    }

    public boolean isDownloadRequired() {
        if(!isRichMessage())
            return false;
        return (file.transferMode == 2);
    }

    /**
     * Hands the bitmap straight to the native layer. A native result of 0 counts as success.
     */
    public boolean replaceThumbnail(Bitmap thumbnail) {
        if(!isRichMessage() || null == thumbnail)
            return false;
       return (0 == Galvolia.getJniApi().update_thumbnail(mid, thumbnail, null));
    }

    public boolean replaceThumbnail(String urlOrPath) {
        if(!isRichMessage() || TextUtils.isEmpty(urlOrPath))
            return false;

        if(!urlOrPath.toLowerCase().startsWith("http://") && !urlOrPath.toLowerCase().startsWith("https://"))
            return (0 == Galvolia.getJniApi().update_thumbnail(mid, null, urlOrPath));

        //create a temp path with thumbnail extension
        String extn = Galvolia.getJniApi().file_extension(urlOrPath);
        // When the native layer finds no extension in the URL, png is used for the temporary file
        // name.
        if(TextUtils.isEmpty(extn))
            extn = "png";

        // A separate file descriptor is downloaded, not this message's file, and SOURCE_THUMBNAIL
        // makes the completion callback apply and delete it. The result is true once the transfer
        // is requested, so download failures surface only through that callback.
        GalvoliaFile f = new GalvoliaFile();
        f.transferMode = 2;
        f.url = urlOrPath;
        f.path = Galvolia.getJniApi().create_temp_file("m", extn);
        f.source = SOURCE_THUMBNAIL;
        f.localflags = LOCAL_TEMP_THUMBNAIL;
        Galvolia.startFileTransfer(new GalvoliaFileTransfer(f, 1, this));

        return true;
    }

    /**
     * Requires a location. The native layer builds the map image URL for the given zoom and map
     * type, and the replaceThumbnail result is not checked.
     */
    public boolean replaceThumbnailWithLocation(int zoom, String maptype) {
        if(!hasLocation())
            return false;

        String urlOrPath = Galvolia.getJniApi().get_mapimage_url(latitude, longitude, zoom, maptype);
        if(TextUtils.isEmpty(urlOrPath))
            return false;

        replaceThumbnail(urlOrPath);
        return true;
    }


    //end of file transfer functions

    public int send() {
        // Modify, presence and custom modes are switched off first. They stay reset even when the
        // message turns out not to be sendable and -1 is returned.
        enableModify(false);
        enablePresence(false);
        enableCustom(false);
        if(!isSendable())
            return -1;

        // With forward ids set, the forward path is taken, passing this message's mid along with
        // the ids and markForwarded.
        if(null != forwardedIds && forwardedIds.length > 0) {
            sendInitiated = true;
            return Galvolia.forwardMessages(this, mid, forwardedIds, markForwarded);
        }

        sendInitiated = true;
        return Galvolia.sendMessage(this);
    }

    /**
     * Only outgoing messages marked failed are retried, by mid.
     */
    public boolean resend() {
        if(!isIncoming() && isFailed())
            return Galvolia.resend(mid);
        return false;
    }

    /**
     * Updates skip isSendable and do not set sendInitiated, so an already sent message can be
     * updated again and again.
     */
    public int sendUpdate() {
        enableModify(true);
        enablePresence(false);
        enableCustom(false);
        return Galvolia.sendMessage(this);
    }

    /**
     * Unlike send, the sendable check comes first, so a refused presence leaves the modes
     * untouched.
     */
    public int sendPresence() {
        if(!isSendable())
            return -1;

        sendInitiated = true;
        enablePresence(true);
        enableModify(false);
        enableCustom(false);
        return Galvolia.sendMessage(this);
    }

    /**
     * Passes only the text field to the webhook path, with all three modes off and no sendable
     * check.
     */
    public int sendToWebhook() {
        enablePresence(false);
        enableModify(false);
        enableCustom(false);

        return Galvolia.sendWebhook(this, mid, message);
    }
    //end of send Api


    //forward APIs
    public void setForwarded(long[] msgids) {
        forwardedIds = msgids;
    }

    /**
     * Replaces any earlier list with this single id.
     */
    public void setForwarded(long msgid) {
        forwardedIds = new long[1];
        forwardedIds[0] = msgid;
    }

    /**
     * The new message for the profile only records this message's mid for forwarding. The caller
     * still has to call send on it.
     */
    public GalvoliaMessage forward(GalvoliaProfile p) {
        GalvoliaMessage m = p.newMessage();
        m.setForwarded(mid);
        return m;
    }

    //end of forward API
    public int save() {
        // Goes through the send path with custom mode on and presence off. Modify mode is left as
        // it was.
        enableCustom(true);
        enablePresence(false);
        return Galvolia.sendMessage(this);
    }

    /**
     * The native calls here report success as 0. recall uses the two-argument deleteMessage with
     * true.
     */
    public boolean delete() {
        return (0 == Galvolia.deleteMessage(mid));
    }

    public boolean wipe() {
        return (0 == Galvolia.wipeMessage(mid));
    }

    public boolean recall() {
        return (0 == Galvolia.deleteMessage(mid, true));
    }

    public boolean wipeAndRecall() {
        return (0 == Galvolia.wipeAndRecallMessage(mid));
    }

    /**
     * Statuses above 3 and deleted messages cannot be retracted. Age is the timestamp difference
     * divided by 1000, truncated, then compared with the retraction interval. Example: now 1000000
     * and ts 940000 give 60, allowed while the interval is at least 60.
     */
    public boolean mayBeRetracted() {
        if(getStatus() > 3)
            return false;

        if(isDeleted())
            return false;

        long ts = Galvolia.getTimestamp();
        ts -= this.ts;
        ts /= 1000;

        long retractionInterval = Galvolia.getMessageRetractionInterval();
        if(ts > retractionInterval)
            return false;

        return true;
    }

    /**
     * Progress is reported only while a transfer runs, and -1 otherwise.
     */
    public int getProgress() {
        if(isFileTransferInProgress())
            return file.progress;

        return -1;
    }

    /**
     * Copies only date and timestamp into a new message. Content, flags and custom data are not
     * carried over.
     */
    public GalvoliaMessage cloneDate() {
        GalvoliaMessage m = new GalvoliaMessage(this.date);
        m.ts = this.ts;
        return m;
    }

    public boolean mayExit() {
        return false;
    }

    /**
     * Creates the custom object lazily. Synchronized so two first writes do not each create one
     * and lose a value.
     */
    private synchronized void ensureCustom() {
        if(null == customJson)
            customJson = new JSONObject();
    }

    /**
     * The custom object is created even for an empty value. Empty or null strings are not stored,
     * though, so an earlier value under the same key is kept.
     */
    public void setString(String key, String value) {
        ensureCustom();

        if(TextUtils.isEmpty(value))
            return;

        try {
            customJson.put(key, value);
        } catch (Exception e) {}
    }

    /**
     * Errors from put are swallowed, so a failed write leaves the key unchanged without notice.
     */
    public void setLong(String key, long value) {
        ensureCustom();
        try {
            customJson.put(key, value);
        } catch (Exception e) {}
    }

    public void setInt(String key, int value) {
        ensureCustom();
        try {
            customJson.put(key, value);
        } catch (Exception e) {}
    }

    /**
     * JSONObject rejects NaN and infinite doubles. That error is swallowed too, so such values are
     * not stored.
     */
    public void setDouble(String key, double value) {
        ensureCustom();
        try {
            customJson.put(key, value);
        } catch (Exception e) {}
    }

    public void setBoolean(String key, boolean value) {
        ensureCustom();
        try {
            customJson.put(key, value);
        } catch (Exception e) {}
    }


    /**
     * Getters return the default when there is no custom data, the key is missing or the value
     * cannot be converted. A conversion JSONObject allows, such as a number read as a string,
     * returns the converted value.
     */
    public String getString(String key, String defaultValue) {
        if(null == customJson)
            return defaultValue;

        try {
            String v = customJson.getString(key);
            return v;
        } catch (Exception e) {}

        return defaultValue;
    }

    /**
     * Same fallback rule as getString. A numeric string stored under the key is converted by
     * JSONObject where it can.
     */
    public long getLong(String key, long defaultValue) {
        if(null == customJson)
            return defaultValue;

        try {
            long v = customJson.getLong(key);
            return v;
        } catch (Exception e) {}

        return defaultValue;
    }

    public int getInt(String key, int defaultValue) {
        if(null == customJson)
            return defaultValue;

        try {
            int v = customJson.getInt(key);
            return v;
        } catch (Exception e) {}

        return defaultValue;
    }

    public double getDouble(String key, double defaultValue) {
        if(null == customJson)
            return defaultValue;

        try {
            double v = customJson.getDouble(key);
            return v;
        } catch (Exception e) {}

        return defaultValue;
    }
    public boolean getBoolean(String key, boolean defaultValue) {
        if(null == customJson)
            return defaultValue;

        try {
            boolean v = customJson.getBoolean(key);
            return v;
        } catch (Exception e) {}

        return defaultValue;
    }
}
