package com.teltania.foursquared.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The e-mail addresses of the device's contacts, each with the name of its contact, as the
 * address book scan collects them.
 */
public class AddressBookEmailBuilder {

    /**
     * One contact's name with one of its e-mail addresses.
     */
    public static class ContactSimple {
        public String mName;
        public String mEmail;

        public ContactSimple(String name, String email) {
            mName = name;
            mEmail = email;
        }
    }

    /** Address to contact name, in the order added; an address listed twice keeps its first name. */
    private final Map<String, String> mEmailsToNames = new LinkedHashMap<String, String>();

    public void addContact(String name, String email) {
        if (!TextUtils.isEmpty(email) && !mEmailsToNames.containsKey(email)) {
            mEmailsToNames.put(email, name);
        }
    }

    /**
     * All addresses joined by commas, as the user search takes them; "" for none.
     */
    public String getEmailsCommaSeparated() {
        return TextUtils.join(",", mEmailsToNames.keySet());
    }

    /**
     * The contacts of the given addresses (those collected here), in the order given.
     */
    public List<ContactSimple> getContactsSimpleForEmails(List<String> emails) {
        List<ContactSimple> contacts = new ArrayList<ContactSimple>();
        if (emails != null) {
            for (String email : emails) {
                if (mEmailsToNames.containsKey(email)) {
                    contacts.add(new ContactSimple(mEmailsToNames.get(email), email));
                }
            }
        }
        return contacts;
    }
}
