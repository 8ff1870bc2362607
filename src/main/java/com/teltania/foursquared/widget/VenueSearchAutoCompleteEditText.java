/*
 * Venue search field that turns each accepted query into a venue search request sent through
 * RequestManager, with results delivered to one reused VenueSearchCallback. The location, limit,
 * request id and listener fields it uses are inherited from BaseSearchEditText. autoComplete first
 * checks isValidQuery, cancels any pending request, then sends a new one and records its id for
 * getRequestId.
 */
package com.teltania.foursquared.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.ixtaren.network.RequestManager;
import com.ixtaren.core.Logger;
import com.ixtaren.api.FoursquareApi;
import com.ixtaren.common.app.support.ApiCallback;
import com.ixtaren.lib.FoursquareLocation;
import com.ixtaren.lib.types.VenueSearch;

public class VenueSearchAutoCompleteEditText extends BaseSearchEditText {

    private static final String TAG = VenueSearchAutoCompleteEditText.class.getName();

    private final ApiCallback<VenueSearch> listener = new VenueSearchCallback(this);

    public VenueSearchAutoCompleteEditText(Context context) {
        this(context, null);
    }

    public VenueSearchAutoCompleteEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VenueSearchAutoCompleteEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void autoComplete(String query) {
        if (isValidQuery(query)) {
            if(hasPendingRequest()) {
                cancelPendingRequest();
            }

            FoursquareApi.VenueSearchRequest request = new FoursquareApi.VenueSearchRequest(location, query, limit, "fragment", 0);

            RequestManager.getInstance().sendRequest(getContext(), request, listener);
            // The id is taken from the shared callback right after sending, and getRequestId
            // returns it.
            requestId = listener.getRequestId();

            if (autoCompleteListener != null) {
                autoCompleteListener.onAutoComplete(query);
            }
            Logger.log(TAG, "Auto completing: " + lastQuery);
        }
    }

    /**
     * Set the Foursquare location used for autocompleting venues.
     */
    public void setLocation(FoursquareLocation location) {
        this.location = location;
    }

    /**
     * Returns the request ID we need to use for autcomplete.
     */
    public String getRequestId() {
        return requestId;
    }

    @Override
    public boolean isValidQuery(String query) {
        // Examples: null and "a" fail; "ab" passes; "a " fails as two characters containing a
        // space; "a b" passes at length three.
        return query!=null && query.length()>=2 && !(query.length()==2 && query.contains(" "));
    }

}
