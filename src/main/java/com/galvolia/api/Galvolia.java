/*
 * Galvolia is the static facade between an Android app and a native messaging engine reached
 * through jniApi. App calls are checked, prefixed or wrapped before they go to jniApi. Native code
 * calls the static on_* methods, which update shared caches and post listener callbacks to
 * mainHandler. init() must run first: it creates jniApi, the profile and group managers and the
 * storage paths that later calls read, after which setPath, setDatabase, setAccessToken and
 * start() follow. Messages live in a strong map and a weak map, with getMessage falling back to
 * the native database. Listeners sit in weak sets, foreground state comes from the process
 * lifecycle, and background running binds a GalvoliaService that shares the singleton.
 */
package com.galvolia.api;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Entry point of the galvolia API. It is a singleton class that is accessed
 * through getInstance().
 */

public final class Galvolia implements LifecycleObserver, NetworkStateReceiver.NetworkChangeListener, CrashLogger.CrashLogListener {
    public static final String TAG = "Galvolia";

    /**
     * Created in init() around jniApi once native setup succeeds and returned by e2ee(); it stays
     * null if init() never got that far.
     */
    private static GalvoliaEndToEndEncryption e2eeInstance;
    /**
     * Prepended by setKey, readKey and deleteKey, so the app key "theme" is stored as "app_theme"
     * and cannot collide with the unprefixed keys this class reads itself, such as "initts",
     * "backupts" and "crashsign".
     */
    private static final String KEY_PREFIX = "app_";
    /**
     * 86,400,000 ms; daysElapsed uses it both to detect a stale cached midnight and to count whole
     * days back from it.
     */
    private static final long MILLIS_PER_DAY = 24 * 60 * 60 * 1000L;
    private static final int UNSIGNED_BYTE_MAX = 255;
    /**
     * Filled by getInstance(), either with the object GalvoliaService already holds or with a new
     * one; GalvoliaServiceConnection hands it back to the service on connect.
     */
    private static Galvolia instance;
    /**
     * Native bridge created in init(). Methods that test it for null return a neutral value before
     * init (false, 0, null, -1 or STATUS_OFFLINE); the many methods that call it directly need
     * init() to have run first.
     */
    static JNIAPI jniApi;
    /**
     * Set from the context given to init(); resolveWritablePath, setPath, getCachePath and the
     * toast in on_status read it.
     */
    private static Context appContext;
    /**
     * Stored by on_status from the value that comes with STATUS_ONLINE, before any listener is
     * notified.
     */
    private static long accessTokenValidity;
    private static final int retryCount = 12;
    private static final int bufferLimit = 1024 * 1024 * 1024;
    /**
     * Keyed by read session id and handed out through getReadSessions(); unlike the maps below it
     * is a plain HashMap without a synchronized view.
     */
    private static HashMap<Long, GalvoliaReadSession> readSessions = new HashMap<Long, GalvoliaReadSession>();
    /**
     * Strong cache of messages that still need work (pending outgoing, dynamic or with a file
     * transfer), keyed by mid; on_message and on_messagestatus add and drop entries as that state
     * changes.
     */
    private static Map<Long, GalvoliaMessage> messagesById = Collections.synchronizedMap(new HashMap<Long, GalvoliaMessage>());
    /**
     * Transfers that have no message, keyed by mid; startFileTransfer adds them and on_message
     * routes bundles with a non-zero source to their updateProgress.
     */
    private static Map<Long, GalvoliaFileTransfer> fileTransfers = Collections.synchronizedMap(new HashMap<Long, GalvoliaFileTransfer>());
    /**
     * Weakly keyed cache that getMessage and on_message fill for messages already seen; as a
     * WeakHashMap, an entry can disappear once its Long key is no longer strongly referenced, so
     * lookups fall back to messagesById and then the database.
     */
    private static Map<Long, GalvoliaMessage> weakMessages = Collections.synchronizedMap(new WeakHashMap<Long, GalvoliaMessage>());
    /**
     * Holds objects passed between components by setIntentObject/getIntentObject; only a long
     * index travels inside the Intent.
     */
    private static IntentObjectStore intentObjects = new IntentObjectStore();
    /**
     * Starts at CONNECTIVITY_UNKNOWN and is overwritten by every onNetworkChanged call, even
     * before the native library is ready.
     */
    private static int networkConnectivity = -1;
    /**
     * Listener sets here and below are backed by WeakHashMap, so a registered listener with no
     * other strong reference can drop out without removeListener being called.
     */
    private static Set<MessageListener> messageListeners = Collections.newSetFromMap(new WeakHashMap<MessageListener, Boolean>());
    private static Set<PresenceListener> presenceListeners = Collections.newSetFromMap(
            new WeakHashMap<PresenceListener, Boolean>());
    private static Set<ConnectionListener> connectionListeners = Collections.newSetFromMap(
            new WeakHashMap<ConnectionListener, Boolean>());
    private static Set<EndToEndEncryptionListener> e2eeListeners = Collections.newSetFromMap(
            new WeakHashMap<EndToEndEncryptionListener, Boolean>());
    private static Set<ProfileListener> profileListeners = Collections.newSetFromMap(
            new WeakHashMap<ProfileListener, Boolean>());
    private static Set<GroupListener> groupListeners = Collections.newSetFromMap(new WeakHashMap<GroupListener, Boolean>());
    private static Set<CallListener> callListeners = Collections.newSetFromMap(new WeakHashMap<CallListener, Boolean>());
    private static Set<ConfListener> confListeners = Collections.newSetFromMap(new WeakHashMap<ConfListener, Boolean>());
    private static Set<AppStateListener> appStateListeners = Collections.newSetFromMap(
            new WeakHashMap<AppStateListener, Boolean>());
    /**
     * Set by setRestartListener; checkStartTimeout returns early while it is still 0.
     */
    private static long restartTimestamp = 0;
    private static RestartListener restartListener = null;
    /**
     * Only one filter at a time: addListener replaces it and removeListener clears it only if the
     * same object is passed.
     */
    private static MessageFilter messageFilter = null;
    private static String filesRoot = null;
    private static String basePath = null;
    private static String databasePath = null;
    private static String tempPath = null;
    private static String logsPath = null;
    /**
     * Single slot like messageFilter; while set, startFileTransfer and stopFileTransfer delegate
     * to it and on_message skips its transfer queueing check.
     */
    private static FileTransferHandler fileTransferHandler = null;
    private static long lastTransferTs = 0;
    private static boolean fileTransferEnabled = true;
    private static boolean pathPending = true;
    private static String lastError = null;
    private static long lastSyncTs = 0;
    private static long profileLookupTs = 0;
    private static long updateTs = 0;
    private static long lookupTs = 0;
    private static boolean sentForeground = false;
    /**
     * Placeholder width until init() stores the real display width in pixels.
     */
    private static int displayWidth = 640;
    /**
     * Created in init(); getSelfProfile, getUserProfiles, reset and the contact callbacks
     * dereference it without a null check.
     */
    private static ProfilesManager profileManager = null;
    private static GroupManager groupManager = null;
    /**
     * Driven by the process lifecycle callbacks; it is updated even before start(), but listeners
     * and reconnects only follow once started is true.
     */
    private static boolean appInForeground = false;
    /**
     * Native clock value taken in init(); checkStartTimeout measures elapsed time from it.
     */
    private static long startTimestamp = 0;
    /**
     * Updated by on_message only for realtime messages (origin 0), so database replays never move
     * it.
     */
    private static long lastMessageTs = 0;
    /**
     * Endpoint handed to CrashLogger.init together with logsPath.
     */
    private static String crashLogUrl = "https://api.galvolia.com/crashlog.php";
    /**
     * Cached local midnight in ms for daysElapsed; 0 forces the first computation.
     */
    private static long dayStart = 0;
    private static long lastCheckTs = 0;
    /**
     * Default upload endpoint; getUploadAuthToken compares the current value against its domain to
     * pick which token to return.
     */
    private static String uploadUrl = "https://storage.galvolia.com/api/api.php";
    private static String uploadToken = "";
    /**
     * Weak so that a read session the app has let go of is treated as not reading instead of being
     * kept alive here.
     */
    private static WeakReference<GalvoliaReadSession> readSessionRef = null;
    private static long lastStatusTs = 0;
    private static boolean checkPending = false;
    /**
     * -1 means no foreground context; setForegroundContext stores the caller's type while one is
     * registered.
     */
    private static int foregroundFlags = -1;
    /**
     * Held strongly until setForegroundContext is called with on set to false.
     */
    private static Context foregroundContext = null;
    private static int pendingCount = 0;
    /**
     * Set only by setDatabase; once true, setPath leaves all paths unchanged and returns false.
     */
    private static boolean pathOverride = false;
    private static boolean galleryScanEnabled = false;
    /**
     * One-shot guard: setDatabase and disableDatabase set it, start() skips the default database
     * while it is set, and only setAccessToken's reset branch clears it.
     */
    private static boolean databaseDisabled = false;
    private static String databaseFile = null;
    /**
     * Lets setAccessToken accept a non-empty token once; a null or empty token clears it again.
     */
    private static boolean accessTokenSet = false;
    private static String accessToken = null;
    private static boolean fileTransferReady = false;
    /**
     * -100 is a sentinel below -1 meaning not yet fetched; getMessageRetractionInterval queries
     * native code while the value stays below -1.
     */
    private static long retractionInterval = -100;
    private static boolean profileLookupEnabled = true;
    private static boolean autoSyncContacts = true;
    private static boolean secureScreen = false;
    /**
     * Set by start() and cleared by stop(); lifecycle callbacks and checkStartTimeout do nothing
     * while it is false.
     */
    private static boolean started = false;
    /**
     * Overrides the native app name in getAppName when non-empty.
     */
    private static String appName = null;
    private static CrashListener crashListener = null;
    /**
     * Keeps CrashLogger.init to a single call per process even if initCrashHandler runs again.
     */
    private static boolean crashHandlerInit = false;
    /**
     * Makes uploadCrashLogs a one-shot per process.
     */
    private static boolean crashUploaded = false;
    private final static long unitValue = 1L;

    private NetworkStateReceiver networkReceiver = null;

    /**
     * Message flag bits shared with other classes of the package; each value is a single power of
     * two (for example 262144 is 2^18), so they combine with | and are tested with &.
     */
    protected final static long flagDelivery = 4L;
    protected final static long flagRead = 8L;
    protected final static long flagOutgoing = 64L;
    protected final static long flagHidden = 128L;
    protected final static long flagGroup = 256L;

    protected final static long flagMedia = 262144L;
    protected final static long flagFile = 524288L;
    protected final static long flagDynamic = 1048576L;
    protected final static long flagSync = 8388608L;
    protected final static long flagLocal = 8796093022208L;

    protected final static long flagContact = 17592186044416L;
    protected final static long flagCustom = 36028797018963968L;
    protected final static long flagPresence = 72057594037927936L;
    protected final static long flagModify = 144115188075855872L;
    protected final static long flagEncrypt = 576460752303423488L;

    /**
     * Outgoing delivery progress runs 0 to 3 and received messages use 18 and 19; these are
     * compared against a message's status field.
     */
    public final static int MSGSTATUS_OUTBOX = 0;
    public final static int MSGSTATUS_SENT = 1;
    public final static int MSGSTATUS_DELIVERED = 2;
    public final static int MSGSTATUS_READ = 3;

    public final static int MSGSTATUS_RECEIVEDNEW = 18;
    public final static int MSGSTATUS_RECEIVEDREAD = 19;

    public final static int MSGSTATUS_CALLMISSED = 21;
    public final static int MSGSTATUS_CALLINCOMING = 22;
    public final static int MSGSTATUS_CALLOUTGOING = 23;

    public final static int MSGSTATUS_CUSTOM = 32;
    public final static int MSGSTATUS_E2E = 35;
    public final static int MSGSTATUS_DATETIME = 36;
    public final static int MSGSTATUS_HEADER = 37;

    public final static int MSGSTATUS_INVISIBLE = 38;

    /**
     * A block of 16 values, 96 through 111 inclusive, between USER0 and USERF.
     */
    public final static int MSGSTATUS_USER0 = 96;
    public final static int MSGSTATUS_USERF = 111;

    /**
     * Failure statuses start at 128; the next four are MSGSTATUS_FAIL plus 1 to 4, so
     * MSGSTATUS_EXPIRED is 132.
     */
    public final static int MSGSTATUS_FAIL = 128;

    public final static int MSGSTATUS_USEROFFLINE = (MSGSTATUS_FAIL + 1);
    public final static int MSGSTATUS_INBOXFULL = (MSGSTATUS_FAIL + 2);
    public final static int MSGSTATUS_INVALIDDEST = (MSGSTATUS_FAIL + 3);
    public final static int MSGSTATUS_EXPIRED = (MSGSTATUS_FAIL + 4);
    public final static int MSGSTATUS_BLOCKED = 136;
    public final static int MSGSTATUS_GROUPPAUSED = 144;
    public final static int MSGSTATUS_NOTMEMBER = 145;

    /**
     * RESULT_FAIL shares the value 128 with MSGSTATUS_FAIL; the other codes are return values of
     * native calls.
     */
    public final static int RESULT_OK = 0;
    public final static int RESULT_FAIL = 128;
    public final static int RESULT_GENERROR = 129;
    public final static int RESULT_NOSUCHUSER = 131;
    public final static int RESULT_INBOXFULL = 132;
    public final static int RESULT_BADREQ = 133;
    public final static int RESULT_OVERCAPACITY = 134;
    public final static int RESULT_RETRYLATER = 135;
    public final static int RESULT_AUTHFAIL = 192;
    public final static int RESULT_DENIED = 193;

    public final static int RESULT_TIMEOUT = 176;
    public final static int RESULT_CONNECTFAIL = 177;
    public final static int RESULT_DISCONNECTED = 178;
    public final static int RESULT_REQINPROGRESS = 179;
    public final static int RESULT_BUFFERFULL = 180;

    public final static int STATUS_UNKNOWN = 0;
    public final static int STATUS_ONLINE = 1;
    public final static int STATUS_OFFLINE = 2;
    public final static int STATUS_SIGNOUT = 3;
    public final static int STATUS_AUTHFAIL = 4;
    public final static int STATUS_STOPPED = 5;
    public final static int STATUS_CONNECTING = 6;
    public final static int STATUS_CONNECTFAILURE = 7;
    public final static int STATUS_NONETWORK = 8;
    public final static int STATUS_ONPREMISEERROR = 9;
    public final static int STATUS_SUSPENDED = 10;
    public final static int STATUS_UPDATE = 20;
    public final static int STATUS_MANDUPDATE = 21;
    public final static int STATUS_SHUTDOWN = 22;
    /**
     * The only negative status value, kept apart from the connection states 0 to 22.
     */
    public final static int STATUS_ACTIVITY = -1;

    /**
     * WIFI is 0, so 0 does not mean disconnected; getNetworkConnectivity triggers a recheck only
     * for the value 255.
     */
    public final static int CONNECTIVITY_UNKNOWN = -1;
    public final static int CONNECTIVITY_DISCONNECTED = 255;
    public final static int CONNECTIVITY_WIFI = 0;
    public final static int CONNECTIVITY_2G = 1;
    public final static int CONNECTIVITY_3G = 2;
    public final static int CONNECTIVITY_4G = 3;

    /**
     * Bit flags; for example CALLFLAG_AUDIO | CALLFLAG_VIDEO is 0x3.
     */
    public final static int CALLFLAG_AUDIO = 0x00000001;
    public final static int CALLFLAG_VIDEO = 0x00000002;
    public final static int CALLFLAG_STARTCALL = 0x00000004;

    public final static int CALLFLAG_CALLWAITING = 0x00000008;
    public final static int CALLFLAG_WIFI = 0x00000010;
    public final static int CALLFLAG_SLOWNETWORK = 0x00000020;

    public final static int CALLFLAG_MISSED = 0x00001000;

    public final static int CALLSTATUS_NONE = 0;

    public final static int CALLSTATUS_INCOMING = 1;
    public final static int CALLSTATUS_INPROGRESS = 2;
    public final static int CALLSTATUS_RINGING = 3;
    public final static int CALLSTATUS_ANSWER = 5;
    public final static int CALLSTATUS_UPDATE = 6;
    public final static int CALLSTATUS_DTMF = 7;
    public final static int CALLSTATUS_SDP = 8;

    public final static int CALLSTATUS_CONNECTED = 48;
    /**
     * Alias with the same value 48, so both names match the same status.
     */
    public final static int CALLSTATUS_CHANNELUP = CALLSTATUS_CONNECTED;
    public final static int CALLSTATUS_QUALITY = 49;
    public final static int CALLSTATUS_RECONNECTING = 50;
    public final static int CALLSTATUS_ECHO = 36;
    public final static int CALLSTATUS_INFO = 35;
    public final static int CALLSTATUS_PING = 33;
    public final static int CALLSTATUS_REDIRECT = 37;

    /**
     * Written in hex, these take the values 9 to 13, just above CALLSTATUS_SDP.
     */
    public final static int CALLSTATUS_HOLD = 0x000B;
    public final static int CALLSTATUS_MUTE = 0x0009;
    public final static int CALLSTATUS_UNMUTE = 0x000A;
    public final static int CALLSTATUS_UNHOLD = 0x000C;
    public final static int CALLSTATUS_PUBLISH = 0x000D;

    public final static int CALLSTATUS_COMPLETE = 64;
    public final static int CALLSTATUS_CANCEL = 65;
    public final static int CALLSTATUS_NOANSWER = 66;
    public final static int CALLSTATUS_BUSY = 67;
    public final static int CALLSTATUS_UNREACHABLE = 68;
    public final static int CALLSTATUS_OFFLINE = 69;
    public final static int CALLSTATUS_INVALIDDEST = 70;
    public final static int CALLSTATUS_INVALIDSTATE = 71;
    public final static int CALLSTATUS_NOCALLS = 72;
    public final static int CALLSTATUS_NOVIDEOCALLS = 73;
    public final static int CALLSTATUS_NOTALLOWED = 74;
    public final static int CALLSTATUS_BLOCKED = 75;
    public final static int CALLSTATUS_DURATIONEXCEEDED = 76;
    public final static int CALLSTATUS_AUTHFAIL = 80;
    public final static int CALLSTATUS_NOCREDITS = 81;
    public final static int CALLSTATUS_NONTRINGMEDEST = 82;
    public final static int CALLSTATUS_INCOMPATIBLE = 83;
    public final static int CALLSTATUS_BADCALLID = 84;
    public final static int CALLSTATUS_SERVER = 58;

    public final static int CALLSTATUS_ERROR = 96;
    public final static int CALLSTATUS_HWERROR = 97;

    public final static int CALLSTATUS_NETWORKERROR = 98;
    public final static int CALLSTATUS_NETWORKBLOCKED = 99;

    public final static int CONTACT_UPDATE = 0;
    public final static int CONTACT_DELETE = 1;

    /**
     * on_message treats ORIGIN_REALTIME (0) specially: only it updates lastMessageTs, can be
     * filtered and skips the read-session routing.
     */
    public final static int ORIGIN_REALTIME = 0;
    public final static int ORIGIN_DBMESSAGE = 1;
    public final static int ORIGIN_DBSUMMARY = 2;
    public final static int ORIGIN_DBPENDING = 3;
    public final static int ORIGIN_FILTER = 4;
    public final static int ORIGIN_MESSAGESTATUS = 5;

    public final static long FLAG_DELIVERYRECEIPT = 0x00000001;
    public final static long FLAG_READRECEIPT = 0x00000002;
    /**
     * Evaluates to 3, asking for both receipts.
     */
    public final static long FLAG_DEFAULT = FLAG_DELIVERYRECEIPT | FLAG_READRECEIPT;
    public final static long FLAG_EORS = 0x4000000L;

    public final static int SERVERTYPE_STUN = 0x0;
    public final static int SERVERTYPE_TURN = 0x1;

    public final static int GROUP_SUBSCRIBERS = 0x02;
    public final static int GROUP_KNOWNSUBSCRIBERS = 0x03;
    public final static int GROUP_PROVSUBSCRIBERS = 0x04;
    public final static int GROUP_KNOWNPROVSUBSCRIBERS = 0x05;

    public final static int GROUP_SUBSCRIBERSALL = 0x06;
    public final static int GROUP_KNOWNSUBSCRIBERSALL = 0x07;

    public final static int GROUP_CONTACTS = 0x08;
    public final static int GROUP_CONTACTSUBSCRIBERS = 0x09;

    public final static int GROUP_SUBSCRIBED = 0x0A;
    public final static int GROUP_PROVSUBSCRIBED = 0x0B;

    /**
     * Alias names share values: RESOLUTION_720p equals RESOLUTION_HD (3) and RESOLUTION_1080p
     * equals RESOLUTION_FHD (4).
     */
    public final static int RESOLUTION_DEFAULT = 0x0;
    public final static int RESOLUTION_QVGA = 0x1;
    public final static int RESOLUTION_VGA = 0x2;
    public final static int RESOLUTION_HD = 0x3;
    public final static int RESOLUTION_720p = RESOLUTION_HD;
    public final static int RESOLUTION_FHD = 0x4;
    public final static int RESOLUTION_1080p = RESOLUTION_FHD;
    public final static int RESOLUTION_4K = 0x5;
    public final static int RESOLUTION_QQVGA = 0x8;
    public final static int RESOLUTION_180P = 0x9;
    public final static int RESOLUTION_NHD = 0xA;

    /**
     * Bit flags that can be ORed, e.g. audio muted and on hold gives 0x05.
     */
    public final static int CALL_MUTESTATUS_AUDIO = 0x01;
    public final static int CALL_MUTESTATUS_VIDEO = 0x02;
    public final static int CALL_MUTESTATUS_HOLD = 0x04;

    public final static int ONLINEMODE_LOGIN = 1;
    public final static int ONLINEMODE_FOREGROUND = 2;
    public final static int ONLINEMODE_MANUAL = 3;

    /**
     * Bit values that can be ORed into one retraction request.
     */
    public final static int RETRACT_MODIFY = 1;
    public final static int RETRACT_WIPE = 2;
    public final static int RETRACT_DELETE = 4;
    public final static int RETRACT_DELUNREAD = 16;
    public final static int RETRACT_DELREAD = 32;
    public final static int RETRACT_DELMEDIA = 64;
    public final static int RETRACT_DELTHREAD = 128;
    public final static int RETRACT_DELALL = 256;
    public final static int RETRACT_DELCONTACT = 4096;

    public final static int DBTABLE_MESSAGES = 1;
    public final static int DBTABLE_PROFILES = 2;
    public final static int DBTABLE_KEYS = 4;
    /**
     * Evaluates to 7, every table bit set.
     */
    public final static int DBTABLE_ALL = (DBTABLE_MESSAGES | DBTABLE_PROFILES | DBTABLE_KEYS);

    /**
     * on_message and on_messagestatus post these callbacks to mainHandler, so they run on its
     * looper thread; for messages routed to a read session, that session's listener is called
     * instead of these.
     */
    public interface MessageListener {
        /**
         * Invoked when a message is received.
         *
         * @param dm the received message
         */
        void Galvolia_onMessage(GalvoliaMessage dm);

        /**
         * Invoked when the status of a message is updated, e.g. "Sent",
         * "Delivered", "Read", etc.
         *
         * @param dm the message whose status changed
         */
        void Galvolia_onMessageStatus(GalvoliaMessage dm);

        /**
         * Called in place of Galvolia_onMessage when the message reports isUpdated() or the bundle
         * carried only file transfer progress.
         */
        void Galvolia_onMessageUpdate(GalvoliaMessage dm);
    }

    /**
     * Plain public data holder with no behavior of its own.
     */
    public final static class SyncState {
        public long timestamp;
        public boolean done;
        public int count;
        public long offset;
        public String cursor;
        public Profile profile;
    }

    /**
     * Plain holder for one server's address, credentials and type.
     */
    public static class Server {
        public String host;
        public String password;
        public int type;
        public String username;
    }

    public interface SyncListener {

        void Galvolia_onSync(int count);
    }

    /**
     * on_activity posts these to mainHandler; a presence value of 0 becomes a request, any other
     * value a presence.
     */
    public interface PresenceListener {
        /**
         * Invoked when a presence is received.
         *
         * @param params the received presence
         */
        void Galvolia_onPresence(GalvoliaPresence params);

        /**
         * Invoked when a presence request is received.
         *
         * @param params the received presence request
         */
        void Galvolia_onPresenceRequest(GalvoliaPresence params);
    }

    /**
     * on_status posts this to mainHandler for every status except 12; stop(true) also delivers
     * STATUS_SHUTDOWN through it.
     */
    public interface ConnectionListener {
        /**
         * Invoked when the connection status changes.
         *
         * @param status the connection status (e.g. STATUS_ONLINE)
         */
        void Galvolia_onConnectionStatus(int status);
    }

    public interface EndToEndEncryptionListener {

        void Galvolia_onEndToEndEncryption(GalvoliaProfile profile, int status);
    }

    /**
     * The set holding these listeners is handed to ProfilesManager in init(), which makes the
     * calls.
     */
    public interface ProfileListener {
        /**
         * Invoked when a profile is requested.
         *
         * @param profile the requested profile
         */
        boolean Galvolia_onGetProfile(GalvoliaProfile profile);

        void Galvolia_onProfileUpdated(GalvoliaProfile profile);
    }

    /**
     * The overload with a context comes from setForegroundContext on the caller's thread; the
     * boolean overload comes from lifecycle changes after start().
     */
    public interface AppStateListener {
        void Galvolia_onForeground(Context context, int screen, boolean state);
        void Galvolia_onForeground(boolean state);
    }

    /**
     * The shared set goes to GroupManager in init(); a listener passed to createGroup is
     * registered with GroupManager separately.
     */
    public interface GroupListener {

        void Galvolia_onGroupCreated(GalvoliaProfile profile);

        void Galvolia_onGroupJoined(GalvoliaProfile profile);

        void Galvolia_onGroupLeft(GalvoliaProfile profile);

        void Galvolia_onGroupSettings(GalvoliaProfile profile, GalvoliaGroupProfile.GroupSettings settings, GalvoliaGroupProfile.MemberPermissions perm, GalvoliaGroupProfile.GroupPin[] pins);

        void Galvolia_onGroupMembersJoined(GalvoliaProfile profile, GalvoliaGroupProfile.Member[] members);

        void Galvolia_onGroupMembersRemoved(GalvoliaProfile profile, GalvoliaGroupProfile.Member[] members);

        void Galvolia_onGroupMembers(GalvoliaProfile profile, GalvoliaGroupProfile.Member[] members);

        void Galvolia_onGroupError(GalvoliaProfile profile, long flags);
    }

    /**
     * Called from mainHandler by on_conf_participant and on_conf_call with the native arguments
     * passed in order.
     */
    public interface ConfListener {

        void Galvolia_onConfParitcipant(long confid, long uid, String address, String token, long role, long joined);

        void Galvolia_onConfCall(long confid, long callid, int callstatus, long uid, long curuid, int cuflags,
                               long flags, long duration, String sdp, String id, int puid);
    }

    /**
     * Called synchronously from sendMessage on the caller's thread and from on_message on the
     * native callback thread, in both cases while the Galvolia class monitor is held, so other
     * synchronized static methods wait until it returns.
     */
    public interface MessageFilter {

        /**
         * Invoked before a message is sent or delivered to the listeners.
         *
         * @param msg the message to filter
         * @return false to drop the message
         */
        boolean Galvolia_onMessageFilter(GalvoliaMessage msg);
    }

    /**
     * When registered, startFileTransfer hands transfers here instead of starting them; a false
     * answer from the start callback makes the transfer cancel.
     */
    public interface FileTransferHandler {

        boolean Galvolia_onStartFileTransfer(GalvoliaFileTransfer mft);

        boolean Galvolia_onStopFileTransfer(GalvoliaFileTransfer mft);
    }

    public interface FileTransferListener {
        boolean Galvolia_onFileTransferProgress(GalvoliaFileTransfer mft);
    }

    public interface ErrorListener {
        boolean Galvolia_onError(long moduleId, long error, int extra);
    }

    /**
     * Stored by setRestartListener, which also records the time checkStartTimeout compares
     * against.
     */
    public interface RestartListener {
        void Galvolia_onRestart();
    }

    /**
     * Receives the crash log path that onCrashLogs last recorded.
     */
    public interface CrashListener {
        void Galvolia_onCrash(String buffer);
    }

    /**
     * on_call and on_server post these callbacks to mainHandler over a copy of the listener set.
     */
    public interface CallListener {

        boolean Galvolia_onCall(long callid, long groupdid, GalvoliaProfile profile, int status);

        boolean Galvolia_onCallStatus(long callid, long groupid, int status, long flags, long duration, long nb, String id);

        void Galvolia_onCallServer(int type, String server, String id, String password);

    }

    /**
     * Private so that instances come only from getInstance().
     */
    private Galvolia() {

    }
    /**
     * Tells if the message is being read in the current read session.
     *
     * @param params parameters of the message
     * @return 'True' if it is being read, 'False' otherwise
     */

    public static boolean isReading(GalvoliaMessageProperties params) {

        if(null == readSessionRef)
            return false;

        // The session is only weakly held, so a collected session reads as not reading.
        GalvoliaReadSession r = readSessionRef.get();
        if(null == r) return false;
        return r.isReading(params);
    }

    /**
     * Replaces any earlier session reference; the previous session is not notified.
     */
    protected static void setReadSession(GalvoliaReadSession r) {
        readSessionRef = new WeakReference<GalvoliaReadSession>(r);
    }

    /**
     * Returns the live map itself, so callers change the shared state directly.
     */
    protected static HashMap<Long, GalvoliaReadSession> getReadSessions() {
        return readSessions;
    }

    /**
     * To obtain instance of the Galvolia API
     *
     * @return Galvolia class object
     */
    public static Galvolia getInstance() {
        // The class lock is taken only while instance is null. An instance that GalvoliaService
        // already holds is reused, so the service and the app share one object; otherwise a new
        // one is created.
        if (instance == null) {
            synchronized (Galvolia.class) {
                if (instance == null) {
                    instance = GalvoliaService.getApi();
                    if(instance == null)
                        instance = new Galvolia();
                }
            }
        }
        return instance;
    }

    /**
     * Same as init() on the singleton instance
     *
     * @param context  The calling activity context
     */
    public static boolean initEx(Context context) {
        // Returns false when init() already ran or native setup failed.
        return Galvolia.getInstance().init(context);
    }
    /**
     * Tells if API is ready to use or not
     *
     * @return 'True' if it is ready, 'False' if not
     */
    public static boolean isReady() {
        // jniApi is assigned in init() before the library and setup checks, so this can report
        // true after an init() that returned false.
        if (null == jniApi)
            return false;
        return true;
    }

    protected static Context getAppContext() {
        return appContext;
    }

    /**
     * Main function to initialize Galvolia API. Call this function when the app is
     * initialized and before using any of the functions
     *
     * @param context  The calling activity context
     * @return Returns 'True' in case of a success, 'False' otherwise
     */
    public boolean init(Context context) {

        // Any second call returns false here, including after an earlier call that stopped at a
        // failed check below, because jniApi is already set by then.
        if (null != jniApi)
            return false;

        // Stored first because setPath and resolveWritablePath, which run further down, read it.
        appContext = context;

        // For a files dir F this is F/Galvolia/; logsPath starts here and setPath then moves it to
        // basePath plus "logs/".
        filesRoot = appContext.getFilesDir().getAbsolutePath() + File.separator + "Galvolia/";
        logsPath = filesRoot;
        FileUtils.makeDirs(logsPath);

        // Assigned before the library check, so later guards see a non-null bridge even if loading
        // failed.
        jniApi = new JNIAPI();
        if (!JNIAPI.isLibraryLoaded())
            return false;

        JNIAPI.JniMessageParams jmp  = new JNIAPI.JniMessageParams();
        JNIAPI.JniMessageBundle jmb = new JNIAPI.JniMessageBundle();
        GalvoliaMediaProperties mmp = new GalvoliaMediaProperties();

        // The class is named in JNI's slash-separated form; the three new holder objects go along
        // with it, and a false result leaves the managers and paths uncreated.
        if (!jniApi.setup(context, filesRoot, "com/galvolia/api/Galvolia", jmp, jmb, mmp, Build.VERSION.SDK_INT))
            return false;

        e2eeInstance = new GalvoliaEndToEndEncryption(jniApi);
        File cacheDir = appContext.getCacheDir();
        // Points the native HTTP cache at the app's internal cache directory.
        jniApi.http_cache_config(cacheDir.getAbsolutePath(), 0);
        // Taken from the native clock so it compares directly with getTimestamp() values.
        startTimestamp = jniApi.timestamp();

        // The managers receive the shared listener sets; on_contact, on_member and the profile
        // getters use them without a null check.
        profileManager = new ProfilesManager(jniApi, profileListeners, e2eeListeners);
        groupManager = new GroupManager(jniApi, groupListeners);

        // From here on onNetworkChanged updates networkConnectivity and forwards changes to native
        // code.
        NetworkStateReceiver.setListener(context, this);

        // Sets up default storage under the app files dir unless basePath is already set; this
        // also fills databasePath, which setDatabase needs.
        if(null == basePath)
            setPath(null);

        DeviceNameSanitizer.DeviceInfo deviceInfo = new DeviceNameSanitizer.DeviceInfo();

        // getRealMetrics reports the full display size including system bars, so displayWidth is
        // the physical width in the current orientation.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager w = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display d = w.getDefaultDisplay();
        d.getRealMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        deviceInfo.height = height;
        deviceInfo.width = width;

        deviceInfo.xdpi = displayMetrics.xdpi;
        deviceInfo.ydpi = displayMetrics.ydpi;
        deviceInfo.densityDpi = displayMetrics.densityDpi;
        deviceInfo.packageName = appContext.getPackageName();
        displayWidth = deviceInfo.width;

        // Sends the display size, package name, version() string and SDK level to native code once
        // per init.
        jniApi.set_device(deviceInfo.width, deviceInfo.height, deviceInfo.deviceFlags, deviceInfo.packageName, version(), Build.VERSION.SDK_INT, deviceInfo.screenLayout, deviceInfo.uiMode);

        GenericReceiver.init(context);

        // ProcessLifecycleOwner then calls onMoveToForeground when the app's first activity starts
        // and onMoveToBackground after its last one stops.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

        return true;
    }

    protected static ProfilesManager getProfileManager() {
        return profileManager;
    }

    protected static GroupManager getGroupManager() {
        return groupManager;
    }

    /**
     * True when the latest realtime message arrived after ts.
     */
    private static boolean isAfterLastMessage(long ts) {
        return lastMessageTs > ts;
    }
    public static long getStartTimestamp() {
        return startTimestamp;
    }

    public static GalvoliaEndToEndEncryption e2ee() {
        return e2eeInstance;
    }

    /**
     * Registers or clears the foreground context, reconnects accordingly and
     * notifies the app state listeners.
     */
    public static void setForegroundContext(Context context, int type, boolean on) {
        // Before init() nothing is stored and no listener is told.
        if(null == jniApi) return;
        if (on) {
            foregroundFlags = type;
            foregroundContext = context;
        } else {
            foregroundContext = null;
            foregroundFlags = -1;
        }

        // The reconnect uses the process lifecycle flag rather than the on argument, so clearing
        // the context while the app is visible still reconnects with 1.
        boolean f = isAppInForeground();
        boolean uf = f && !DeviceNameSanitizer.isRestrictedContext(Galvolia.getAppContext());
        reconnectNetwork(uf ? 1:0);

        // Listeners are called on the caller's thread, once per call, with the caller's arguments.
        for(AppStateListener l: appStateListeners)
            l.Galvolia_onForeground(context, type, on);
    }

    /**
     * Same as setForegroundContext; the result is always true.
     */
    public static boolean setAppInForeground(Context context, int type, boolean on) {

        setForegroundContext(context, type, on);
        return true;
    }

    /**
     * Returns the context registered with setForegroundContext()
     *
     * @return the foreground context, or null
     */

    public static Context getForegroundContext() {
        return foregroundContext;
    }

    /**
     * Reflects the process lifecycle, not setForegroundContext.
     */
    public static boolean isAppInForeground() {
        return appInForeground;
    }


    /**
     * Queries the connection status. Counterpart is present in
     * ConnectionListener.
     *
     * @return Connection status; Online is 1, Offline is 2.
     */
    public static int getConnectionStatus() {
        if (null == jniApi)
            return STATUS_OFFLINE;
        // A native 0 is reported as STATUS_OFFLINE, like the not-initialized case, so callers
        // never see STATUS_UNKNOWN from here.
        int v = jniApi.get_connectionstatus();
        if(v == 0) return STATUS_OFFLINE;
        return v;
    }

    /**
     * Creates the path if needed and tests if it is writable.
     *
     * @param path Path to test
     * @return True if the path is writable
     */
    public static boolean isPathWritable(String path) {
        // Any path containing "/dev/null" is rejected before directories are created.
        if (path.startsWith("/dev/null"))
            return false;
        if (path.contains("/dev/null"))
            return false;

        // Side effect: missing directories are created even when the path then turns out
        // unwritable.
        FileUtils.makeDirs(path);
        File f = new File(path);
        return f.canWrite();
    }

    /**
     * Fallback chain: the trimmed path, then for "/sdcard/..." paths the app's external files dir,
     * then the internal files dir; if none is writable, the trimmed path is returned unchanged.
     */
    private static String resolveWritablePath(String requestedPath) {
        if (requestedPath == null)
            return null;

        String path = requestedPath.trim();
        if (isPathWritable(path))
            return path;

        if (path.startsWith("/sdcard/")) {
            // getExternalFilesDir(null) is the app-specific external directory, which needs no
            // storage permission.
            String sd_path = appContext.getExternalFilesDir(null).getAbsolutePath();
            if (isPathWritable(sd_path))
                return sd_path;
        }

        String sys_path = appContext.getFilesDir().getAbsolutePath();
        if (isPathWritable(sys_path))
            return sys_path;

        return path;
    }

    /**
     * Sets the path for storage, database, etc. If the path is not writable,
     * the external files path (for /sdcard/ paths) or the app files path is
     * used instead.
     *
     * @param userPath Path for storage and files
     * @param alwaysOverride Not used
     * @return False if the path is already set and active, True otherwise
     */
    public static boolean setPath(String userPath, boolean alwaysOverride) {
        // A null userPath skips resolution, so basePath falls back to the internal files dir
        // below.
        String resolvedPath = null;
        if (null != userPath) {
            resolvedPath = resolveWritablePath(userPath);
        }

        // After setDatabase has set pathOverride, the paths are frozen and the method ends up
        // returning false.
        if (!pathOverride) {
            basePath = resolvedPath;

            if (null == basePath) {
                basePath = appContext.getFilesDir().getAbsolutePath();
            } else {
                // pathOverride stays false here, so a later setPath can still replace these paths;
                // only setDatabase sets it.
                pathOverride = false;
            }

            // An unwritable path is only logged; setup continues with it.
            if (!isPathWritable(basePath))
                jniApi.log("WARNING: galvolia files path is not writable: " + basePath);
            // A files dir F becomes F/Galvolia/, with databases in F/Galvolia/Databases/, logs in
            // F/Galvolia/logs/ and temp files in F/Galvolia/Temp/.
            basePath += File.separator + "Galvolia/";

            databasePath = basePath + "Databases/";
            logsPath = basePath + "logs/";
            tempPath = basePath + "Temp/";

            // Native code gets the base and temp directories; databasePath is applied later by
            // setDatabase.
            jniApi.set_paths(basePath, tempPath, 0);
            return true;
        }

        try {
            throw new IOException("Path already set and active");
        } catch (Exception e) {

        }
        return false;
    }


    /**
     * Same as setPath(path, false)
     *
     * @param path Path for storage and files
     */
    public static boolean setPath(String path) {
        return setPath(path, false);
    }

    /**
     * If this is set, media files are scanned so that they appear in the gallery.
     *
     * @param enable If true, enables the scan
     */
    public static void enableGalleryScanForMedia(boolean enable) {
        // Only the flag is stored; scanMediaFile reads it each time it runs.
        Galvolia.galleryScanEnabled = enable;
    }

    protected static void scanMediaFile(String path) {
        if(!galleryScanEnabled) return;
        FileUtils.scanMediaFile(appContext, path);
    }

    /**
     * Sets the database file that the module uses. If the name is empty, the
     * default name is used; a name without a path is placed in the database path.
     * Can be set only once.
     *
     * @param dbfile Database filename
     * @param delay passed to resetDatabase() when greater than zero
     * @return True if the database is set, False otherwise
     */
    public static boolean setDatabase(String dbfile, int delay) {

        // Only the first call does anything; later calls, and calls after disableDatabase, return
        // false.
        if(databaseDisabled) return false;

        // Both flags are set before the native call, so even a failed set_database blocks retries
        // and freezes the path until setAccessToken resets databaseDisabled.
        databaseDisabled = true;
        pathOverride = true;

        if (TextUtils.isEmpty(dbfile))
            dbfile = databasePath + "galvolia.db";
        else {
            // "chat.db" becomes databasePath + "chat.db". A name containing '/' is used as given,
            // and an empty name falls back to "galvolia.db".
            if(dbfile.indexOf('/') < 0)
                dbfile = databasePath + dbfile;
        }

        // On failure databaseFile stays unset and the delay is ignored.
        int r = jniApi.set_database(dbfile);
        if(r != 0) return false;
        databaseFile = dbfile;
        // A positive delay passes straight to resetDatabase after the database opens.
        if(delay > 0) {
            resetDatabase(delay);
        }

        return true;
    }

    public static String getDatabasePath() {
        return databasePath;
    }

    /**
     * Resolved like setDatabase names: empty gives databasePath plus "backup.db", "x.db" becomes
     * databasePath plus "x.db", and a name containing '/' is kept.
     */
    public static String getDatabaseBackupPath(String path) {
        if (TextUtils.isEmpty(path))
            path = databasePath + "backup.db";
        else {
            if(path.indexOf('/') < 0)
                path = databasePath + path;
        }

        return path;
    }

    public static String backupDatabase(String path, int hours) {
        if(null == jniApi) return null;

        long age = 0;
        // With hours = 24 the limit is 86,400 s: a database 259,200 s old passes, but a last
        // backup 36,000 s old returns null; a missing backup (-1) does not block.
        if(hours > 0)  {
            age = databaseAge();
            if(age < 0) return null;
            // hours * 3600L is computed in long, so large hour counts do not overflow int.
            if(age < hours * 3600L) return null;

            age = backupAge();
            if(age >= 0 && age < hours * 3600L) return null;
        }

        path = getDatabaseBackupPath(path);

        // Mode 1 makes a backup; restoreDatabase passes 0 to the same native call with the same
        // path rules.
        int r = jniApi.backup_database(path, 1);
        if(r < 0) return null;
        return path;
    }

    public static String backupDatabase(String path) {
        return backupDatabase(path, 0);
    }

    public static int restoreDatabase(String path) {
        // -4 marks the not-initialized case; otherwise the native result is returned as is.
        if(null == jniApi) return -4;
        path = getDatabaseBackupPath(path);
        return jniApi.backup_database(path, 0);
    }

    public static void disableDatabase(String path, int days) {
        // Only sets the flag, which makes start() skip the default database and setDatabase return
        // false.
        databaseDisabled = true;
    }

    public static long databaseAge() {
        if(null == jniApi) return -1;
        // The native "initts" key holds the creation time in ms; 0 means it is missing and gives
        // -1.
        long ts = jniApi.get_key("initts", 0);
        if(0 == ts) return -1;

        long now = jniApi.timestamp();
        long diff = now - ts;
        // Whole seconds: a difference of 90,500 ms gives 90.
        long result = diff/1000;
        return result;
    }

    public static long backupAge() {
        if(null == jniApi) return -1;
        // Same rule as databaseAge but for the "backupts" key.
        long ts = jniApi.get_key("backupts", 0);
        if(0 == ts) return -1;

        long now = jniApi.timestamp();
        long diff = now - ts;
        long result = diff/1000;
        return result;
    }

    public static boolean isFirstInstall() {
        if(null == jniApi) return false;

        // Any positive native result counts as a new install.
        int r = jniApi.is_new_install();
        if(r > 0) return true;
        return false;
    }

    private static void setSecurity(boolean isSecure) {
        int issecure = isSecure?1:0;

        if(null == jniApi) return;
        jniApi.set_security(issecure);
    }

    /**
     * Only stores the flag for isSetSecureScreen; nothing is sent to native code here.
     */
    public static void setSecureScreen(boolean isSecure) {
        secureScreen = isSecure;
    }

    /**
     * Use this function to determine whether or not the screen is set as secure.
     * @return Bool
     */
    public static boolean isSetSecureScreen() {
        return secureScreen;
    }

    /**
     * If 'token' is not empty, this sets the access token. An empty token
     * resets the module.
     *
     * @param token Access token
     * @return result of setting the token, -1 if it is not set
     */
    public static int setAccessToken(String token) {
        // The first non-empty token is stored and sent; further ones return -1 until a null or
        // empty token resets the state.
        if(null != jniApi && !TextUtils.isEmpty(token)) {
            if(accessTokenSet) return -1;
            accessTokenSet = true;

            accessToken = token;

            return jniApi.set_accesstoken(token);
        }

        // Reached with a null or empty token, or before init(); it also clears databaseDisabled so
        // setDatabase can run again, and clears profiles once the manager exists.
        accessTokenSet = false;
        accessToken = null;
        databaseDisabled = false;
        if(null != profileManager)
            reset();
        return -1;
    }

    /**
     * Returns access token that is previously set
     *
     * @return the access token
     */
    protected static String getAccessToken() {
        return accessToken;
    }


    /**
     * Sets the push notification token.
     *
     * @return False if the token is empty or the API is not initialized
     */
    public static boolean setPushToken(String token) {
        // A token passed before init() is not kept, so it has to be passed again once init() has
        // run.
        if(null == jniApi || TextUtils.isEmpty(token)) return false;
        jniApi.set_pushtoken(token);
        return true;
    }

    /**
     * Returns the access token validity received when the connection goes online.
     *
     * @return long
     */
    public static long getAccessTokenValidity() {
        return accessTokenValidity;
    }

    /**
     * Sets the online status mode, e.g. ONLINEMODE_LOGIN, ONLINEMODE_FOREGROUND
     * or ONLINEMODE_MANUAL.
     *
     * @param onlineStatus the online status mode
     */
    public static void setOnlineStatusMode(int onlineStatus) {
        if(null == jniApi) return;
        jniApi.set_onlinestatus_mode(onlineStatus);
    }

    /**
     * Sets the target to which the online status is shown.
     *
     * @param groupid target group id
     */
    public static void setOnlinestatusTarget(long groupid) {
        if(null == jniApi) return;
        jniApi.set_onlinestatus_target(groupid);
    }

    /**
     * Sets who is allowed to see the online status
     *
     * @param flags privacy flags
     */
    public static void setOnlineStatusPrivacy(int flags) {
        if(null == jniApi) return;
        jniApi.set_onlinestatus_privacy(flags);
    }

    /**
     * Subscribes transiently to the presence of a list of addresses.
     *
     * @param addresses List of addresses to subscribe
     * @param flags Flags to indicate subscription type
     */
    public static int subscribeTransient(String addresses[], int flags, int grantFlags, long duration) {
        if(null == jniApi) return -1;
        // The second native argument is fixed at 0 for these transient subscriptions.
        return jniApi.subscribe_provisional(addresses, 0, flags, grantFlags, duration);
    }

    public static int subscribeTransient(String address, int flags, int grantFlags, long duration) {
        String addresses[] = new String[1];
        addresses[0] = address;
        return subscribeTransient(addresses, flags, grantFlags, duration);
    }

    /**
     * Use this function to set URL for uploading media.
     *
     * @param url         Url of the backend
     * @param token       Authorization token
     * @return True in case of a success, False otherwise
     */
    public static boolean setUploadUrl(String url, String token) {
        // Both values are stored before the native call, so getUploadUrl returns the new URL even
        // when the call fails.
        uploadUrl = url;
        uploadToken = token;
        return jniApi.set_uploadurl(url, token) == 0? true:false;
    }

    /**
     * Use this function to get the upload URL that is set.
     *
     * @return String
     */
    public static String getUploadUrl() {
        return uploadUrl;
    }

    public static String getUploadAuthToken() {
        // A URL on the same domain as the default uploadUrl gets the access token; any other URL
        // gets the token given to setUploadUrl.
        if(uploadUrl.contains("galvolia.com"))
            return  accessToken;
        return uploadToken;
    }
    public static void setDebug(int enable, final String url, long flags) {
        jniApi.set_debug(-1, null, flags);
    }

    /**
     * Calls native code directly, so it needs init() first.
     */
    public static void log(String s) {
        jniApi.log(s);
    }

    public static void setLoginFlags(int flags) {
        jniApi.set_loginflags(flags);
    }

    /**
     * Used to subscribe for events and status. The object is added to every
     * listener type it implements.
     *
     * @param listener Object of the listener
     * @return zero
     */
    public static synchronized int addListener(Object listener) {

        // One object that implements several interfaces joins each matching set in a single call;
        // the method is synchronized on the class, like removeListener and the message callbacks.
        if (listener instanceof MessageListener) {
            messageListeners.add((MessageListener) listener);
        }

        if (listener instanceof PresenceListener) {
            presenceListeners.add((PresenceListener) listener);
        }

        if (listener instanceof ConnectionListener) {
            connectionListeners.add((ConnectionListener) listener);
        }

        if (listener instanceof EndToEndEncryptionListener) {
            e2eeListeners.add((EndToEndEncryptionListener) listener);
        }

        if (listener instanceof CallListener) {
            // Call and conference sets are also locked on the set itself while changing.
            synchronized (callListeners) {
                callListeners.add((CallListener) listener);
            }
        }

        if (listener instanceof ConfListener) {
            synchronized (confListeners) {
                confListeners.add((ConfListener) listener);
            }
        }

        if (listener instanceof ProfileListener) {
            profileListeners.add((ProfileListener) listener);
        }

        if (listener instanceof GroupListener) {
            groupListeners.add((GroupListener) listener);
        }

        // The last registered filter wins; an earlier one is dropped without notice.
        if (listener instanceof MessageFilter) {
            messageFilter = (MessageFilter) listener;
        }

        if (listener instanceof FileTransferHandler) {
            fileTransferHandler = (FileTransferHandler) listener;
        }

        if (listener instanceof AppStateListener) {
            appStateListeners.add((AppStateListener) listener);
        }

        return 0;
    }

    /**
     * Used to remove a listener when unsubscribed
     *
     * @param listener Object of the listener
     * @return zero
     */
    public static synchronized int removeListener(Object listener) {
        if (listener instanceof MessageListener) {
            messageListeners.remove((MessageListener) listener);
        }

        if (listener instanceof PresenceListener) {
            presenceListeners.remove((PresenceListener) listener);
        }

        if (listener instanceof CallListener) {
            synchronized (callListeners) {
                callListeners.remove((CallListener) listener);
            }
        }

        if (listener instanceof ConfListener) {
            synchronized (confListeners) {
                confListeners.remove((ConfListener) listener);
            }
        }

        if (listener instanceof ConnectionListener) {
            connectionListeners.remove((ConnectionListener) listener);
        }

        if (listener instanceof  EndToEndEncryptionListener) {
            e2eeListeners.remove((EndToEndEncryptionListener) listener);
        }

        if (listener instanceof ProfileListener) {
            profileListeners.remove((ProfileListener) listener);
        }

        if (listener instanceof GroupListener) {
            groupListeners.remove((GroupListener) listener);
        }

        if (listener instanceof MessageFilter) {
            // Only cleared if this exact object is the current filter, so removing a stale filter
            // leaves a newer one in place.
            if (listener == messageFilter) {
                messageFilter = null;
            }
        }

        if (listener instanceof FileTransferHandler) {
            if (listener == fileTransferHandler) {
                fileTransferHandler = null;
            }
        }

        if (listener instanceof AppStateListener) {
            appStateListeners.remove((AppStateListener)listener);
        }

        return 0;
    }

    public static long getTimestamp() {
        // Native clock in ms; daysElapsed compares its argument against System.currentTimeMillis()
        // instead.
        return jniApi.timestamp();
    }

    private static void updateProfileFromProperties(GalvoliaMessageProperties params, long ts) {

        // A zero ts or a message without a profile leaves the recent-profile list untouched.
        if(0 == ts || null == params.profile)
            return;

        GalvoliaProfile mp = getProfile(params);
        // Marks the peer or group profile as recently used.
        profileManager.touchRecent(mp, false);

    }

    protected static synchronized int sendMessage(final GalvoliaMessage msg) {

        // A rejected message returns 0 without reaching native code.
        if (messageFilter != null) {
            if (!messageFilter.Galvolia_onMessageFilter(msg))
                return 0;
        }

        // Message ids must fit in 32 unsigned bits: 0xFFFFFFFF is accepted, 0x100000000 returns
        // -1.
        if (msg.mid > 0xFFFFFFFFL) {
            return -1;
        }

        // Marked before the native call, so listeners triggered during sending already see it.
        msg.sendInitiated = true;

        // The mid stands in for the timestamp argument, so a mid of 0 skips the profile update.
        updateProfileFromProperties(msg, msg.mid);

        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
            }
        });

        // The message is serialized to a native bundle; the native result is returned.
        return jniApi.send_message(msg.toBundle());
    }

    private static int sendModifiedMessage(GalvoliaMessage m) {
        // Sets the flag on the caller's object, then goes through the same filter and id checks as
        // sendMessage.
        m.enableModify(true);
        return sendMessage(m);
    }

    private static int sendPresenceMessage(GalvoliaMessage m) {
        m.enablePresence(true);
        return sendMessage(m);
    }

    protected static int sendWebhook(GalvoliaMessageProperties properties, long ts, String data) {
        // Goes straight to native code, bypassing the message filter and the 32-bit id check.
        int r = jniApi.webhook(ts, properties.expiry, properties.peer, data);
        return r;
    }

    private static int sendCustomMessage(GalvoliaMessage m) {
        m.enableCustom(true);
        return sendMessage(m);
    }



    public static boolean resend(long mid) {
        // Any non-zero native result counts as failure.
        if (0 != jniApi.resend(mid))
            return false;
        return true;
    }

    public static boolean isFileTransferEnabled() {
        return fileTransferEnabled;
    }

    public static void enableFileTransfer(boolean enable) {
        fileTransferEnabled = enable;
    }

    /**
     * Starts sending or receiving of the file, either directly or through the
     * registered FileTransferHandler.
     *
     * @param mf the file transfer
     * @return bool
     */
    protected static boolean startFileTransfer(GalvoliaFileTransfer mf) {
        // Inactive transfers and a globally disabled transfer feature both stop here, before
        // anything is registered.
        if (!mf.isActive() || !fileTransferEnabled)
            return false;

        // A transfer with a message is tracked through that message; one without is kept in
        // fileTransfers so on_message can route its progress.
        if (mf.message != null)
            messagesById.put(mf.message.mid, mf.message);
        else
            fileTransfers.put(mf.mid, mf);

        // With no handler the transfer starts at once and lastTransferTs records when.
        if (null == fileTransferHandler) {
            lastTransferTs = getTimestamp();
            mf.start(null, null);
            return true;
        }

        // A handler that declines makes the transfer cancel and returns false.
        if (!fileTransferHandler.Galvolia_onStartFileTransfer(mf)) {
            mf.cancel(true);
            return false;
        }

        return true;
    }

    /**
     * Stops sending or receiving of the file, either directly or through the
     * registered FileTransferHandler.
     *
     * @param mf the file transfer
     * @return bool
     */
    protected static boolean stopFileTransfer(GalvoliaFileTransfer mf) {
        if(null == mf) return false;

        // With a handler present its answer is returned and native code is not told.
        if (null != fileTransferHandler)
            return fileTransferHandler.Galvolia_onStopFileTransfer(mf);

        // The native path returns false after stopping.
        jniApi.file_transfer_stop(mf.mid, mf.source);
        return false;
    }

    protected static int forwardMessages(GalvoliaMessageProperties properties, long ts, long messageIds[], boolean enableDefaultMessageForward) {
        int retval = 0;

        // Same profile rule as sendMessage; ts 0 skips it.
        updateProfileFromProperties(properties, ts);

        JNIAPI.JniMessageParams jp = properties.toJniParams(ts);

        for (int i = 0; i < messageIds.length; i++) {
            long mid = messageIds[i];
            if (mid <= 0)
                continue;
            // Each forward gets a fresh random mid in the shared params object; for ids {5, 0, 9}
            // two native calls run and the result of the one for 9 is returned.
            jp.mid = Galvolia.random();
            retval = jniApi.forward_message(jp, mid, enableDefaultMessageForward ? 1 : 0);
        }

        return retval;
    }


    protected static int sendActivity(GalvoliaMessageProperties params, long ts, long activity, long value, int flags) {

        // Activities are dropped and 0 returned unless online.
        if(STATUS_ONLINE != getConnectionStatus())
            return 0;

        updateProfileFromProperties(params, ts);

        JNIAPI.JniMessageParams jp = params.toJniParams(ts);
        return jniApi.send_activity(jp, activity, value, flags);
    }

    private static int sendActivityStatus(GalvoliaMessageProperties params, long ts, int type, int activity) {
        // Arguments map as activity = type, value = 0, flags = activity.
        return sendActivity(params, ts, type, 0, activity);
    }

    public static int setBufferLen(int bwInterval, boolean mergeBundles) {
        return jniApi.set_bufferlen(bwInterval, mergeBundles ? 1 : 0);
    }

    /**
     * Sends a read receipt.
     */
    public static int sendReadReceipt(int navid, String peer, long groupid, long lastSyncTime) {
        return jniApi.send_readreceipt(navid, peer, groupid, lastSyncTime);
    }


    private static boolean isFileTransferReady() {
        return fileTransferReady;
    }

    protected static void setFileTransferReady() {
        fileTransferReady = true;
    }

    /**
     * Set the interval within which messages can be edited or deleted
     *
     * @param interval Retraction interval
     */

    public static int setMessageRetractionInterval(long interval) {
        // Cached before the native call; -1 in the second argument goes with this setter, while
        // setRemoteRetractionPolicy passes -1 as the interval.
        retractionInterval = interval;
        return jniApi.delete_policy(interval, -1);
    }

    public static int getMessageRetractionInterval() {
        // The initial -100 triggers one native query with (-1, -1), and its result is cached;
        // values -1 and above are returned without asking again.
        if(retractionInterval < -1)
            retractionInterval = jniApi.delete_policy(-1, -1);
        return (int)retractionInterval;
    }

    /**
     * Sets the remote retraction policy
     *
     * @param flag policy flags
     */

    public static void setRemoteRetractionPolicy(long flag) {
          jniApi.delete_policy(-1, flag);
    }


    public static int wipeAndRecallMessages(long ts[]) {
        // Second argument 1 selects wipe and the third is forced to 1, the peer side as well.
        return jniApi.delete_message_ids(ts, 1, 1);
    }

    public static int wipeAndRecallMessage(long ts) {
        long list[] = new long[1];
        list[0] = ts;
        return wipeAndRecallMessages(list);
    }

    public static int wipeMessages(long ts[], boolean fromPeer) {
        return jniApi.delete_message_ids(ts, 1, fromPeer?1:0);
    }

    public static int wipeMessages(long ts[]) {
        return wipeMessages(ts, false);
    }

    public static int wipeMessage(long ts, boolean fromPeer) {
        long list[] = new long[1];
        list[0] = ts;
        return wipeMessages(list, fromPeer);
    }

    public static int wipeMessage(long ts) {
        return wipeMessage(ts, false);
    }

    public static int deleteMessages(long ids[], boolean fromPeer) {
        if(null == ids) return -1;
        for(int i=0; i<ids.length; i++) {
            // Only cached messages are checked, not the database; each running transfer is stopped
            // before its message is deleted.
            GalvoliaMessage m = getMessageInternal(ids[i], false);
            if(null == m) continue;
            if(m.isFileTransferInProgress()) {
                m.stopFileTransfer();
            }
        }

        // Second argument 0 selects delete, where the wipe methods pass 1.
        return jniApi.delete_message_ids(ids, 0, fromPeer?1:0);
    }

    public static int deleteMessage(long ts, boolean fromPeer) {
        long list[] = new long[1];
        list[0] = ts;
        return deleteMessages(list, fromPeer);
    }

    public static int deleteMessage(long ts) {
        return deleteMessage(ts, false);
    }

    public static int deleteMessages(long ts[]) {
        return deleteMessages(ts, false);
    }

    public static int deleteMessages(String peer, long groupid, long ts) {
        // Deleting a whole conversation (no peer, no ts) of an inactive group also removes that
        // group's profile.
        if(0 == ts && TextUtils.isEmpty(peer) && groupid > 0) {
            GalvoliaProfile mp = getProfile(groupid);
            if(null != mp && !mp.isActive()) {
                // inactive group profile is removed along with its messages
                profileManager.removeProfile(mp);
            }
        }
        // An empty peer becomes null for native code.
        return jniApi.delete_messages(0, (TextUtils.isEmpty(peer)?null:peer), groupid, ts);
    }

    public static boolean isProfileLookupEnabled() {
        return profileLookupEnabled;
    }

    public static void enableProfileLookup(boolean enable) {
        profileLookupEnabled = enable;
    }

    public static void updateLookups() {
        profileManager.retryLookups();
    }

    public static void lookupProfiles() {
        // Disabled lookups return at once without starting a thread.
        if(!profileLookupEnabled)
            return;

        // getSortedUserProfiles runs on a new thread so the caller isn't blocked.
        executeAsync(new Runnable() {
            @Override
            public void run() {
                getSortedUserProfiles();
            }
        });

    }

    /**
     * Returns self profile
     *
     * @return GalvoliaSelfProfile
     */
    public static GalvoliaSelfProfile getSelfProfile() {
        // Needs init(); profileManager is read without a null check.
        return profileManager.selfProfile;
    }

    /**
     * Returns the profile if it already exists.
     *
     * @return GalvoliaProfile
     */
    public static GalvoliaProfile getProfileIfExists(String address) {
        // Both overloads ask the manager directly; getProfile goes through fetchProfile instead.
        return profileManager.getProfile(address, 0);
    }

    public static GalvoliaProfile getProfileIfExists(long groupid) {
        return profileManager.getProfile(null, groupid);
    }

    public static GalvoliaProfile getProfile(String address) {
        return getProfile(address, 0);
    }

    public static GalvoliaProfile getProfile(long groupid) {
        return getProfile(null, groupid);
    }

    public static GalvoliaProfile getProfile(GalvoliaMessageProperties params) {
        return getProfile(params.peer, params.groupid);
    }

    public static GalvoliaProfile getProfile(String address, long groupid) {
        if(null == profileManager) return null;
        // No address and no group id gives null without asking the manager.
        if(TextUtils.isEmpty(address) && 0 == groupid) return null;
        GalvoliaProfile p = profileManager.fetchProfile(address, groupid);

        return p;
    }

    public static boolean isAutoSyncContactsEnabled() {
        return  autoSyncContacts;
    }
    public static void enableAutoSyncContacts(boolean enable) {
        if(null == jniApi) return;

        // Before init() the setting is not stored at all.
        autoSyncContacts = enable;
        jniApi.enable_autosync_contact(enable?1:0);
    }

    public static void syncAndUpdateContacts(String addresses[], boolean init, boolean nonGalvoliaOnly, int flags, boolean force) {
        // Fifth native argument 1 marks the sync-and-update variants; syncContacts passes 0.
        jniApi.add_contacts(addresses, init?1:0, nonGalvoliaOnly?1:0, flags, 1, force?1:0);
    }

    public static void syncAndUpdateContact(String address, boolean init, boolean nonGalvoliaOnly, int flags, boolean force) {
        String addresses[] = new String[1];
        addresses[0] = address;
        syncAndUpdateContacts(addresses, init, nonGalvoliaOnly, flags, force);
    }

    public static void syncContacts(String addresses[], boolean init, boolean nonGalvoliaOnly, int flags, boolean force) {
        jniApi.add_contacts(addresses, init?1:0, nonGalvoliaOnly?1:0, flags, 0, force?1:0);
    }

    public static void syncContact(String address, boolean init, boolean nonGalvoliaOnly, int flags, boolean force) {
        String addresses[] = new String[1];
        addresses[0] = address;
        syncContacts(addresses, init, nonGalvoliaOnly, flags, force);

    }

    public static void syncContacts() {
        // A null list with force set to 1 syncs every contact.
        jniApi.add_contacts(null, 0,0,0,0,1);
    }


    /**
     * Returns the cached user profiles
     *
     * @return map of GalvoliaProfile
     */

    public static ConcurrentHashMap<String, GalvoliaProfile> getUserProfiles() {
        // Returns the manager's own map, not a copy, so callers see live changes.
        return profileManager.profilesByAddress;
    }

    /**
     * @return ArrayList of GalvoliaProfile, sorted
     */
    public static ArrayList<GalvoliaProfile> getSortedUserProfiles() {
        return profileManager.getSortedProfiles();
    }

    public static ArrayList<GalvoliaProfile> getRecentUserProfiles() { return profileManager.recentProfiles; }

    /*
     * Use this function to get the last update timestamp for profiles
     */
    public static long getLastProfileUpdateTimestamp() {
        return profileManager.lastUpdateTime;
    }

    public static void hideInactiveGroupProfiles(boolean enable) {
        // Enabling also resets the manager's timestamp before hidden groups are filtered.
        if(enable)
            profileManager.resetTimestamp();
        profileManager.setUnnamedHidden(enable);
    }

    /**
     * Use this function to create a group with the given settings.
     *
     * @param gp Group settings, defaults are used if null
     * @param listener  Object of the listener
     * @return bool
     */
    public static boolean createGroup(GalvoliaGroupProfile.GroupSettings gp, GroupListener listener) {

        // The token from registerListener goes as the first group_set argument, tying the listener
        // to this request.
        long token = groupManager.registerListener(listener);
        if(null == gp) {
            gp = new GalvoliaGroupProfile.GroupSettings();
        }

        // Call flags and video resolution are packed into one long for native code.
        long callflags = GroupManager.packCallFlags(gp.callFlags, gp.videoResolution);
        jniApi.group_set(token, 0, gp.flags, callflags, gp.callDuration, gp.name);

        // Returns true whatever group_set does; outcomes reach the listener.
        return true;
    }

    /**
     * Use this function to create a group.
     *
     * @param name Name of group
     * @param flags  Flags
     * @param listener  Object of the listener
     * @return bool
     */
    public static boolean createGroup(String name, long flags, GroupListener listener) {
        GalvoliaGroupProfile.GroupSettings g = new GalvoliaGroupProfile.GroupSettings();
        g.name = name;
        g.flags = flags;
        return createGroup(g, listener);
    }

    public static int cancel(int action, long ts) {
        // Passes action and ts through unchanged.
        return jniApi.cancel(action, ts);
    }

    public static int start() {
        // A second start() returns -1 until stop() clears started.
        if(started) return -1;
        // Without an earlier setDatabase or disableDatabase, the default galvolia.db under
        // databasePath is opened here.
        if(!databaseDisabled) {
            setDatabase(null, 0);
        }

        executeAsync(new Runnable() {
            @Override
            public void run() {
                // Reads contacts on a separate thread so start() doesn't wait for it.
                jniApi.read_contact(null, 0, 0, 0x4000000L);
            }
        });

        // Set before the native start so lifecycle callbacks from now on notify listeners and
        // reconnect.
        started = true;

        boolean f = isAppInForeground();
        boolean uf = f && !DeviceNameSanitizer.isRestrictedContext(Galvolia.getAppContext());
        // Native code learns the foreground state before start(), using the same
        // restricted-context rule as reconnectNetwork.
        jniApi.foreground(uf ? 1:0);

        return jniApi.start();
    }

    public static int stop(boolean wait) {
        // Cleared first so lifecycle callbacks stop reconnecting during shutdown.
        started = false;
        int r =  jniApi.stop();
        if(wait) {
            // With wait, connection listeners receive STATUS_SHUTDOWN through the same posting
            // path as native status changes.
            on_status(STATUS_SHUTDOWN, 0, 0, null);
        }
        return r;
    }
    private static boolean reconnectNetwork(int flags) {
        if(null == jniApi) return false;

        // In a restricted context every reconnect is sent as background (0).
        if(DeviceNameSanitizer.isRestrictedContext(Galvolia.getAppContext())) {
            flags = 0;
        }
        jniApi.reconnect(flags);
        return true;
    }

    public static boolean isAccountSuspended() {
        if(null == jniApi)
            return false;

        int r = jniApi.is_suspended();
        if(r > 0)
            return true;
        return false;
    }

    public static boolean isAccountPaid() {
        if(null == jniApi)
            return false;

        int r = jniApi.is_account_paid();
        if(r > 0)
            return true;
        return false;
    }


    public static long getUid() {
        if(null == jniApi)
            return 0;

        // A null argument asks for this account's own uid.
        return jniApi.get_uid(null);
    }

    public static String getAddress() {
        if(null == jniApi)
            return null;

        return jniApi.get_address();
    }

    public static long getAppId() {
        if(null == jniApi)
            return 0;

        return jniApi.get_aid();
    }

    public static void setAppName(String name) {
        appName = name;
    }

    public static String getAppName() {

        // An app-set name wins; before init() with no name an empty string is returned.
        if(null != appName && !TextUtils.isEmpty(appName))
            return appName;

        if(null == jniApi)
            return "";

        return jniApi.get_appname();
    }

    @Deprecated
    public static long random() {
        if(null == jniApi)
            return 0;

        // Same native call as getUniqueMessageId.
        return jniApi.random();
    }

    public static long getUniqueMessageId() {
        if(null == jniApi)
            return 0;

        return jniApi.random();
    }

    /**
     * Returns the display width in pixels.
     *
     * @return Integer value of width
     */
    public static int getDisplayWidthInPixel() {
        return displayWidth;
    }

    public static MessageFilter getMessageFilter() {
        return messageFilter;
    }

    public static void launchLocation(Context context, GalvoliaMessage message) {
        FileUtils.openMap(context, message);
    }

    public static void launchFile(Context context, String path) {
        FileUtils.openFile(context, path);
    }

    public static void launchUrl(Context context, String url) {
        FileUtils.openUrl(context, url);
    }

    public static Uri uriFromFile(Context context, String path) {
        return FileUtils.getFileUri(context, path);
    }

    private static boolean executeAsync(final Runnable runnable) {
        // A new thread per call, without a pool; the result is always true.
        final Thread myThread = new Thread(runnable);
        myThread.start();
        return true;
    }

    public static boolean setKey(String key, String value) {
        key = KEY_PREFIX + key;
        // access_key mode 1 stores the value; 0 is treated as success.
        int r =  jniApi.access_key(key, value, 1);
        if(r == 0) return true;
        return false;
    }

    public static String readKey(String key) {
        key = KEY_PREFIX + key;
        // Prefixed like setKey, and the native bytes are turned into a String.
        byte[] b =  jniApi.read_key(key);
        String s = GalvoliaUtils.byteToString(b);
        return s;
    }

    public static boolean deleteKey(String key) {
        key = KEY_PREFIX + key;
        // Mode 2 deletes; here 1 counts as success, unlike setKey.
        int r =  jniApi.access_key(key, null, 2);
        if(1 == r) return true;
        return false;
    }


    /**
     * Use this function to resize an image. JPEG image is created at
     * destination path with specified size.
     *
     * @param srcPath    Source image path
     * @param thumbWidth Width of the image
     * @param thumbHeight Height of the image
     * @param useFString selects the FIT scale mode, CROP otherwise
     * @param destPath   Destination image path
     * @return bool
     */
    public static boolean resizeImage(String srcPath, int thumbWidth, int thumbHeight, boolean useFString, String destPath) {

        ImageUtils.ImageInfo imageInfo = new ImageUtils.ImageInfo();

        // useFString picks FIT, otherwise CROP; imageInfo reports whether the decode changed the
        // image.
        Bitmap resized = ImageUtils.decodeScaled(srcPath, thumbWidth, thumbHeight, useFString ? ImageUtils.ScaleMode.FIT : ImageUtils.ScaleMode.CROP, imageInfo);

        if(null == resized)
            return false;

        // An image left unchanged is copied byte for byte, skipping JPEG re-encoding.
        if(!imageInfo.cropped) { // the source is copied as is
            return FileUtils.copyFile(srcPath, destPath);
        }

        // Re-encoded as JPEG at quality 70.
        return BitmapUtils.saveJpeg(resized, destPath, 70);
    }

    public static byte[] bitmapToBuffer(Bitmap bmp, boolean jpeg, int len) {
        return BitmapUtils.compressBitmap(bmp, jpeg, len);
    }

    public static String getBasePath() {
        return basePath;
    }

    public static String getFilePath(int path, boolean add) {
        // add is passed as 1 or 0.
        return jniApi.get_path(path, add ? 1 : 0);
    }

    public static String getTempFilesPath() {
        return tempPath;
    }

    /**
     * Returns cache path of your app.
     *
     * @param useExternalStorage set it to 'true' to use the external cache
     * @return String
     */
    public static String getCachePath(boolean useExternalStorage) {
        if (useExternalStorage)
            return appContext.getExternalCacheDir().getAbsolutePath();

        return appContext.getCacheDir().getAbsolutePath();
    }

    public static boolean createFile(String path, String fname, byte data[], boolean append) {

        // A null path skips directory creation and goes straight to writing.
        if(null != path) {
            boolean r = FileUtils.makeDirs(path);
            if (!r) return false;
        }

        return FileUtils.writeFileIn(path, fname, data, append);
    }

    public static boolean createPath(String path) {
        return FileUtils.makeDirs(path);
    }

    public static boolean fileExists(String path) {
        // An empty or null path is treated as absent without touching the file system.
        if(TextUtils.isEmpty(path)) return false;
        File f = new File(path);
        return  f.exists();
    }

    public static boolean renameFile(String oldpath, String newpath, boolean overwrite) {
        return FileUtils.moveFile(oldpath, newpath, overwrite);
    }

    public static boolean copyFile(String oldpath, String newpath) {
        return FileUtils.copyFile(oldpath, newpath);
    }

    public static void deleteFile(String path) {
        FileUtils.deleteFile(path);
    }

    public static String getFileName(String path) {
        return FileUtils.getBaseName(path);
    }

    public static byte[] getThumbnail(Bitmap bitmap, int w, int h, int jpeg, int quality) {
        return BitmapUtils.encodeThumbnail(bitmap, w, h, jpeg, quality);
    }

    public static Bitmap getBitmapFromBuffer(byte[] buffer) {
        return BitmapUtils.decodeBitmap(buffer);
    }

    public static int getDeviceType() {
        // Fixed at 1 for this platform.
        return 1;
    }

    /**
     * Use this function to reset the profiles.
     *
     * @return bool
     */
    public static boolean reset() {
        // Clears only the cached profiles; the database is untouched.
        profileManager.clear();
        return true;
    }

    public static boolean resetDatabase(int days) {
        jniApi.reset_database(days);
        return true;
    }

    public static void setCallInterface(int packetInterval, long packetLen) {
        jniApi.set_call_interface(packetInterval, packetLen);
    }

    public static void setCallStatus(int status, String info) {
        jniApi.rtc_update(status, info);
    }

    public static String version() {
        // Also sent to native code in init() through set_device.
        return "2.0.35";
    }

    public static boolean isUiThread() {
       return FileUtils.isMainThread();
    }

    protected static JNIAPI getJniApi() {
        return jniApi;
    }

    public static int call(String peer, boolean video) {
       return jniApi.call(peer, video ? 1 : 0);
    }

    public static int answer(boolean video) {
        return jniApi.answer(video ? 1:0);
    }

    public static int mute(boolean mute, boolean pause, boolean hold) {
        return jniApi.mute(mute ? 1 : 0, pause ? 1:0 , hold ? 1:0);
    }

    public static int hold(boolean hold) {
        return jniApi.hold(hold ? 1 : 0);
    }

    public static int getMuteStatus() {
        return jniApi.mute_status();
    }

    public static int hangup(long callid) {
        return jniApi.hangup(callid);
    }

    public static int call_ack(boolean connected) {
        return jniApi.call_ack(connected ? 1 : 0);
    }

    public static int setConfig(long key, long flags) {
        return jniApi.set_config(key, flags, null);
    }

    public static int setConfig(long key, String data) { return jniApi.set_config(key, 0, data); }

    public static void setIntentObject(Intent intent, Object object) {
        IntentObjectStore io = intentObjects;
        // A null intent or object leaves the intent unchanged.
        if(null == intent || null == object) return;
        // Only the index goes into the intent extra; the object stays in intentObjects.
        long index = io.storeObject(object);
        intent.putExtra(io.intentExtraKey, index);
    }

    public static Object getIntentObject(Intent intent, Class expectedClass, boolean remove) {
        IntentObjectStore io = intentObjects;
        return io.extractFromIntent(intent, expectedClass, remove);
    }

    public static Object getIntentObject(Intent intent, Class expectedClass) {
        // Defaults to removing, so a second read of the same intent finds nothing.
        return getIntentObject(intent, expectedClass, true);
    }

    public static void call_info(long callid, int action, int value) {
        jniApi.call_info(callid, action, value);
    }

    public static void setCallProcessing(int mid, int enable) {
        jniApi.set_callprocessing(mid, enable);
    }

    public static int groupcall_start(long groupid) {
        return jniApi.groupcall_start(groupid);
    }

    public static int groupcall_stop(long groupid) { return jniApi.groupcall_stop(groupid); }

    public static int groupcall_create_participant(long groupid, long uid) {
        return jniApi.groupcall_create_participant(groupid, uid);
    }

    public static int groupcall_call(long groupid, long callid, long uid, long flags, boolean encrypt) {
        return jniApi.groupcall_call(groupid, callid, uid, flags, encrypt ? 1 : 0);
    }

    public static int groupcall_hangup(long groupid, long uid) { return jniApi.groupcall_hangup(groupid, uid); }

    public static int groupcall_set_media(long groupid, long uid, long flags, boolean enable) {
        return jniApi.groupcall_set_media(groupid, uid, flags, enable ? 1 : 0);
    }

    public static int groupcall_mute(long groupid, long uid, boolean mute, boolean video, boolean hold) {
        return jniApi.groupcall_mute(groupid, uid, mute ? 1:0, video ? 1:0, hold ? 1: 0);
    }

    public static int groupcall_sdp(long groupid, long uid, long callid, int streamid, String type, String sdp, int flag) {
        return jniApi.groupcall_sdp(groupid, uid, callid, streamid, type, sdp, flag);
    }

    public static void groupcall_admin(long groupid[]) {
        // Passes the group ids as the long array of native function 13, with no strings or
        // buffers.
        jniApi.native_function(13, null, null, groupid);
    }

    public static void groupcall_fyi(long mid, int token, String data) {
        jniApi.groupcall_fyi(mid, token, data);
    }

    public static int daysElapsed(long ts) {
        long now = System.currentTimeMillis();
        // Midnight is recomputed when unset or once more than 24 h have passed since it, so the
        // cached value is stale for at most one day.
        if(0 == dayStart || now > (dayStart + MILLIS_PER_DAY)) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(now);
            // At 10:30:15 this is 37,815 s, so dayStart is now minus 37,815,000 ms; the
            // millisecond part of now is kept.
            long secondsOfTheDay = calendar.get(Calendar.HOUR_OF_DAY) * 3600 + calendar.get(Calendar.MINUTE) * 60 +calendar.get(Calendar.SECOND);
            dayStart = now - (secondsOfTheDay*1000);
        }

        // Timestamps since midnight give 0 and those in the previous 24 h give 1.
        if(ts >= dayStart) return 0;

        if(ts >= (dayStart -  MILLIS_PER_DAY)) return 1;

        // Older ones count whole days back plus one: 50 h before midnight gives 50 / 24 = 2, then
        // 3.
        long d = (dayStart - ts)/(MILLIS_PER_DAY);
        return (int)d + 1;
    }

    public static void setRestartListener(RestartListener restartListener) {
        // Wall clock time, as checkStartTimeout compares it with new Date().
        restartTimestamp = new Date().getTime();
        Galvolia.restartListener = restartListener;
    }

    public static RestartListener getRestartListener() {
        return restartListener;
    }

    public static void initCrashHandler(CrashListener crashListener) {
        // The listener is replaced on every call, even after CrashLogger is set up.
        Galvolia.crashListener = crashListener;

        if(crashHandlerInit) return;
        crashHandlerInit = true;
        // CrashLogger gets logsPath as it is now, so calling this after setPath sends it to
        // basePath plus "logs/" instead of filesRoot.
        CrashLogger.init(crashLogUrl, logsPath, "com.galvolia.", Galvolia.getInstance());
    }

    public static synchronized void uploadCrashLogs() {
        if(crashUploaded) return;
        crashUploaded = true;
        // Pending logs are sent only if initCrashHandler ran first; either way this call uses up
        // the one-shot flag.
        if(crashHandlerInit)
            CrashLogger.sendPendingLogs();
    }

    private String crashLogPath = null;

    @Override
    public boolean onCrashLogs(String key, String path) {
        long ts = getTimestamp();

        // Logs without a key are rejected.
        if (TextUtils.isEmpty(key))
            return false;

        // Recorded before the key check, so even a rejected log's path reaches
        // onCrashLogsCompleted.
        crashLogPath = path;
        // Lookup mode 3; a 0 result stores the key with mode 1 and accepts the log, any other
        // result rejects it.
        long v = jniApi.access_key("crashsign", key, 3);
        if (0 == v) {
            jniApi.access_key("crashsign", key, 1);
            return true;
        }

        return false;
    }

    @Override
    public void onCrashLogsCompleted() {
        // Called with whatever path onCrashLogs recorded last, possibly null.
        if(null != crashListener) {
            crashListener.Galvolia_onCrash(crashLogPath);
        }
    }

    /**
     * Methods below track whether the app is in the foreground or in the background
     */
    private static void notifyForegroundListeners() {
        // Listeners get the boolean overload on the thread that runs the lifecycle callback.
        for(AppStateListener l: appStateListeners)
            l.Galvolia_onForeground(appInForeground);
    }

    protected static void syncForegroundState() {
        int m = appInForeground?1:0;
        // Only reconnects in the foreground; in the background nothing happens.
        if(m > 0) reconnectNetwork(m);
    }

    protected static void refreshForegroundState() {
        int m = appInForeground?1:0;
        if(m > 0) reconnectNetwork(m);
    }

    /** Called when the app moves to the foreground. */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onMoveToForeground() {
        // The flag is kept even before start(), so start() can pass the right foreground state.
        appInForeground = true;
        if(!started) return;
        notifyForegroundListeners();
        reconnectNetwork(1);
    }

    /** Called when the app moves to the background. */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onMoveToBackground() {
        // Same as above; after start() native code is told the app is in the background.
        appInForeground = false;
        if(!started) return;
        notifyForegroundListeners();
        reconnectNetwork(0);
    }

    public static boolean getLifecycleState() {
        return appInForeground;
    }

    protected static Handler getMainHandler() {
        // Exposes the handler that all on_* callbacks post to.
        return mainHandler;
    }

    /**
     * Returns the network connectivity, e.g. CONNECTIVITY_WIFI, CONNECTIVITY_3G etc.
     * The network state is rechecked while it is disconnected.
     */
    public static int getNetworkConnectivity() {
        // A recheck is requested only for 255; the field is read after it, so any update made
        // through onNetworkChanged during the recheck is returned.
        if(CONNECTIVITY_DISCONNECTED == networkConnectivity) {
            NetworkStateReceiver.recheck();
        }

        return networkConnectivity;
    }

    @Override
    public void onNetworkChanged(final int networkStatus, String networkType, int signalStrength, int snr) {
        // Stored first so getNetworkConnectivity works even before the native library loads.
        networkConnectivity = networkStatus;

        if(null == jniApi || !JNIAPI.isLibraryLoaded())
            return;

        // The last argument is fixed at 0.
        jniApi.set_network(networkStatus, signalStrength, snr, 0);
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that runs this class's static
     * initialization and throws if that thread has none, so the class must first be loaded on a
     * Looper thread such as the main one.
     */
    static private Handler mainHandler = new Handler() {
        @Override
        public void handleMessage(Message inputMessage) {
            Bundle b = inputMessage.getData();
            int action = inputMessage.what;
            int origin = b.getInt("origin");
            long rs = b.getLong("rs");
            Object obj = inputMessage.obj;
        }
    };

    private static void postToHandler(Bundle b, int action, Object p) {

        // obtainMessage reuses a pooled Message carrying action as what and p as obj.
        Message msg = mainHandler.obtainMessage(action, p);

        msg.setData(b);
        try {
            mainHandler.sendMessage(msg);
        } catch (Exception e) {
            e.toString();
        }
    }

    private static void runNativeTest() {
        // The arrays hold null entries at known positions, for native function 1 to receive.
        String a[] = new String[6];
        a[0] = "test1";
        a[1] = "test2";
        a[2] = null;
        a[3] = "fail";
        a[4] = "no";
        a[5] = "yes";
        byte[] b1 = {5,6,7};
        byte[] b3 = {10,11,12,13};
        byte[][] b = new byte[3][];

        b[0] = b1;
        b[1] = null;
        b[2] = b3;

        long[] ia = {1, 5, 10, 14};

        jniApi.native_function(1, a, b, ia);
    }

    public static int on_native_callback(int token, String[] strings, byte[][] buffers, long[] longs) {
        // The cursor wraps the three arrays so handlers read fields one by one, in order.
        GalvoliaUtils.ArrayCursor ac = new GalvoliaUtils.ArrayCursor(strings, buffers, longs);

        // Tokens 10 to 13 choose a handler; any other token returns 0 without reading.
        if(10 == token) {
            return on_contact(ac);
        } else if (11 == token) {
            return on_member(ac);
        } else if (12 == token) {
            return on_group_perm(ac);
        } else if (13 == token) {
            return on_group_error(ac);
        }

        return 0;
    }


    public static void on_status(final int status, final long value, final int flags, final String info) {

        // The token validity is stored and the self profile refreshed on the calling thread before
        // anything is posted. Listeners that read getAccessTokenValidity() in
        // Galvolia_onConnectionStatus therefore see the new value.
        if (STATUS_ONLINE == status) {
            accessTokenValidity = value;
            profileManager.refreshSelfProfile();
        }

        // Listeners run later on mainHandler's thread, not on the native thread that called this.
        mainHandler.post(new Runnable () {
            public void run() {
                // status 12 shows the alert text instead of notifying the listeners
                if(12 == status) {
                    FileUtils.showToast(appContext, jniApi.get_alert(), 15000);
                    return;
                }

                // Set on the handler thread just before connection listeners are called.
                Galvolia.sentForeground = true;
                for (ConnectionListener _connectionListeners : connectionListeners)

                    _connectionListeners.Galvolia_onConnectionStatus(status);
            }
        });
    }

    /**
     * Invoked when a presence is received; a zero presence is passed to
     * Galvolia_onPresenceRequest, others to Galvolia_onPresence.
     */
    public static void on_activity(final int origin, long groupid,
                                   String address, long what, long when) {

        // The presence is built on the native thread; only delivery is posted.
        final GalvoliaPresence p = new GalvoliaPresence(address, groupid, 0, 0);

        p.presence = what;
        p.value = when;

        mainHandler.post(new Runnable () {
            public void run() {
                for(PresenceListener _presenceListeners : presenceListeners) {
                    if(0 == what)
                        _presenceListeners.Galvolia_onPresenceRequest(p);
                    else
                        _presenceListeners.Galvolia_onPresence(p);
                }
            }

        });
    }

    /**
     * Synchronized on the class, like on_message and on_messagestatus, so cache lookups and
     * updates do not interleave.
     */
    private synchronized static GalvoliaMessage getMessageInternal(long mid, boolean fromDb) {
        if (0 == mid)
            return null;
        GalvoliaMessage m = null;

        // A database load builds a fresh object and skips both caches; callers decide whether to
        // cache it.
        if(fromDb)  {
            JNIAPI.JniMessageBundle jmb = jniApi.get_message(mid);
            if(null == jmb) return null;
            m = new GalvoliaMessage(jmb);
            return m;
        }
        // Weak cache first, then the strong one; a mid of 0 has already returned null.
        m = weakMessages.get(mid);

        if (null == m)
            m = messagesById.get(mid);

        // For non-negative ids native code may map the mid to one of our own mids, and both caches
        // are checked again under that id; 0 from native means no match.
        if (null == m && mid > -1) {
            long cmid = jniApi.is_our_mid(mid);

            if (0 == cmid)
                return null;
            m = weakMessages.get(cmid);

            if (null == m)
                m = messagesById.get(cmid);
        }

        return m;
    }

    public synchronized static GalvoliaMessage getMessage(long mid) {
        boolean fromDb = false;
        GalvoliaMessage m = getMessageInternal(mid, fromDb);

        // On a cache miss the database copy is loaded and kept in the weak cache under the
        // requested mid.
        if(null == m) {
            m = getMessageInternal(mid, true);
            if(null != m) {
                weakMessages.put(mid, m);
            }
        }

        return m;
    }


    /**
     * Invoked when the status of a message changes; the message listeners are
     * notified with the updated message.
     */

    public synchronized static void on_messagestatus(final JNIAPI.JniMessageParams jniMessageParams, int idx) {

        // Cache first, then the database.
        GalvoliaMessage m = getMessageInternal(jniMessageParams.mid, false);
        if(null == m) {
            m = getMessageInternal(jniMessageParams.mid, true);
            if(null == m) return;
            // A database copy is cached only while more status updates can still arrive: outgoing,
            // not failed and not yet read by the peer.
            if(!m.isFailed() && m.isOutgoing() && !m.isReadByPeer())
                weakMessages.put(jniMessageParams.mid, m);
        }

        if(null == m.peer && m.isGroupMessage()) {
            boolean isfailed = m.isFailed();
        }

        // If either of the two mask bits is set, those bits are ORed into m.flag and the delivery
        // status stays untouched.
        if(0 < (jniMessageParams.flags & 0x280000000000000L)) {
            m.flag |= (jniMessageParams.flags & 0x280000000000000L);

        } else {
            // Otherwise the status is updated: with statusFlags 0 it goes through setStatus, while
            // non-zero statusFlags leave setStatus uncalled and only record the peer the status
            // came from.
            m.currentStatus = jniMessageParams.status;
            m.statusPeer = null;

            m.statusFlags = jniMessageParams.statusFlags;
            if(0 == jniMessageParams.statusFlags) {
                m.setStatus(jniMessageParams.status);
            } else {
                m.statusPeer = jniMessageParams.peer;
            }
        }

        final GalvoliaMessage fm = m;

        // Once read by the peer, a message with no file transfer, or with transferMode 0, leaves
        // the strong cache.
        if(m.isReadByPeer() && (!m.isRichMessage() || m.file.transferMode == 0)) {
            messagesById.remove(m.mid);
        }

            mainHandler.post(new Runnable () {
                public void run() {
                    // The group profile is marked before listeners run, so they already see the
                    // not-member state.
                    if(MSGSTATUS_NOTMEMBER == jniMessageParams.status && fm.groupProfile != null)
                        fm.groupProfile.setNotMemberNotDirty();
                    for (MessageListener _messageListeners : messageListeners)
                        _messageListeners.Galvolia_onMessageStatus(fm);
                }
            });


    }



    /**
     * Synchronized on the class; the message filter also runs under this lock.
     */
    public synchronized static int on_message(JNIAPI.JniMessageBundle bundle) {

        boolean newMessage = false;

        JNIAPI.JniMessageParams jniMessageParams = bundle.params;


        // A non-zero source marks progress for a standalone transfer: it goes to the matching
        // fileTransfers entry and no listener is called.
        if(0 != bundle.source) {
            GalvoliaFileTransfer mft = fileTransfers.get(jniMessageParams.mid);
            if(null != mft) {
                mft.updateProgress(bundle.progress, bundle.fileurl);
            }
            return 0;
        }


        MessageListener r = null;

        // Non-realtime bundles tied to a read session need that session and its listener; without
        // either, a running transfer (mode 1 or 2) is stopped and -1 returned.
        if(0 != jniMessageParams.origin && jniMessageParams.rs > 0) {
            GalvoliaReadSession rs = GalvoliaReadSession.getInstance(jniMessageParams.rs);

            if(null == rs) {
                if(bundle.transfer_mode == 2 ||
                        bundle.transfer_mode == 1) {

                    jniApi.file_transfer_stop(jniMessageParams.mid, bundle.source);
                }
                return -1;
            } else {
                // The session's flags are updated even when it has no listener.
                rs.processFlags(jniMessageParams.flags);
                r = rs.getMessageListener();

                if(null == r) {
                    if(bundle.transfer_mode == 2 ||
                            bundle.transfer_mode == 1) {
                        jniApi.file_transfer_stop(jniMessageParams.mid, bundle.source);
                    }
                    return -1;
                }
            }
        }


        // Only realtime messages move lastMessageTs.
        if(jniMessageParams.origin == 0)
            lastMessageTs = jniMessageParams.when;

        // Only the caches are consulted here; the database is tried below for progress-only
        // bundles.
        GalvoliaMessage m = getMessageInternal(jniMessageParams.mid, false);


        boolean filter = false;
        boolean fileTransferUpdate = false;

        if(null != m) {
            // file transfer progress update only
            if(0 < (bundle.localflags & 0x80000L)) {
                m.file.progress = bundle.progress;
                m.file.transferMode = bundle.transfer_mode;
                fileTransferUpdate = true;
            } else {
                // A full bundle reloads the cached message and makes it eligible for filtering.
                filter = true;
                m.loadBundle(bundle);
            }
        }

        // Progress for a message not in the caches is applied to a database copy; if none exists
        // the bundle is dropped with 0.
        if(null == m && 0 < (bundle.localflags & 0x80000L)) {
            m = getMessageInternal(jniMessageParams.mid, true);
            if(null == m) return 0;
            m.file.progress = bundle.progress;
            m.file.transferMode = bundle.transfer_mode;
            fileTransferUpdate = true;
        }

        // Not found anywhere means a new message, which is always eligible for filtering.
        if (null == m) {
            newMessage = true;
            filter = true;
            m = new GalvoliaMessage(bundle);
        }

        int status = jniMessageParams.status;

        // Only realtime messages with a non-zero status that is not a call status are filtered;
        // progress-only updates never are, and a rejected message stops its running transfer.
        if(filter && null != messageFilter && jniMessageParams.origin==0 && 0 != status
                &&  MSGSTATUS_CALLMISSED !=status
                &&  MSGSTATUS_CALLINCOMING !=status
                &&  MSGSTATUS_CALLOUTGOING !=status){
            if(!messageFilter.Galvolia_onMessageFilter(m)) {
                if(bundle.transfer_mode == 2 ||
                        bundle.transfer_mode == 1) {
                    jniApi.file_transfer_stop(jniMessageParams.mid, bundle.source);
                }
                return 0;
            }
        }


        boolean save = false;

        // A message stays strongly cached while it is not failed and is dynamic, has a transfer
        // pending or running, or is outgoing and unread by the peer.
        if(!m.isFailed()) {
            if (m.isDynamic() || m.isFileTransferRequired() || m.isFileTransferInProgress()) {
                save = true;
            } else if (m.isOutgoing() && !m.isReadByPeer()) {
                save = true;
            }
        }


        // New messages needing work join the strong cache, while existing ones that no longer need
        // work leave both caches; an existing one that still needs work keeps its entries.
        if(newMessage && save) {

            messagesById.put(m.mid, m);
        } else if (!newMessage && !save){
            messagesById.remove(m.mid);
            weakMessages.remove(m.mid);
        }

        // New, positive-id, non-failed messages are also cached weakly, so getMessage can find
        // them later.
        if (newMessage && (m.mid > 0) && !m.isFailed())
            weakMessages.put(m.mid, m);

        newMessage = false;

        boolean ig = fileTransferUpdate;


        // Final copies so the posted runnable can use them after this method returns 1.
        final GalvoliaMessage fm = m;
        final MessageListener _r = r;
        final boolean _update = ig;

        // Updated messages and progress-only bundles go to Galvolia_onMessageUpdate, and everything
        // else goes to Galvolia_onMessage. When a read session listener is present, it replaces the
        // global listeners rather than adding to them.
        mainHandler.post(new Runnable () {
            public void run() {
                if(null != _r) {
                    if(fm.isUpdated() || _update)
                        _r.Galvolia_onMessageUpdate(fm);
                    else
                        _r.Galvolia_onMessage(fm);
                } else {
                    for (MessageListener _messageListeners : messageListeners)
                        if(fm.isUpdated() || _update)
                            _messageListeners.Galvolia_onMessageUpdate(fm);
                        else
                            _messageListeners.Galvolia_onMessage(fm);
                }

                int queue = 0;

                // A registered transfer handler bypasses the queue check entirely.
                if(null == fileTransferHandler) {
                    // with 4 or more transfers running, older messages are not started
                    if (!fm.isRealtimeMessage() && (jniApi.file_transfer_count() >= 4))
                        queue = 1;
                }

                boolean autostart = false;
                if(!_update && !fm.isUpdated() && fm.isRichMessage() && !fm.isFileTransferFailed() && !fm.isDbSummaryMessage()) {
                    // auto start file transfer
                    autostart = true;

                    // With the queue full, a message 7,200 s old (2 h) is not started, while one
                    // 1,800 s old still is.
                    if(queue > 0) {
                        long ts = Galvolia.getTimestamp();
                        ts = ts - fm.ts;
                        ts = ts/1000;
                        if(ts >= 3600) {
                            // start only if message is less than an hour old
                            autostart = false;
                        }
                    }
                }

                // startFileTransfer(0) is called on mainHandler's thread after listeners have seen
                // the message.
                if(autostart)
                    fm.startFileTransfer(0);
            }

        });

        // 1 means the bundle was taken and listeners will be called.
        return 1;
    }


    public static Bitmap on_get_thumbnail(int type, String filepath) {

        // A null or empty path gives no thumbnail.
        if(TextUtils.isEmpty(filepath)) return null;
        Bitmap b = null;
        // type 1: image, 2: video, 3: audio; others are checked for pdf
        if(2 == type || 1 == type || 3 == type) {
            File f = new File(filepath);
            long fsize = f.length();

            // Type 2, or any file that looks like a video, uses the platform's MINI_KIND video
            // frame.
            if(2 == type || BitmapUtils.isVideo(filepath)) {
                b = ThumbnailUtils.createVideoThumbnail(filepath, MediaStore.Video.Thumbnails.MINI_KIND);
            } else if(3 == type && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                b = ThumbnailUtils.createAudioThumbnail(filepath, MediaStore.Images.Thumbnails.MINI_KIND);
            } else if(1 == type || BitmapUtils.isImage(filepath)) {
                // Images are decoded to fit within 800 by 600.
                b = ImageUtils.decodeScaled(filepath, 800, 600, ImageUtils.ScaleMode.FIT, null);
            }
        } else {
            // Other types are guessed from the file name, and only a type containing "pdf" gets a
            // first-page render.
            String type1 = URLConnection.guessContentTypeFromName(filepath);
            if(null == type1)
                return null;

            if(type1.indexOf("pdf")>=0) {

                b = BitmapUtils.renderPdfFirstPage(filepath);
            }
        }

        return b;
    }

    public static void on_sync(long nsessions, int synccount, long lastsynctime) {

        // An unknown session id drops the sync count.
        final GalvoliaReadSession rs = GalvoliaReadSession.getInstance(nsessions);
        if(null == rs) return;
        // A fresh main-looper Handler is used here instead of mainHandler.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                    rs.notifySync(synccount);
            }
        });
    }

    /**
     * Invoked for calls; an incoming call is passed to Galvolia_onCall, other
     * call status to Galvolia_onCallStatus.
     */
    public static void on_call(final long callid, final long groupid, final int action, String peer, final long flags, final long remote, final long channels) {

        // The peer string reaches Galvolia_onCallStatus only for non-incoming actions. For an
        // incoming call the peer is resolved to a profile instead, on the native thread before
        // posting.
        final String _peer = (CALLSTATUS_INCOMING != action)?peer:null;
        // For incoming calls the profile is looked up on the native thread before posting; other
        // actions get null.
        final GalvoliaProfile p = (CALLSTATUS_INCOMING == action)?getProfile((CALLSTATUS_INCOMING == action)?peer: ""):null;

        mainHandler.post(new Runnable () {
            public void run() {
                // Listeners are first copied into an array so a callback that adds or removes
                // listeners does not disturb the loop.
                Object[] listeners = new Object[callListeners.size() + 5];
                int count = 0;
                for (CallListener _callListeners : callListeners)
                    listeners[count++] = _callListeners;

                for (int i = 0; i < count; i++) {
                    CallListener cl = (CallListener) listeners[i];
                    if (CALLSTATUS_INCOMING == action) {
                        // An incoming call goes to Galvolia_onCall unless its flags carry bit
                        // 0x40000000. In that case it falls through to Galvolia_onCallStatus like
                        // any other action. flags is narrowed to int and passed as the status
                        // argument.
                        if (0 == (flags & 0x40000000L)) {
                            cl.Galvolia_onCall(callid, groupid, p, (int) flags);
                            continue;
                        }
                    }
                    // remote arrives as duration, channels as nb and the peer as id.
                    cl.Galvolia_onCallStatus(callid, groupid, action, flags, remote, channels, _peer);
                }
            }
        });

    }

    public static void on_conf_participant(final long groupid,
                                           final long uid, final String address, final String token,
                                           final long role, final long joined) {

        // Posted to mainHandler, with the same copy-then-call pattern as on_call.
        mainHandler.post(new Runnable () {
            public void run() {
                Object[] listeners = new Object[confListeners.size() + 5];
                int count=0;
                for(ConfListener _confListeners : confListeners)
                    listeners[count++] = _confListeners;

                for (int i=0; i < count; i++) {
                    ConfListener cl = (ConfListener)listeners[i];
                    cl.Galvolia_onConfParitcipant(groupid, uid, address, token, role, joined);
                }
            }
        });
    }

    public static void on_conf_call(final long groupid, final long callid,
                                    final int action, final long uid, final long curuid, final int flags, final long role,
                                    final long confid, final String sdp, final String ip, final int rport) {
        mainHandler.post(new Runnable () {
            public void run() {
                Object[] listeners = new Object[confListeners.size() + 5];
                int count=0;
                for(ConfListener _confListeners : confListeners)
                    listeners[count++] = _confListeners;

                for (int i=0; i < count; i++) {
                    ConfListener cl = (ConfListener)listeners[i];
                    // Arguments pass by position: role arrives as flags, confid as duration, ip as
                    // id and rport as puid.
                    cl.Galvolia_onConfCall(groupid, callid, action, uid, curuid, flags, role, confid, sdp, ip, rport);
                }

            }
        });
    }

    /**
     * Passes a call server to the call listeners.
     */
    public static void on_server(final int servertype, final String server, final String username, final String password) {

        mainHandler.post(new Runnable () {
            public void run() {
                Object[] listeners = new Object[callListeners.size() + 5];
                int count=0;
                for(CallListener _callListeners : callListeners)
                    listeners[count++] = _callListeners;

                for (int i=0; i < count; i++) {
                    CallListener cl = (CallListener)listeners[i];

                    // A null server becomes "", so listeners never receive null for it; the
                    // username arrives in the id argument.
                    if(null == server) {
                        cl.Galvolia_onCallServer(servertype, "", username, password);
                    } else
                    cl.Galvolia_onCallServer(servertype, server, username, password);
                }
            }
        });

    }


    public static int on_contact(GalvoliaUtils.ArrayCursor cursor) {

        GalvoliaProfile mp = null;
        // Fields are read in a fixed order that must match the native writer: group id, seven byte
        // strings, then five longs.
        long v = cursor.nextLong(0);
        // A positive group id produces a GalvoliaGroupProfile. Zero or negative ids produce a plain
        // user profile.
        if(v > 0) {
            GalvoliaGroupProfile gp = new GalvoliaGroupProfile();
            mp = gp;

        } else {
            mp = new GalvoliaProfile();
        }
        mp.groupid = v;

        mp.address = GalvoliaUtils.byteToString(cursor.nextBytes());
        mp.imageUrl = GalvoliaUtils.byteToString(cursor.nextBytes());
        mp.name = GalvoliaUtils.byteToString(cursor.nextBytes());
        mp.status = GalvoliaUtils.byteToString(cursor.nextBytes());

        mp.info = GalvoliaUtils.byteToString(cursor.nextBytes());
        mp.custom = GalvoliaUtils.byteToString(cursor.nextBytes());

        mp.groupAdmin = GalvoliaUtils.byteToString(cursor.nextBytes());

        mp.uid = cursor.nextLong(0);
        mp.flag = cursor.nextLong(0);
        mp.syncFlags = cursor.nextLong(0);
        mp.localProfileFields = cursor.nextLong(0);
        mp.groupAdminFlags = cursor.nextLong(0);

        // Groups drop the address, and user profiles drop the admin fields.
        if(mp.groupid > 0) {

            mp.address = "";
        } else {
            mp.groupAdmin = null;
            mp.groupAdminFlags = 0;
        }

        // The self bit wins over the removal bit, so a flag of 0x11 updates the self profile
        // whatever syncFlags holds.
        if((mp.flag & 0x10L) > 0) {
            profileManager.updateSelfProfile(mp);
        } else if((mp.syncFlags & 0x4000L) > 0) {
            profileManager.removeProfile(mp);
        } else {
            profileManager.updateProfile(mp, false);
        }

        return 0;
    }

    public static int on_group_perm(GalvoliaUtils.ArrayCursor ac) {
        // Handed to GroupManager's static handler, unlike on_member, which uses the instance.
        GroupManager.handlePermissionUpdate(ac);
        return 0;
    }

    public static int on_group_error(GalvoliaUtils.ArrayCursor ac) {
        GroupManager.handleGroupError(ac);
        return 0;
    }

    public static int on_member(GalvoliaUtils.ArrayCursor ac) {
        groupManager.handleGroupUpdate(ac);
        return 0;
    }

    public static void on_e2e_status(String peer, int status){
        // getProfile may fetch the profile; an empty peer yields null and the status is dropped.
        GalvoliaProfile p = getProfile(peer);
        if(null != p) {
            p.on_e2e_status(status);
        }
    }

    public static int on_http_status(long id, int origin, int code, long start, long end, long size, String url, String token, String fp, String etag, int status) {
        // HTTP callbacks go straight to HttpManager, whose result is returned to native code.
        return HttpManager.onHttpResponse(id, origin, code, start, end, size, url, token, fp, etag, status);
    }

    public static int on_http_data(long id, int code, int option, byte[] data) {
        return HttpManager.onHttpData(id, code, option, data);
    }

    public static int setMessageUserFlags(long ts, int flags) {
        return 0;
    }

    /**
     * Logs the message with error priority.
     *
     * @param tag log tag
     * @param message log message
     */
    
    public static void print(String tag, String message) {
        // Always logs at ERROR priority whatever the message.
        Log.println(Log.ERROR, tag, message);
    }

    /**
     * Use this function to get the country code from the phone number
     *
     * @param phone String
     */

    public static int getCountryCodeFromPhone(String phone) {

        // Native parsing; needs init().
        int r = jniApi.get_countrycode(phone);
        return r;
    }

    /**
     * Use this function to get the fully qualified number from the phone number
     *
     * @param phone String
     */
    public static String getFQN(String phone, int defaultCC, int defaultLen) {
        return jniApi.phone_fqn(phone, defaultCC, defaultLen);
    }

    public static String getFirstName(String name) {
        return jniApi.get_firstname(name);

    }

    public static Bitmap bitmapTest(Bitmap bitmap, int flags) {
        return jniApi.bitmap_test(bitmap, flags);
    }

    public static JNIAPI.JniMessageBundle bundleTest(JNIAPI.JniMessageBundle bundle, int flags) {
        return jniApi.bundle_test(bundle, flags);
    }

    public static int jni_send_message(final JNIAPI.JniMessageParams jniMessageParams, String message, byte[] data) {
        return -1;
    }

    protected static void checkStartTimeout() {

        int cs = getConnectionStatus();

        // Each early return needs a token, a running start, a restart listener, no online status
        // and at least three minutes since init.
        if(!accessTokenSet || !started) return;
        if(0 == restartTimestamp) return;
        if(1 == Galvolia.getConnectionStatus()) return;
        if(null == jniApi) return;

        long now = jniApi.timestamp();
        now = now - getStartTimestamp();

        // 3 minutes
        if(now < 3 * 60 * 1000)
            return;

        Date currentDate = new Date();
        long diff = currentDate.getTime() - restartTimestamp;
    }


	public static void stopRunningInBackground() {
		// Unbinds only if a connection is still held; then stops the service and clears the stored
		// context.
		if(null != serviceConnection) {
            serviceContext.unbindService(serviceConnection);
		}
        serviceConnection = null;
		service = null;
		runningInBackground = false;
		// Exceptions from stopping the service are swallowed, so the background state is cleared
		// either way.
		try {

			Intent svcIntent = new Intent( serviceContext, GalvoliaService.class);
			serviceContext.stopService(svcIntent);
		} catch (Exception e) {

		}
		serviceContext = null;
	}

    private static ServiceConnection serviceConnection = null;
    private static String packageName = null;
    private static Intent restartIntent = null;
	
	public static void runInBackground(Context context, ServiceConnection sc, Intent intent) {
		// The background state and context are stored before binding, and the catch clears them
		// again on failure.
		runningInBackground = true; 
        serviceContext = context;
        packageName = serviceContext.getPackageName();
		restartIntent = intent;

        PackageManager p = context.getPackageManager();
        ComponentName evenRec = new ComponentName(context, GenericReceiver.class);
        // Enables GenericReceiver without killing the app; it stays enabled after
        // stopRunningInBackground.
        p.setComponentEnabledSetting(evenRec, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);

        if(null == sc) {
            // Without a caller-supplied connection, the default one hands the singleton to the
            // service when it connects.
            sc = new GalvoliaServiceConnection();
        }

		
		// The service gets the intent before it starts.
		GalvoliaService.setRestartIntent(intent);
		
        serviceConnection = sc;
        Intent i = new Intent(context, GalvoliaService.class);
		try {
            // The service is started before it is bound, so it keeps running after unbinding. From
            // Android 8 (API level 26) a start from the background can throw
            // IllegalStateException, which is caught here and clears the background state.
            context.startService(i);
			context.bindService(i, sc, Context.BIND_AUTO_CREATE);
		} catch (Exception e) {
			e.toString();
			runningInBackground = false;
			serviceConnection = null;
		}
	}
	
	private static GalvoliaService service = null; 
	private static Context serviceContext = null;
	private static boolean runningInBackground = false;
	
	public static void setFileTestingDelay(int delay) {
		HttpUtils.setChunkDelay(delay);
		
	}

    public static byte[] getThumbnail(String filepath, int w, int h, int jpeg, int quality) {
        File f = new File(filepath);
        long fsize = f.length();
        Bitmap b = null;

        // Videos pass w and h to the encoder; images are decoded to w by h first and then encoded
        // with w and h set to 0.
        if (BitmapUtils.isVideo(filepath)) {
            b = ThumbnailUtils.createVideoThumbnail(filepath, MediaStore.Video.Thumbnails.MINI_KIND);
        } else if (BitmapUtils.isImage(filepath)) {
            b = ImageUtils.decodeScaled(filepath, w, h, ImageUtils.ScaleMode.FIT, null);
            w = 0;
            h = 0;
        }

        // Files that are neither video nor image, or fail to decode, give null.
        if (null == b)
            return null;

        byte[] bytes = BitmapUtils.encodeThumbnail(b, w, h, jpeg, quality);
        // The bitmap is recycled after encoding, so only the bytes leave this method.
        b.recycle();
        return bytes;
    }

    public static void on_key(String key, String val)
    {
    }

    public static long getSenderMessageId(long mid) {    
      // Keeps the low 32 bits: 0x10000002A gives 0x2A (42), matching the 32-bit limit in
      // sendMessage.
      return mid&0xffffffffL;
    }

	/**
	 * Default connection used by runInBackground when the caller passes none.
	 */
	public static final class GalvoliaServiceConnection implements ServiceConnection {

		@Override
		public void onServiceConnected(ComponentName className, IBinder binder) {
			// Only a GalvoliaService.LocalBinder is expected here; the cast fails for anything
			// else.
			GalvoliaService.LocalBinder b = (GalvoliaService.LocalBinder) binder;
			service = b.getService();
			// The singleton is handed to the service, which lets getInstance() return that same
			// object through GalvoliaService.getApi().
			service.setApi(instance);
		}

		@Override
		public void onServiceDisconnected(ComponentName arg0) {
			// Unbinds and forgets the service and connection, so stopRunningInBackground later
			// skips the unbind.
			if(null != serviceConnection)
				serviceContext.unbindService(serviceConnection);
            serviceConnection = null;
			service = null;
		}
	}
}
