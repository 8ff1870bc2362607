/*
 * Geocodes typed text as an auto-complete field, using the request location, region, pending
 * request id and listener from BaseAutoCompleteEditText. Each valid query cancels any pending
 * request, sends a new geocode request asynchronously and records its id. One callback instance is
 * shared by all requests.
 */
package com.teltania.foursquared.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.ixtaren.common.app.support.RequestCallback;
import com.ixtaren.lib.types.FoursquareGeocodeResponse;
import com.ixtaren.logging.AppLog;
import com.ixtaren.network.RequestExecutor;

public class LocAutoCompleteEditText extends BaseAutoCompleteEditText {

    private static final String TAG = LocAutoCompleteEditText.class
            .getName();

    private final RequestCallback<FoursquareGeocodeResponse> geocodeCallback = new GeocodeCallback(this);

    /**
     * Both shorter constructors chain to the three-argument one, with defStyle 0 when none is
     * given.
     */
    public LocAutoCompleteEditText(Context context) {
        this(context, null);
    }

    public LocAutoCompleteEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LocAutoCompleteEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void autoComplete(final String query) {
        if (isValidQuery(query)) {
            if (hasPendingRequest()) {
                cancelPendingRequest();
            }

            com.ixtaren.common.requests.GeocodeRequest request =
                    new com.ixtaren.common.requests.GeocodeRequest(query, requestLocation, requestRegion);
            RequestExecutor.getInstance().executeAsync(getContext(), request, geocodeCallback);
            // The id is read from the shared callback right after dispatch and kept as the pending
            // request.
            pendingRequestId = geocodeCallback.getRequestId();

            if (autoCompleteListener != null) {
                // Update the hooks for listeners
                autoCompleteListener.onAutoComplete(query);
            }
            AppLog.verbose(TAG, "Auto completing location: " + query);
        }
    }

    @Override
    public boolean isValidQuery(String query) {
        // Whitespace-only input such as "   " trims to length 0 and is rejected, but a valid query
        // is sent untrimmed.
        return query != null && query.trim().length() > 0;
    }
}
