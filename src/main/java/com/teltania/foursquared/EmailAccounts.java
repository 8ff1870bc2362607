package com.teltania.foursquared;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.util.Patterns;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The e-mail addresses of the accounts on this device, offered to fill the login form.
 */
public final class EmailAccounts {

    private EmailAccounts() {
    }

    /**
     * The distinct account names that are e-mail addresses, in the order the device lists them;
     * null when the accounts cannot be read.
     */
    public static List<String> getEmails(Context context) {
        Account[] accounts;
        try {
            accounts = AccountManager.get(context).getAccounts();
        } catch (SecurityException e) {
            return null;
        }
        Set<String> emails = new LinkedHashSet<>();
        for (Account account : accounts) {
            if (account.name != null && Patterns.EMAIL_ADDRESS.matcher(account.name).matches()) {
                emails.add(account.name);
            }
        }
        return new ArrayList<>(emails);
    }
}
