package com.teltania.foursquared.services;

import android.app.IntentService;
import android.content.Intent;

import com.ixtaren.common.util.ContactsUtils;
import com.ixtaren.lib.types.User;

import de.greenrobot.event.EventBus;

import java.util.Map;

/**
 * Loads the users found in the device contacts and posts them on the event bus.
 */
public class ContactsSyncService extends IntentService {
    private static final String LOG_TAG = ContactsSyncService.class.getSimpleName();

    public ContactsSyncService() {
        // The name given to IntentService is used for its worker thread.
        super(LOG_TAG);
    }

    @Override
    protected void onHandleIntent(final Intent intent) {
        // Runs on the IntentService worker thread, so the contacts query stays off the main
        // thread.
        final Map<String, User> userMap = ContactsUtils.loadContactUsers(this);
        EventBus.getDefault().post(userMap);
    }
}
