package com.galvolia.contactutils;

import android.text.TextUtils;

/**
 * The phone-number entry ContactSync keeps per number, and its listener.
 */
public class ContactUtils {

    public interface ContactsListener {
        /**
         * numbers changed (or, with deleted, removed) since the last sync, or null when none;
         * selected is the serialized list of entries already reported, maxTs the newest update time.
         */
        void ContactUtils_onContact(String[] numbers, boolean deleted, String selected, long maxTs);
    }

    /**
     * Serialized as value:numericId:lastSeen[:label], the parts joined by ContactSync.PART_SEPARATOR.
     */
    public static class ContactEntry {
        public boolean dirty = false;
        public String value = null;
        public String label = null;
        public long numericId = 0;
        public long hashKey = 0;
        public long lastSeen = 0;

        public boolean parse(String s) {
            // The limit of 4 keeps any separator inside the label within parts[3].
            String[] parts = s.split(ContactSync.PART_SEPARATOR, 4);
            if (parts.length < 3 || TextUtils.isEmpty(parts[0]))
                return false;
            try {
                numericId = Long.parseLong(parts[1]);
                lastSeen = Long.parseLong(parts[2]);
                // value must itself parse as a long, since hashKey is that number. When false is
                // returned, numericId and lastSeen may already be overwritten.
                hashKey = Long.parseLong(parts[0]);
            } catch (NumberFormatException e) {
                return false;
            }
            value = parts[0];
            label = parts.length > 3 ? parts[3] : null;
            return true;
        }

        @Override
        public String toString() {
            String s = value + ContactSync.PART_SEPARATOR + numericId + ContactSync.PART_SEPARATOR + lastSeen;
            // An empty label is written without its separator and parses back as null.
            return TextUtils.isEmpty(label) ? s : s + ContactSync.PART_SEPARATOR + label;
        }
    }
}
