package com.galvolia.contactutils;

import java.util.ArrayList;
import java.util.List;

/**
 * The contact and number records PhoneContactsReader delivers, and its listener.
 */
public class GalvoliaContactsReader {

    public interface ContactsReaderListener {
        /** Called with each contact, and with null at the end of each batch and of the list. */
        void ContactsReader_onContact(Contact contact);
    }

    public static class Contact {
        public String Name = null;
        public String PhotoUri = null;
        /**
         * Starts as an empty list, so a contact with no numbers has an empty list, not null.
         */
        public List<PhoneNumber> Numbers = new ArrayList<>();
    }

    public static class PhoneNumber {
        public String Phone = null;
        /**
         * Stays -1 until a type is set.
         */
        public int type = -1;
        public boolean primary = false;
    }
}
