/*
 * Represents a group as a profile and drives group administration through native calls. Adding,
 * removing, joining and leaving go through the group manager's sendGroupRequest, while member
 * listing, settings, pins and deletion call the JNI layer directly. Reads are asynchronous: a
 * request registers the caller's listener with the group manager and passes the returned id to
 * native code. Replies come back through setPermissions and onGroupError, which find the listener
 * by that id and post the callback to the main handler. Settings arrive as a series of
 * setPermissions records keyed by pin code and are cached with a timestamp for 15 seconds.
 */
package com.galvolia.api;

import java.util.ArrayList;
import java.util.List;

public class GalvoliaGroupProfile extends GalvoliaProfile {

    /**
     * Group behaviour bits for GroupSettings.flags; every GROUPFLAG constant is a distinct bit, so
     * they combine with bitwise OR.
     */
    public static final int GROUPFLAG_SENDBYSELECTED = 1;
    public static final int GROUPFLAG_SENDBYANYONE = 1<<1;
    public static final int GROUPFLAG_AUTOADDMEMBER = 1<<3;
    public static final int GROUPFLAG_NOSTORAGE = 1<<6;

    /**
     * Call option bits for GroupSettings.callFlags and MemberPermissions.callFlags; TALKING and
     * VAD share bit 15, so a set bit 15 reads as both.
     */
    public static final int GALVOLIA_GROUPCALLFLAG_4_3 = (1 << 11);
    public static final int GALVOLIA_GROUPCALLFLAG_FIXEDBITRATE = (1 << 16);
    public static final int GALVOLIA_GROUPCALLFLAG_FIXEDRESOLUTION = (1 << 17);
    public static final int GALVOLIA_GROUPCALLFLAG_TALKING = (1 << 15);
    public static final int GALVOLIA_GROUPCALLFLAG_VAD = (1 << 15);
    public static final int GALVOLIA_GROUPCALLFLAG_VALID = (1);
    public static final int GALVOLIA_GROUPCALLFLAG_AUDIO = (1 << 1);
    public static final int GALVOLIA_GROUPCALLFLAG_VIDEO = (1 << 2);
    public static final int GALVOLIA_GROUPCALLFLAG_DATA = (1 << 3);
    /**
     * Refers to SCREEN before its declaration, which Java allows here because the name is
     * qualified and the value is a compile-time constant; the value is VALID 1 + AUDIO 2 + VIDEO 4
     * + SCREEN 256 + TALKING 32768 = 33031.
     */
    public static final int GALVOLIA_GROUPCALLFLAG_DEFAULT = (GALVOLIA_GROUPCALLFLAG_AUDIO |  GALVOLIA_GROUPCALLFLAG_VIDEO |  GalvoliaGroupProfile.GALVOLIA_GROUPCALLFLAG_SCREEN |  GALVOLIA_GROUPCALLFLAG_VALID |  GALVOLIA_GROUPCALLFLAG_TALKING);
    public static final int GALVOLIA_GROUPCALLFLAG_RECORD = (1 << 12);
    public static final int GALVOLIA_GROUPCALLFLAG_SCREEN = (1 << 8);
    public static final int GALVOLIA_GROUPCALLFLAG_SIMULCAST = (1 << 9);
    public static final int GALVOLIA_GROUPCALLFLAG_SIMULCAST2 = (1 << 10);
    public static final int GALVOLIA_GROUPCALLFLAG_PREFER264 = (1 << 19);
    public static final int GALVOLIA_GROUPCALLFLAG_FIXEDFRAMERATE = (1 << 18);

    public static final int GROUPFLAG_PUBBYSELECTED = 1<<8;
    public static final int GROUPFLAG_SUBBYSELECTED = 1<<12;
    public static final int GROUPFLAG_PUBBYANYONE = 1<<9;
    public static final int GROUPFLAG_SUBBYANYONE = 1<<13;
    public static final int GROUPFLAG_LISTBYSELECTED = 1<<16;
    public static final int GROUPFLAG_LISTBYANYONE = 1<<17;
    public static final int GROUPFLAG_RECVBYSELECTED = 1 << 4;
    public static final int GROUPFLAG_RECVROUNDROBIN = 1 << 5;
    public static final int GROUPFLAG_RECVLOOPBACK = 1 << 7;
    public static final int GROUPFLAG_NOSELFDELETE = 1 << 18;
    public static final int GROUPFLAG_PAUSE = 1 << 27;

    /**
     * Admin right bits, tested by the can* methods against groupAdminFlags.
     */
    public static final int ADMINFLAG_MODIFY = 1;
    public static final int ADMINFLAG_ADDUSER = 1<<4;
    public static final int ADMINFLAG_REMUSER = 1<<5;
    public static final int ADMINFLAG_ADDADMIN = 1<<6;
    public static final int ADMINFLAG_REMADMIN = 1<<7;
    public static final int ADMINFLAG_REMOWNER = 1<<8;
    public static final int ADMINFLAG_REMGROUP = 1<<9;
    public static final int ADMINFLAG_CALLCONTROL = 1<<10;
    public static final int ADMINFLAG_HANGUP = 1<<11;
    public static final int ADMINFLAG_OWNER = 1<<12;
    /**
     * 0xEFFF sets bits 0-11 and 13-15 but clears bit 12, so it includes every right above except
     * ADMINFLAG_OWNER (0x1000).
     */
    public static final int ADMINFLAG_ALL = 0xEFFF;

    public static final int MEMBERFLAG_SEND = 1; //Send
    public static final int MEMBERFLAG_RECV = 1<<1; //Receive
    public static final int MEMBERFLAG_SUBS = 1<<3;
    public static final int MEMBERFLAG_PUBL = 1<<2;
    public static final int MEMBERFLAG_LIST = 1<<4; //list
    public static final int MEMBERFLAG_RECORD = 1<<5;
    /**
     * 1<<31 is the int sign bit (Integer.MIN_VALUE); stored in a long flags field it sign-extends
     * and sets bits 32-63 as well.
     */
    protected static final int MEMBERFLAG_DELETE = 1<<31; //delete
    public static final int MEMBERFLAG_EXPIRYTS = 1<<8;
    public static final int MEMBERFLAG_ADMIN = 1<<12;
    public static final int MEMBERFLAG_DELETEWITHPIN = 1<<9;
    public static final int MEMBERFLAG_SHAREDPIN = 1<<15;
    /**
     * 0x1F covers bits 0-4, which are SEND, RECV, PUBL, SUBS and LIST; RECORD (1<<5) and higher
     * bits are left out; it is the default for MemberPermissions.flags.
     */
    public static final int MEMBERFLAG_ALL = 0x1F;
    public static final int MEMBERFLAG_NOSELFDELETE = 1<<11;
    public static final int MEMBERFLAG_NOTIFYONLYNEW = 1<<14;

    /**
     * 0xFFFF covers bits 0-15, so unlike ADMINFLAG_ALL it includes ADMINFLAG_OWNER.
     */
    public static final int OWNERFLAG_ALL = 0xFFFF;

    /**
     * Codes passed to Galvolia_onGroupError; getSettings itself raises NOTMEMBER and DELETED for
     * inactive groups.
     */
    public static final int GROUPERROR_NOTMEMBER = 1;
    public static final int GROUPERROR_PERMISSION = 2;
    public static final int GROUPERROR_BADPIN = 3;
    public static final int GROUPERROR_ACCESSDENIED = 4;
    public static final int GROUPERROR_NOTSHAREDPIN = 5;
    public static final int GROUPERROR_GENERAL = 10;
    public static final int GROUPERROR_DELETED = 11;

    /**
     * Same sign-bit value as MEMBERFLAG_DELETE, with the same sign extension when widened to long.
     */
    protected static final int GROUPFLAG_DELETE = 1<<31;

    /**
     * Cache for getSettings. setProperties and the pin methods zero mSettingsTime so that the age test
     * fails and a fresh request is made.
     */
    private GroupSettings mSettings = null;
    /**
     * Permissions from the pin 1 record; the getSettings cache is used only when both this and
     * mSettings are set.
     */
    private MemberPermissions mPermissions = null;
    /**
     * Pins gathered from records with codes of 100 and above; null means no list has been built
     * since the last pin 1 record, and then removePin and editPin send their request without a
     * local check.
     */
    private List<GroupPin> mPins = null;
    /**
     * Snapshot of mPins taken when the closing pin 0 record arrives; it is null when no pins were
     * gathered, and listeners receive that null.
     */
    private GroupPin[] mPinsArray = null;
    /**
     * Galvolia.getTimestamp value of the last completed settings reply; 0 forces the next
     * getSettings to query native code.
     */
    private long mSettingsTime = 0;

    /**
     * Each can* method tests its ADMINFLAG bit in groupAdminFlags through FileUtils.hasFlags.
     */
    public boolean canModify() {
        return FileUtils.hasFlags(groupAdminFlags, GalvoliaGroupProfile.ADMINFLAG_MODIFY);
    }

    public boolean canAddMembers() {
        return FileUtils.hasFlags(groupAdminFlags, GalvoliaGroupProfile.ADMINFLAG_ADDUSER);
    }

    public boolean canRemoveMembers() {
        return FileUtils.hasFlags(groupAdminFlags, GalvoliaGroupProfile.ADMINFLAG_REMUSER);
    }

    public boolean canAddAdmins() {
        return FileUtils.hasFlags(groupAdminFlags, GalvoliaGroupProfile.ADMINFLAG_ADDADMIN);
    }

    public boolean canRemoveAdmins() {
        return FileUtils.hasFlags(groupAdminFlags, GalvoliaGroupProfile.ADMINFLAG_REMADMIN);
    }

    public boolean canRemoveOwner() {
        return FileUtils.hasFlags(groupAdminFlags, GalvoliaGroupProfile.ADMINFLAG_REMOWNER);
    }

    public boolean canRemoveGroup() {
        return FileUtils.hasFlags(groupAdminFlags, GalvoliaGroupProfile.ADMINFLAG_REMGROUP);
    }

    public long getRequestId() {
        return mRequestId;
    }

    /**
     * Returns the whole profile name from the superclass instead of a first-name part.
     */
    @Override
    public String getFirstName() {
        return super.getName();
    }

    @Override
    public String getFirstNameOrAddress(String defaultName) {
        return super.getNameOrAddress(defaultName);
    }

    /**
     * Looks up the profile for the address held in groupAdmin.
     */
    public GalvoliaProfile getLastAdmin() {
        return Galvolia.getProfile(groupAdmin);
    }

    /**
     * Clears the local members list, registers l and asks native code for up to count members,
     * passing mDbId as the position; reset=true sets mDbId to 0 first. Results reach l later, and
     * the return value is always 0.
     */
    public int getMembers(int count, boolean reset, final Galvolia.GroupListener l) {
        if(reset) mDbId = 0;

        members.clear();

        long listenerId = Galvolia.getGroupManager().registerListener(l);

        Galvolia.getJniApi().group_get_members(listenerId, groupid, mDbId, count);
        return 0;
    }

    /**
     * A member keyed by address; type 1 is the owner, and types 1 and 2 both count as admin.
     */
    static public class Member
    {
        public Member(String address, int type) {
            this.address = address;
            this.type = type;
        }

        protected String address;
        protected int type;
        public boolean isAdmin() {
            return (type == 1 || type == 2);
        }

        public boolean isOwner() {
            return (type == 1);
        }

        public GalvoliaProfile getProfile() {
            return Galvolia.getProfile(address);
        }

        public String getAddress() {
            return address;
        }

        /**
         * Hash is the native CRC of the address cast to int; like equals it depends only on
         * address.
         */
        @Override
        public int hashCode() {
            return (int) Galvolia.getJniApi().crc(address);
        }

        @Override
        public boolean equals(Object obj) {
            if (!(obj instanceof Member))
                return false;
            if (obj == this)
                return true;

            Member m = (Member) obj;
            // Equal when GalvoliaUtils.stringChanged reports no change between the two addresses;
            // type is not compared.
            return !GalvoliaUtils.stringChanged(this.address, m.address, true);
        }

    }

    public static class GroupSettings {
        public String name = "";
        public long flags = 0;
        public long callFlags = GalvoliaGroupProfile.GALVOLIA_GROUPCALLFLAG_DEFAULT;
        public long callDuration = 0;
        public long videoResolution = 0;
        public long expiry = 0;
    }

    public static class GroupPin {
        public long pin = 0;
        public MemberPermissions permissions;
    }

    /**
     * Per-member or per-pin rights; flags default to MEMBERFLAG_ALL and adminFlags to 0, so
     * default permissions grant no admin rights.
     */
    public static class MemberPermissions {
        public long flags = MEMBERFLAG_ALL;
        public long adminFlags = 0;
        public long callFlags = 0;
        public long callDuration = 0;
        public long videoResolution = 0;
        public long expiry = 0;

        private boolean canSend = false;
        private boolean canRecv = false;
    }

    /**
     * Returns -1 when l is null; an inactive group gets an error callback posted to the main
     * thread. A cache younger than 15 seconds is delivered synchronously on the calling thread.
     * Otherwise the reply arrives later on the main thread through setPermissions, and the return
     * value is the native call's result.
     */
    public int getSettings(final Galvolia.GroupListener l) {
        if(null == l) return -1;

        if(!isActive()) {
            Galvolia.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    l.Galvolia_onGroupError(GalvoliaGroupProfile.this, isDeleted() ? GROUPERROR_DELETED : GROUPERROR_NOTMEMBER);
                }
            });
            return 0;
        }

        // cached settings are reused for 15 seconds
        if(null != mSettings && null != mPermissions && (Galvolia.getTimestamp() - mSettingsTime) < 15000) {
            l.Galvolia_onGroupSettings(this, mSettings, mPermissions, mPinsArray);
            return 0;
        }

        // Empties the pin list before a new query so the reply's pin records are not appended to
        // old ones; it takes the same lock as the additions in setPermissions.
        synchronized (this) {
            if (null != mPins)
                mPins.clear();
        }

        long listenerId = Galvolia.getGroupManager().registerListener(l);
        return Galvolia.getJniApi().group_get_permissions(listenerId, groupid);
    }

    /**
     * Sends the delete request to native code and returns false whatever the outcome.
     */
    public boolean deleteGroup() {
        Galvolia.getJniApi().group_delete(groupid);
        return false;
    }

    /**
     * Null perms become a default MemberPermissions; the request goes to the group manager with no
     * listener and with the boolean false that leave and removeMembers set to true; always returns
     * 0.
     */
    public int addMembers(String[] members, MemberPermissions perms, long requestId) {
        if(null == perms) perms = new MemberPermissions();
        Galvolia.getGroupManager().sendGroupRequest(members, groupid, requestId, perms, false, null);

        return 0;
    }

    public int addMembers(String[] members, MemberPermissions perms) {
        return addMembers(members, perms, 0);
    }

    public int addMember(String member, MemberPermissions perms, long requestId) {
        return addMembers(new String[] {member}, perms, requestId);
    }

    public int addMember(String member, MemberPermissions perms) {
        return addMember(member, perms, 0);
    }

    /**
     * Sends an empty member list with the boolean false and passes l to the group manager; leave
     * sends an empty list with true and no listener.
     */
    public void join(long requestId, Galvolia.GroupListener l) {
        String[] m = new String[0];
        Galvolia.getGroupManager().sendGroupRequest(m, groupid, requestId, null, false, l);
    }

    public void leave() {
        String[] m = new String[0];
        Galvolia.getGroupManager().sendGroupRequest(m, groupid, 0, null, true, null);
    }

    /**
     * Only flags and adminFlags come from the arguments; the other permission fields keep their
     * defaults.
     */
    @Deprecated
    public int addMembers(String [] members, long flags, long admin_flags) {
        MemberPermissions perms = new MemberPermissions();
        perms.flags = flags;
        perms.adminFlags = admin_flags;
        return addMembers(members, perms);
    }

    public int removeMembers(String [] members) {
        Galvolia.getGroupManager().sendGroupRequest(members, groupid, 0, null, true, null);
        return 0;
    }

    public int removeMember(String member) {
        return removeMembers(new String[] {member});
    }

    /**
     * Zeroes mSettingsTime so the next getSettings skips the cache; packCallFlags merges callFlags
     * and videoResolution into the single value sent to group_set.
     */
    public void setProperties(GroupSettings properties) {
        mSettingsTime = 0;
        Galvolia.getGroupManager();
        long callFlags = GroupManager.packCallFlags(properties.callFlags, properties.videoResolution);
        Galvolia.getJniApi().group_set(0, groupid, properties.flags, callFlags, properties.callDuration, properties.name);
    }

    /**
     * Sends pin code 0 to setPin to create a new pin; l is registered only when non-null,
     * otherwise the listener id is 0.
     */
    public void addPin(MemberPermissions perms, final Galvolia.GroupListener l, long requestId, long expiry) {
        mSettingsTime = 0;
        long listenerId = 0;
        if(null != l) listenerId = Galvolia.getGroupManager().registerListener(l);
        setPin(listenerId, 0, requestId, expiry, perms, false);
    }

    public void addPin(MemberPermissions perms, final Galvolia.GroupListener l) {
        addPin(perms, l, 0, 0);
    }
    /**
     * With no loaded pin list the delete is sent unchecked and true is returned. With a list, only
     * a pin found in it is removed locally and deleted natively; an unknown pin returns false and
     * sends nothing.
     */
    public boolean removePin(long pin) {
        mSettingsTime = 0;
        if(null == mPins) {
            setPin(0, pin, 0, 0, null, true);
            return true;
        }

        for(int i = 0; i < mPins.size(); i++) {
            GroupPin p = mPins.get(i);
            if(p.pin != pin)
                continue;
            mPins.remove(p);
            setPin(0, pin, 0, 0, null, true);
            return true;
        }

        return false;
    }

    /**
     * Follows the same lookup rule as removePin; the local GroupPin is not updated, and the zeroed
     * mSettingsTime makes the next getSettings fetch fresh values.
     */
    public boolean editPin(long pin, MemberPermissions perms, long requestId, long expiry) {
        mSettingsTime = 0;
        //Is it a new pin
        if(null == mPins) {
            setPin(0, pin, requestId, expiry, perms, false);
            return true;
        }

        //check in list of pins
        for(int i = 0; i < mPins.size(); i++) {
            GroupPin p = mPins.get(i);
            if(p.pin != pin)
                continue;
            setPin(0, pin, requestId, expiry, perms, false);
            return true;
        }
        return false;
    }

    /**
     * Packs the request into a 12-slot array for native_function in this order: group id, listener
     * id, member flags, admin flags, packed call flags, call duration, perms.expiry, pin, request
     * id, the separate expiry argument and the delete flag as 1 or 0; slot 11 stays 0. Null perms
     * become defaults.
     */
    private void setPin(long listenerId, long pin, long requestId, long expiry, MemberPermissions perms, boolean delete) {
        if (null == perms)
            perms = new MemberPermissions();

        long[] values = new long[12];
        values[0] = groupid;
        values[1] = listenerId;
        values[2] = perms.flags;
        values[3] = perms.adminFlags;
        Galvolia.getGroupManager();
        values[4] = GroupManager.packCallFlags(perms.callFlags, perms.videoResolution);
        values[5] = perms.callDuration;
        values[6] = perms.expiry;
        values[7] = pin;
        values[8] = requestId;
        values[9] = expiry;
        values[10] = delete ? 1 : 0;

        Galvolia.getJniApi().native_function(12, null, null, values);
    }

    /**
     * Posts a finished settings reply on the main thread to the listener registered under
     * requestId; it does nothing when no listener is found.
     */
    private void onGroupSettings(long requestId, final GroupSettings settings, final MemberPermissions permissions, final GroupPin []pins) {
        final Galvolia.GroupListener l = Galvolia.getGroupManager().findListener(requestId);
        if(null==l) return;

        Galvolia.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                l.Galvolia_onGroupSettings(GalvoliaGroupProfile.this, settings, permissions, pins);
            }
        });
    }

    /**
     * Native code reports settings as records keyed by pin: 1 carries the caller's permissions and
     * starts new settings, 2 updates the group-level values, codes of 100 or more are pins, and 0
     * ends the reply, while codes 3-99 are ignored. Example: records 1, 2, 1001, 1002, 0 give two
     * pins, which are cached and delivered as a two-element array.
     */
    protected void setPermissions(long requestId, long pin, long flags, MemberPermissions permissions) {
        if(1 == pin) {
            mPermissions = permissions;
            // The name comes from this profile, not from the record.
            mSettings = new GroupSettings();
            mSettings.name = this.getName();
            mSettings.flags = flags;
            mSettings.callFlags = permissions.callFlags;
            mSettings.callDuration = permissions.callDuration;
            mSettings.videoResolution = permissions.videoResolution;

            // Drops the pins of any earlier reply so only the pins after this record are kept.
            mPins = null;
        } else if(2 == pin) {
            // mSettings must already exist, so a pin 2 record needs an earlier pin 1 record.
            mSettings.flags = flags;
            mSettings.callFlags = permissions.callFlags;
            mSettings.callDuration = permissions.callDuration;
            mSettings.videoResolution = permissions.videoResolution;
        } else if(0 == pin) {
            mPinsArray = null;

            if(null != mPins && mPins.size() > 0) {
                mPinsArray = new GroupPin[mPins.size()];
                mPins.toArray(mPinsArray);
            }

            // The cache is stamped only once the reply is complete, which starts the 15-second
            // window in getSettings.
            mSettingsTime = Galvolia.getTimestamp();
            onGroupSettings(requestId, mSettings, mPermissions, mPinsArray);
            return;
        } else {
            if(pin < 100) return;
            GroupPin p = new GroupPin();
            p.pin = pin;
            p.permissions = permissions;
            synchronized (this) {
                if(null == mPins)
                    mPins = new ArrayList<GroupPin>();
                mPins.add(p);
            }
            return;
        }
    }

    /**
     * Posts the error on the main thread to the listener registered under requestId; it is dropped
     * when no listener is found.
     */
    protected void onGroupError(long requestId, final int error) {
        final Galvolia.GroupListener l = Galvolia.getGroupManager().findListener(requestId);
        if(null==l) return;
        Galvolia.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                l.Galvolia_onGroupError(GalvoliaGroupProfile.this, error);
            }
        });
    }
}
