package com.galvolia.api;

import android.content.Intent;

import java.util.HashMap;

/**
 * Transient JVM-local object handoff for Android component boundaries.
 *
 * Android intents cannot directly carry arbitrary runtime object references.
 * This helper stores Java objects in-process and carries an opaque numeric
 * handle in Intent extras instead.
 */
public final class IntentObjectStore {
    /**
     * Holds strong references, so an attached object stays alive until extracted with remove set
     * to true.
     */
    private HashMap<Long, Object> objectMap = null;
    /**
     * The key is randomized per store, so only the instance that attached a handle can resolve it
     * from an Intent.
     */
    String intentExtraKey = "galvolia-intent-parcel-"+Long.toString(FileUtils.randomInRange(0x1000000L, 0xFFFFFFFFFFL));

    public IntentObjectStore() {
        objectMap = new HashMap<Long, Object>();
    }

    private void putObject(long key, Object object) {
        objectMap.put(key, object);
    }

    private Object getObject(long key) {
        return objectMap.get(key);
    }

    private Object removeObject(long key) {
        return objectMap.remove(key);
    }

    /**
     * Handles come from randomInRange(10000, 0xFFFFFFFFFFF) and are redrawn until unused. Being at
     * least 10000, they never collide with the 0 and -1 used as "none".
     */
    public synchronized long storeObject(Object data) {
        long handle = 0;
        do {
            handle = FileUtils.randomInRange(10000L, 0xFFFFFFFFFFFL);
        } while (getObject(handle) != null);

        objectMap.put(handle, data);
        return handle;
    }

    /**
     * Attach an active Java object to an Android component-launch Intent. The
     * returned handle is present only in the Intent extras.
     */
    public final long attachToIntent(Intent intent, Object data) {
        // Returns -1 and stores nothing when either argument is null.
        if(null == intent || null == data)
            return -1;

        long handle = storeObject(data);
        intent.putExtra(intentExtraKey, handle);
        return handle;
    }

    /**
     * Resolve and optionally remove the object attached to {@code intent}.
     *
     * @param cls expected type of the object, or null to accept any type.
     * @param remove whether the store should release the JVM reference.
     */
    public final Object extractFromIntent(Intent intent, Class cls, boolean remove) {
        if (null == intent)
            return null;

        long handle = intent.getLongExtra(intentExtraKey, 0);
        // A missing extra reads as 0 and any non-positive handle means nothing is attached.
        if (0 >= handle)
            return null;

        Object data = getObject(handle);
        // Removal happens before the type check, so an object of the wrong type is still released,
        // and null is returned.
        if(null != data && remove)
            removeObject(handle);

        if(null == data)
            return null;

        if(null == cls)
            return data;

        if(!cls.isInstance(data))
            return null;

        return data;
    }
}
