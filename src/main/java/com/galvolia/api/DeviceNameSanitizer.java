package com.galvolia.api;

import android.content.Context;

/**
 * The device description handed to the native core, and the check for a restricted context.
 */
public class DeviceNameSanitizer {

    /**
     * Every field stays zero or null until the caller sets it.
     */
    public static class DeviceInfo {
        public int width = 0;
        public int height = 0;
        public float xdpi = 0;
        public float ydpi = 0;
        public int densityDpi = 0;
        public String packageName = null;
        public int deviceFlags = 0;
        public int screenLayout = 0;
        public int uiMode = 0;
    }

    /** A context created with CONTEXT_RESTRICTED, which may not reconnect in foreground mode. */
    public static boolean isRestrictedContext(Context context) {
        // A null context counts as not restricted.
        return null != context && context.isRestricted();
    }
}
