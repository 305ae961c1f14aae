/*
 * Keeps one static proximity screen-off wake lock, created on demand, acquired only when not held,
 * and released through release(int) when reflection finds it, otherwise through release(). A
 * creation failure leaves the lock null, so acquireWakeLock then returns false. Because the lock
 * is shared by the class, the constructor replaces it.
 */
package com.galvolia.api;

import android.content.Context;
import android.os.PowerManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Small wrapper around Android's proximity wake lock.
 */
public final class ProximityLock {

    public static final String TAG = "galvolia:ProximityLock";
    /**
     * Passed to newWakeLock as the lock level.
     */
    private static final int PROXIMITY_SCREEN_OFF_WAKE_LOCK = 32;
    /**
     * The argument given to release(int) when that method exists.
     */
    private static final int releaseFlags = 1;
    /**
     * Looked up once when the class loads; null when WakeLock declares no release(int).
     */
    private static final Method releaseMethod = findReleaseMethod();

    private static PowerManager.WakeLock wakeLock = null;

    private ProximityLock(Context context) {
        wakeLock = createWakeLock(context);
    }

    /**
     * Any Throwable from getSystemService or newWakeLock yields null.
     */
    private static PowerManager.WakeLock createWakeLock(Context context) {
        try {
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            PowerManager.WakeLock createdLock = powerManager.newWakeLock(PROXIMITY_SCREEN_OFF_WAKE_LOCK, TAG);
            if (createdLock != null) {
                return createdLock;
            }
        } catch (Throwable wakeLockException) { /* Ignored */ }
        return null;
    }

    // Returns false when the device does not support proximity wake locks.
    private static boolean acquireWakeLock(Context context) {
        // Creation is retried on each call for as long as the lock is null.
        if(null == wakeLock) {
           wakeLock = createWakeLock(context);
        }

        if(null == wakeLock)
            return false;

        // Checking isHeld first stops repeated calls from acquiring the lock twice.
        if (!wakeLock.isHeld()) {
            wakeLock.acquire();
        }

        return true;
    }

    private static void releaseWakeLock() {
        if (wakeLock != null && wakeLock.isHeld()) {
            if (releaseMethod != null) {
                try {
                    // Only reflection access and invocation errors fall back to release().
                    releaseMethod.invoke(wakeLock, releaseFlags);
                } catch (IllegalAccessException | InvocationTargetException e) {
                    // Fall back to regular release().
                    wakeLock.release();
                }
            } else {
                wakeLock.release();
            }
            wakeLock.isHeld();
        }
    }

    private static Method findReleaseMethod() {
        try {
            return PowerManager.WakeLock.class.getDeclaredMethod("release", int.class);
        } catch (NoSuchMethodException e) {
            return null;
        }
    }
}
