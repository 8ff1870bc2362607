package com.teltania.foursquared.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import com.ixtaren.lib.FoursquareLocation;
import com.ixtaren.lib.types.VenueSearch;
import com.ixtaren.network.RequestExecutor;

/**
 * A search box that searches as the user types: each change of the text is handed to
 * autoComplete, which subclasses turn into a request for at most limit venues around location,
 * and the answer goes to the listener given to setup.
 */
public abstract class BaseSearchEditText extends EditText {

    /** Told when a search is sent and what it found; null until setup. */
    protected VenueSearchListener autoCompleteListener;

    protected FoursquareLocation location;

    /** How many venues a search asks for. */
    protected int limit;

    /** The id of the latest search request. */
    protected String requestId;

    /** The text last searched for. */
    protected String lastQuery;

    public BaseSearchEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                search(s.toString());
            }
        });
    }

    public void setup(VenueSearchListener listener, int limit, FoursquareLocation location) {
        this.autoCompleteListener = listener;
        this.limit = limit;
        this.location = location;
    }

    /**
     * Searches for the query, as typing it does.
     */
    public void search(String query) {
        lastQuery = query;
        autoComplete(query);
    }

    public abstract void autoComplete(String query);

    public abstract boolean isValidQuery(String query);

    public boolean hasPendingRequest() {
        return RequestExecutor.getInstance().isRunning(getContext(), requestId);
    }

    public void cancelPendingRequest() {
        RequestExecutor.getInstance().cancelRequest(getContext(), requestId);
    }

    /**
     * The answer of the latest search came.
     */
    void onVenuesFound(VenueSearch result) {
        if (autoCompleteListener != null) {
            autoCompleteListener.onVenuesFound(lastQuery, result);
        }
    }
}
