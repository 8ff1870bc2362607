package com.teltania.foursquared.fragments.search;

import android.content.Context;
import android.support.v4.app.LoaderManager;
import android.text.TextUtils;

import com.ixtaren.common.api.ApiRequests;
import com.ixtaren.common.app.support.RequestCallback;
import com.ixtaren.core.controller.ControllerObserver;
import com.ixtaren.lib.types.RadarUpdateResponseWrapper;
import com.ixtaren.lib.types.Venue;
import com.ixtaren.lib.types.VenueSearch;
import com.ixtaren.location.LocationProvider;
import com.ixtaren.network.RequestExecutor;
import com.ixtaren.radar.RadarStore;
import com.teltania.foursquared.db.SearchTable;
import com.teltania.foursquared.db.SearchTable$Search;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the search screen's data: the query, the location label, the suggestions handed in, the
 * radar's last answer, the searches made before (history), the saved query suggestions matching the query and the venues
 * the server finds for it. Each change is reported to the observer by its action key.
 */
public class SearchController {

    private final Context context;
    private ControllerObserver observer;
    private String query;
    private String locationText;
    private ArrayList autocompleteSuggestions;
    private RadarUpdateResponseWrapper radarResponse;
    private ArrayList<SearchTable$Search> history;
    private ArrayList<SearchTable$Search> suggestions;
    private List<Venue> venues;
    private boolean stopped;
    final VenuesCallback venuesCallback = new VenuesCallback(this);

    /**
     * The history and suggestions are read from the search table, so the loader manager is not
     * needed for them.
     */
    public SearchController(Context context, LoaderManager loaderManager) {
        this.context = context;
    }

    public void setObserver(ControllerObserver observer) {
        this.observer = observer;
    }

    private void notifyObserver(String action) {
        if (observer != null) {
            observer.handleSearchUpdate(action);
        }
    }

    public Context getContext() {
        return context;
    }

    public String getQuery() {
        return query;
    }

    /**
     * A new query searches again: the saved suggestions matching it and the server's venues. With
     * notify the observer also hears QUERY (to show it in the search box).
     */
    public void setQuery(String query, boolean notify) {
        this.query = query;
        if (notify) {
            notifyObserver("QUERY");
        }
        search();
    }

    public String getLocationText() {
        return locationText;
    }

    public void setLocationText(String locationText) {
        this.locationText = locationText;
        notifyObserver("LOCATION_TEXT");
    }

    public ArrayList getAutocompleteSuggestions() {
        return autocompleteSuggestions;
    }

    public void setAutocompleteSuggestions(ArrayList autocompleteSuggestions) {
        this.autocompleteSuggestions = autocompleteSuggestions;
        notifyObserver("AUTO_COMPLETE_SUGGESTIONS");
    }

    public RadarUpdateResponseWrapper getRadarResponse() {
        return radarResponse;
    }

    public ArrayList<SearchTable$Search> getHistory() {
        return history;
    }

    public ArrayList<SearchTable$Search> getSuggestions() {
        return suggestions;
    }

    public List<Venue> getVenues() {
        return venues;
    }

    void setVenues(List<Venue> venues) {
        this.venues = venues;
        notifyObserver("VENUES");
    }

    /**
     * The radar's last answer (its highlighted venue), the searches made before, and the results
     * of a query already set.
     */
    public void loadInitialData() {
        radarResponse = RadarStore.getLastUpdate(context);
        notifyObserver("RADAR_RESPONSE");
        history = SearchTable.getRecentSearches();
        notifyObserver("HISTORY");
        if (!TextUtils.isEmpty(query)) {
            search();
        }
    }

    /**
     * A search dropped when the screen stopped runs again.
     */
    public void onStart() {
        if (stopped) {
            stopped = false;
            search();
        }
    }

    /**
     * The label is shown again when the screen comes back.
     */
    public void onResume() {
        notifyObserver("LOCATION_TEXT");
    }

    /**
     * The venue search in flight is dropped.
     */
    public void onStop() {
        if (RequestExecutor.getInstance().cancel(venuesCallback.getRequestId())) {
            stopped = true;
        }
    }

    private void search() {
        RequestExecutor executor = RequestExecutor.getInstance();
        executor.cancel(venuesCallback.getRequestId());
        suggestions = SearchTable.getSearchSuggestions(query);
        notifyObserver("SUGGESTIONS");
        if (TextUtils.isEmpty(query)) {
            setVenues(null);
            return;
        }
        executor.submit(ApiRequests.venueSearch(LocationProvider.getLastKnownLocation(context), query, 30), venuesCallback);
    }

    /**
     * Takes the venues the server found for the query.
     */
    static final class VenuesCallback extends RequestCallback<VenueSearch> {
        private final SearchController controller;

        VenuesCallback(SearchController controller) {
            this.controller = controller;
        }

        @Override
        public Context getContext() {
            return controller.context;
        }

        @Override
        public void onSuccess(VenueSearch venueSearch) {
            List<Venue> found = new ArrayList<>();
            if (venueSearch != null && venueSearch.getVenues() != null) {
                found.addAll(venueSearch.getVenues());
            }
            controller.setVenues(found);
        }
    }
}
