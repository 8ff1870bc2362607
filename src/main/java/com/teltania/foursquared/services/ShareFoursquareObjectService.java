/*
 * Shares a parcelable object with one of four audiences chosen by an int option. putShareExtras
 * writes the option, object, users and note under keys private to this class, so callers must
 * build the intent with it. onHandleIntent reads the values back, builds one
 * ApiRequests.ShareRequest and executes it synchronously. Any failure, including a missing extra,
 * is logged and dropped.
 */
package com.teltania.foursquared.services;

import android.app.IntentService;
import android.content.Intent;
import android.os.Parcelable;

import com.ixtaren.network.ApiClient;
import com.ixtaren.core.Logger;
import com.ixtaren.common.api.ApiRequests;
import com.ixtaren.common.user.CurrentUserHolder;
import com.ixtaren.lib.types.FoursquareBase;
import com.ixtaren.lib.types.Group;
import com.ixtaren.lib.types.User;

import java.util.List;

/**
 * Service to share objects on foursquare.
 */
public class ShareFoursquareObjectService extends IntentService {

    private static final String TAG = ShareFoursquareObjectService.class.getSimpleName();

    private static final String EXTRA_OPTION = TAG + ".EXTRA_OPTION";
    private static final String EXTRA_OBJECT = TAG + ".EXTRA_OBJECT";
    private static final String EXTRA_USERS = TAG + ".EXTRA_USERS";
    private static final String EXTRA_NOTE = TAG + ".EXTRA_NOTE";

    /**
     * Group<User> is accepted by putParcelableArrayListExtra, so it is an ArrayList of parcelable
     * users.
     */
    public static void putShareExtras(Intent intent, int option, Parcelable o, Group<User> users,
            String note) {
        intent.putExtra(EXTRA_OPTION, option);
        intent.putExtra(EXTRA_OBJECT, o);
        intent.putParcelableArrayListExtra(EXTRA_USERS, users);
        intent.putExtra(EXTRA_NOTE, note);
    }

    public ShareFoursquareObjectService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Logger.e(TAG, "Sharing foursquare object...");
        try {
            shareObject(intent);
        } catch (Exception e) {
            Logger.e(TAG, "Error sharing foursquare object", e);
        }
    }

    private void shareObject(Intent intent) throws Exception {
        if (!intent.hasExtra(EXTRA_OBJECT)) {
            throw new Exception("Missing extra foursquare object.");
        }

        // A missing option defaults to 3, which shares to the current user's own id.
        int shareOption = intent.getIntExtra(EXTRA_OPTION, 3);
        // The parcelable is assigned to FoursquareBase, so any other type throws
        // ClassCastException, which onHandleIntent catches and logs.
        FoursquareBase object = intent.getParcelableExtra(EXTRA_OBJECT);
        String note = intent.getStringExtra(EXTRA_NOTE);

        ApiRequests.ShareRequest shareRequest = null;
        switch (shareOption) {
            case 0:
                // Send to friends: plain user ids, or e-mails for address book contacts
                List<User> users = intent.getParcelableArrayListExtra(EXTRA_USERS);
                if (users == null) {
                    throw new Exception("Missing extra users for send-to-friend.");
                }

                // Ids "12" and "34" plus one "adb-" contact give sbUserIds "12,34," and
                // sbUserEmails holding that contact's email and a comma. Each entry keeps its
                // trailing comma.
                StringBuilder sbUserIds = new StringBuilder();
                StringBuilder sbUserEmails = new StringBuilder();
                for (User user : users) {
                    if (user.getId().startsWith("adb-")) {
                        sbUserEmails.append(user.getContact().getEmail()).append(',');
                    } else {
                        sbUserIds.append(user.getId()).append(',');
                    }
                }
                shareRequest = new ApiRequests.ShareRequest(object, sbUserIds.toString(), sbUserEmails.toString(),
                        note);
                break;
            // Options 1 and 2 differ only in which of the two boolean flags is true.
            case 2:
                shareRequest = new ApiRequests.ShareRequest(object, false, true, note);
                break;
            case 1:
                shareRequest = new ApiRequests.ShareRequest(object, true, false, note);
                break;
            case 3:
                shareRequest = new ApiRequests.ShareRequest(object, CurrentUserHolder.getInstance().getUserId(), null,
                        note);
                break;
        }

        // Any option other than 0 to 3 leaves shareRequest null, so nothing is sent and nothing is
        // logged.
        if (shareRequest != null) {
            ApiClient.getInstance().execute(shareRequest);
        }

    }

}
