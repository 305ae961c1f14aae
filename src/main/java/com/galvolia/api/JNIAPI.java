/*
 * Java side of the galvolia native library. The first instance loads the library once per process,
 * and nearly every other member is a native method or a plain data holder passed across JNI. The
 * data classes are field bags with zero or null defaults that native code reads or fills, such as
 * message metadata in JniMessageParams and message content in JniMessageBundle. Other classes in
 * the package hold a JNIAPI and map its int results; the E2E wrappers, for example, treat 0 as
 * success.
 */
package com.galvolia.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;

public class JNIAPI {

    /**
     * Levels one to four are 10 to 13 and the base level is 1. Each alias holds the same value as
     * its original, so the two compare equal.
     */
    public static final int LEVEL_ONE = 10;
    public static final int LEVEL_TWO = 11;
    public static final int LEVEL_THREE = 12;
    public static final int LEVEL_FOUR = 13;
    public static final int LEVEL_BASE = 1;
    public static final int LEVEL_ONE_ALIAS = LEVEL_ONE;
    public static final int LEVEL_TWO_ALIAS = LEVEL_TWO;
    public static final int LEVEL_THREE_ALIAS = LEVEL_THREE;
    public static final int LEVEL_FOUR_ALIAS = LEVEL_FOUR;

    private static final String TAG = "GalvoliaJNIMain";

    /**
     * Static, so the load is attempted at most once per process: _loadPending drops to false
     * before the first attempt, and _loaded records its outcome.
     */
    private static boolean _loadPending = true;
    private static boolean _loaded = false;

    private static String getPrimaryAbi() {
        // The first supported ABI is the device's preferred one; returns null when the list is
        // missing or empty.
        if (Build.SUPPORTED_ABIS != null && Build.SUPPORTED_ABIS.length != 0) {
            return Build.SUPPORTED_ABIS[0];
        }
        return null;
    }

    public JNIAPI() {
        if (Build.SUPPORTED_ABIS != null && Build.SUPPORTED_ABIS.length != 0) {
            String abi = Build.SUPPORTED_ABIS[0];
        }

        // Only the first instance triggers the load. Later instances skip it even if it failed,
        // and isLibraryLoaded reports the stored result.
        if(_loadPending) {
            _loadPending = false;
            _loaded = loadLibrary("galvolia");
        }
    }

    public static boolean isLibraryLoaded() {
        return _loaded;
    }

    /**
     * Only UnsatisfiedLinkError, thrown when the library cannot be found or linked, is turned into
     * false.
     */
    private static boolean loadLibrary(String lib) {
        try {
            System.loadLibrary(lib);
        } catch (UnsatisfiedLinkError e){
            e.toString();
            return false;
        }

        return true;
    }

    private static boolean loadLibraryIfNeeded(String lib){
        // Returns false both when a load was already attempted and when this load fails, so true
        // means this call loaded the library.
        if(!_loadPending) return false;
        _loadPending = false;

        _loaded = loadLibrary(lib);
        if(!_loaded) return false;

        return true;
    }


    /**
     * Message metadata exchanged with native code, for example passed to setup, forward_message
     * and send_activity; every field starts at 0 or null.
     */
    public static class JniMessageParams {
        public int channel = 0;

        public int type = 0;

        public int expiry = 0;
        public int status = 0;
        public int origin = 0;

        public long mid = 0;
        public long refid = 0;
        public long threadid = 0;
        public long syncid = 0;

        public long uid = 0;
        public long groupid = 0;

        public long flags = 0;
        public long agesent = 0;
        public long agerecv = 0;
        public long ageread = 0;
        public long userdata = 0;
        public long sensitivity = 0;
        public long statusFlags = 0;

        public long when = 0;
        public long date = 0;

        public long rs = 0;

        public long uflags = 0;
        public long callDuration = 0;

        public String peer = null;

    }

    /**
     * Message content plus its metadata in params; get_message returns one, and send_message and
     * bundle_test take one.
     */
    public static class JniMessageBundle {
        public JniMessageParams params = null;

        public String title = null;
        public String subtitle = null;
        public String message = null;
        public String footer = null;
        public byte[] data = null;
        public String fileurl = null;
        public String filepath = null; //file path on the disk
        public String filename = null; //the filename used for uploading/downloading
        public String mimetype = null;
        public String custom = null; //any custom information
        public Bitmap image = null;
        public Bitmap tn = null;
        public GalvoliaMediaProperties mediaProperties = null;
        public byte[] tndata = null;
        public int tnside = 0;
        public double maxaspect = 0;
        public long filesize = 0;
        public long fileflags = 0;
        /**
         * Protected, unlike the public fields around it, so only package code and subclasses touch
         * it.
         */
        protected long localflags = 0;
        public long passthrough_size = 0;
        public long url_transfer_size = 0;
        public long url_preview_expiry = 0;
        public int filetype = 0;
        public int filesubtype = 0;
        public int rating = 0;
        public int transfer_mode = 0;
        public int progress = 0;
        public int source = 0;
        /**
         * -720 lies outside every valid latitude and longitude, so an unset position stays
         * distinguishable from a real one.
         */
        public double lat = -720;
        public double lon = -720;

    }


    /* this is a special purpose structure used for JNI interface to pass on
     * longs, strings and byte data */
    public static class JniNativeParams {
        /**
         * Package-private, so only code in com.galvolia.api can fill these arrays. native_function
         * takes the same three kinds of array as separate arguments.
         */
        long []longs;
        /**
         * An array of byte arrays, so several binary values travel in one field.
         */
        byte [][]barrays;
        String[] strings;
    }


    /**
     * Takes the context, profile name, both message holders and screen media properties in one
     * call.
     */
    public native boolean setup(Context ctx, String api_info, String profilename,  JniMessageParams params, JniMessageBundle bundle, GalvoliaMediaProperties screen, int flags);
    public native void set_call_interface(int calltype, long flags);

    public native int set_database(String path);

    public native int set_paths(String base, String database, long flags);
    public native int set_debug(int level, String path, long maxFileSize);

    public native String get_appname();

    /**
     * GalvoliaEndToEndEncryption sends level 0 to turn encryption off and flags 1 for secure-only
     * mode.
     */
    public native int set_e2e(int level, int flags);
    public native int set_e2e_ciphers(long group1Ciphers, long group2Ciphers);

    public native int set_e2e_config(int flags, long profileHashingAlgo, long profileHashingIterations, long profileEncryptionCipher, long messageRekeyTimeout);

    /**
     * The E2E wrappers pass a null profile for the own profile and treat 0 as success for reset,
     * aad, key, pass and export.
     */
    public native int set_e2e_reset(String profile);
    public native int set_e2e_taglen(int length);
    public native int set_e2e_aad(String profile, String aad);
    public native int set_e2e_key(String profile, String key);
    public native int set_e2e_pass(String profile, String pass);
    public native int set_e2e_export(String path);
    public native int get_e2e_status(String profile);
    /**
     * The wrappers read option 0 as the peer organisation and option 1 as the common name. In
     * get_e2e_fingerprint, option 0 is the fingerprint and option 1 the user fingerprint.
     */
    public native String get_e2e_cert_info(String profile, int option);
    public native int is_e2e_active(String profile);
    public native String get_e2e_fingerprint(String profile, int option);
    public native String get_e2e_fingerprint_part(String profile, int option);

    public native void set_callprocessing(int level, int flags);
    public native void call_info(long callid, int direction, int type);
    /**
     * Returns a long handle; read and send_pending_message take such a handle as their readsession
     * argument.
     */
    public native long set_readsession(long sid, int level, long groupid, String profile, long target_mid, String influencer, int flags);
    public native int read(long readsession, int count);

    public native long timestamp();
    public native void log(String buf);
    public native long crc(String buf);

    public native void set_network(int type, int format, int flags, int mcc);
    public native void set_device(int width, int height, int flags, String packagename, String version, int osversion, int screenlayout, int uimode);

    public native String file_basename(String path, int flags);
    public native String file_extension(String path);
    public native int file_copy(String old_path, String new_path);
    public native int file_delete(String path, String ext);
    public native int file_write(String path, byte[] data);
    public native Bitmap create_profileimages(String peer, Bitmap originalimage, String mode, long update, int w, int h, int max, int flags);
    public native int delete_profileimages(String peer, long update, int flags);
    public native String get_profileimage_path(String peer, long groupid, int type, int size, int flags);
    public native int update_thumbnail(long mid, Bitmap originalimage, String path);
    public native Bitmap get_thumbnail(long mid, byte[] base64_data, String path);
    public native String create_temp_file(String temppath, String options);
    public native String get_path(int type, int flags);

    public native int foreground(int state);
    public native int cancel(int type, long value);

    public native int add_contacts(String[] names, int length, int groupid, int flags, int info, int reserved);
    public native int delete_contact(String address, long groupid, int flags);
    public native int read_contact(String peer, long groupid, int flags, long ts);
    public native int disable_contact_sync(long flags);
    public native int subscribe_provisional(String[] addresses, long groupid, int count, int flags, long expiry);
    public native int access_key(String key, String value, int flags);

    public native int set_bufferlen(int used, int total);
    public native int set_config(long token1, long token2, String function);

    public native void set_key(String key, long value);
    public native long get_key(String key, long value);

    public native byte[] read_key(String key);

    public native void enable_autosync_contact(int bSet);
    public native int sync(long timestamp, int things);

    public native String get_alert();
    public native byte[] decode_message(byte[] data, int flags);

    public native int reset_database(int deleteDataFiles);

    public native int get_message_count(long groupid, String peer, long mid, int flags);
    public native int get_rs_message_count(long rs, int flags);
    public native JniMessageBundle get_message(long mid);

    public native int backup_database(String path, int flags);

    public native int set_uploadurl(String url, String ext);

    public native int http_cache_config(String path, long maxSize);
    /**
     * id names the request. The long arguments carry the timeouts, minimum progress, resume
     * offset, size limit and expiry as separate values.
     */
    public native int http_request(long id, String[] headers, byte[] post, int flags, long connectTimeout, long readTimeout,
            long minProgress, long resumeOffset, long maxSize, long expiry, long ts, long mid, long userdata, int priority, int retries);

    public native int start();
    public native int stop();

    public native void set_onlinestatus_mode(int status);
    public native void set_onlinestatus_privacy(int privacy);
    public native void set_onlinestatus_target(long uid);


    public native void set_security(int type);


    public native int call(String peer, int flags);

    public native int answer(int sessionid);
    public native int hangup(long sessionid);
    public native int hold(int sessionid);
    public native int call_ack(int sessionid);

    public native int mute(int set, int flags, int what);

    public native int mute_status();


    public native long random();
    public native long is_our_mid(long mid);
    public native int is_me(long uid);
    public native void set_loginflags(int flags);

    public native long get_uid(String email);

    public native int is_joined(String email, long gid);

    public native int is_new_install();

    public native int is_account_paid();

    public native int is_suspended();

    public native int is_online(String email);

    public native int is_typing(String profile, long timeout);
    public native int get_lastseen(String profile);
    public native int get_countrycode(String profile);
    public native String get_firstname(String name);


    public native String get_address();

    public native void set_devicestate (int connection_up);
    public native int get_connectionstatus();

    public native int set_accesstoken(String token);

    public native int send_readreceipt(int type, String profile, long groupid, long mid);
    public native int send_pending_message(long readsession, int count);
    public native int resend(long mid);
    public native int forward_message(JniMessageParams params, long mid, int flags);
    /**
     * Returns the transfer's initial state, which GalvoliaFileTransfer compares with its queued
     * state to mark uploads. The start, stop and progress calls below address the same transfer by
     * id and source.
     */
    public native int file_transfer_init(long id, int profileid, long fileflags, String filepath, String fileurl);
    public native int file_transfer_start(long id, int source, String path, String query);
    public native int file_transfer_stop(long id, int source);
    /**
     * GalvoliaFileTransfer sends 100 for success, -1 for failure or an intermediate value, with
     * url carrying an uploaded file id or null.
     */
    public native int file_transfer_progress(long id, int source, int progress, String url);
    public native int file_transfer_count();
    public native void set_pushtoken(String token);

    public native int delete_message_ids(long[] ids, int status, int flags);
    public native int delete_messages(long profile, String peer, long until_ts_or_mid, long flags);

    public native int delete_policy(long groupid, long ts_or_mid);

    public native int send_activity(JniMessageParams params, long profileid, long when, int activity_type);

    public native JniMessageBundle bundle_test(JniMessageBundle bundle, int flags);
    public native Bitmap bitmap_test(Bitmap bitmap, int flags);

    public native int get_sync_flags(String profile);


    public native int rtc_update(int localid, String data);

    public native long get_aid();

    public native int groupcall_start(long groupid);
    public native int groupcall_stop(long groupid);
    public native int groupcall_call(long groupid, long callid, long memberid, long message, int flags);
    public native int groupcall_hangup(long groupid, long memberid);
    public native int groupcall_mute(long groupid, long memberid, int audiovideo, int direction, int flags);
    public native int groupcall_sdp(long memberid, long message, long groupid, int offer, String remote_sdp, String candidate_id, int sdp_mline_index);
    public native void groupcall_fyi(long groupid, int activity, String comment);
    public native int groupcall_set_media(long groupid, long memberid, long message, int  flags);

    public native int groupcall_create_participant(long gid, long callid);


    public native int reconnect(int flags);

    /**
     * Takes the string, byte-array and long arrays that JniNativeParams groups, as separate
     * arguments.
     */
    public native int native_function(int function, String[] strings, byte[][] barrays, long[] longs);

    public native String phone_fqn(String phone, int countrycode, int flags);
    public native String phone_strip(String phone, int flags);


    public native int webhook(long groupid, int flags, String url, String token);

    public native String get_mapimage_url(double lat, double lon, int flags, String token);

    public native int group_set(long gid, long groupstatus, long flags, long ts, long initial_membership_gid, String groupname);
    public native int group_delete(long gid);
    public native int group_get_permissions(long gid, long permissions);
    public native int group_get_members(long gid, long membership, long policy, int count);




    /**
     * Takes a whole JniMessageBundle, with the metadata in its params field and the content in the
     * remaining fields.
     */
    public native int send_message(JniMessageBundle galvoliaMessageProfileBundle);

}
