/*
 * Runs PhoneContactsReader and ContactSync against an in-memory contacts provider registered under
 * the contacts authority. setUp sets a SIM operator and builds PhoneUtils, so numbers are
 * normalised with that country's code. It then inserts four phone rows for three contacts and
 * gives the first row a photo thumbnail uri. The provider notifies the Contacts uri after every
 * insert and update, which is how ContactSync learns of the later change. One test reads the phone
 * book in batches and loads photos; the other checks the changed numbers that the sync reports.
 */
package com.galvolia.contactutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

    /** The phone rows of the contacts provider, in one SQLite table. */
    public static class Contacts extends ContentProvider {
        /**
         * Created in onCreate as an in-memory database (null path), so each provider instance
         * starts empty.
         */
        SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            // Columns are named after the Phone constants so the code under test can query with
            // its own projection and selection; HAS_PHONE_NUMBER defaults to 1 because addPhone
            // never sets it.
            db.execSQL("CREATE TABLE phones (_id INTEGER PRIMARY KEY, " + Phone.CONTACT_ID + " INTEGER, " + Phone.DISPLAY_NAME + " TEXT, "
                    + Phone.NUMBER + " TEXT, " + Phone.TYPE + " INTEGER, " + Phone.HAS_PHONE_NUMBER + " INTEGER DEFAULT 1, "
                    + Phone.CONTACT_LAST_UPDATED_TIMESTAMP + " INTEGER, " + Phone.PHOTO_THUMBNAIL_URI + " TEXT)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Only the Phone content uri path is served; any other path gets a null cursor.
            if (!uri.getPath().equals(Phone.CONTENT_URI.getPath())) return null;
            return db.query("phones", projection, selection, args, null, null, sortOrder);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            db.insert("phones", null, values);
            // Each write notifies the Contacts uri rather than the Phone one, so observers
            // registered on Contacts see every insert and update.
            getContext().getContentResolver().notifyChange(ContactsContract.Contacts.CONTENT_URI, null);
            return uri;
        }

        @Override
        public int update(Uri uri, ContentValues values, String where, String[] args) {
            int n = db.update("phones", values, where, args);
            getContext().getContentResolver().notifyChange(ContactsContract.Contacts.CONTENT_URI, null);
            return n;
        }

        @Override
        public int delete(Uri uri, String where, String[] args) { return 0; }

        @Override
        public String getType(Uri uri) { return null; }
    }

    private Context ctx;

    @Before
    public void setUp() {
        ctx = RuntimeEnvironment.getApplication();
        // The SIM country is set before PhoneUtils is made, because the expected numbers below
        // carry that country's code, e.g. 347 111 2222 becomes 393471112222.
        shadowOf(ctx.getSystemService(TelephonyManager.class)).setSimOperator("22210");
        new PhoneUtils(ctx);
        // Registers the in-memory provider under the real contacts authority, so the context's
        // resolver routes Phone.CONTENT_URI to it.
        Robolectric.buildContentProvider(Contacts.class).create(ContactsContract.AUTHORITY);
        addPhone(1, "Anna Rossi", "347 111 2222", 100);
        ContentValues photo = new ContentValues();
        photo.put(Phone.PHOTO_THUMBNAIL_URI, "content://photos/1");
        // A null selection updates every row, but only one row exists at this point, so only
        // contact 1's first number gets the photo.
        ctx.getContentResolver().update(Phone.CONTENT_URI, photo, null, null);
        // A second number for contact 1 with the same name and timestamp; the reader returns it
        // under the same contact.
        addPhone(1, "Anna Rossi", "+44 20 7123 4567", 100);
        addPhone(2, "Bruno Bianchi", "348 333 4444", 200);
        addPhone(3, "carla Verdi", "349 555 6666", 300);
    }

    private void addPhone(long id, String name, String number, long ts) {
        ContentValues v = new ContentValues();
        v.put(Phone.CONTACT_ID, id);
        v.put(Phone.DISPLAY_NAME, name);
        v.put(Phone.NUMBER, number);
        v.put(Phone.TYPE, Phone.TYPE_MOBILE);
        v.put(Phone.CONTACT_LAST_UPDATED_TIMESTAMP, ts);
        ctx.getContentResolver().insert(Phone.CONTENT_URI, v);
    }

    @Test
    public void thePhoneBookIsReadInBatchesOfContactsWithTheirNumbers() {
        List<GalvoliaContactsReader.Contact> got = new ArrayList<>();
        // Each contact read is passed to got::add; null entries mark the end of a batch and of the
        // list.
        PhoneContactsReader reader = new PhoneContactsReader(ctx, null, got::add);

        // The batch size counts contacts, not rows: contact 1's two rows make one entry, so the
        // first batch is contacts 1 and 2 and true says more remains; the later calls return
        // false.
        assertTrue(reader.read(2));
        assertFalse(reader.read(2));
        assertFalse(reader.read(2));

        // each batch and the list end with null
        assertEquals(6, got.size());
        assertEquals("Anna Rossi", got.get(0).Name);
        // Numbers come back normalised: the national one gains the SIM country's code, the
        // international one keeps 44 without its plus sign.
        assertEquals("393471112222", got.get(0).Numbers.get(0).Phone);
        assertEquals("442071234567", got.get(0).Numbers.get(1).Phone);
        assertEquals(Phone.TYPE_MOBILE, got.get(0).Numbers.get(0).type);
        assertEquals("Bruno Bianchi", got.get(1).Name);
        assertNull(got.get(2));
        assertEquals("carla Verdi", got.get(3).Name);
        assertNull(got.get(4));
        assertNull(got.get(5));

        // the photo at its uri, else a letter tile (only when asked for), both at the requested size
        assertEquals("content://photos/1", got.get(0).PhotoUri);
        // A 96 px square PNG is registered as the content behind the photo uri, so loadPhoto has
        // to scale it down to the 48 px requested.
        Bitmap photo = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(ctx.getContentResolver()).registerInputStream(Uri.parse("content://photos/1"), new ByteArrayInputStream(png.toByteArray()));
        assertEquals(48, reader.loadPhoto(got.get(0), 48, false).getWidth());
        // Contact 2 has no photo uri: with the last argument true a 48 px letter tile is drawn,
        // with false loadPhoto returns null.
        assertEquals(48, reader.loadPhoto(got.get(1), 48, true).getHeight());
        assertNull(reader.loadPhoto(got.get(1), 48, false));
    }

    @Test
    public void contactSyncReportsNumbersChangedInThePhoneBook() throws Exception {
        LinkedBlockingQueue<String> changes = new LinkedBlockingQueue<>();
        ContactSync sync = new ContactSync();
        sync.setContext(ctx);
        // 150 is the last sync time: only rows updated after it (200 and 300) are reported, so
        // contact 1 at 100 is left out. The callback runs off the test thread, and the queue hands
        // its line over: the numbers joined (or none), an optional deleted prefix, and the largest
        // timestamp.
        sync.start(null, 150, true, (numbers, deleted, selected, maxTs) ->
                changes.add((deleted ? "deleted " : "") + (numbers == null ? "none" : String.join(",", numbers)) + " @" + maxTs));

        // first pass: the numbers updated after the last sync time
        assertEquals("393483334444,393495556666 @300", changes.poll(10, TimeUnit.SECONDS));
        // findName looks the contact up by its normalised number, as read in the first pass.
        assertEquals("Bruno Bianchi", sync.findName("393483334444"));

        ContentValues v = new ContentValues();
        v.put(Phone.NUMBER, "340 777 8888");
        v.put(Phone.CONTACT_LAST_UPDATED_TIMESTAMP, 400);
        // Changes contact 2's number and raises its timestamp to 400; the provider's notifyChange
        // on the Contacts uri starts the second pass.
        ctx.getContentResolver().update(Phone.CONTENT_URI, v, Phone.CONTACT_ID + "=?", new String[]{"2"});
        // The change notification is delivered through the main looper, so the looper is idled
        // before waiting on the queue.
        shadowOf(Looper.getMainLooper()).idle();

        // Only the number changed since 300 is reported, with the new largest timestamp, 400.
        assertEquals("393407778888 @400", changes.poll(10, TimeUnit.SECONDS));
        sync.stop();
    }
}
