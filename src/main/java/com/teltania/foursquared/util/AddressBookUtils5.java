/*
 * Reads every contact e-mail address with its contact's display name, and every phone number,
 * through ContactsContract's data tables. E-mail rows feed an AddressBookEmailBuilder, which drops
 * empty and repeated addresses, and the comma-joined address list comes from it. Phone numbers are
 * deduplicated in a local list and joined with commas.
 */
package com.teltania.foursquared.util;

import android.app.Activity;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The address book read through the contacts provider of Android 2.0 and later.
 */
public class AddressBookUtils5 extends AddressBookUtils {

    @Override
    public String getAllContactsEmailAddresses(Activity act) {
        return getAllContactsEmailAddressesInfo(act).getEmailsCommaSeparated();
    }

    @Override
    public AddressBookEmailBuilder getAllContactsEmailAddressesInfo(Activity act) {
        AddressBookEmailBuilder builder = new AddressBookEmailBuilder();
        // The display name is read from column 0 and the address from column 1, matching the
        // projection's order.
        Cursor c = act.getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                new String[] {ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.CommonDataKinds.Email.DATA},
                null, null, null);
        // When the query returns null, the builder stays empty and the joined addresses come out
        // as "".
        if (c != null) {
            try {
                while (c.moveToNext()) {
                    builder.addContact(c.getString(0), c.getString(1));
                }
            } finally {
                // The finally block closes the cursor even if a row read fails.
                c.close();
            }
        }
        return builder;
    }

    @Override
    public String getAllContactsPhoneNumbers(Activity act) {
        List<String> numbers = new ArrayList<String>();
        Cursor c = act.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[] {ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
        if (c != null) {
            try {
                while (c.moveToNext()) {
                    String number = c.getString(0);
                    // A number seen again is skipped, so the first occurrence decides its place;
                    // empty numbers never enter.
                    if (!TextUtils.isEmpty(number) && !numbers.contains(number)) {
                        numbers.add(number);
                    }
                }
            } finally {
                c.close();
            }
        }
        // With no numbers found this is the empty string.
        return TextUtils.join(",", numbers);
    }
}
