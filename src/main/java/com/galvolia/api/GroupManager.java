/*
 * Decodes group events from native cursors into GalvoliaProfile state and listener callbacks, and
 * sends group requests to native code. A caller's listener is held weakly under "req-"+rid; that
 * rid goes out in params[1] of a request and comes back in updates, where findListener resolves
 * it. handleGroupUpdate stages one member per call when a member address is present, and a later
 * call without one flushes the staged list and posts callbacks to the main handler. The permission
 * and error handlers write straight into the group profile.
 */
package com.galvolia.api;

import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public final class GroupManager {

    protected static final int STATE_PENDING = 1;
    protected static final int STATE_ACTIVE = 2;

    /**
     * Bit values tested against an update's flag word with FileUtils.hasFlags; FLAG_ADMIN is the
     * bit read as "created".
     */
    private final static int FLAG_ADMIN = 1;
    private final static int FLAG_JOINED = 2;
    private final static int FLAG_LEFT = 4;
    private final static int FLAG_REMOVED = 8;
    private final static int FLAG_MEMBER_ADDED = 16;
    private final static int FLAG_RESET_MEMBERS = 32;
    private final static int FLAG_NEW_MEMBERS = 64;
    private final static int FLAG_PERMISSIONS = 128;

    /**
     * Static, so each constructor call replaces the listener set for every instance.
     */
    static Set<Galvolia.GroupListener> groupListeners;
    /**
     * Weak references let a listener be collected, in which case findListener returns null.
     */
    private HashMap<String, WeakReference<Galvolia.GroupListener>> pendingListeners = new HashMap<>();
    private JNIAPI api;

    public GroupManager(JNIAPI api, Set<Galvolia.GroupListener> listeners) {
        groupListeners = listeners;
        this.api = api;
    }

    // Register a listener for a group request
    protected final long registerListener(Galvolia.GroupListener listener) {
        // 0 means no listener; findListener returns null for rid 0.
        if (listener == null) return 0;

        long rid;
        String key;

        // Generate a unique request ID
        do {
            // Draws again while the key is taken; an entry whose listener was collected still
            // holds its key.
            rid = Galvolia.random();
            key = "req-" + rid;
        } while (pendingListeners.get(key) != null);

        // Store the listener with a weak reference
        pendingListeners.put(key, new WeakReference<>(listener));
        return rid;
    }

    // Find a registered listener by its request ID
    protected final Galvolia.GroupListener findListener(long rid) {
        if (0 == rid) return null;

        String key = "req-" + rid;

        WeakReference<Galvolia.GroupListener> listener = pendingListeners.get(key);
        if (null == listener) return null;

        return listener.get();
    }

    // Handle group updates (e.g., member changes, group creation)

    public final void handleGroupUpdate(GalvoliaUtils.ArrayCursor cursor) {
        boolean created;
        boolean joined;
        boolean left;
        boolean removed;
        boolean membersAdded;
        boolean resetMembers;
        boolean newMembers;
        boolean updatePermissions;

        // Fields are read in a fixed order (three byte strings, then five longs), which must match
        // the order the native side writes.
        String groupName = GalvoliaUtils.byteToString(cursor.nextBytes());
        String ownerAddress = GalvoliaUtils.byteToString(cursor.nextBytes());
        String memberAddress = GalvoliaUtils.byteToString(cursor.nextBytes());

        long groupId = cursor.nextLong(0);
        int memberRole = (int) cursor.nextLong(0);
        long flags = cursor.nextLong(0);
        long rid = cursor.nextLong(0);
        long int8 = cursor.nextLong(0);


        // Group ids 0 and -1 are ignored before any profile is looked up.
        if (0 == groupId) {
            return;
        }
        
        if (groupId == -1) return;

        GalvoliaProfile groupProfile = Galvolia.getProfile(groupId);

        // A name already set is kept; the update's name only fills an empty one.
        if (TextUtils.isEmpty(groupProfile.name)) {
            groupProfile.name = groupName;
        }

        created = FileUtils.hasFlags(flags, FLAG_ADMIN);
        joined = FileUtils.hasFlags(flags, FLAG_JOINED);
        left = FileUtils.hasFlags(flags, FLAG_LEFT);
        removed = FileUtils.hasFlags(flags, FLAG_REMOVED);
        membersAdded = FileUtils.hasFlags(flags, FLAG_MEMBER_ADDED);
        updatePermissions = FileUtils.hasFlags(flags, FLAG_PERMISSIONS);
        resetMembers = FileUtils.hasFlags(flags, FLAG_RESET_MEMBERS);
        newMembers = FileUtils.hasFlags(flags, FLAG_NEW_MEMBERS);

        // Each call with a member address adds one member and returns at once without callbacks;
        // for example, two joins arrive as two such calls, then a call without an address delivers
        // both.
        if (null != memberAddress) // this is the new user joined
        {
            if (null != ownerAddress) {
                groupProfile.groupAdmin = ownerAddress;
            }
            groupProfile.mRequestId = rid;

            GalvoliaGroupProfile.Member m = new GalvoliaGroupProfile.Member(memberAddress, (int) memberRole);
            // Join, leave and new-member records are staged in membersNew; any other record goes
            // into members, which is cleared first on reset or creation.
            if (joined || left || newMembers) {
                if (resetMembers) {
                    groupProfile.membersNew.clear();
                }

                groupProfile.membersNew.add(m);
            } else {
                if (resetMembers || created)
                    groupProfile.members.clear();
                groupProfile.members.add(m);
            }

            return;
        }

        boolean deletedNotForUs = false;
        GalvoliaGroupProfile.Member members[] = null;

        // The member list is copied into an array before clearing, so the callback gets the old
        // members.
        if (removed) {
            members = new GalvoliaGroupProfile.Member[groupProfile.members.size()];
            members = groupProfile.members.toArray(members);
            groupProfile.members.clear();

        } else if (joined || left || newMembers) {

            // Skips entries that stringChanged reports as differing from Galvolia.getAddress(),
            // and stops at the first remaining one.
            for (GalvoliaGroupProfile.Member m : groupProfile.membersNew) {
                if (GalvoliaUtils.stringChanged(Galvolia.getAddress(), m.address, true)) {
                    continue;
                }

                // An owner entry in a created group sets groupAdminFlags to 0xFFFF, but only if no
                // admin flags are set yet.
                if (created && m.isOwner() && 0 == groupProfile.groupAdminFlags) {
                    groupProfile.groupAdminFlags = 0xFFFF;
                }

                deletedNotForUs = true;
                break;
            }

            // The staged list is handed out as an array and cleared, so the next batch starts
            // empty.
            members = new GalvoliaGroupProfile.Member[groupProfile.membersNew.size()];
            members = groupProfile.membersNew.toArray(members);
            groupProfile.membersNew.clear();
        }

        Galvolia.GroupListener groupListener = findListener(rid);
        final GalvoliaGroupProfile.Member[] m = members;
        final boolean _deletedNotForUs = deletedNotForUs;

        // Profile changes above happen on the calling thread; only the callbacks run on the main
        // handler.
        Galvolia.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // onGroupCreated goes to the request's own listener only, and later branches may
                // still fire after it.
                if (created) {
                    if (null != groupListener) {
                        groupListener.Galvolia_onGroupCreated(groupProfile);
                    }
                }

                // A removal reaches only the request's listener, and the broadcast below is
                // skipped.
                if (removed) {
                    if (null != groupListener) {
                        groupListener.Galvolia_onGroupMembers(groupProfile, m);
                    }
                    return;
                }

                // A join with a request listener ends here; without one it falls through to the
                // broadcast.
                if (joined) {
                    if (null != groupListener) {
                        groupListener.Galvolia_onGroupJoined(groupProfile);
                        return;
                    }
                }

                Iterator<Galvolia.GroupListener> it = groupListeners.iterator();

                // An exception thrown by any listener ends the loop quietly, so later listeners
                // miss that event.
                try {
                    while (it.hasNext()) {
                        Galvolia.GroupListener groupListener = it.next();
                        if (null == groupListener) continue;

                        if (left) {
                            // Runs once per registered listener, so the profile is marked and the
                            // timestamp reset on each pass.
                            if (_deletedNotForUs) {
                                groupListener.Galvolia_onGroupLeft(groupProfile);
                                groupProfile.setNotMemberNotDirty();
                                Galvolia.getProfileManager().resetTimestamp();
                            }

                            groupListener.Galvolia_onGroupMembersRemoved(groupProfile, m);

                        } else if (joined || newMembers) {
                            // In the broadcast, onGroupJoined fires only for non-created groups
                            // whose loop above found a matching member.
                            if (joined && _deletedNotForUs && !created) {
                                groupListener.Galvolia_onGroupJoined(groupProfile);
                            }
                            groupListener.Galvolia_onGroupMembersJoined(groupProfile, m);
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Reads the group id, three longs passed on to setPermissions, and four permission longs; the
     * calls must follow the native layout.
     */
    public static void handlePermissionUpdate(GalvoliaUtils.ArrayCursor cursor) {

        long groupId = cursor.nextLong(0);
        long ts = cursor.nextLong(0);
        long pt = cursor.nextLong(0);
        long st = cursor.nextLong(0);

        GalvoliaProfile p = Galvolia.getProfile(groupId);
        GalvoliaGroupProfile.MemberPermissions permissions = new GalvoliaGroupProfile.MemberPermissions();
        permissions.flags = cursor.nextLong(0);
        permissions.adminFlags = cursor.nextLong(0);
        permissions.callFlags = cursor.nextLong(0);
        permissions.callDuration = cursor.nextLong(0);
        // Bits 24 to 27 of callFlags hold the video resolution and the low 24 bits the flags;
        // 0x3000005 gives videoResolution 3 and callFlags 5, the reverse of packCallFlags.
        permissions.videoResolution = (permissions.callFlags >> 24) & 0x0f;
        permissions.callFlags &= 0xFFFFFF;
        p.getGroupProfile().setPermissions(ts, pt, st, permissions);
    }

    public static void handleGroupError(GalvoliaUtils.ArrayCursor cursor) {
        long groupId = cursor.nextLong(0);
        long requestId = cursor.nextLong(0);
        long error = cursor.nextLong(0);

        GalvoliaProfile p = Galvolia.getProfile(groupId);
       
        // Error 11 marks the group deleted and error 1 marks us not a member; both reset the
        // profile timestamp, and every error is still passed on below.
        if(11 == error) {
            p.setDeletedNotDirty();
            Galvolia.getProfileManager().resetTimestamp();
        }
        if(1 == error) {
            p.setNotMemberNotDirty();
            Galvolia.getProfileManager().resetTimestamp();
        }

        p.getGroupProfile().onGroupError(requestId, (int)error);
    }

    protected final void sendGroupRequest(String members[], long groupId, long requestId, GalvoliaGroupProfile.MemberPermissions permissions,
                                             boolean commit, Galvolia.GroupListener listener) {

        // Stays 0 without a listener, so any reply carries no listener to find.
        long rid = 0;

        if(null != listener) {
            rid = registerListener(listener);
        }
        
        // A commit always sends fresh permissions with flags and adminFlags zeroed, and ignores
        // the values passed in.
        if(permissions == null || commit) permissions = new GalvoliaGroupProfile.MemberPermissions();

        if(commit) {
            permissions.flags = 0;
            permissions.adminFlags = 0;
        }

        // Slot 9 is never set and goes out as 0; slot 8 encodes commit as 1 or 0.
        long params[] = new long[10];
        params[0] = groupId;
        params[1] = rid;
        params[2] = permissions.flags;
        params[3] = permissions.adminFlags;
        params[4] = packCallFlags(permissions.callFlags, permissions.videoResolution);
        params[5] = permissions.callDuration;
        params[6] = permissions.expiry;
        params[7] = requestId;

        params[8] = commit?1:0;
        
        Galvolia.getJniApi().native_function(11, members, null, params);

    }
    /**
     * Keeps the low 24 bits of callFlags and puts the low 4 bits of videoResolution at bit 24;
     * 0x1234567 with 0x12 gives 0x2234567.
     */
    protected static long packCallFlags(long callFlags, long videoResolution) {
        return ((callFlags & 0xFFFFFF) | ((videoResolution & 0x0F) << 24));
    }

}
