/*
 * Keeps an in-memory map of profiles keyed by buildKey. Missing profiles are created on demand
 * from native sync data, and profile listeners are asked to fill them in through lookupProfile.
 * updateProfile either merges into an existing entry or inserts a new one, advances lastUpdateTime
 * and notifies listeners; the self profile is held apart from the map. getSortedProfiles caches a
 * filtered, name-sorted list until lastUpdateTime passes its build time or resetTimestamp zeroes
 * it. The listener sets are static, so they are shared by every instance.
 */
package com.galvolia.api;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Profile/cache coordinator. It tracks the sorted profile list, recent
 * profiles, the self profile and the profile storage.
 * <p>
 * Profiles are keyed by a compact string: {@code u-<address>} for 1-to-1 or
 * {@code g-<groupid>} for groups.
 */

public final class ProfilesManager {
    public final static String TAG = "ProfilesManager";

    /**
     * Static, so each new manager replaces the sets that every instance notifies.
     */
    static Set<Galvolia.ProfileListener> profileListeners = null;
    static Set<Galvolia.EndToEndEncryptionListener> encryptionListeners = null;

    /**
     * Keyed by buildKey; for example, address abc becomes u-abc and group 42 becomes g-42.
     */
    ConcurrentHashMap<String, GalvoliaProfile> profilesByAddress = new ConcurrentHashMap<String, GalvoliaProfile>();

    // Cache of the sorted result.
    private ArrayList<GalvoliaProfile> sortedCache = null;
    ArrayList<GalvoliaProfile> recentProfiles = new ArrayList<GalvoliaProfile>();
    GalvoliaSelfProfile selfProfile = null;
    /**
     * Set whenever a lookup fails, so that retryLookups has work to do; cleared when a retry pass
     * starts.
     */
    private boolean lookupPending = false;
    long lastUpdateTime = 0;
    /**
     * Build time of sortedCache; zero forces the next getSortedProfiles call to rebuild.
     */
    private long sortedTimestamp = 0;
    private boolean hideUnnamed = false;
    private JNIAPI jniApi;

    public ProfilesManager(JNIAPI jni, Set<Galvolia.ProfileListener> profile, Set<Galvolia.EndToEndEncryptionListener> encryption) {
        jniApi = jni;
        profileListeners = profile;
        encryptionListeners = encryption;
        initSelfProfile();
    }

    /**
     * Flag 0x10 is set on the self profile here, and updateProfile clears it from every other
     * profile.
     */
    private void initSelfProfile() {
        selfProfile = new GalvoliaSelfProfile();
        selfProfile.selfProfile = true;
        selfProfile.address = Galvolia.getAddress();
        selfProfile.uid = Galvolia.getUid();
        selfProfile.flag |= 0x10L;
    }

    /**
     * The address is filled in only when it is empty, while uid is refreshed on every call.
     */
    public final void refreshSelfProfile() {
        if(TextUtils.isEmpty(selfProfile.address))
            selfProfile.address = Galvolia.getAddress();
        selfProfile.uid = Galvolia.getUid();
    }

    public final synchronized void clear() {
        profilesByAddress.clear();
        sortedCache = null;
        recentProfiles.clear();
        sortedTimestamp = 0;
        // Clearing also rebuilds the self profile from Galvolia's current address and uid.
        initSelfProfile();
    }

    /**
     * A positive groupid wins over the address. For example, groupid 7 with any address gives g-7,
     * while groupid 0 with address abc gives u-abc. trim drops trailing spaces from the address,
     * and a null address gives u-null.
     */
    private static String buildKey(String address, long groupid) {
        String key = (groupid > 0) ? "g-" + groupid : "u-" + address;
        return key.trim();
    }

    private String keyOf(GalvoliaProfile profile) {
        return buildKey(profile.address, profile.groupid);
    }

    private synchronized GalvoliaProfile getByKey(String key) {
        return profilesByAddress.get(key);
    }

    /**
     * Only two shapes are accepted: an address with no positive groupid, or a positive groupid
     * with no address; any other mix returns false. When isReadDb is true the map is not
     * consulted, so the incoming object replaces any stored entry and listeners are not told.
     */
    protected final synchronized boolean updateProfile(GalvoliaProfile profile, boolean isReadDb) {
        // Flag 0x4000000 marks a non-realtime update; it is consumed here.
        profile.realtime = (profile.flag & 0x4000000L) == 0;
        profile.flag &= ~0x4000000L;

        if(0 == profile.groupid && isSelf(profile))
            return updateSelfProfile(profile);

        if(!TextUtils.isEmpty(profile.address)) {
            if(profile.groupid > 0)
                return false;
        } else if(0 == profile.groupid) {
            return false;
        }

        profile.flag &= ~0x10L;
        String key = keyOf(profile);
        GalvoliaProfile existingProfile = !isReadDb ? getByKey(key) : null;

        if(null != existingProfile) {
            // canUpdate lets the stored profile refuse the merge; lastUpdateTime is then left
            // untouched.
            if (!existingProfile.canUpdate()) {
                return false;
            }

            existingProfile.copyFrom(profile);

            // A profile that had already been looked up is looked up again, so listener data is
            // applied over the newly merged fields.
            if (existingProfile.lookedup) {
                existingProfile.lookedup = false;
                lookupProfile(existingProfile);
            }

            // From here on, the stored instance is the one that listeners are told about.
            profile = existingProfile;
        } else {
            for (String existingKey : profilesByAddress.keySet()) {

            }
            profilesByAddress.put(key, profile);
            profile.onUpdate();
        }

        // Advancing lastUpdateTime makes getSortedProfiles rebuild on its next call.
        lastUpdateTime = Galvolia.getTimestamp();

        if(isReadDb)
            return true;

        profile.informListeners();
        return true;
    }


    /**
     * The loop stops at the first listener that throws, so later listeners are not called.
     */
    protected static void notifyProfileUpdated(GalvoliaProfile profile) {
        Iterator<Galvolia.ProfileListener> iterator = profileListeners.iterator();
        try {
            while (iterator.hasNext()) {
                Galvolia.ProfileListener pListener = iterator.next();
                if (null != pListener)
                    pListener.Galvolia_onProfileUpdated(profile);
            }
        } catch (Exception e) {
        }
    }

    protected static void notifyEncryption(GalvoliaProfile profile, int mode) {
        Iterator<Galvolia.EndToEndEncryptionListener> iterator = encryptionListeners.iterator();
        try {
            while (iterator.hasNext()) {
                Galvolia.EndToEndEncryptionListener eListener = iterator.next();
                if (null != eListener)
                    eListener.Galvolia_onEndToEndEncryption(profile, mode);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Marks the stored instance deleted, not the argument, then zeroes the sorted-list timestamp
     * through Galvolia.getProfileManager.
     */
    protected final synchronized void removeProfile(GalvoliaProfile profile) {
        String key = keyOf(profile);
        GalvoliaProfile existingProfile = getByKey(key);
        if(null == existingProfile)
            return;

        profilesByAddress.remove(key);
        lastUpdateTime = Galvolia.getTimestamp();
        existingProfile.setDeletedNotDirty();
        Galvolia.getProfileManager().resetTimestamp();
    }

    // Force next getSortedProfiles() to rebuild even if cache exists.
    protected final synchronized void resetTimestamp() {
        sortedTimestamp = 0;
    }

    // Filters hidden and unsaved contacts from the sorted list.
    protected final synchronized void setUnnamedHidden(boolean hide) {
        hideUnnamed = hide;
        sortedTimestamp = 0;
    }

    private GalvoliaProfile createProfile(String address, long groupid, String name, int sync) {
        GalvoliaProfile userProfile = null;
        if (groupid > 0)
            userProfile = new GalvoliaGroupProfile();
        else
            userProfile = new GalvoliaProfile();

        userProfile.name = null;
        userProfile.address = address;
        userProfile.groupid = groupid;
        if( 0 == userProfile.groupid)
            userProfile.uid = jniApi.get_uid(userProfile.address);
        userProfile.newProfile = true;
        if(sync >= 0)
            userProfile.syncFlags  = sync;
        updateProfile(userProfile, true);
        return getByKey(buildKey(address, groupid));
    }

    /**
     * Makes one pass over a snapshot of the map. lookupPending is cleared first and set again by
     * any profile that still fails, so a later call retries only what is left. Listeners are told
     * only about profiles that now succeed.
     */
    protected final void retryLookups() {
        if (!lookupPending)
            return;
        lookupPending = false;

        ArrayList<GalvoliaProfile> pending = new ArrayList<GalvoliaProfile>(profilesByAddress.values());
        for (GalvoliaProfile p : pending) {
            if (p.lookedAttempted && !p.lookedup) {
                lookupProfile(p);
                if (p.lookedup) {
                    p.informListeners();
                } else {
                    lookupPending = true;
                }
            }
        }
    }

    private void lookupProfile(GalvoliaProfile profile)
    {
        if( !Galvolia.isProfileLookupEnabled())
            return;

        long fields = profile.localProfileFields;
        // Remember the local fields so they are not overwritten by the listener.
        // Ask each listener to look up the profile.
        Iterator<Galvolia.ProfileListener> iterator = profileListeners.iterator();
        try {
            while (iterator.hasNext()) {
                Galvolia.ProfileListener pListener = iterator.next();
                if (null == pListener)
                    continue;

                // Each listener in turn overwrites lookedup, so the last non-null listener decides
                // the result, but a failure from any listener still sets lookupPending.
                profile.lookedAttempted = true;
                profile.lookedup = pListener.Galvolia_onGetProfile(profile);

                if (!profile.lookedup)
                    lookupPending = true;

                TextUtils.isEmpty(profile.alternateName);
            }
        } catch (Exception e) {
        }

        // Restore the fields that the listener must not override.
        profile.localProfileFields = fields;
    }

    /**
     * When the key is missing and returnNull is true, null comes back before anything is created.
     * When address is non-empty and stringChanged finds no change from the self address,
     * selfProfile is returned and no entry is made. Otherwise a new entry is created under the
     * lock.
     */
    private GalvoliaProfile findProfile(String address, long groupid, boolean lookup, boolean returnNull) {
        GalvoliaProfile profile = getByKey(buildKey(address, groupid));

        if(null == profile) {
            if(returnNull)
                return null;

            if(TextUtils.isEmpty(address) || GalvoliaUtils.stringChanged(address, selfProfile.address, true)) {
                synchronized (this) {
                    // Double-check synchronization
                    profile = getByKey(buildKey(address, groupid));

                    if(null == profile) {
                        int sflag = 0;

                        if (!TextUtils.isEmpty(address)) {
                            int storedFlags = Galvolia.getJniApi().get_sync_flags(address);

                            boolean autoSync = Galvolia.isAutoSyncContactsEnabled();
                            boolean resync = false;
                            int syncFlag = 0;

                            // A non-negative stored value is native sync data. Bit 0x4000 is
                            // stripped, the high 16 bits give the sync flag, the 1 bit asks for a
                            // resync, and the 2 bit turns on auto sync. For example, 0x30003 gives
                            // sflag 0x30003, syncFlag 3, and both resync and autoSync true.
                            if (0 <= storedFlags) {
                                sflag = storedFlags & ~0x4000;
                                syncFlag = sflag >> 16;
                                resync = (storedFlags & 1) > 0;

                                if (!autoSync)
                                    autoSync = (storedFlags & 2) > 0;

                            } else {
                                // When no data is stored, sflag records only whether auto sync is
                                // enabled.
                                sflag = autoSync ? 2 : 0;
                            }

                            // A sync is requested for every new non-empty address before its
                            // profile is built.
                            Galvolia.syncContact(address, resync, autoSync, syncFlag, true);
                        }

                        // No record exists yet
                        if(returnNull)
                            return null;

                        GalvoliaProfile userProfile = null;
                        if (groupid > 0)
                            userProfile = new GalvoliaGroupProfile();
                        else
                            userProfile = new GalvoliaProfile();

                        userProfile.name = null;
                        userProfile.address = address;
                        userProfile.groupid = groupid;
                        if (0 == userProfile.groupid)
                            userProfile.uid = jniApi.get_uid(userProfile.address);
                        userProfile.newProfile = true;
                        if (sflag >= 0)
                            userProfile.syncFlags = sflag;
                        // Inserted through updateProfile with isReadDb true, so no listener hears
                        // of the new profile; the map's copy is then read back.
                        updateProfile(userProfile, true);
                        profile = getByKey(buildKey(address, groupid));
                    }
                }
            } else {
                return selfProfile;
            }
        }

        // Every path that returns a map profile makes one lookup attempt when the profile is not
        // yet looked up.
        if(profile.lookedup)
            return profile;

        lookupProfile(profile);
        return profile;
    }

    /**
     * Never creates a profile: any key not in the map gives null, including the self address.
     */
    public final GalvoliaProfile getProfile(String address, long groupid) {
        return findProfile(address, groupid, true, true);
    }

    /**
     * Creates missing profiles, and may return selfProfile for the self address.
     */
    public final GalvoliaProfile fetchProfile(String address, long groupid) {
        return findProfile(address, groupid, true, false);
    }

    private GalvoliaProfile fetchProfileByAddress (String address) {
        if(TextUtils.isEmpty(address))
            return null;

        return fetchProfile(address, 0);
    }

    private GalvoliaProfile getProfileByGroupId (long groupid) {
        if(0 == groupid)
            return null;
        return fetchProfile(null, groupid);
    }

    public final GalvoliaSelfProfile getSelfProfile() {
        return selfProfile;
    }

    private boolean isSelfAddress(String address) {
        if (null == selfProfile || null == address)
            return false;

        return address.equalsIgnoreCase(selfProfile.address);
    }

    private boolean isSelf(Profile profile) {
        if (profile.groupid > 0)
            return false;

        if (null != profile)
            return isSelfAddress(profile.address);

        return false;
    }

    /**
     * Returns false for null and group profiles and true otherwise; selfProfile is created on
     * first use. All fields are copied, then flag 0x10 is set again.
     */
    protected final boolean updateSelfProfile(Profile profile) {

        if(null == profile || profile.groupid > 0)
            return false;

        if(null == selfProfile) {
            selfProfile = new GalvoliaSelfProfile();
            selfProfile.selfProfile = true;
        }
        selfProfile.copyFrom(profile);
        // The address comes from the incoming profile and uid from Galvolia, and listeners are
        // always notified.
        selfProfile.address = profile.address;
        selfProfile.uid = Galvolia.getUid();
        selfProfile.flag |= 0x10L;
        selfProfile.informListeners();
        return true;
    }

    /**
     * Returns the live map, not a copy; changes made through it do not advance lastUpdateTime.
     */
    public final ConcurrentHashMap<String, GalvoliaProfile> getProfileMap() {
        return profilesByAddress;
    }

    // Returns the list sorted by display name. Cached until the next update,
    // deletion or forced read.
    public final synchronized ArrayList<GalvoliaProfile> getSortedProfiles() {
        // Serve the cache unless the data was updated since the last build.
        if (sortedTimestamp > lastUpdateTime && null != sortedCache)
            return sortedCache;

        // The build time is taken before the loop. Any profile that is still not looked up resets
        // it to zero, so the next call rebuilds and retries the lookup.
        sortedTimestamp = Galvolia.getTimestamp();
        ArrayList<GalvoliaProfile> p = new ArrayList<GalvoliaProfile>(profilesByAddress.values());
        ArrayList<GalvoliaProfile> s = p;
        try {
            Iterator<GalvoliaProfile> iterator = p.iterator();

            while (iterator.hasNext()) {
                GalvoliaProfile profile = iterator.next();

                if(!profile.lookedup) {
                    lookupProfile(profile);
                    if(!profile.lookedup)
                        sortedTimestamp = 0;
                }

                // Profiles with no name or with flag 0x20 are always dropped. With hideUnnamed,
                // either bit of 0x2080 (0x2000 or 0x80) drops them too.
                if (TextUtils.isEmpty(profile.getName()) || (profile.flag & 0x20L) > 0) {
                    iterator.remove();
                    continue;
                }

                if (hideUnnamed) {
                    if ((profile.flag & 0x2080L) > 0)
                        iterator.remove();
                }
            }
        } catch (Exception e) {
        }

        // Orders by getName, ignoring case.
        Collections.sort(s, new Comparator<Profile>() {
            @Override
            public int compare(Profile c1, Profile c2) {
                int ret = c1.getName().compareToIgnoreCase(c2.getName());
                return ret;
            }
        });

        // The cached list itself is returned, so callers share it with later cache hits.
        sortedCache = s;
        return s;
    }

    public final ArrayList<GalvoliaProfile> getRecentProfiles() {
        return recentProfiles;
    }

    public final long getLastUpdateTime() {
        return lastUpdateTime;
    }

    /**
     * Moves the profile to the front of the recents list. If the same instance is present it is
     * moved. A different instance with the same address (ignoring case) or the same positive
     * groupid replaces the old entry. Otherwise the profile is added at the front; for example,
     * touching B in [A, B] gives [B, A].
     */
    public final void touchRecent(GalvoliaProfile profile, boolean isInBackground) {
        if(null == profile)
            return;

        if(recentProfiles.indexOf(profile) == 0)
            return;

        if(recentProfiles.remove(profile)) {
            recentProfiles.add(0, profile);
            return;
        }

        for(int i=0; i<recentProfiles.size(); i++) {
            GalvoliaProfile p = recentProfiles.get(i);
            if((!TextUtils.isEmpty(profile.address) && !TextUtils.isEmpty(p.address) && profile.address.equalsIgnoreCase(p.address)) ||
                    (profile.groupid > 0 && profile.groupid == p.groupid)) {
                if (i == 0)
                    return; //already at top
                recentProfiles.remove(i);
                break;
            }
        }

        recentProfiles.add(0, profile);
    }
}
