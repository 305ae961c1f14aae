/*
 * Caches one contact's or group's profile (text fields, bit flags and images) and writes it to a
 * native store. Setters set `dirty` and record in localProfileFields which fields were set
 * locally. save() packs strings, custom bytes and numeric flags into arrays for native function
 * 10, then notifies listeners. Images load lazily: getImage and getThumbnail read files at paths
 * the native layer supplies, and when the file is missing and imageUrl is set they start a file
 * transfer. The transfer callback builds images natively after a download, or stores the new URL
 * and saves again after an upload. Listener calls are posted to the main handler, and image
 * loading stops after three failed transfers.
 */
package com.galvolia.api;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.text.TextUtils;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TimerTask;
import java.util.WeakHashMap;

/**
 * Base class that several methods cast to GalvoliaProfile, so every instance used here must be
 * one. It is also its own file transfer listener, so image downloads and uploads it starts report
 * back to Galvolia_onFileTransferProgress on this same object.
 */
public class Profile implements Galvolia.FileTransferListener {
    public static final int CONFIG_CALLFLAGS = 256;
    public static final int CONFIG_CALLANSWERMODE = 257;
    public static final int CONFIG_CALLREQTO = 272;
    public static final int CONFIG_CALLANSTO = 273;
    public static final int CONFIG_CALLCONNECTTO = 274;

    protected static final int FLAG_CUSTOMIMAGE = 0x400;

    /**
     * Bits held in the long syncFlags, which save() passes as parameters[3]; enableSyncFlag sets
     * and clears them and marks the profile dirty.
     */
    protected static final int SYNCFLAG_CONTACT = 0x01;
    protected static final int SYNCFLAG_SUBSCRIBE = 0x02;
    protected static final int SYNCFLAG_MBLOCKED = 0x04;
    protected static final int SYNCFLAG_CBLOCKED = 0x08;
    protected static final int SYNCFLAG_VBLOCKED = 0x10;
    protected static final int SYNCFLAG_GBLOCKED = 0x20;
    protected static final int SYNCFLAG_PBLOCKED = 0x40;
    protected static final int SYNCFLAG_FAVORITE = 0x200;
    protected static final int SYNCFLAG_ARCHIVED = 0x800;
    protected static final int SYNCFLAG_DELETED = 0x4000;
    protected static final int SYNCFLAG_DISAPPEARING = 0x200;
    protected static final int SYNCFLAG_BLOCKTEMP = 0x1000000;
    protected static final int SYNCFLAG_DELETECONTACT = 0x2000000;
    /**
     * save() clears these bits from syncFlags right after the native write, so they reach the
     * store for that one save only.
     */
    protected static final int SYNCFLAG_TEMPFLAGS = (SYNCFLAG_BLOCKTEMP | SYNCFLAG_DELETECONTACT);


    /**
     * Bits held in the long `flag`, which save() passes as parameters[2].
     */
    private static final int FLAG_ARCHIVE = 0x01;
    private static final int FLAG_MUTE = 0x02;
    private static final int FLAG_READONLYUI = 0x04;
    protected static final int FLAG_HIDDEN = 0x20;
    protected static final int FLAG_DELETED = 0x80;
    protected static final int FLAG_SELFPROFILE = 0x10;
    protected static final int FLAG_HASPROFILE = 0x200;
    protected static final int FLAG_HASUPDATE = 0x100;
    protected static final int FLAG_HASJOINED = 0x400;
    protected static final int FLAG_NOTMEMBER = 0x2000;
    protected static final int FLAG_IMAGECHANGED = 0x800;
    protected static final int FLAG_STARTUP = 0x04000000;
    protected static final int FLAG_OVERRIDELOCAL = 0x4000;
    protected static final int FLAG_INTERNAL = 0x80000000;



    /**
     * 0x1000000 lies above the 24 low bits of FLAG_DBMASK, and setMarked does not mark the profile
     * dirty, so marking alone never triggers a write.
     */
    public static final int FLAG_MARKED = 0x1000000;
    private static final int FLAG_DBMASK = 0x00FFFFFF;

    /**
     * Bits for localProfileFields, set by setProfileField when a field gets a local value and
     * cleared when it is set to null; READAGAIN is added when a field that held a value is
     * cleared.
     */
    private static final int GALVOLIA_USERSAVE_NAME = 0x02;
    private static final int GALVOLIA_USERSAVE_STATUS = 0x04;
    private static final int GALVOLIA_USERSAVE_INFO = 0x08;
    private static final int GALVOLIA_USERSAVE_PHOTO = 0x10;
    private static final int GALVOLIA_USERSAVE_TN = 0x40;
    private static final int GALVOLIA_USERSAVE_OTHER = 0x20;
    private static final int GALVOLIA_USERSAVE_READAGAIN = 0x01;
    private static final int GALVOLIA_USERSAVE_ALL = -1;


    /**
     * Read by getAddress only for non-self profiles; a self profile returns the global address
     * instead.
     */
    public transient String address = null;


    protected String name = "";
    protected String alternateName = null;
    protected String status = "";
    protected String info = "";
    protected String imageUrl = "";
    protected String custom = "";

    public String draft = null;
    public long groupid = 0;

    protected boolean realtime = false;

    /**
     * Starts at 0x03, so a new profile is a subscribed contact until told otherwise.
     */
    protected long syncFlags = (SYNCFLAG_CONTACT | SYNCFLAG_SUBSCRIBE);
    protected long uid = 0;
    protected long flag = 0;
    public long uiFlags = 0;
    public long customFlags = 0;

    public transient boolean lookedup = false;
    public transient boolean lookedAttempted = false;

    public transient Object other = null;
    /**
     * Counts failed transfers; once it reaches maxImageRetries (3), getImage, getThumbnail and
     * startImageTransfer stop trying. It is also forced to the maximum when a download has nothing
     * to fetch or yields no usable file, and onUpdate, setImageUrl or a successful transfer resets
     * it to 0.
     */
    private int imageRetries = 0;
    private final int maxImageRetries = 3;

    public boolean newProfile = false;
    protected Bitmap image = null, thumbnail = null;
    protected String groupAdmin = null;
    protected long groupAdminFlags = 0;
    protected long groupFlags = 0;
    protected boolean  groupMembersUpdated = false;
    protected List<GalvoliaGroupProfile.Member> members = new ArrayList<GalvoliaGroupProfile.Member>();
    protected List<GalvoliaGroupProfile.Member> membersNew = new ArrayList<GalvoliaGroupProfile.Member>();

    private WeakReference<Bitmap> weakImage = null;
    /**
     * Mask of GALVOLIA_USERSAVE_* bits, passed to the native store as parameters[1].
     */
    protected long localProfileFields = 0;
    protected boolean selfProfile = false;
    protected long mRequestId = 0, mDbId = 0;

    /**
     * Thumbnail sizes: tnSendProp is written to the server thumbnail path at quality 50, and
     * tnSaveProp to the local thumbnail path at quality 70. setThumbnailProperties keeps the saved
     * size at least as large as the sent one.
     */
    private ImageProperties tnSendProp = new ImageProperties(128, 128, 50, 2), tnSaveProp = new ImageProperties(128, 128, 70, 0);
    private ImageProperties imageProp = new ImageProperties(800, 800, 70, 0);
    private ImageProperties imageMedProp = new ImageProperties(400, 400, 50, 0);

    /**
     * Created lazily by addListener over a WeakHashMap, so registering a listener does not keep it
     * alive.
     */
    protected Set<GalvoliaProfile.Listener> mListeners = null;

    /**
     * imageInUse is set by any image or path getter; onUpdate re-downloads only when an image has
     * been requested. needUpload is set by setImage and makes save() upload before writing.
     */
    private boolean dirty = false, transferInProgress = false, needUpload = false, imageInUse = false;
    private boolean saveInProgress = false;

    private int visibility = 1, syncType = 0, visibles = 0;
    private long mOnlineExpiryTs = 0, mMessageTs = 0;
    private boolean mOnline = false, mJoined = false, mLeft = false;
    private TimerTask mTimerTask = null;

    public Profile() {
    }

    /**
     * A self profile can always publish, and a group only when bit 0 of groupAdminFlags is set;
     * e.g. groupid 5 with flags 0x3 gives true, while any non-group, non-self profile gives false.
     */
    protected boolean canPublish() {
        if(selfProfile) return true;
        // bit 0 of the group admin flags grants publishing
        return (groupid <= 0)? false:((groupAdminFlags &
                1)>0);
    }

    protected void setVisibility(int flag) {
        visibility = flag;
    }

    protected void setSyncType(int flag) {
        syncType = flag;
    }

    /**
     * Changes only `flag` and does not mark the profile dirty; public setters such as setArchived
     * set `dirty` themselves.
     */
    protected void enableFlag(int enableFlag, boolean enabled) {
        if(enabled)
            this.flag = this.flag | enableFlag;
        else
            this.flag = this.flag & ~enableFlag;
    }

    /**
     * Tests whether any bit of the mask is set, so isActive can pass two bits at once and get true
     * if either is on.
     */
    protected boolean isSet(int checkFlag) {
        return (this.flag & checkFlag) > 0;
    }

    protected void toggleFlag(int f) {
        boolean toggle_val = !isSet(f);
        enableFlag(f, toggle_val);
    }

    /**
     * Unlike enableFlag, this always marks the profile dirty, even when the bit is already in the
     * requested state.
     */
    protected void enableSyncFlag(int flag, boolean enable) {
        dirty = true;
        if(enable)
            syncFlags = syncFlags | flag;
        else
            syncFlags = syncFlags & ~flag;
    }

    protected boolean isSyncFlagSet(int f) {
        return (syncFlags & f) > 0;
    }


    public void setArchived(boolean enabled) {
        dirty = true;
        enableFlag(FLAG_ARCHIVE, enabled);
    }

    public void toggleArchived() {
        boolean enable = !isArchived();
        setArchived(enable);
    }
    
    public boolean isArchived() {
        return isSet(FLAG_ARCHIVE);
    }

    /**
     * Also resets the profile manager's timestamp before changing the bit.
     */
    public void setHidden(boolean enabled) {
        dirty = true;
        Galvolia.getProfileManager().resetTimestamp();
        enableFlag(FLAG_HIDDEN, enabled);
    }

    public void toggleHidden() {
        boolean enable = !isHidden();
        setHidden(enable);
    }

    public boolean isHidden() {
        return isSet(FLAG_HIDDEN);
    }

    public void setMuted(boolean enabled) {
        dirty = true;
        enableFlag(FLAG_MUTE, enabled);
    }

    public boolean isMuted() {
        return isSet(FLAG_MUTE);
    }

    public void toggleMuted() {
        boolean enable = !isMuted();
        setMuted(enable);
    }

    public void setMarked(boolean enabled) {
        enableFlag(FLAG_MARKED, enabled);
    }

    public void toggleMark() {
        toggleFlag(FLAG_MARKED);
    }

    public boolean isMarked() {
        return isSet(FLAG_MARKED);
    }

    public boolean isLookedup() {
        return this.lookedup;
    }


    /**
     * Reads the FLAG_SELFPROFILE bit in `flag`, not the selfProfile field that getAddress,
     * canPublish and the native path calls use.
     */
    public boolean isSelfProfile() {
        return ((this.flag & FLAG_SELFPROFILE) == FLAG_SELFPROFILE);
    }

    public void setGender(int gender) {
        dirty = true;
    }

    public void setDateOfBirth(int d, int m, int y, long ts) {
        dirty = true;
    }

    /**
     * Called before the field is assigned, so `var` is still the old value. A non-null value sets
     * bit f. A null value clears f and adds READAGAIN if the old value was null or a non-empty
     * string; e.g. clearing a name of "Ann" clears the NAME bit (0x02) and sets READAGAIN (0x01).
     */
    private void setProfileField(Object var, Object value, long f) {
        dirty = true;

        if(null == value) {
            localProfileFields &= ~f;
            if(null == var) {
                localProfileFields |= GALVOLIA_USERSAVE_READAGAIN;
            }

            if((var instanceof String) && (!TextUtils.isEmpty((String)var)))
                localProfileFields |= GALVOLIA_USERSAVE_READAGAIN;
            return;
        }

        localProfileFields |= f;
    }


    public String getAddress() {
        if(selfProfile)
            return Galvolia.getAddress();
        return address;
    }

    public long getUid() {
        return uid;
    }

    public long getGroupId() {return groupid; }

    public boolean isGroup() { return (groupid > 0)?true:false;}

    /**
     * The local `dirty` shadows the field and only ends the call early when nothing changed; the
     * field itself is set by setProfileField.
     */
    public void setName(String name) {
        boolean dirty = GalvoliaUtils.stringChanged(this.name, name, false);
        if(!dirty) return;

        setProfileField(this.name, name, GALVOLIA_USERSAVE_NAME);
        this.name = name;
    }

    public void setOverrideName(String name) { this.alternateName = name; }

    /**
     * Precedence: alternateName if non-empty, then name, then for a group with no name "Group "
     * plus its id (groupid 42 gives "Group 42"), and otherwise an empty string.
     */
    public String getName() {
        String name = this.name;

        if(!TextUtils.isEmpty(this.alternateName))
            name = this.alternateName;
        else if(TextUtils.isEmpty(name)) {
            name = "";
            if(groupid > 0) {
                name += "Group " + groupid;
            }
        }

        return name;
    }

    /**
     * Falls back to the address, with the prefix put in front when one is given; with no prefix
     * the raw address is returned, which may be null.
     */
    public String getNameOrAddress(String prefix) {
        String name = getName();
        if(!TextUtils.isEmpty(name)) return name;
        if(TextUtils.isEmpty(prefix)) return address;
        return prefix +address;
    }

    /**
     * An empty name is returned as is, without calling Galvolia.getFirstName.
     */
    public String getFirstName() {
        String name = getName();
        if(TextUtils.isEmpty(name)) return name;
        return Galvolia.getFirstName(name);
    }

    public String getFirstNameOrAddress(String prefix) {
        String name  = getFirstName();
        if(!TextUtils.isEmpty(name)) return name;
        if(TextUtils.isEmpty(prefix)) return address;
        return prefix +address;
    }

    public void setStatus(String status) {
        boolean dirty = GalvoliaUtils.stringChanged(this.status, status, false);
        if(!dirty) return;
        setProfileField(this.status, status, GALVOLIA_USERSAVE_STATUS);
        this.status = status;
    }

    public String getStatus() {
        if(TextUtils.isEmpty(this.status)) return "";
        return this.status;
    }

    public void setInfo(String info) {
        boolean dirty = GalvoliaUtils.stringChanged(this.info, info, false);
        if(!dirty) return;
        setProfileField(this.info, info, GALVOLIA_USERSAVE_INFO);
        this.info = info;
    }

    public String getInfo() {
        if(TextUtils.isEmpty(this.info)) return "";
        return this.info;
    }

    public void setCustomProfile(String custom) {
        boolean dirty = GalvoliaUtils.stringChanged(this.custom, custom, false);
        if(!dirty) return;
        setProfileField(this.custom, custom, GALVOLIA_USERSAVE_OTHER);
        this.custom = custom;
    }

    public String getCustomProfile() {
        return this.custom;
    }

    /**
     * The self profile is never a destination, groups always are, and a contact is one only when
     * it has an address.
     */
    public boolean isValidDestination() {
        if(isSelfProfile()) return false;
        if(isGroup()) return true;

        return (TextUtils.isEmpty(address))?false:true;
    }

    /**
     * The int argument is not read, and a self profile never changes its contact bit.
     */
    protected void setContact(boolean contact, int flag) {
        if(selfProfile) return;
        enableSyncFlag(SYNCFLAG_CONTACT, contact);
    }

    protected void subscribe(boolean subscribe) {
        enableSyncFlag(SYNCFLAG_SUBSCRIBE, subscribe);
    }

    protected void favorite(boolean favorite) {
        enableSyncFlag(SYNCFLAG_FAVORITE, favorite);
    }

    protected void archive(boolean fork) {
        enableSyncFlag(SYNCFLAG_ARCHIVED, fork);
    }

    /**
     * Only canPublish is used; it turns the subscribe sync bit on or off.
     */
    protected void publish(boolean canPublish, boolean callUpdate, int flags) {
        subscribe(canPublish);
    }


    public void sendTyping() {
        new GalvoliaPresence((GalvoliaProfile) this).sendTyping();
    }

    public void sendJoined() {
        new GalvoliaPresence((GalvoliaProfile) this).sendJoined();
    }

    public void sendLeft() {
        new GalvoliaPresence((GalvoliaProfile) this).sendLeft();
    }

    /**
     * A native result of 0 or more counts as success.
     */
    public boolean deleteMessages(long ts) {
        long rc = Galvolia.deleteMessages(address, groupid, ts);
        if (rc >= 0) {
            return true;
        }
        return false;
    }

    public boolean isProfileSynced() {
        return  isSet(FLAG_HASPROFILE);
    }

    public boolean isSyncedProfileRecent() {
        return  isSet(FLAG_HASUPDATE);
    }


    /**
     * Validating the image path first means opening a session also starts an image download when
     * the file is missing and imageUrl is set.
     */
    public GalvoliaReadSession createReadSession(Galvolia.MessageListener listener) {
        getImagePath(true);
        return new GalvoliaReadSession((GalvoliaProfile) this, listener);
    }

    public GalvoliaMessage newMessage() {
        GalvoliaMessage m = new GalvoliaMessage((GalvoliaProfile) this);
        m.initDefaults();
        return m;
    }

    public GalvoliaPresence newPresence() {
        GalvoliaPresence p = new GalvoliaPresence((GalvoliaProfile) this);
        return p;
    }


    public synchronized void addListener(GalvoliaProfile.Listener l) {
        if(null == mListeners) {
            mListeners = Collections.newSetFromMap(new WeakHashMap<GalvoliaProfile.Listener, Boolean>());
        }
        mListeners.add(l);
    }

    public synchronized void removeListener(GalvoliaProfile.Listener l) {
        if(null == mListeners) return;
        mListeners.remove(l);
    }

    /**
     * uid and groupid are copied only when positive, so copying a blank profile, as
     * deleteUserProfile does, keeps the identity while resetting the content. The cached thumbnail
     * is dropped and onUpdate decides whether to refetch.
     */
    protected void copyFrom(Profile p) {
        if(p.uid > 0) {
            this.uid = p.uid;
        }

        if(p.groupid > 0)
            this.groupid = p.groupid;

        this.name = p.name;
        this.status = p.status;
        this.info = p.info;
        this.imageUrl = p.imageUrl;
        this.custom = p.custom;
        this.thumbnail = null;

        this.flag = p.flag;
        this.syncFlags = p.syncFlags;
        this.groupAdminFlags = p.groupAdminFlags;

        this.realtime = p.realtime;
        this.newProfile = false;

        onUpdate();
    }
    
    /**
     * Returns early for a custom image, or when the image has not been flagged as changed and a
     * URL exists. Otherwise it clears cached bitmaps and the retry count, and downloads again only
     * if an image was requested, a listener is registered and a URL is present.
     */
    protected void onUpdate() {
        if((0 != (flag&FLAG_CUSTOMIMAGE)) || (!isSet(FLAG_IMAGECHANGED) && !TextUtils.isEmpty(imageUrl)))
            return;
        enableFlag(FLAG_IMAGECHANGED , false);
        thumbnail = null;
        image = null;
        imageRetries = 0;
        if(imageInUse && listenerCount()>0) {
            if(!TextUtils.isEmpty(imageUrl))
                startImageTransfer(false);
        }
    }

    /**
     * Clears the custom image bit, the retries and the cached bitmaps. Publishable profiles stop
     * there; others go through onUpdate and then request a download, which startImageTransfer
     * refuses if a transfer is already running.
     */
    public void setImageUrl(String imageUrl) {
        if(TextUtils.equals(imageUrl, this.imageUrl)) return;
        setProfileField(this.imageUrl, imageUrl, GALVOLIA_USERSAVE_PHOTO);
        enableFlag(FLAG_CUSTOMIMAGE, false);
        imageRetries = 0;
        this.imageUrl = imageUrl;
        thumbnail = null;
        image = null;
        if(canPublish()) return;
        onUpdate();
        startImageTransfer(false);
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    /**
     * Center-crops the in-memory image to the chosen size and writes it as a JPEG. Any exception
     * is swallowed, so the bitmap can be returned even when writing it failed.
     */
    private Bitmap writeThumbnail(boolean local) {
        String path = null;
        ImageProperties ip = (local)?tnSaveProp:tnSendProp;

        if(local)
            path = getLocalThumbnailPath();
        else
            path = getServerThumbnailPath();

        Bitmap bitmap = null;

        try {
            bitmap = ThumbnailUtils.extractThumbnail(this.image, ip.width, ip.height);
            if(null != bitmap) {
                BitmapUtils.saveJpeg(bitmap, path, ip.quality);
            }
        }catch (Exception e){

        }
        return  bitmap;
    }

    /**
     * Decodes scaled to fit imageProp.width; any decode error gives null.
     */
    private Bitmap loadImage(String path) {
        try {
            ImageUtils.ImageInfo ii = new ImageUtils.ImageInfo();
            Bitmap image = ImageUtils.decodeFileScaled(path,  0, 0, this.imageProp.width, ImageUtils.ScaleMode.FIT, ii);
            return image;
        }catch (Exception e){}
        return null;
    }

    private boolean generateThumbnails() {
        if(null == image) return false;
        thumbnail = writeThumbnail(true);
        if(canPublish()) writeThumbnail(false);
        return true;
    }

    /**
     * Sync is disabled before anything changes. A null image drops the thumbnail and deletes the
     * stored images, and a publishable profile also loses its URL. A new image on a publishable
     * profile clears the URL and sets needUpload so that save() uploads it first. Other profiles
     * get the custom image bit, which keeps onUpdate and getThumbnail from downloading over it.
     * The native call then writes the image files from the bitmap and returns the thumbnail.
     */
    public void setImage(Bitmap image) {
        disableProfileSync();
        this.image = image;
        dirty = true;
        if(null == image) {
            needUpload = false;
            enableFlag(FLAG_CUSTOMIMAGE, false);
            thumbnail = null;
            deletePicture();
            if(canPublish()) {
                imageUrl = null;
                dirty = true;
            }
            return;
        }

        if(canPublish()) {
            needUpload = true;
            imageUrl = null;
        }
        else
            enableFlag(FLAG_CUSTOMIMAGE, true);

        thumbnail = Galvolia.getJniApi().create_profileimages(null, this.image, this.address, this.groupid, this.selfProfile? 1:0, 1,
            1, canPublish()?1:0);
        return;
    }

    /**
     * Returns false when the file is missing or cannot be decoded, leaving the current image
     * untouched.
     */
    public boolean setImageFromFile(String path) {
        if(false == Galvolia.fileExists(path))
            return false;

        Bitmap bitmap = loadImage(path);
        if(null != bitmap) {
            setImage(bitmap);
            return true;
        }

        return false;
    }

    protected boolean setImageFromUri(Uri imageUri, boolean setProfile, boolean displayImage) {
        return false;
    }

    protected boolean setImageFromSteam(InputStream is, boolean setProfile, boolean displayImage) {
        return false;
    }

    /**
     * May return null while a download runs; callers learn of the result through listeners once
     * the transfer callback finishes.
     */
    public Bitmap getImage() {
        imageInUse = true;

        if(null == this.image && false == isRetriesExceeded()) {
            String path = getImagePath(true);

            if(!TextUtils.isEmpty(path))
                this.image = loadImage(path);

            if(null != this.image) return this.image;

            if(!TextUtils.isEmpty(imageUrl))
                startImageTransfer(false);
        }

        return this.image;
    }

    /**
     * Without validation the path comes back even if no file exists, which is how downloads get
     * their destination. With validation, a missing file clears the cached image, may start a
     * download, and gives null.
     */
    protected String getImagePath(boolean validate) {
        imageInUse = true;
        String path = Galvolia.getJniApi().get_profileimage_path(address, groupid, selfProfile?1:0, 0,0);
        if(false == validate) return path;

        if(FileUtils.fileExists(path)) return path;
        image = null;
        if(!TextUtils.isEmpty(imageUrl))
            startImageTransfer(false);
        return null;
    }

    protected String getServerThumbnailPath() {
        return Galvolia.getJniApi().get_profileimage_path(address, groupid, selfProfile?1:0, 1,0);
    }

    protected String getLocalThumbnailPath() {
        return Galvolia.getJniApi().get_profileimage_path(address, groupid, selfProfile?1:0, 1,1);
    }

    /**
     * When only the server thumbnail exists it is copied to the local path, but the server path is
     * what gets returned.
     */
    protected String getThumbnailPath(boolean validate) {
        String path = getLocalThumbnailPath();
        if(false == validate) return  path;

        if(FileUtils.fileExists(path)) return path;

        String tplocal = getServerThumbnailPath();
        if(FileUtils.fileExists(tplocal)) {
            FileUtils.copyFile(tplocal, path);
            return tplocal;
        }

        return null;
    }

    /**
     * A profile with a custom image never downloads a thumbnail from imageUrl.
     */
    public Bitmap getThumbnail() {
        imageInUse = true;
        if(null == this.thumbnail && false == isRetriesExceeded()) {
            String path = getThumbnailPath(true);
            if(!TextUtils.isEmpty(path)) {
                this.thumbnail = BitmapUtils.decodeFile(path);
                if(null != this.thumbnail) return this.thumbnail;
            }

            if((flag&FLAG_CUSTOMIMAGE) > 0) return null;

            if(!TextUtils.isEmpty(imageUrl))
                startImageTransfer(false);
        }
        return this.thumbnail;
    }

    private boolean isRetriesExceeded() {
        if(imageRetries >= maxImageRetries)
            return  true;

        return false;
    }

    /**
     * The check and the claim of transferInProgress happen under one lock, so only one transfer
     * runs per profile. A download requested while an image is already in memory, or with no URL,
     * sets retries to the maximum so the getters stop asking. Uploads need an existing file;
     * downloads use the path without validation.
     */
    private boolean startImageTransfer(boolean enc) {
        synchronized (this) {
            if(transferInProgress || isRetriesExceeded()) return false;

            if(false == enc && (null != image || TextUtils.isEmpty(imageUrl))) {
                imageRetries = maxImageRetries;
                return false;
            }
            transferInProgress = true;
        }

        String path = null;
        if(enc) path = getImagePath(true);
        else path = getImagePath(false);

        if(null == path) return false;

        GalvoliaFile file = new GalvoliaFile();
        // 1 = upload, 2 = download
        file.transferMode = (enc)?1:2;
        file.url = imageUrl;
        file.path = path;

        Galvolia.startFileTransfer(new GalvoliaFileTransfer(file, (GalvoliaProfile) this, 1, this));
        return true;
    }

    /**
     * Callbacks are ignored unless this profile has a transfer running and the transfer has
     * finished. A failure counts one retry and, for an upload, releases the save lock.
     */
    @Override
    public boolean Galvolia_onFileTransferProgress(GalvoliaFileTransfer mft)   {
        if(!transferInProgress) return true;
        if(mft.inProgress) return true;

        if(!mft.result) {
            imageRetries++;
            transferInProgress =  false;
            if(mft.upload) saveInProgress = false;
            return true;
        }

        // After an upload the new URL is stored and save(true) runs past the saveInProgress guard;
        // because imageUrl is no longer empty, save skips its upload branch and writes the
        // profile.
        if(mft.upload) {
            imageUrl = mft.getUrl();
            transferInProgress =  false;
            imageRetries = 0;
            save(true);
            return true;
        }

        // After a download the native layer builds the profile images from the received file. A
        // null thumbnail means the file was unusable, so the URL is dropped and retries are set to
        // the maximum.
        image = null;
        transferInProgress =  false;
        thumbnail = Galvolia.getJniApi().create_profileimages(mft.getPath(), null, this.address, this.groupid, this.selfProfile?1:0,
            0, 1, canPublish()?1:0);

        if(null == thumbnail) {
            imageUrl = null;
            imageRetries = maxImageRetries;
            return true;
        }

        imageRetries = 0; //reset retries
        informListeners();

        return true;
    }

    /**
     * Counts non-null weak entries; if iteration throws, counting stops and the partial count is
     * returned.
     */
    private int listenerCount() {
        if(null == this.mListeners) return 0;

        int i = 0;
        Iterator<GalvoliaProfile.Listener> it = mListeners.iterator();
        try {
            while (it.hasNext()) {
                GalvoliaProfile.Listener listener = it.next();
                if(null != listener)
                    i++;
            }
        } catch (Exception e){}
        return i;
    }

    /**
     * Global listeners from ProfilesManager run first, and only when a profile manager exists,
     * followed by this profile's own listeners. An exception from any listener ends the loop for
     * that set.
     */
    private void informListeners_inui(boolean e2eEncryption, int status) {
        ProfilesManager pm = Galvolia.getProfileManager();
        GalvoliaProfile profile = (GalvoliaProfile) this;

        if(null != pm) {
            if(e2eEncryption) {
                Iterator<Galvolia.EndToEndEncryptionListener> it = ProfilesManager.encryptionListeners.iterator();
                try {
                    while (it.hasNext()) {
                        Galvolia.EndToEndEncryptionListener listener = it.next();
                        if(null != listener)
                            listener.Galvolia_onEndToEndEncryption(profile, status);
                    }

                } catch (Exception e){}
            } else {

                Iterator<Galvolia.ProfileListener> it = ProfilesManager.profileListeners.iterator();

                try {
                    while (it.hasNext()) {
                        Galvolia.ProfileListener listener = it.next();
                        if(null != listener)
                            listener.Galvolia_onProfileUpdated(profile);
                    }

                } catch (Exception e){}
            }
        }


        if(null == this.mListeners) return;

        Iterator<GalvoliaProfile.Listener> it = mListeners.iterator();
        try {
            while (it.hasNext()) {
                GalvoliaProfile.Listener listener = it.next();
                if (null != listener) {
                    if (e2eEncryption) listener.GalvoliaProfile_onEndToEndEncryption(profile, status);
                    else listener.GalvoliaProfile_onUpdate(profile);
                }
            }
        } catch (Exception e){}
    }

    /**
     * Posted to the main handler, so listeners always run there no matter which thread calls this.
     */
    protected void informListeners(final boolean e2eEncryption, final int status) {
        Galvolia.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                informListeners_inui(e2eEncryption, status);
            }
        });
    }

    protected void informListeners() {
        informListeners(false, 0);
    }


    /**
     * Returns false only while a publishable profile is saving.
     */
    boolean canUpdate() {
        if(canPublish() && saveInProgress) return false;
        return true;
    }

    /**
     * Passes the group id, or 1 for a profile that is not a group.
     */
    void disableProfileSync() {
        if(canPublish()) Galvolia.getJniApi().disable_contact_sync((groupid>0)?groupid:1);
    }

    /**
     * Returns true right away when nothing changed. An external save is refused while another is
     * in progress, but the upload callback passes internal=true to finish its own save. If an
     * upload is needed, this call only starts it and returns; the callback then saves again with
     * the new URL.
     */
    protected boolean save(boolean internal) {
        if(!dirty) return true;

        synchronized (this) {
            if (saveInProgress && !internal) return false;
            saveInProgress = true;
        }

        disableProfileSync();

        if(needUpload) {
            String path = getImagePath(true);
            if(null != path && TextUtils.isEmpty(imageUrl)) {
                if(!startImageTransfer(true)) {
                    saveInProgress = false;
                    return false;
                }
                return true;
            }
            needUpload = false;
        }

        // The layout is fixed: strings are name, address, status, info and imageUrl, followed by
        // three nulls. The custom text is converted with the platform default charset. The longs
        // are groupid, localProfileFields, flag, syncFlags, visibility, syncType, visibles,
        // groupFlags and groupAdminFlags, followed by two zeros.
        String sv[] = {(String)name, address, (String)status, (String)info, (String)imageUrl, null, null, null};
        byte[][] bv = {(custom!=null?custom.getBytes():null), null };
        long parameters[] = {groupid, localProfileFields, flag, syncFlags, visibility, syncType,
            visibles,
                groupFlags, groupAdminFlags, 0, 0};

        // Both flags are cleared before the native call, so changes made during the call mark the
        // profile dirty again.
        dirty = false;
        saveInProgress = false;
        // native function 10 stores the user profile
        Galvolia.getJniApi().native_function(10, sv, bv, parameters);
        syncFlags &= ~SYNCFLAG_TEMPFLAGS;

        informListeners();
        return true;
    }

    public boolean save() {
        return save(false);
    }

    public void resync() {
    }


    protected void deletePicture() {

        Galvolia.getJniApi().delete_profileimages(address, groupid, selfProfile?1:0);
    }


    public boolean isDeleted() {
        return isSet(FLAG_DELETED);
    }

    public boolean isActive() {
        if(isSet(FLAG_DELETED|FLAG_NOTMEMBER)) return false;
        return true;
    }

    public void setDeleted() {
        dirty = true;
        enableFlag(FLAG_DELETED, true);
    }

    protected void setDeletedNotDirty() {
        enableFlag(FLAG_DELETED, true);
        groupAdminFlags = 0;
        informListeners();
    }

    protected void setNotMemberNotDirty() {
        boolean notified = isSet(FLAG_NOTMEMBER);
        enableFlag(FLAG_NOTMEMBER, true);
        groupAdminFlags = 0;
        if(!notified) informListeners(); //notify only if it was a member before
    }

    /**
     * Deletes the stored images, copies a blank profile over this one and saves. Name, status,
     * info and the flags reset to their defaults, and syncFlags returns to 0x03, while uid and
     * groupid stay.
     */
    protected void deleteUserProfile() {
        if(selfProfile) return;
        deletePicture();
        Profile p = new GalvoliaProfile();
        copyFrom(p);
        dirty = true;
        save();
    }

    /**
     * Out-of-range values are ignored: width and height must be 64 to 300, quality 10 to 75. The
     * saved thumbnail is raised to match, e.g. width 200 sets the sent width to 200 and raises the
     * saved width from 128 to 200.
     */
    public void setThumbnailProperties(int width, int height, int quality) {
        if(width >= 64 && width <= 300) {
            tnSendProp.width = width;
            if(tnSendProp.width > tnSaveProp.width) tnSaveProp.width = tnSendProp.width;
        }

        if(height >= 64 && height <= 300) {
            tnSendProp.height = height;
            if(tnSendProp.height > tnSaveProp.height) tnSaveProp.height = tnSendProp.height;
        }

        if(quality >= 10 && quality <= 75) {
            tnSendProp.quality = quality;
            if(tnSendProp.quality > tnSaveProp.quality) tnSaveProp.quality = tnSendProp.quality;
        }
    }


    /**
     * Out-of-range values are ignored: 200 to 1200 for width and height, 10 to 75 for quality. Of
     * these, loadImage reads only the width.
     */
    public void setImageProperties(int width, int height, int quality) {
        if(width >= 200 && width <= 1200) {
            imageProp.width = width;
        }

        if(height >= 200 && height <= 1200) {
            imageProp.height = height;
        }

        if(quality >= 10 && quality <= 75) {
            imageProp.quality = quality;
        }
    }


    private synchronized void onTimer() {
    }

    /**
     * Creates a task only when none exists; when it runs, it posts onTimer to the main handler.
     */
    private synchronized void scheduleTimer(int delay) {
        if(null != this.mTimerTask) return;

        this.mTimerTask = new TimerTask() {
            @Override
            public void run() {
                Galvolia.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        onTimer();
                    }
                });
            }
        };
    }


    /**
     * Groups are never online; for contacts any positive native result counts.
     */
    protected boolean isUserOnline() {
        if(this.groupid > 0) return false;

        if(Galvolia.getJniApi().is_online(this.address) > 0) {
            return true;
        }
        return false;
    }

    /**
     * Groups always give false; a positive native result for the address and timestamp means
     * typing.
     */
    protected boolean isUserTyping(long ts) {
        if(this.groupid > 0) return false;

        if(Galvolia.getJniApi().is_typing(this.address, ts) > 0) {
            return true;
        }

        return false;
    }

    /**
     * Groups always give false; a positive native result for the address and timestamp means
     * chatting.
     */
    protected boolean isUserChatting(long ts) {
        if(this.groupid > 0) return false;

        if(Galvolia.getJniApi().is_joined(this.address, ts) > 0) {
            return true;
        }

        return false;
    }

    /**
     * Returns -1 for groups, otherwise the native value as is.
     */
    protected int getUserLastSeen() {
        if(this.groupid > 0) return -1;
        int ts = Galvolia.getJniApi().get_lastseen(this.address);
        return ts;
    }

    public boolean isUpdateRealtime() {
        return realtime;
    }

    /**
     * Mutable size holder that the setters change in place; mode is 2 for the sent thumbnail and 0
     * elsewhere, and this class never reads it.
     */
    public static final class ImageProperties {
        int width;
        int height;
        int quality;
        int mode;
        ImageProperties(int width, int height, int quality, int mode) {
            this.width = width;
            this.height = height;
            this.quality = quality;
            this.mode = mode;
        }
    }
}
