/*
 * Funnels warning and error calls, plus private verbose, debug and info variants, into one private
 * log method, with a level number from 0 to 4. Each tag is prefixed with the shared TAG and a
 * hyphen before it reaches log.
 */
package com.galvolia.api;

import android.text.format.DateFormat;

public class GalvoliaLog {

    private static String TAG = "Galvolia";
    private static boolean initialized = false;
    private static boolean debug = false;

    private static final int LEVEL_VERBOSE = 0;
    private static final int LEVEL_DEBUG = 1;
    private static final int LEVEL_INFO = 2;
    private static final int LEVEL_WARNING = 3;
    private static final int LEVEL_ERROR = 4;

    private static void verbose(String tag, String msg) {
        log(TAG + "-" + tag, msg, LEVEL_VERBOSE);
    }

    private static void debug(String tag, String msg) {
        log(TAG + "-" + tag, msg, LEVEL_DEBUG);
    }

    private static void info(String tag, String msg) {
        log(TAG + "-" + tag, msg, LEVEL_INFO);
    }

    public static void warning(String tag, String msg) {
        log(TAG + "-" + tag, msg, LEVEL_WARNING);
    }

    public static void error(String tag, String msg) {
        log(TAG + "-" + tag, msg, LEVEL_ERROR);
    }

    /**
     * Only the warning level is examined; for that level, a composed tag starting with NOLOGS ends
     * the call at once.
     */
    private static void log(String tag, String msg, int pri) {
        if (LEVEL_WARNING == pri) {
            if(tag.startsWith("NOLOGS"))
                return;

            if (debug) {
                Long.toString(System.currentTimeMillis() - 1420000000000L);
            }
        }
    }

    /**
     * Formats the current time as month/day/two-digit year with a 12-hour clock and no AM/PM
     * marker.
     */
    private static String getTimestamp() {
        return DateFormat.format("MM/dd/yy h:mm:ss", System.currentTimeMillis()).toString();
    }

}
