/*
 * Downloads search query suggestions for the last known location on the IntentService worker
 * thread and stores them in SearchTable, with their version in AppSettings. The request size is
 * capped by the device memory class. With no location the request is skipped and a warning is
 * logged. Any exception is caught and logged.
 */
package com.teltania.foursquared.services;

import android.app.ActivityManager;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.ixtaren.common.requests.AutoCompleteRequest;
import com.ixtaren.lib.FoursquareLocation;
import com.ixtaren.lib.types.AutoComplete;
import com.ixtaren.core.Logger;
import com.ixtaren.location.LocationHistory;
import com.ixtaren.network.RequestExecutor;
import com.teltania.foursquared.db.SearchTable;
import com.teltania.foursquared.settings.AppSettings;

public class SearchStartupService extends IntentService {

    private static final String TAG = SearchStartupService.class.getSimpleName();

    /**
     * Each call queues one intent; IntentService handles them one after another.
     */
    public static void start(Context context) {
        context.startService(new Intent(context, SearchStartupService.class));
    }

    public SearchStartupService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Logger.debug(TAG, "Running search autocomplete service.");
        try {
            FoursquareLocation loc = LocationHistory.getLastKnownLocation(this);
            if (loc != null) {
                ActivityManager am = (ActivityManager) getApplicationContext().getSystemService(
                        Context.ACTIVITY_SERVICE);
                // getMemoryClass is in megabytes. A class of 16 or less caps the request at 100,
                // 17 to 40 caps it at 1000, and larger classes at 3000; for example, 32 gives
                // 1000.
                boolean isLowMemoryDevice = am.getMemoryClass() <= 16;
                boolean isMedMemoryDevice = am.getMemoryClass() <= 40;

                int maxSz = 3000;

                if (isLowMemoryDevice) {
                    maxSz = 100;
                } else if (isMedMemoryDevice) {
                    maxSz = 1000;
                }

                // The stored version is sent only when SearchTable reports unsaved suggestions;
                // otherwise null is sent.
                String ver = null;
                if (SearchTable.hasUnsavedSuggestions()) {
                    ver = AppSettings.getSearchSuggestionsVersion(this);
                }

                AutoComplete autocomplete = (AutoComplete) RequestExecutor.getInstance().execute(this,
                        new AutoCompleteRequest(loc, ver, maxSz, true, true)).getResponse().getResult();

                // A null result or null query list leaves the stored version and suggestions
                // untouched.
                if (autocomplete != null && autocomplete.getQueries() != null) {
                    AppSettings.setSearchSuggestionsVersion(this, autocomplete.getVersion());
                    SearchTable.clearOldSuggestions();
                    SearchTable.saveSuggestions(autocomplete.getQueries());
                }
            } else {
                Logger.warn(TAG, "Couldn't load query suggestions: No location!");
            }
        } catch (Exception exc) {
            Logger.error(TAG, "Error fetching explore query suggestions.", exc);
        }
    }
}
