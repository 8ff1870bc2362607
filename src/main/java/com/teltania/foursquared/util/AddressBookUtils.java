/*
 * Gives abstract access to the address book's email addresses and phone numbers. The factory picks
 * one implementation below SDK 5 and another from SDK 5 on.
 */
package com.teltania.foursquared.util;

import android.app.Activity;
import android.os.Build;

public abstract class AddressBookUtils {
   
    public abstract String getAllContactsEmailAddresses(Activity act);
    public abstract AddressBookEmailBuilder getAllContactsEmailAddressesInfo(Activity act);
    public abstract String getAllContactsPhoneNumbers(Activity act);
    
    /**
     * Returns the implementation that fits the SDK version of the device.
     */
    public static AddressBookUtils addressBookUtils() {
        return new Integer(Build.VERSION.SDK).intValue() < 5 ? new AddressBookUtils3and4() : new AddressBookUtils5();
    }
    
}
