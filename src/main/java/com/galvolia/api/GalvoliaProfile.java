/*
 * Represents one contact or group conversation on top of Profile, mostly as views over an
 * inherited bitmask of sync flags. Each getter tests one bit with isSyncFlagSet, and each blocking
 * setter flips one bit with enableSyncFlag. Blocking setters do nothing, and blocking checks
 * return false, for the self profile or a group. Message counts and contact deletion go to the
 * native API keyed by this profile's address and group id. The inner EndToEndEncryption object
 * forwards encryption calls to Galvolia.e2ee() with the same address and refuses them for groups.
 */
package com.galvolia.api;

import android.graphics.Bitmap;
import android.text.TextUtils;

public class GalvoliaProfile extends Profile {
    /**
     * Created once per profile, and because it is an inner class every call it makes uses this
     * profile's address and group state.
     */
    private EndToEndEncryption m_e2ee = new EndToEndEncryption();
    public EndToEndEncryption e2ee() {
        return m_e2ee;
    }

    @Override
    public void subscribe(boolean online) {
        super.subscribe(online);
    }
    public int subscribeTransient(int seconds, int flags, long accountId) {
        // Any positive group id returns -1 without reaching the native layer, so transient
        // subscriptions apply only to one-to-one profiles.
        if(0 < getGroupId()) return -1;
        return Galvolia.subscribeTransient(getAddress(), seconds, flags, accountId);
    }
    /**
     * Bits tested by the getters in this class: 1 contact, 2 subscribed, 4 messages blocked, 8
     * calls blocked, 16 video calls blocked, 32 group messages blocked, 64 profile blocked, 512
     * favorite, 2048 archived.
     */
    public boolean isContact() {
        return isSyncFlagSet(1);
    }
    public void setContact(boolean isContact) {
        // Defaults the extra flag argument to 0.
        super.setContact(isContact,0);
    }
    @Override
    public void setContact(boolean isContact, int flag) {
        super.setContact(isContact, flag);
    }
    public boolean isSubscribed() {
        return isSyncFlagSet(2);
    }
    @Override
    public void favorite(boolean favorite) {
        super.favorite(favorite);
    }
    public boolean isFavorite() {
        return isSyncFlagSet(512);
    }
    @Override
    public void archive(boolean arch) {
        super.archive(arch);
    }
    @Override
    public boolean isArchived() {
        return isSyncFlagSet(2048);
    }
    public boolean isOnline() {
        return super.isUserOnline();
    }

    public boolean isTypingInGroup(long memberid) {
        return super.isUserTyping(memberid);
    }

    /**
     * Does the same as isTypingInGroup; the no-argument form passes member id 0.
     */
    public boolean isTyping(long memberid) {
        return super.isUserTyping(memberid);
    }

    public boolean isTyping() {
        return super.isUserTyping(0);
    }

    public boolean isChatting() {
        return super.isUserChatting(0);
    }

    public boolean isChattingInGroup(long memberid) {
        return super.isUserChatting(memberid);
    }

    public int getLastSeen() {
        return super.getUserLastSeen();
    }

    public int getMessageCount(long startDate, int status) {
        // The status code selects what is counted, and startDate bounds it. The helpers below pass
        // startDate 0 with codes -1 total, -2 sent, -3 received, -4 failed and 18 unread.
        return Galvolia.getJniApi().get_message_count(startDate, getAddress(), getGroupId(), status);
    }

    public int getTotalMessageCount() {
        return getMessageCount(0, -1);
    }

    public int getSentMessageCount() {
        return getMessageCount(0, -2);
    }

    public int getReceivedMessageCount() {
        return getMessageCount(0, -3);
    }

    public int getFailedMessageCount() {
        return getMessageCount(0, -4);
    }

    public int getUnreadMessageCount() {
        return getMessageCount(0, 18);
    }

    public String getImagePath() {
        return super.getImagePath(true);
    }

    public long getLocalFields() {
        return localProfileFields;
    }

    /**
     * The three removal methods differ only in the mode passed to delete_contact (1, 2 or 3) and
     * in whether the image is cleared first. Each of them then calls deleteUserProfile.
     */
    public  void removeLocalProfile() {
        setImage(null);
        Galvolia.getJniApi().delete_contact(address, groupid, 1);
        deleteUserProfile();
    }

    public  void removeSyncedProfile() {
        Galvolia.getJniApi().delete_contact(address, groupid, 2);
        deleteUserProfile();
    }

    public void remove() {
        setImage(null);
        Galvolia.getJniApi().delete_contact(address, groupid, 3);
        deleteUserProfile();
    }

    private boolean requestRemoval() {
        if(isGroup())
            return false;

        Galvolia.getJniApi().delete_contact(address, 0, 4);
        return true;
    }

    /**
     * Flips the combined state rather than a single bit. For example, with only calls blocked,
     * isBlocked is true, so block(false) clears the message, call and profile bits, and the method
     * returns false. The self profile and groups return false unchanged.
     */
    public boolean toggleBlock() {
        if(selfProfile || isGroup()) return false;
        block(!isBlocked());
        return isBlocked();
    }
    /**
     * Sets or clears bits 4, 8 and 64 together, which are exactly the bits isBlocked checks. It
     * leaves the video-call bit 16 and the group-message bit 32 as they are.
     */
    public void block(boolean block) {
        if(selfProfile || isGroup()) return;
        blockMessages(block);
        blockCalls(block);
        blockProfileSubscription(block);
    }

    public  void blockMessages(boolean block) {
        if(selfProfile || isGroup()) return;
        enableSyncFlag(4, block);
    }
    public void blockCalls(boolean block) {
        if(selfProfile || isGroup()) return;
        enableSyncFlag(8, block);
    }
    public void blockVideoCalls(boolean block) {
        if(selfProfile || isGroup()) return;
        enableSyncFlag(16, block);
    }
    public void blockGroupMessages(boolean block) {
        if(selfProfile || isGroup()) return;
        enableSyncFlag(32, block);
    }
    public void blockProfile(boolean block) {
        if(selfProfile || isGroup()) return;
        enableSyncFlag(64, block);
    }
    public void blockProfileSubscription(boolean block) {
        // Uses the same bit 64 that isProfileSubscriptionBlocked reads.
        blockProfile(block);
    }
    public void requestProfileRemoval(boolean request) {
        if(selfProfile || isGroup()) return;
        enableSyncFlag(0x02000000, request);
    }

    public boolean isBlocked() {
        if(selfProfile || isGroup()) return false;
        // True if any one of the three bits set by block is set.
        return (isMessageBlocked() || isCallBlocked() || isProfileSubscriptionBlocked());
    }
    public boolean isMessageBlocked() {
        if(selfProfile || isGroup()) return false;
        return isSyncFlagSet(4);
    }
    public boolean isCallBlocked() {
        if(selfProfile || isGroup()) return false;
        return isSyncFlagSet(8);
    }
    public boolean isGroupMessageBlocked() {
        if(selfProfile || isGroup()) return false;
        return isSyncFlagSet(32);
    }
    public boolean isVideoCallBlocked() {
        if(selfProfile || isGroup()) return false;
        return isSyncFlagSet(16);
    }

    public boolean isProfileSubscriptionBlocked() {
        if(selfProfile || isGroup()) return false;
        return isSyncFlagSet(64);
    }


    public void setDraft(String draft) {
        this.draft = draft;
    }
    public String getDraft() {
        return this.draft;
    }

    /**
     * Falls back to the thumbnail path when the full image path is null or empty.
     */
    public String getImageOrThumbnailPath() {
        String path = getImagePath();
        if(!TextUtils.isEmpty(path)) {
            return path;
        }
        return getThumbnailPath(true);
    }

    public Bitmap getImageOrThumbnail() {

        // Prefers the full bitmap and returns the thumbnail only when getImage gives null.
        Bitmap bitmap = getImage();
        if(null != bitmap)
            return bitmap;

        return getThumbnail();
    }

    public interface Listener {
        void GalvoliaProfile_onUpdate(GalvoliaProfile selfProfile);
        void GalvoliaProfile_onEndToEndEncryption(GalvoliaProfile selfProfile, int status);
    }

    public boolean matches(GalvoliaMessageProperties me) {
        // Non-group messages are compared against this profile, and group messages against the
        // message's group profile. Checks run from cheapest to broadest: object identity, then a
        // case-insensitive address match for one-to-one on both sides, then group id equality. For
        // example, a group message with groupid 42 matches any instance whose getGroupId is 42.
        if(null == me || null == me.profile) return false;
        GalvoliaProfile profile = me.profile;
        if(me.isGroupMessage())
            profile = me.groupProfile;

        if(profile == this)
            return true;

        if(!isGroup() && !me.isGroupMessage()) {
            return getAddress().equalsIgnoreCase(me.peer);
        }

        if(me.groupid == this.getGroupId()) return true;
        return false;
    }

    /**
     * Copies only identity and display fields. The draft and the sync flags are not carried over,
     * other is cleared, and image and thumbnail are assigned, so the clone shares those objects
     * with this profile.
     */
    public GalvoliaProfile cloneProfile() {
        GalvoliaProfile p =  new GalvoliaProfile();
        p.address  = this.address;
        p.groupid = this.groupid;
        p.image = this.image;
        p.thumbnail = this.thumbnail;
        p.other = null;
        p.name = name;
        p.status = status;

        return p;
    }

    protected void on_e2e_status(int status) {
        // Hands the status to informListeners with the first argument true.
        informListeners(true, status);
    }

    public GalvoliaGroupProfile getGroupProfile() {
        // Returns this when the runtime type is GalvoliaGroupProfile, otherwise null.
        if(this instanceof GalvoliaGroupProfile)
            return (GalvoliaGroupProfile)this;

        return null;

    }


    /**
     * Each method refuses group profiles with false, -1 or null, and otherwise forwards to
     * Galvolia.e2ee() using this profile's address.
     */
    public class EndToEndEncryption {
        public boolean reset() {
            if(isGroup()) return false;
            return Galvolia.e2ee().reset(getAddress());
        }

        public int getStatus() {
            if(isGroup()) return -1;
            return Galvolia.e2ee().getStatus(getAddress());
        }

        public boolean isActive() {
            if(isGroup()) return false;
            return Galvolia.e2ee().isActive(getAddress());
        }

        public boolean setPassword(String password) {
            if(isGroup()) return false;
            return Galvolia.e2ee().setPassword(getAddress(), password);
        }

        public boolean setAuthenticationData(String data) {
            if(isGroup()) return false;
            return Galvolia.e2ee().setAuthenticationData(getAddress(), data);
        }

        public boolean setPeerCertificate(String cert) {
            if(isGroup()) return false;
            return Galvolia.e2ee().setPeerCertificate(getAddress(), cert);
        }

        public String getPeerCertificateOrg() {
            if(isGroup()) return null;
            return Galvolia.e2ee().getPeerCertificateOrg(getAddress());
        }

        public String getPeerCertificateCommonName() {
            if(isGroup()) return null;
            return Galvolia.e2ee().getPeerCertificateCommonName(getAddress());
        }

        public String getFingerprint() {
            if(isGroup()) return null;
            return Galvolia.e2ee().getFingerprint(getAddress());
        }

        public String getUserFingerprint() {
            if(isGroup()) return null;
            return Galvolia.e2ee().getUserFingerprint(getAddress());
        }
    }

}
