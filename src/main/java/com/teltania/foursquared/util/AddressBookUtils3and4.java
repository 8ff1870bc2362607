/*
 * Reads every contact e-mail address with its contact's name, and every phone number, through the
 * older Contacts provider. E-mail rows go into an AddressBookEmailBuilder, which skips empty and
 * repeated addresses, and the plain address list is that builder's comma-joined keys. Phone
 * numbers are deduplicated here and joined the same way.
 */
package com.teltania.foursquared.util;

import android.app.Activity;
import android.database.Cursor;
import android.provider.Contacts;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The address book read through the contacts provider of Android 1.5 and 1.6.
 */
@SuppressWarnings("deprecation")
public class AddressBookUtils3and4 extends AddressBookUtils {

    @Override
    public String getAllContactsEmailAddresses(Activity act) {
        return getAllContactsEmailAddressesInfo(act).getEmailsCommaSeparated();
    }

    @Override
    public AddressBookEmailBuilder getAllContactsEmailAddressesInfo(Activity act) {
        AddressBookEmailBuilder builder = new AddressBookEmailBuilder();
        // The projection puts the name in column 0 and the address in column 1, the indexes the
        // loop reads.
        Cursor c = act.getContentResolver().query(Contacts.ContactMethods.CONTENT_EMAIL_URI,
                new String[] {Contacts.ContactMethods.NAME, Contacts.ContactMethods.DATA}, null, null, null);
        // A null cursor yields an empty builder, so the address list is "".
        if (c != null) {
            try {
                while (c.moveToNext()) {
                    builder.addContact(c.getString(0), c.getString(1));
                }
            } finally {
                // Closing in finally frees the cursor even when a read throws.
                c.close();
            }
        }
        return builder;
    }

    @Override
    public String getAllContactsPhoneNumbers(Activity act) {
        List<String> numbers = new ArrayList<String>();
        Cursor c = act.getContentResolver().query(Contacts.Phones.CONTENT_URI,
                new String[] {Contacts.Phones.NUMBER}, null, null, null);
        if (c != null) {
            try {
                while (c.moveToNext()) {
                    String number = c.getString(0);
                    // Keeps each number's first appearance in cursor order and skips empty ones.
                    if (!TextUtils.isEmpty(number) && !numbers.contains(number)) {
                        numbers.add(number);
                    }
                }
            } finally {
                c.close();
            }
        }
        return TextUtils.join(",", numbers);
    }
}
