/*
 * Carries a presence or activity signal (request, online, offline, typing, typing cleared, joined,
 * left) to a peer or group, reusing the addressing of its parent class. Every send variant ends in
 * send(long, long, int), which hands this object, its mid, a presence code, a value and an
 * interval to Galvolia.sendActivity and returns that result. The query methods read only the
 * presence and value fields, and a fresh object has presence 0, which isRequest reports.
 */
package com.galvolia.api;

public class GalvoliaPresence extends GalvoliaMessageProperties {

    protected static final int PRESENCE_DEFAULT = 0x00;
    public static final int PRESENCE_RESERVED = 0xFF;

    public static final int PRESENCE_OFFLINE = 2;
    public static final int PRESENCE_ONLINE = 1;
    public static final int PRESENCE_NONE = 0;

    public static final int PRESENCE_JOINED = 10;
    public static final int PRESENCE_LEFT = 11;
    public static final int PRESENCE_TYPINGCLEARED = 4;


    public static final int PRESENCE_TYPING = 3;

    /**
     * PRESENCE_DEFAULT equals PRESENCE_NONE (both 0).
     */
    public long presence = PRESENCE_DEFAULT;
    /**
     * Secondary value: with presence PRESENCE_ONLINE, a value of PRESENCE_OFFLINE makes isOnline
     * false and isOffline true.
     */
    public long value = 0;
    public int interval = 5000;


    public GalvoliaPresence(){

    }
    /**
     * Goes through the parent's setParams with flag 0 and origin 0, so profiles are looked up and
     * the realtime updateProfile path runs.
     */
    protected GalvoliaPresence(String to, long groupid , long tag, int origin){
        super(to,groupid,0,0);
    }

    /**
     * Sets addressing like the parent's setters, without any profile lookup; mid stays 0 unless
     * assigned.
     */
    public GalvoliaPresence(GalvoliaProfile profile) {
        setDefaultParams(profile.getAddress(), profile.getGroupId(), 0x03, 0);
    }

    public GalvoliaPresence(String peer) {
        setDefaultParams(peer, 0, 0x03, 0);
    }

    public GalvoliaPresence(long groupid) {
        setDefaultParams(null, groupid, 0x03, 0);
    }

    public int send(long status, long value, int interval) {
        return Galvolia.sendActivity(this, mid, status, value, interval);
    }

    /**
     * Reuses the stored value and interval with the given presence code.
     */
    public int send(int status) {
        return send(status, value, interval);
    }

    public int send() {
        return send(presence, value, interval);
    }

    public int sendTyping() {
        return send(GalvoliaPresence.PRESENCE_TYPING);
    }

    public int sendTypingCleared() {
        return send(GalvoliaPresence.PRESENCE_TYPINGCLEARED);
    }

    public int sendJoined() {
        return send(GalvoliaPresence.PRESENCE_JOINED);
    }

    public int sendLeft() {
        return send(GalvoliaPresence.PRESENCE_LEFT);
    }


    public int sendOnline() {
        return send(GalvoliaPresence.PRESENCE_ONLINE);
    }

    public int sendOffline() {
        return send(GalvoliaPresence.PRESENCE_OFFLINE);
    }

    public int sendRequest() {
        return send(GalvoliaPresence.PRESENCE_NONE);
    }

    public boolean isRequest() {
        return (PRESENCE_NONE == presence);
    }

    public boolean isOnline() {
        return (GalvoliaPresence.PRESENCE_ONLINE == presence && GalvoliaPresence.PRESENCE_OFFLINE != value);
    }

    /**
     * Offline either by the offline code itself or by an online code whose value is
     * PRESENCE_OFFLINE.
     */
    public boolean isOffline() {
        return (GalvoliaPresence.PRESENCE_ONLINE == presence && GalvoliaPresence.PRESENCE_OFFLINE == value
                || GalvoliaPresence.PRESENCE_OFFLINE == presence);
    }

    public boolean isTyping() {
        return (GalvoliaPresence.PRESENCE_TYPING == presence);
    }

    public boolean isTypingCleared() {
        return (GalvoliaPresence.PRESENCE_TYPINGCLEARED == presence);
    }

    /**
     * Same test as hasJoined.
     */
    public boolean isChatting() {
        return (GalvoliaPresence.PRESENCE_JOINED == presence);
    }

    public boolean hasJoined() {
        return (GalvoliaPresence.PRESENCE_JOINED == presence);
    }

    public boolean hasLeft() {
        return (GalvoliaPresence.PRESENCE_LEFT == presence);
    }
}
