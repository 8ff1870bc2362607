/*
 * Uploads pending log ids on the worker thread where IntentService runs onHandleIntent. It reads
 * PendingLogItem rows from LogDatabase, splits the non-empty ids into protected and unprotected
 * lists, and sends each list in its own UnifiedLoggingRequest; the protected one carries client
 * credentials and requires auth. It then reads the rows again, drops those whose ids went out in a
 * batch that did not throw, and writes back the rest. The finally block passes the intent to
 * UnifiedLoggingSubmitReceiver.a whatever the outcome.
 */
package com.ixtaren.core.services;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import com.ixtaren.core.api.UnifiedLoggingRequest;
import com.ixtaren.core.common.DeviceState;
import com.ixtaren.core.common.ErrorResolver;
import com.ixtaren.core.common.PendingLogItem;
import com.ixtaren.core.config.ClientCredentials;
import com.ixtaren.core.db.LogDatabase;
import com.ixtaren.core.receivers.UnifiedLoggingSubmitReceiver;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class UnifiedLoggingSubmitService extends IntentService {


    public static final String SERVICE_NAME = UnifiedLoggingSubmitService.class.getSimpleName();

    public UnifiedLoggingSubmitService() {
        super(SERVICE_NAME);
    }

    public UnifiedLoggingSubmitService(String name) {
        super(SERVICE_NAME);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            // Query database of logfile pings for entries.
            ArrayList<PendingLogItem> items = LogDatabase.getPendingItems();

            if (items.size() == 0) {
                // Short circuit if we have no ids to report.
                UnifiedLoggingSubmitReceiver.a(intent);
                return;
            }

            List<String> uploadIds = new ArrayList<String>();
            List<String> protectedUploadIds = new ArrayList<String>();

            // Items with an empty id join neither list, so they are never removed and are written
            // back on every run.
            for (PendingLogItem p : items) {
                if (!TextUtils.isEmpty(p.getId())) {
                    if (p.isProtected()) {
                        protectedUploadIds.add(p.getId());

                    } else {
                        uploadIds.add(p.getId());
                    }
                }
            }

            // First report user-protected ids
            boolean successfullyLoggedProtected = false;
            if (protectedUploadIds.size() > 0) {
                // A failure of this batch is caught here, so the unprotected batch is still sent
                // and this batch's ids stay pending for a later run.
                try {
                    UnifiedLoggingRequest loggingRequest = new UnifiedLoggingRequest(protectedUploadIds,
                            ClientCredentials.get().getClientId(), ClientCredentials.get().getClientSecret());
                    loggingRequest.setRequiresAuth(true);
                    loggingRequest.setDeviceState(DeviceState.from(this));
                    ErrorResolver.get().execute(this, loggingRequest);
                    successfullyLoggedProtected = true;

                } catch (Exception e) {
                    successfullyLoggedProtected = false;
                }
            }

            // Now report all other ids
            boolean successfullyLoggedUnprotected = false;
            if (uploadIds.size() > 0) {
                try {
                    UnifiedLoggingRequest loggingRequest = new UnifiedLoggingRequest(uploadIds);
                    loggingRequest.setDeviceState(DeviceState.from(this));
                    ErrorResolver.get().execute(this, loggingRequest);
                    successfullyLoggedUnprotected = true;
                } catch (Exception e) {
                    successfullyLoggedUnprotected = false;
                }
            }

            // Remove only the successfully reported ids from the db.
            items = LogDatabase.getPendingItems(); // Get the items again, in case any more need to be removed/added.
            // Example: pending A (protected), B and C. If the protected request throws and the
            // other succeeds, B and C are removed and only A is written back.
            if (successfullyLoggedUnprotected)
                removeIds(items, uploadIds);
            if (successfullyLoggedProtected)
                removeIds(items, protectedUploadIds);


            // Clear out DB and insert pending retries
            LogDatabase.clearPendingItems();
            // Safety measure to avoid a database-query too large crash
            if (items.size() <= 1000) {
                // With more than 1000 remaining items nothing is inserted, so the table stays
                // empty after the clear above.
                LogDatabase.insertPendingItems(items);
            }
        } finally {
            UnifiedLoggingSubmitReceiver.a(intent);
        }
    }

    /**
     * Removes every item whose id equals an entry of ids, duplicates included. List.contains makes
     * this cost items × ids comparisons.
     */
    private static void removeIds(List<PendingLogItem> items, List<String> ids) {
        Iterator<PendingLogItem> it = items.iterator();
        while (it.hasNext()) {
            if (ids.contains(it.next().getId())) {
                it.remove();
            }
        }
    }

}
