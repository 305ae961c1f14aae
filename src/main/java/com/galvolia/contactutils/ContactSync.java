/*
 * Keeps a map of phone-number entries in step with the Android contacts provider and tells a
 * listener which numbers changed or were deleted since a sync time. start() restores previously
 * selected entries from a '::'-joined string, registers a content observer and queues a sync on a
 * single-thread executor. Observer callbacks, throttled to one per second, queue further syncs.
 * Each sync runs loadContacts, which marks entries updated after lastSyncTime as dirty, then
 * reportDeletedContacts for contacts deleted since then. The map, lastSyncTime, enabled and
 * running are shared between caller threads and the worker, with the map guarded by this object's
 * lock; stop() resets them and unregisters the observer.
 */
package com.galvolia.contactutils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class ContactSync {
    private Context context = null;
    /**
     * Sync threshold in milliseconds: numbers whose contact timestamp is later than this are
     * reported as changed, and deletions at or after it are reported. While it is zero, the
     * deletion report is skipped.
     */
    private long lastSyncTime = 0;
    /**
     * Entries keyed by the number as formatted by PhoneUtils.formatNumber; every access shown here
     * holds the object lock.
     */
    private HashMap<String, ContactUtils.ContactEntry> contactMap = new HashMap<>();
    /**
     * One worker thread, so queued syncs run one after another and never in parallel.
     */
    private Executor executor = Executors.newSingleThreadExecutor();
    /**
     * Gate for scheduleSync: the worker clears it before each load, and onContactsChanged sets it
     * again, which makes the worker repeat the load.
     */
    private boolean enabled = true;
    /**
     * Passed to loadContacts as its getDisplayName argument, so labels are refreshed from the
     * provider only when this is set.
     */
    private boolean flagged = false;
    private ContactUtils.ContactsListener listener = null;
    /**
     * 2 before any load, 0 while loadContacts or reportDeletedContacts is walking rows, and 1 once
     * loadContacts has finished.
     */
    private int status = 2;
    /**
     * Set by start and cleared by stop; the row loops in loadContacts and reportDeletedContacts
     * check it before each row, so stop ends a running sync early.
     */
    private boolean running = false;
    /**
     * Time of the last change event that was acted on, used for the one-second throttle in
     * onContactsChanged.
     */
    private long lastChangeTime = 0;

    /**
     * Written after every serialized entry by serializeSelected and used as the split pattern by
     * loadSelected.
     */
    protected static final String ENTRY_SEPARATOR = "::";
    protected static final String PART_SEPARATOR = ":";

    private long currentTime() {
        return System.currentTimeMillis();
    }

    /**
     * Handler() binds to the Looper of the thread that constructs this object, so construction
     * needs a thread with a Looper; change callbacks arrive on that thread.
     */
    private ContentObserver contentObserver = new ContentObserver(new Handler()) {
                @Override
                public boolean deliverSelfNotifications() {
                    // Changes made by this process are reported too.
                    return true;
                }

                @Override
                public void onChange(boolean selfChange) {
                    super.onChange(selfChange);
                    // The older callback carries no URI, so null is passed on.
                    onContactsChanged(null);
                }

                @Override
                public void onChange(boolean selfChange, Uri uri) {
                    super.onChange(selfChange, uri);
                    onContactsChanged(uri);
                }
            };

    /**
     * Walks contacts that have a phone number in ascending id order and, for each one, queries the
     * raw-contact entities under that id. For every row with a source id it appends DATA1, the
     * account name and the source id to a text buffer.
     */
    public void dumpContacts() {
        StringBuffer sb = new StringBuffer();
        ContentResolver cr = context.getContentResolver();
        Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI, null,
                ContactsContract.Contacts.HAS_PHONE_NUMBER + " != 0", null, ContactsContract.Contacts._ID + " ASC");
        Cursor emailCur = cr.query(ContactsContract.Data.CONTENT_URI, null,
                ContactsContract.CommonDataKinds.Email.MIMETYPE + "=? OR " + ContactsContract.CommonDataKinds.Phone.MIMETYPE + "=?",
                new String[]{ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE},
                ContactsContract.Data.CONTACT_ID + " ASC");

        // getColumnIndexOrThrow throws IllegalArgumentException when a column is absent, so these
        // calls fail before any row is read.
        int contacid = cur.getColumnIndexOrThrow(ContactsContract.Contacts._ID);
        cur.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME);
        emailCur.getColumnIndexOrThrow(ContactsContract.Data.CONTACT_ID);
        emailCur.getColumnIndexOrThrow(ContactsContract.Data.DATA1);

        emailCur.moveToNext();
        while (cur.moveToNext()) {
            long cid = cur.getLong(contacid);
            Uri entityUri =
                    Uri.withAppendedPath(
                            ContentUris.withAppendedId(
                                    ContactsContract.RawContacts.CONTENT_URI, cid),
                            "entities");
            // The contact id is appended to the RawContacts URI, so the entities read are those of
            // the raw contact carrying that same id.
            Cursor c =
                    context.getContentResolver()
                            .query(
                                    entityUri,
                                    new String[]{
                                            ContactsContract.RawContacts.ACCOUNT_NAME,
                                            ContactsContract.RawContacts.SOURCE_ID,
                                            ContactsContract.RawContacts.Entity.DATA_ID,
                                            ContactsContract.RawContacts.Entity.MIMETYPE,
                                            ContactsContract.RawContacts.Entity.DATA1
                                    },
                                    null,
                                    null,
                                    null);
            try {
                while (c.moveToNext()) {
                    String accountName = c.getString(0);
                    // Rows without a source id are skipped.
                    if (c.isNull(1)) {
                        continue;
                    }
                    String source_id = c.getString(1);

                    try {
                        sb.append(c.getString(4) + accountName + " " + source_id + "\n");
                    } catch (Exception e) {
                        e.printStackTrace();
                        continue;
                    }
                }

            } finally {
                // Closed for each contact so that cursors do not accumulate across the outer loop.
                c.close();
            }

        }

    }

    /**
     * Joins the toString of every dirty entry, each followed by ENTRY_SEPARATOR, in the map's
     * iteration order; dirty entries A and B give "A::B::", the form that loadSelected reads back.
     */
    private synchronized String serializeSelected() {
        if (contactMap == null) {
            return "";
        }

        String str = "";
        Iterator it = contactMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry pair = (Map.Entry) it.next();
            ContactUtils.ContactEntry entry = (ContactUtils.ContactEntry) pair.getValue();

            if (entry.dirty) {
                str += entry.toString() + ENTRY_SEPARATOR;
            }
        }

        return str;

    }

    /**
     * Queues a worker task only while enabled is set; any exception from execute, such as a
     * rejected task, is swallowed.
     */
    private void scheduleSync() {
        if (!enabled) {
            return;
        }

        try {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    while (true) {
                        // Cleared before loading, so a change that arrives during the load sets it
                        // again; the check below then sees that change and runs another pass.
                        setEnabled(false);
                        loadContacts(null, flagged, listener);
                        // The worker loops again only while a change has re-enabled it and stop
                        // has not been called.
                        if (!enabled) {
                            break;
                        }

                        if (!running) {
                            break;
                        }
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Clearing running makes an in-progress load stop at its next row. lastSyncTime and the map
     * are reset, and enabled is restored so that a later start can schedule again.
     */
    public synchronized void stop() {
        running = false;
        lastSyncTime = 0;
        if (null != contactMap)
            contactMap.clear();
        setEnabled(true);
        if (null != context)
            context.getContentResolver().unregisterContentObserver(contentObserver);

        serializeSelected();
    }

    synchronized private void setEnabled(boolean enable) {
        enabled = enable;
    }

    /**
     * Acts on at most one event per second. For example, events at 5000 and 5600 ms cause one
     * sync, and an event at 6100 ms causes another.
     */
    public void onContactsChanged(Uri uri) {


        long currentTime = currentTime();
        if ((currentTime - lastChangeTime) < 1000) {
            return; //ignore multiple dup events
        }
        lastChangeTime = currentTime;

        // Re-enables scheduling and makes a worker that is mid-load loop once more.
        setEnabled(true);
        scheduleSync();
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Ignored while already running. Restores the selected entries and stores the flag and
     * listener, then observes the whole contacts tree, descendants included, and queues the first
     * sync. If registration throws, no sync is queued.
     */
    public void start(String selected, long lastSyncTime, boolean isFlagged, ContactUtils.ContactsListener listener) {

        if (true == running) {
            return;
        }

        flagged = isFlagged;
        this.lastSyncTime = lastSyncTime;
        loadSelected(selected);
        this.listener = listener;
        running = true;

        try {
            context.getContentResolver().registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true, contentObserver);
        } catch (Exception e) {
            return;
        }

        scheduleSync();
    }

    /* Returns the stored name for a number, retrying with its last 10 digits; null if none */
    public String findName(String phone) {

        String name = getDisplayName(phone);
        // Fallback for numbers with a prefix: "441234567890" (12 characters) is retried as
        // "1234567890". phone must not be null, because length() is called when the first lookup
        // fails.
        if (name == null && phone.length() > 10) {
            int length = phone.length();
            name = getDisplayName(phone.substring(length - 10, length));
        }

        return name;
    }

    /**
     * Replaces the map with the entries in str; null or empty input leaves the map empty.
     */
    private synchronized void loadSelected(String str) {
        contactMap.clear();
        if (TextUtils.isEmpty(str)) {
            return;
        }

        // String.split drops trailing empty strings, and blank parts are skipped below, so
        // "A::B::" yields A and B.
        String[] parts = str.split(ENTRY_SEPARATOR);
        for (int i = 0; i < parts.length; i++) {
            String entry = parts[i].trim();
            if (TextUtils.isEmpty(entry)) {
                continue;
            }

            ContactUtils.ContactEntry contact = new ContactUtils.ContactEntry();
            // Only entries that parse are kept. Restored entries start dirty, so loadContacts
            // never reports them as changed.
            if (contact.parse(entry)) {
                contact.dirty = true;
                contactMap.put(contact.value, contact);
            }
        }
    }

    /**
     * Looks up one contact by id and returns its number formatted by PhoneUtils.formatNumber.
     * Returns null when there is no row or the number is empty before or after formatting.
     */
    private String getNumberForContact(long contactId) {
        Cursor cur = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null,
                ContactsContract.Contacts._ID + "=" + contactId, null, null);
        if (null == cur) {
            return null;
        }

        if (cur.getCount() == 0) {
            return null;
        }

        cur.moveToFirst();
        String value = cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
        if (TextUtils.isEmpty(value)) {
            return null;
        }

        value = PhoneUtils.formatNumber(value, false);
        if (TextUtils.isEmpty(value)) {
            return null;
        }

        return value;
    }

    /**
     * Marks the entry for phone as dirty, which keeps it out of later change reports and includes
     * it in serializeSelected; with byNumeric set, the entry is then removed from the map. A
     * positive lastSyncTime replaces the stored threshold only when byNumeric is false.
     */
    public synchronized void selectContact(String phone, long lastSyncTime, boolean byNumeric) {

        if (null == phone)
            return;

        if (lastSyncTime > 0 && !byNumeric) {
            this.lastSyncTime = lastSyncTime;
        }

        try {

            ContactUtils.ContactEntry entry = contactMap.get(phone);
            if (null != entry) {
                entry.dirty = true;
                if (byNumeric)
                    contactMap.remove(phone);
            }
        } catch (Exception e) {
        }

        serializeSelected();
    }

    /**
     * Does what selectContact does for each number in the array, all under one hold of the lock.
     */
    public synchronized void selectContacts(String[] phone, long lastSyncTime, boolean byNumeric) {
        if (null == phone)
            return;

        if (lastSyncTime > 0 && !byNumeric) {
            this.lastSyncTime = lastSyncTime;
        }

        for (int i = 0; i < phone.length; i++) {
            try {

                ContactUtils.ContactEntry entry = contactMap.get(phone[i]);
                if (null != entry) {
                    entry.dirty = true;
                    if (byNumeric)
                        contactMap.remove(phone[i]);
                }
            } catch (Exception e) {
            }
        }

        serializeSelected();

    }

    public int getStatus() {
        return status;
    }

    /**
     * Reads phone rows in ascending last-updated order and creates or updates one entry per
     * formatted number. It reports to the listener the numbers stamped later than the lastSyncTime
     * field, with the largest timestamp seen, and then reports deletions. Returns false without a
     * listener or if the query throws.
     */
    public boolean loadContacts(Uri phoneContactUri, boolean getDisplayName, ContactUtils.ContactsListener listener) {
        if (listener == null) {
            return false;
        }

        Cursor cursor;
        Uri contactsUri;

        if (null != phoneContactUri) {
            contactsUri = phoneContactUri;
        } else {
            // The default source is all phone data rows, with the remove_duplicate_entries query
            // parameter set.
            contactsUri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI.
                    buildUpon().appendQueryParameter("remove_duplicate_entries", "1").build();
        }

        ArrayList<String> changedContacts = new ArrayList<>();

        try {
            cursor = context.getContentResolver().query(contactsUri, null,
                    ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER + " != 0", null, ContactsContract.CommonDataKinds.Phone.CONTACT_LAST_UPDATED_TIMESTAMP + " ASC");
        } catch (Exception e) {
            String error = e.toString();
            return false;
        }

        int contactIdIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID);
        int nameIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
        int numberIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
        try {
            cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE);
        } catch (Exception e) {
        }
        int timestampIndex = -1;
        try {
            timestampIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_LAST_UPDATED_TIMESTAMP);
        } catch (Exception e) {
        }


        this.status = 0;
        long maxTimes = 0;
        String name = null;

        // Stops early once stop clears running; the rows read so far are still reported below.
        while (running && cursor.moveToNext()) {

            long contactId;

            try {
                contactId = cursor.getLong(contactIdIndex);
            } catch (Exception e) {
                continue;
            }

            if (getDisplayName)
                name = cursor.getString(nameIndex);

            String number = cursor.getString(numberIndex);
            if (TextUtils.isEmpty(number)) {
                continue;
            }


            long timestamp = 0;
            // The timestamp stays 0 when the column index is not above zero, and with a
            // non-negative lastSyncTime such a row never counts as changed.
            if (timestampIndex > 0) {
                timestamp = cursor.getLong(timestampIndex);
            }

            if (timestamp > maxTimes) {
                maxTimes = timestamp;
            }

            number = PhoneUtils.formatNumber(number, false);
            if (TextUtils.isEmpty(number)) {
                continue;
            }

            // The lock is taken for each row, so other synchronized methods can run between rows
            // of a long load.
            synchronized (this) {
            ContactUtils.ContactEntry contact = contactMap.get(number);
            if (null == contact) {
                contact = new ContactUtils.ContactEntry();
            }

            // A null or empty name leaves the existing label; name stays null for every row when
            // getDisplayName is false.
            if (!TextUtils.isEmpty(name))
                contact.label = name;
            contact.value = number;
            contact.numericId = contactId;
            // The formatted number must be decimal digits that fit in a long, or parseLong throws
            // NumberFormatException out of this method.
            contact.hashKey = Long.parseLong(number);
            contact.lastSeen = timestamp;


            contactMap.put(number, contact);
            // Entries that are already dirty, whether restored, selected or reported earlier, are
            // updated but not reported again.
            if (contact.dirty)
                continue;


            // Example: with lastSyncTime 1000, a row stamped 1500 becomes dirty and is reported,
            // and a row stamped 800 is not.
            if (timestamp > lastSyncTime) {
                contact.dirty = true;
                changedContacts.add(number);
            }
            }

        }
        cursor.close();

        String serialized = "";
        // The serialized selection is sent only when no row carried a timestamp; otherwise the
        // listener gets an empty string.
        if (0 == maxTimes) {
            serialized = serializeSelected();
        }

        if (changedContacts.size() > 0) {
            String[] contacts = new String[changedContacts.size()];
            changedContacts.toArray(contacts);
            // false marks these numbers as changed rather than deleted. maxTimes is the largest
            // timestamp among the rows read, or 0 if none had one.
            listener.ContactUtils_onContact(contacts, false, serialized, maxTimes);
        } else
            listener.ContactUtils_onContact(null, false, serialized, maxTimes);

        // Deletions are checked only once a sync time is set.
        if (0 < lastSyncTime)
            reportDeletedContacts(listener, lastSyncTime);

        this.status = 1;
        return true;
    }

    /**
     * Linear scan that returns the first entry with the given contact id, or null. Every number of
     * one contact carries the same id, so only one of those numbers is returned.
     */
    public synchronized ContactUtils.ContactEntry findByContactId(long numericId) {
        Iterator it = contactMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry pair = (Map.Entry) it.next();
            ContactUtils.ContactEntry entry = (ContactUtils.ContactEntry) pair.getValue();
            if (null == entry)
                continue;

            if (entry.numericId == numericId)
                return entry;


        }

        return null;
    }

    /**
     * Reports, with the deleted flag set, the numbers of known entries whose contact was deleted
     * at or after timestamp; the listener is not called when none match. Returns false without a
     * listener or if the query throws, and true otherwise, including when the cursor is null.
     */
    public boolean reportDeletedContacts(ContactUtils.ContactsListener listener, long timestamp) {
        if (listener == null)
            return false;

        Uri uri = ContactsContract.DeletedContacts.CONTENT_URI.buildUpon().
                appendQueryParameter("remove_duplicate_entries", "1").build();

        String selection = ContactsContract.DeletedContacts.CONTACT_DELETED_TIMESTAMP + ">=" + timestamp;

        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(
                    uri, // URI.
                    null, // Columns to return.
                    selection, // Columns for the where clause.
                    null, // Values for the where clause.
                    ContactsContract.DeletedContacts.CONTACT_DELETED_TIMESTAMP + " ASC");
        } catch (Exception e) {
            String error = e.toString();
            return false;
        }

        if (cursor == null) {
            return true;
        }


        int contactIdIndex = cursor.getColumnIndex(ContactsContract.DeletedContacts.CONTACT_ID);


        status = 0;

        ArrayList<String> deletedContacts = new ArrayList<>();

        while (running && cursor.moveToNext()) {

            long id;

            try {
                id = cursor.getLong(contactIdIndex);
            } catch (Exception e) {
                continue;
            }

            // Deleted ids that are not in the map are ignored; each id costs a full scan of the
            // map.
            ContactUtils.ContactEntry contact = findByContactId(id);
            if (null != contact)
                deletedContacts.add(contact.value);

        }
        cursor.close();

        if (deletedContacts.size() > 0) {
            String[] contacts = new String[deletedContacts.size()];
            deletedContacts.toArray(contacts);
            listener.ContactUtils_onContact(contacts, true, null, 0);
        }

        return true;

    }

    /**
     * Exact-key lookup; an entry with an empty label counts as not found.
     */
    private synchronized String getDisplayName(String phone) {
        ContactUtils.ContactEntry entry = contactMap.get(phone);
        if (null != entry && !TextUtils.isEmpty(entry.label))
            return entry.label;

        return null;
    }
}
