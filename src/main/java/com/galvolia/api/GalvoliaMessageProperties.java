/*
 * Holds the metadata of one message (peer or group addressing, a 64-bit flag word, a numeric
 * status, ages, thread and user data, and a decoded send date) and answers classification
 * questions by testing status codes and flag bits. Instances are built either by callers
 * addressing a peer, profile or group, which assigns a random mid, or from native
 * JniMessageParams, whose fields and packed date come in through setParams and updateParams.
 * setDefaultParams is the shared reset path and zeroes mid and ts, so each constructor that sets
 * mid does so after it. toJniParams converts back for native calls, and getDate and getTime format
 * the decoded date and cache the result.
 */
package com.galvolia.api;

import android.text.TextUtils;

public class GalvoliaMessageProperties {

    /**
     * Index 0 is empty so months[date.month] maps 1..12 directly; getDate rejects any other month
     * before indexing.
     */
    private static String [] months = {"", "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
    /**
     * Bit tested against statusFlags by isMessageStatusInProgress.
     */
    protected static final int STATUS_FLAG_INPROGRESS = 0x01;
    protected static final int STATUS_FLAG_HISTORY = 0x02;

    /**
     * Filled field by field by updateParams from the packed native date; daysElapsed drives the
     * today and yesterday labels in getDate.
     */
    public static class Date {
        public int sec = 0;
        public int min = 0;
        public int hour = 0;
        public int day = 0;
        public int month = 0;
        public int year = 0;
        public int daysElapsed = 0;
    };


    public long mid = 0;
    public long refid = 0;
    public long groupid = 0;
    public long ts = 0;

    protected int channel = 0;
    public int type = 0;
    protected int expiry = 7776000;
    /**
     * Default 0x03 combines the bits set by enableDeliveryReceipt (0x01) and enableReadReceipt
     * (0x02); setPeer, setGroup and setProfile reset the word to this same value.
     */
    protected long flag = 0x03;
    protected int userFlags = 0;
    protected long statusFlags = 0;

    protected int duration = 0;
    protected int status = 0;
    protected int currentStatus = 0;

    protected int origin = 0;
    public String peer = null;
    protected String statusPeer = null;  // current message status sent by this


    public GalvoliaProfile profile = null;

    public GalvoliaProfile groupProfile = null;

    public Date date = new Date();
    protected long agesent = 0, agerecv = 0, ageread = 0, threadid = 0, userdata = 0, sensitivity = 0;

    /**
     * Hold the first formatted results of getDate and getTime; later calls return them unchanged.
     */
    private String dateString = null;
    private String timeString = null;

    public GalvoliaMessageProperties() {
    }

    /**
     * Only the profile's address and group id are kept, since setDefaultParams leaves profile
     * null; mid is assigned afterwards because that reset zeroes it.
     */
    public GalvoliaMessageProperties(GalvoliaProfile profile) {
        setProfile(profile);
        mid = Galvolia.random();
    }

    public GalvoliaMessageProperties(String peer) {
        setPeer(peer);
        mid = Galvolia.random();
    }

    public GalvoliaMessageProperties(long groupid) {
        setGroup(groupid);
        mid = Galvolia.random();
    }

    //Date format is encoded in date
    protected GalvoliaMessageProperties(Date date) {
        // Status 36 is the value isDate tests, so isMessage and isOutgoing return false for such
        // an object; no addressing is set and mid stays 0.
        this.date = date;
        status = 36;
    }

    protected GalvoliaMessageProperties(String peer, long groupid, long flag, int origin) {
        setParams(peer, groupid, flag, origin);
    }

    /**
     * Order matters: setParams resets mid to 0 and looks up profiles, updateParams then decodes
     * status, flags and date, and only afterwards are mid and the remaining native fields copied;
     * call duration and user flags are narrowed to int.
     */
    protected GalvoliaMessageProperties(JNIAPI.JniMessageParams params) {
        setParams(params.peer, params.groupid, params.flags, params.origin);
        updateParams(params);
        mid = params.mid;
        type = params.type;

        channel = params.channel;
        refid = params.refid;
        duration = (int)params.callDuration;

        agesent = params.agesent;
        agerecv = params.agerecv;
        ageread = params.ageread;
        threadid = params.threadid;
        sensitivity = params.sensitivity;
        userFlags = (int) params.uflags;
        userdata = params.userdata;

        if(0 == status && 0 == expiry) expiry = 7776000;
    }

    /**
     * Refreshes the fields that change over a message's life and can be called again on an
     * existing object; for origin 2 (chat-list summary) the channel is forced to 0.
     */
    protected void updateParams(JNIAPI.JniMessageParams params) {
        flag = params.flags;
        status = params.status;
        statusFlags = params.statusFlags;

        ts = params.when;
        origin = params.origin;
        if(2 == origin)
            channel = 0;

        // params.date is packed from the low end: bits 0-15 hold days elapsed, then one byte each
        // for seconds, minutes, hours, day and month, and the top byte holds years past 2000; for
        // example a byte 0x03 at bits 48-55 gives month 3 and 0x07 at bits 40-47 gives day 7.
        date.daysElapsed = (int)(params.date & 0xFFFF);
        date.sec   = (int)((params.date >>16) & 0xFF);
        date.min   = (int)((params.date >>24) & 0xFF);
        date.hour  = (int)((params.date >>32) & 0xFF);
        date.day   = (int)((params.date >>40) & 0xFF);
        date.month = (int)((params.date >>48) & 0xFF);
        date.year  = 2000 + (int)((params.date >>56) & 0xFF);
    }

    public void setType(int type) {
        this.type = type;
    }
    public int getType() {
        return type;
    }

    public void setExpiry(int ttl) {
        this.expiry = ttl;
    }

    public int getExpiry() {
        return this.expiry;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public int getCurrentStatus() {
        return currentStatus;
    }

    /**
     * Returns null when no status peer is recorded, otherwise whatever Galvolia.getProfile returns
     * for that address.
     */
    public GalvoliaProfile getCurrentStatusSender() {
        if(TextUtils.isEmpty(statusPeer)) return null;
        return Galvolia.getProfile(statusPeer);
    }

    public void setAge(int age) {
        this.agesent = age;
    }

    public void setAgeAfterDelivered(int age) {
        this.agerecv = age;
    }

    public void setAgeAfterRead(int age) {
        this.ageread = age;
    }

    public long getAge() {
        return agesent;
    }

    protected long getAgeAfterDelivered() {
        return agerecv;
    }

    protected long getAgeAfterRead() {
        return ageread;
    }

    public void setUserData(long userdata) {this.userdata = userdata;}

    public long getUserData() {return userdata;}

    public void setThreadId(long threadid) {this.threadid = threadid;}

    public long getThreadId() {return threadid;}

    public void setSensitivity(int v) {this.sensitivity = v;}

    public long getSensitivity() {return this.sensitivity;}

    public void setInReplyTo(long refid) {
        this.refid = refid;
    }

    public long getInReplyTo() {return refid;}

    public boolean isReply() {return refid>0;}

    /**
     * Statuses 18 (isUnread) and 19 (isReadByUs) are the incoming states.
     */
    public boolean isIncoming() {
        return (19 == status || 18 == status);
    }

    public boolean isSent() { return (1 == status); }

    public boolean isDelivered() { return (2 == status); }

    public boolean isReadByPeer() { return (3 == status); }

    public boolean isReadByUs() {return (19 == status);}

    public boolean isUnread() {return (18 == status);}

    /**
     * Failure is the 0x80 bit of status, so any status carrying it counts, for example 0x81.
     */
    public boolean isFailed() {
        if((status&0x80) > 0)
            return true;
        return false;
    }

    /**
     * Deletion and wiping use separate flag bits; isDeleted reports either bit, isWiped only the
     * wipe bit.
     */
    public void markDeleted(boolean en) {
        enableFlag(0x80000000000000L, en);
    }

    public void markWiped(boolean en) {
        enableFlag(0x200000000000000L, en);
    }

    public boolean isDeleted() {
        if((flag&0x200000000000000L) > 0 || (flag & 0x80000000000000L) > 0)
            return true;
        return false;
    }

    public boolean isWiped() {
        if((flag&0x200000000000000L) > 0)
            return true;
        return false;
    }

    public boolean isModified() {
        if((flag&0x40000L) > 0)  return true;
        return false;
    }

    public boolean isModifiedByPeer() {
        if((flag&0x40000L) > 0) return true;
        return false;
    }
    
    public boolean isUpdated() {
        // True if the modify bit 0x40000 set by enableModify or the bit 0x80000000000 is present.
        if((flag&0x80000040000L) > 0) return true;
        return false;
    }

    public boolean isDynamic() {
        if((flag&0x100000000000L) > 0) return true;
        return false;
    }

    /**
     * Only rich messages qualify, and since isRichMessage is false for deleted messages, a deleted
     * message always returns false here.
     */
    public boolean isFileTransferFailed() {
        if(!isRichMessage())
            return false;
        if((flag&0x800000000000000L) > 0) return true;
        return false;
    }

    public boolean isForwarded(){
        if((flag&0x40L) > 0) return true;
        return false;
    }

    public boolean isEndToEndEncrypted() {
        if((flag&0x80L) > 0) return true;
        return false;
    }

    public boolean isEndToEndEncryptionStatus() { return (35 == status); }

    public boolean isPresence() {
        if((flag&0x08L) > 0) return true;
        return false;
    }

    /**
     * Deletion overrides the rich bit 0x100.
     */
    public boolean isRichMessage(){
        if(isDeleted()) return false;
        if((flag&0x100L) > 0) return true;
        return false;
    }

    /**
     * Everything not rich counts as plain, deleted messages included.
     */
    public boolean isPlainMessage() {
        if(isRichMessage()) return false;
        return true;
    }

    public boolean isSavedMessage(){
        return (32 == status);
    }

    public boolean isCustom(){
        return (32 == status);
    }

    public boolean isDate() {
        return (36 == status);
    }

    public boolean isHeader() {
        return (37 == status);
    }

    public boolean isInvisible() {
        return (38 == status);
    }

    public boolean isMissedCall() {
        return (21 == status);
    }

    public boolean isIncomingCall() {
        return (22 == status);
    }

    public boolean isOutgoingCall() {
        return (23 == status);
    }

    public boolean isCall() {
        return (21 == status ||
                22 == status ||
                23 == status);
    }
    /**
     * The low bit of type separates video (1) from voice (0); both return false when the status is
     * not a call status.
     */
    public boolean isVideoCall() {return (isCall()&&(getType()&1)>0);}
    public boolean isVoiceCall() {return (isCall()&&(getType()&1)==0);}

    // valid only if isCall() is true
    public int getCallDuration() {
        if(!isCall()) return -1;
        return duration;
    }

    /**
     * Decided by status alone, so deleted or presence-flagged messages still count.
     */
    public boolean isMessage() {
        if(isDate()) 
            return false;
        if(isCall())
            return false;
        if(isCustom())
            return false;
        return true;
    }

    /**
     * After excluding calls, saved or custom, incoming, date, header and invisible statuses, any
     * status up to 3 (outbox 0, sent 1, delivered 2, read by peer 3) or with the failure bit
     * counts; 0x81 gives true through isFailed, 20 gives false.
     */
    public boolean isOutgoing() {
        if(isCall()) return false;
        if(isSavedMessage()) return false;
        if( isIncoming() || isCustom() || isDate() || isHeader() || isInvisible()) return false;

        if(status <= 3) return true;
        if(isFailed()) return true;

        return false;
    }

    public boolean isInOutbox() {
        return (0 == status);
    }

    public boolean isLastMessage() {
        if((flag&0x800000L) > 0)
            return true;
        return false;
    }

    public boolean isDbMessage() {
        return (1 == origin);
    }

    public boolean isDbSummaryMessage() {
        return (2 == origin);
    }

    public boolean isChatListMessage() {
        return (2 == origin);
    }

    public boolean isRealtimeMessage() {
        return (0 == origin);
    }

    public boolean isPendingMessage() {
        return (3 == origin);
    }

    public boolean isGroupMessage() {
        if (groupid > 0)
            return true;
        return false;
    }

    /**
     * Only two incoming messages can match, and the peer comparison ignores case.
     */
    public boolean isFromSamePeer(GalvoliaMessageProperties p2) {
        if(TextUtils.isEmpty(peer) || TextUtils.isEmpty(peer))
            return false;

        if(!this.isIncoming() || !p2.isIncoming())
            return false;

        return peer.equalsIgnoreCase(p2.peer);
    }

    /**
     * Delegates to GalvoliaProfile.matches; a null profile gives false.
     */
    public boolean isDestinedFor(GalvoliaProfile profile) {
        if(null == profile)
            return false;
        return profile.matches(this);
    }

    /**
     * Resets addressing and identity: ts and mid become 0 and both profiles are cleared, which is
     * why callers set mid afterwards and setParams does its lookups after this call.
     */
    protected void setDefaultParams(String peer, long groupid, long flag, int origin) {
        this.flag = flag;
        this.groupid = groupid;
        this.peer = peer;
        this.origin = origin;
        ts = 0;
        mid = 0;

        profile = null;
        groupProfile = null;
    }

    /**
     * After the reset, profiles are resolved unless origin is 4 or there is neither a peer nor a
     * group; an empty peer with a group makes the self profile the sender. For realtime origin 0
     * the group profile, or else the sender profile, is passed to the profile manager's
     * updateProfile with false.
     */
    protected void setParams(String peer, long groupid, long flag, int origin) {
        setDefaultParams(peer, groupid, flag, origin);

        if(4 == origin) return;

        if(TextUtils.isEmpty(peer) && 0 == groupid) return;

        if(TextUtils.isEmpty(peer))
            profile = Galvolia.getSelfProfile();
        else
            profile = Galvolia.getProfile(peer);

        if(groupid > 0) groupProfile = Galvolia.getProfile(groupid);

        if(0 == origin) {
            if (groupProfile != null) {
                Galvolia.getProfileManager().updateProfile(groupProfile, false);
            } else if (profile != null) {
                Galvolia.getProfileManager().updateProfile(profile, false);
            }
        }
    }

    /**
     * Group ids take precedence: if either side has a positive group id only group ids are
     * compared, so group 5 against a peer-only message is false; otherwise peers match ignoring
     * case and a null peer on either side never matches.
     */
    public boolean compare (String peer, long groupid) {
        if(this.groupid > 0 || groupid > 0)
            return (this.groupid == groupid);

        if(null == this.peer || null == peer)
            return false;

        return this.peer.equalsIgnoreCase(peer);
    }

    public boolean compare (GalvoliaMessageProperties m2) {
        if(null == m2) return false;
        return compare(m2.peer, m2.groupid);
    }

    public void setPeer(String peer) {
        setDefaultParams(peer, 0, 0x03, 0);
    }

    public void setGroup(long groupid) {
        setDefaultParams(null, groupid, 0x03, 0);
    }

    public void setProfile(GalvoliaProfile profile) {
        setDefaultParams(profile.getAddress(), profile.getGroupId(), 0x03, 0);
    }

    protected void setFlags(int flags) {
        this.flag = flags;
    }

    public boolean isMessageStatusInProgress() {
        if((STATUS_FLAG_INPROGRESS&statusFlags) > 0)
            return true;
        return false;
    }

    /**
     * Sets or clears only the given bits of the flag word, leaving the others as they were.
     */
    protected void enableFlag(long flag, boolean enable) {
        if(enable) {
            this.flag |= flag;
        } else {
            this.flag &= ~flag;
        }
    }

    public void enableTransient(boolean en) {
        enableFlag(0x04L, en);
    }

    public void enablePresence(boolean en) {
        enableFlag(0x08L, en);
    }

    public void enableReadReceipt(boolean en) {
        enableFlag(0x02L, en);
    }

    public void enableDeliveryReceipt(boolean en) {
        enableFlag(0x01L, en);
    }

    public void enableCustom(boolean en) {
        enableFlag(0x100000000000000L, en);
    }

    public void enableModify(boolean en) {
        enableFlag(0x40000L, en);
    }

    public void enableBroadcast(boolean en) {
        enableFlag(0x80000L, en);
    }

    /**
     * Copies addressing, flags and metadata into a new native params object, using the mid
     * argument rather than this.mid; status, statusFlags, origin, ts, duration, userFlags and date
     * are not copied.
     */
    protected JNIAPI.JniMessageParams toJniParams(long mid) {
        JNIAPI.JniMessageParams jparams = new JNIAPI.JniMessageParams();

        jparams.channel = this.channel;
        jparams.type = this.type;
        jparams.expiry = this.expiry;
        jparams.mid = mid;
        jparams.refid = this.refid;

        jparams.agesent = this.agesent;
        jparams.agerecv = this.agerecv;
        jparams.ageread = this.ageread;
        jparams.userdata = userdata;
        jparams.threadid = threadid;
        jparams.sensitivity = sensitivity;

        jparams.groupid = this.groupid;
        jparams.flags = this.flag;
        jparams.peer = peer;

        return jparams;
    }

    public GalvoliaProfile getSender() {
        return profile;
    }

    public GalvoliaProfile getGroupProfile() {
        return groupProfile;
    }

    /**
     * A cached string is returned regardless of the arguments, and a month outside 1..12 gives
     * null. daysElapsed 0 or 1 returns the today or yesterday label when one is given, without
     * caching. Otherwise the result is formatted and cached: day 7, month 3 gives "Mar 07, " plus
     * the year when expanded and "07 Mar " plus the year when not.
     */
    public String getDate(boolean expanded, String todayStr, String yesterdayStr) {

        if(dateString != null) return dateString;

        if (0 >= date.month || 12 < date.month) return null;

        if (0 == date.daysElapsed && !TextUtils.isEmpty(todayStr)) {
            return todayStr;
        } else if (1 == date.daysElapsed && !TextUtils.isEmpty(yesterdayStr)) {
            return yesterdayStr;
        }

        String monthStr = months[date.month];
        if (expanded) {
            dateString = String.format("%s %02d, %d", monthStr, date.day, date.year);
        } else {
            dateString = String.format("%02d %s %d", date.day, monthStr, date.year);
        }

        return dateString;
    }

    public String getDate(boolean expanded) {
        return getDate(expanded, null, null);
    }

    /**
     * Cached like getDate, so the seconds flag matters only on the first formatted call; an hour
     * above 23 or a minute or second above 59 gives null, and 9:05 formats as "09:05".
     */
    public String getTime(boolean seconds) {

        if(timeString != null) return timeString;

        if (date.hour > 23 || date.min > 59 || date.sec > 59) return null;

        if (seconds)
            timeString = String.format("%02d:%02d:%02d", (int) date.hour, (int) date.min, (int) date.sec);
        else
            timeString = String.format("%02d:%02d", (int) date.hour, (int) date.min);

        return timeString;
    }

    public boolean isPstnCall() {
        return false;
    }
}
