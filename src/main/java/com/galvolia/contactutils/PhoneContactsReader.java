/*
 * Streams the device's phone contacts to a listener in batches. The constructor runs one query
 * over phone rows sorted by display name and keeps the cursor open. Each read call walks the
 * cursor further, merging consecutive rows whose names match case-insensitively into one contact
 * and dropping numbers already seen anywhere in the list. It emits up to maxContacts contacts
 * followed by null. The contact being built and the cursor position carry over between calls, and
 * the final call delivers the last contact, closes the cursor and returns false.
 */
package com.galvolia.contactutils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import java.util.HashMap;

public class PhoneContactsReader {

    private Cursor phones = null;
    private Context mContext = null;
    private int idIndex = -1;
    private int nameIndex = -1;
    private int phoneIndex = -1;
    private int tsIndex = -1;
    private int typeIndex = -1;
    private int primaryIndex = -1;
    private int accnameIndex = -1;
    private int acctypeIndex = -1;
    private int photoIndex = -1;
    private int tnUriIndex = -1;
    /**
     * Normalized numbers already added, so each number goes only to the first contact that has it.
     */
    private HashMap<String, String> mContacts = new HashMap<>();
    private GalvoliaContactsReader.ContactsReaderListener mListener = null;
    /**
     * The contact being assembled; it is emitted when a row with a different name arrives or the
     * cursor runs out.
     */
    private GalvoliaContactsReader.Contact mLastContact = new GalvoliaContactsReader.Contact();
    private LetterTileDrawer letterTileProvider = null;

    public PhoneContactsReader(Context context, Uri uri, GalvoliaContactsReader.ContactsReaderListener listener) {
        mListener = listener;
        mContext = context;
        // A null uri means all phone data rows, with remove_duplicate_entries set.
        if (null == uri)
            uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI.
                buildUpon().appendQueryParameter("remove_duplicate_entries", "1").build();
        try {
            phones = mContext.getContentResolver().query(uri, null,
                ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER + " != 0", null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");
        } catch (Exception e) {
            String error = e.toString();
            return;
        }

        idIndex = getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID);
        nameIndex = getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
        phoneIndex = getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
        typeIndex = getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE);
        primaryIndex = getColumnIndex(ContactsContract.Data.IS_PRIMARY);
        tnUriIndex = getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_THUMBNAIL_URI);
        photoIndex = getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_ID);

    }

    /**
     * Returns -1 when the cursor cannot resolve the column, including when the lookup throws.
     */
    private int getColumnIndex(String column) {
        int index = -1;

        try {
            index = phones.getColumnIndex(column);
        } catch (Exception e) {
        }

        return index;
    }

    public void close() {
        if (null != phones) {
            phones.close();
        }

        // Nulling the cursor makes repeated close calls harmless and makes read report the end of
        // the list.
        phones = null;
    }

    @Override
    public void finalize() {

        close();
    }

    /**
     * Without a photo URI, returns null unless colorize is set, in which case a fresh letter tile
     * is drawn; the tile drawer is created once, with the first size and the default palette. With
     * a URI, the work goes to BitmapUtils.loadContactPhoto.
     */
    public Bitmap loadPhoto(String contactName, String uri, int letterTileSize, boolean colorize) {

        if (TextUtils.isEmpty(uri)) {
            if (!colorize)
                return null;

            if (letterTileProvider == null)
                letterTileProvider = new LetterTileDrawer(mContext, letterTileSize, null);
            return letterTileProvider.draw(contactName, true, letterTileSize);
        }


        return BitmapUtils.loadContactPhoto(mContext.getContentResolver(), Uri.parse(uri), letterTileSize);
    }

    /**
     * Example with maxContacts 1 and rows Ann 111, ann 222, Bob 333: the first two rows build one
     * contact, Ann, with two numbers. Bob's row emits Ann, drops maxContacts to 0 and starts Bob,
     * then null is sent and true returned. The next call finds no rows, emits Bob, closes the
     * cursor, sends null and returns false.
     */
    public boolean read(int maxContacts) {

        if (null == mListener)
            return false;

        if (null == phones) {
            //signal end of list
            mListener.ContactsReader_onContact(null);
            return false;
        }

        String phoneNumber;
        String name;
        long tstamp;
        int phonetype;
        boolean primary;
        int acctype;
        String accname;
        String photoUri  = null;
        String normal;

        // With maxContacts at 0 or below, no rows are read and the list is closed as finished.
        while (maxContacts > 0 && phones.moveToNext()) {



            try {
                // The id is read only so that a row whose id cannot be read is skipped.
                long id = phones.getLong(idIndex);
            } catch (Exception e) {
                continue;
            }

            name = phones.getString(nameIndex);
            if (TextUtils.isEmpty(name))
                continue;

            // Seeds the name on the first usable row, so that row is not treated as a change of
            // contact.
            if (null == mLastContact.Name)
                mLastContact.Name = name;

            phoneNumber = phones.getString(phoneIndex);
            if (TextUtils.isEmpty(phoneNumber))
                continue;

            phonetype = -1;
            primary = false;
            acctype = -1;

            tstamp = 0;
            accname = null;

            // Optional columns are read only when their index is above zero; otherwise the
            // defaults set above stand.
            if (tsIndex > 0)
                tstamp = phones.getLong(tsIndex);

            if (typeIndex > 0)
                phonetype = phones.getInt(typeIndex);

            if (primaryIndex > 0)
                primary = ((phones.getInt(primaryIndex)) > 0);

            if (acctypeIndex > 0)
                acctype = phones.getInt(acctypeIndex);

            if (accnameIndex > 0)
                accname = phones.getString(accnameIndex);

            if (tnUriIndex > 0) {
                String tmp = phones.getString(tnUriIndex);
                if (!TextUtils.isEmpty(tmp))
                    photoUri = tmp;
            }

            normal = PhoneUtils.formatNumber(phoneNumber, false);
            if (TextUtils.isEmpty(normal))
                continue;

            // A name change closes the current contact; a contact with no numbers is dropped
            // without counting against maxContacts.
            if (name.compareToIgnoreCase(mLastContact.Name) != 0) {

                if (!mLastContact.Numbers.isEmpty()) {
                    mListener.ContactsReader_onContact(mLastContact);
                    maxContacts--;
                }

                mLastContact = new GalvoliaContactsReader.Contact();
                mLastContact.Name = name;
                mLastContact.PhotoUri = photoUri;
                photoUri = null;
            }
            // A photo on a later row of the same contact (or on the very first row) is its photo.
            if (null != photoUri)
                mLastContact.PhotoUri = photoUri;
            photoUri = null;


            //skip numbers that were already added
            if (null == mContacts.get(normal)) {

                GalvoliaContactsReader.PhoneNumber phonenumber = new GalvoliaContactsReader.PhoneNumber();
                phonenumber.Phone = normal;
                phonenumber.type = phonetype;
                phonenumber.primary = primary;

                mLastContact.Numbers.add(phonenumber);
                mContacts.put(normal, normal);
            }

            // The row just read already belongs to mLastContact, so the next call resumes with
            // that contact intact.
            if (maxContacts == 0) {
                mListener.ContactsReader_onContact(null);
                return true;
            }

        }

        // The contact still being built is the last one of the list.
        if (maxContacts > 0 && !mLastContact.Numbers.isEmpty())
            mListener.ContactsReader_onContact(mLastContact);

        phones.close();
        phones = null;

        mListener.ContactsReader_onContact(null);
        return false;
    }

    public Bitmap loadPhoto(GalvoliaContactsReader.Contact contact, int letterTileSize, boolean colorize) {
        return loadPhoto(contact.Name, contact.PhotoUri, letterTileSize, colorize);
    }
}
