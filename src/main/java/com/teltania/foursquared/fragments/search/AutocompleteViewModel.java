/*
 * Keeps the autocomplete state for the search screen: the query, the primary and secondary quick
 * searches, the nearby highlight venues, the history and the unified results. Each setter fires a
 * property key through notifyPropertyChanged so that a bound view can refresh. When the query
 * changes to a new non-empty value, updateQuery cancels the previous autocomplete request and
 * sends a new one. That request carries up to three highlight venue ids taken from the latest
 * radar update, which setRadarUpdate stores. The parcel constructor reads fields in exactly the
 * order writeToParcel writes them, so the two must change together. startListening and
 * stopListening register and remove the same listener and are meant to be called as a pair.
 */
package com.teltania.foursquared.fragments.search;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.ixtaren.common.api.AutocompleteEndpoint;
import com.ixtaren.common.app.support.ApiCallback;
import com.ixtaren.common.app.support.BaseViewModel;
import com.ixtaren.common.location.AppComponent;
import com.ixtaren.lib.FoursquareLocation;
import com.ixtaren.lib.types.TextEntitiesWithObject;
import com.ixtaren.lib.types.ExploreQuickSearch;
import com.ixtaren.lib.types.FoursquareType;
import com.ixtaren.lib.types.Group;
import com.ixtaren.lib.types.Groups;
import com.ixtaren.lib.types.Highlights;
import com.ixtaren.lib.types.RadarUpdateResponse;
import com.ixtaren.lib.types.RadarUpdateResponseWrapper;
import com.ixtaren.lib.types.Suggestion;
import com.ixtaren.lib.types.Venue;
import com.ixtaren.lib.util.ParcelUtils;
import com.ixtaren.core.Logger;
import com.ixtaren.core.network.RequestManager;
import com.ixtaren.radar.RadarUpdates;
import com.teltania.foursquared.history.RecentSearches;
import com.teltania.foursquared.settings.AppSettings;
import com.teltania.foursquared.util.HereUtils;
import com.teltania.foursquared.util.RadarUpdateListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.functions.Actions;

public class AutocompleteViewModel extends BaseViewModel implements Parcelable {

    static final String TAG = AutocompleteViewModel.class.getSimpleName();

    private String searchSessionId;
    private String query;
    private ArrayList<ExploreQuickSearch> primaryQuickSearches;
    private ArrayList<ExploreQuickSearch> secondaryQuickSearches;
    private ArrayList<Venue> nearbyVenues;
    private List<FoursquareType> history;
    private List<FoursquareType> unifiedResults;
    /**
     * When false, getNearbyVenues returns an empty list even if a radar update is stored.
     */
    private boolean nearbyVenuesEnabled;
    private boolean nearbyVenuesLoading;
    /**
     * One-shot flag: updateQuery sends it with the next autocomplete request and then sets it back
     * to false.
     */
    private boolean locationBiased;
    /**
     * Id of the most recent autocomplete request, kept so that the next query change can cancel it
     * while it is still running.
     */
    private String lastRequestId;


    public AutocompleteViewModel(Context context) {
        init(context);
    }

    /**
     * Fields are read in the same order writeToParcel writes them. The radar update, history and
     * loading flag are not part of the parcel.
     */
    public AutocompleteViewModel(Parcel in) {
        super(in);
        searchSessionId = ParcelUtils.readString(in);
        query = ParcelUtils.readString(in);
        primaryQuickSearches = ParcelUtils.readTypedArrayList(in, ExploreQuickSearch.CREATOR);
        secondaryQuickSearches = ParcelUtils.readTypedArrayList(in, ExploreQuickSearch.CREATOR);
        nearbyVenues = ParcelUtils.readTypedArrayList(in, Venue.CREATOR);

        // readArrayList gives null when a null list was written, so a null unifiedResults comes
        // back as an empty list.
        ArrayList<FoursquareType> unifiedList = in.readArrayList(FoursquareType.class.getClassLoader());
        unifiedResults = unifiedList == null ? new ArrayList<FoursquareType>() : unifiedList;

        // Booleans are stored as ints, with 1 meaning true and 0 meaning false.
        nearbyVenuesEnabled = in.readInt() == 1;
        locationBiased = in.readInt() == 1;
        lastRequestId = ParcelUtils.readString(in);

        // Starts a fresh load of recent searches and suggestions after restoring.
        loadUnified();
    }



    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        ParcelUtils.writeString(out, searchSessionId);
        ParcelUtils.writeString(out, query);
        out.writeTypedList(primaryQuickSearches);
        out.writeTypedList(secondaryQuickSearches);
        out.writeTypedList(nearbyVenues);
        out.writeList(unifiedResults);
        out.writeInt(nearbyVenuesEnabled ? 1 : 0);
        out.writeInt(locationBiased ? 1 : 0);
        ParcelUtils.writeString(out, lastRequestId);
    }

    public String getQuery() {
        return query;
    }

    public void updateQuery(String newQuery) {
        String oldQuery = this.query;
        this.query = newQuery;
        // A request is sent only for a non-empty query that differs from the previous one. For
        // example, "caf" to "cafe" sends a request, "cafe" to "cafe" does not, and "" sends
        // nothing. The QUERY notification below fires in every case.
        if (!TextUtils.isEmpty(query) && query.length() >= 1 && !query.equals(oldQuery)) {
            if (RequestManager.getInstance().isRequestRunning(getContext(), lastRequestId)) {
                RequestManager.getInstance().cancelRequest(getContext(), lastRequestId);
            }
            FoursquareLocation loc = AppSettings.getInstance().getLocation(getContext());
            List<String> venueIds = new ArrayList<>();
            // Uses the same at-most-three venues as getNearbyVenues, but regardless of
            // nearbyVenuesEnabled.
            for (Venue v : extractHighlightVenues(radarUpdateWrapper)) {
                venueIds.add(v.getId());
            }
            // Three venues give "id1,id2,id3". No stored radar update gives null rather than an
            // empty string.
            String venueIdsString = venueIds.isEmpty() ? null : TextUtils.join(",", venueIds);
            AutocompleteEndpoint searchEndpoint = new AutocompleteEndpoint(loc, query, 5, "unified", venueIdsString, locationBiased);

            RequestManager.getInstance().executeRequest(getContext(), searchEndpoint, autocompleteCallback);
            // Bias is cleared after one request, so it has to be set again before each query that
            // should use it.
            locationBiased = false;

            // Read after executeRequest, so the stored id refers to the request that was just
            // issued.
            lastRequestId = autocompleteCallback.getRequestId();
        }
        notifyPropertyChanged("QUERY");
    }

    public List<Venue> getNearbyVenues() {
        // Recomputed on every call from the stored radar update, so it always reflects the latest
        // setRadarUpdate.
        return !nearbyVenuesEnabled
                ? Collections.<Venue>emptyList()
                : extractHighlightVenues(radarUpdateWrapper);
    }

    /**
     * Only notifies. The stored venues are also used by the next autocomplete request in
     * updateQuery.
     */
    void setRadarUpdate(RadarUpdateResponseWrapper radarUpdateWrapper) {
        this.radarUpdateWrapper = radarUpdateWrapper;
        notifyPropertyChanged("NEARBY_VENUES");
    }

    RadarUpdateResponseWrapper radarUpdateWrapper;

    public boolean isNearbyVenuesLoading() {
        return nearbyVenuesLoading;
    }

    public void setNearbyVenuesLoading(boolean loading) {
        nearbyVenuesLoading = loading;
        notifyPropertyChanged("NEARBY_VENUES_LOADING");
    }

    public List<ExploreQuickSearch> getPrimaryQuickSearches() {
        return primaryQuickSearches;
    }

    /**
     * Both quick-search setters call removeDuplicateSecondary, so deduplication happens once both
     * lists are set, whichever one arrives last.
     */
    public void setPrimaryQuickSearches(ArrayList<ExploreQuickSearch> primaryQuickSearches) {
        this.primaryQuickSearches = primaryQuickSearches;
        removeDuplicateSecondary();
        notifyPropertyChanged("PRIMARY_QUICK_SEARCHES");
    }

    public List<ExploreQuickSearch> getSecondaryQuickSearches() {
        return secondaryQuickSearches;
    }

    public void setSecondaryQuickSearches(ArrayList<ExploreQuickSearch> secondaryQuickSearches) {
        this.secondaryQuickSearches = secondaryQuickSearches;
        removeDuplicateSecondary();
        notifyPropertyChanged("SECONDARY_QUICK_SEARCHES");
    }

    public List<FoursquareType> getHistory() {
        return history;
    }

    private void setHistory(List<FoursquareType> history) {
        this.history = history;
        notifyPropertyChanged("HISTORY");
    }

    private final ApiCallback<Groups<TextEntitiesWithObject>> autocompleteCallback = new AutocompleteCallback(this);

    public void setUnifiedResults(List<FoursquareType> unifiedResults) {
        this.unifiedResults = unifiedResults;
        notifyPropertyChanged("UNIFIED");
    }

    public List<FoursquareType> getUnifiedResults() {
        return unifiedResults;
    }

    private final RadarUpdateListener locationListener = new AutocompleteHighlightsListener(this);

    public void setNearbyVenuesEnabled(boolean nearbyVenuesEnabled) {
        this.nearbyVenuesEnabled = nearbyVenuesEnabled;
    }

    public void setLocationBiased(boolean locationBiased) {
        this.locationBiased = locationBiased;
    }

    @Override
    public void clear() {
        // Each property is fired again so that listeners re-read every value after the base clear.
        super.clear();
        notifyPropertyChanged("LOCATION_QUERY");
        notifyPropertyChanged("QUERY");
        notifyPropertyChanged("NEARBY_VENUES");
        notifyPropertyChanged("PRIMARY_QUICK_SEARCHES");
        notifyPropertyChanged("SECONDARY_QUICK_SEARCHES");
        notifyPropertyChanged("HISTORY");
        notifyPropertyChanged("UNIFIED");
    }

    public void loadUnified() {
        // zip pairs the first emission of each source, so the combiner runs only once both the
        // five recent searches and the suggestion history have emitted. The subscriber then
        // receives the combined result on the main thread.
        rx.Observable venues = RecentSearches.getRecent(5);
        rx.Observable suggestions = SuggestionHistory.getSuggestions(getContext());
        UnifiedResultsCombiner transformer = new UnifiedResultsCombiner(this);
        UnifiedResultsSubscriber s = new UnifiedResultsSubscriber(this);
        rx.Observable.zip(venues, suggestions, transformer).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(s);
    }



    final Comparator<? super FoursquareType> typeComparator = new FoursquareTypeComparator(this);

    public String getLastRequestId() {
        return lastRequestId;
    }

    /**
     * Must be balanced by stopListening, since both the component registration and the radar
     * listener stay in place until then.
     */
    public void startListening() {
        AppComponent.getInstance().register(getContext(), false);
        HereUtils.addRadarUpdateListener(locationListener);
    }

    public void loadNearbyVenues() {
        // Each call creates a new subscriber, and radar updates are delivered on the main thread.
        NearbyVenuesSubscriber subscriber = new NearbyVenuesSubscriber(this);
        RadarUpdates.observe(getContext()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(subscriber);
    }




    public void stopListening() {
        AppComponent.getInstance().unregister(getContext());
        HereUtils.removeRadarUpdateListener(locationListener);
    }

    public void saveSuggestion(Suggestion suggestion) {
        // Rebuilds the suggestion from only its query string and icon, passing null for the middle
        // constructor argument.
        suggestion = new Suggestion(suggestion.getQueryString(), null, suggestion.getIcon());
        // Both success and error are ignored, so a failed save passes silently.
        SuggestionHistory.save(getContext(), suggestion).subscribe(Actions.empty(), Actions.empty());
    }

    // Drops secondary quick searches whose name already appears among the primary ones.
    private void removeDuplicateSecondary() {
        if (primaryQuickSearches == null || secondaryQuickSearches == null) {
            return;
        }
        ArrayList<ExploreQuickSearch> newSecondary = new ArrayList<>();
        // Keeps the original order and builds a new list instead of changing the caller's list.
        // For example, primary [Coffee, Food] and secondary [Food, Bars] give [Bars].
        for (ExploreQuickSearch secondary : secondaryQuickSearches) {
            boolean found = false;
            for (ExploreQuickSearch primary : primaryQuickSearches) {
                if (secondary.getName().equals(primary.getName())) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                newSecondary.add(secondary);
            }
        }
        secondaryQuickSearches = newSecondary;
        // Fires here as well, so setSecondaryQuickSearches produces two SECONDARY_QUICK_SEARCHES
        // notifications when both lists are present.
        notifyPropertyChanged("SECONDARY_QUICK_SEARCHES");
    }

    // The highlighted venue followed by its alternates, at most three.
    private static List<Venue> extractHighlightVenues(RadarUpdateResponseWrapper radarUpdateWrapper) {
        List<Venue> venues = new ArrayList<>();
        // A missing wrapper, response or highlights at any level yields an empty list.
        if (radarUpdateWrapper != null) {
            final RadarUpdateResponse radarUpdateResponse = radarUpdateWrapper.getRadarUpdateResponse();
            if (radarUpdateResponse != null) {
                Highlights highlights = radarUpdateResponse.getHighlights();
                if (highlights != null) {
                    Venue primaryHighlightVenue = highlights.getVenue();
                    if (primaryHighlightVenue != null) {
                        venues.add(primaryHighlightVenue);
                    }
                    Group<Venue> alternateHighlights = highlights.getAlternateVenues();
                    if (alternateHighlights != null) {
                        venues.addAll(alternateHighlights);
                    }
                    // A primary venue plus four alternates makes five, cut to the first three. A
                    // null primary leaves the alternates only.
                    venues = venues.subList(0, Math.min(venues.size(), 3));
                }
            }
        }
        return venues;
    }

    public static final Parcelable.Creator<AutocompleteViewModel> CREATOR = new AutocompleteViewModelCreator();

    final void requestLocationUpdate() {
        // Sends an update only when the component is not already updating and no request with the
        // fixed highlights id is running.
        if (!AppComponent.isUpdating(getContext()) &&
                !RequestManager.getInstance().isRequestRunning(getContext(),
                        "HIGHLIGHTS_CALLBACK_REQUEST_EXECUTOR_ID")) {
            // Any exception is logged and swallowed, so a failed update leaves the stored radar
            // update unchanged.
            try {
                HereUtils.requestUpdate(
                        getContext(),
                        radarUpdateWrapper,
                        AppComponent.getInstance().getLastLocation(getContext()),
                        null,
                        false);
            } catch (Exception ex) {
                Logger.error(SearchViewModel.class.getSimpleName(), "Error making update location request");
            }
        }
    }
}
