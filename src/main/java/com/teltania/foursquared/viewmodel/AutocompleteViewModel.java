/*
 * Holds the state of an autocomplete search screen: the typed query, the nearby venues shown under
 * it and the latest autocomplete result groups. Each query change cancels the autocomplete request
 * still running, may send a new one, and stores the result through a shared callback. Nearby
 * venues arrive from an Rx stream whose subscription lives in a CompositeSubscription until
 * unsubscribe clears it. restore must run before updateQuery, because it installs the
 * ParentCallbacks that updateQuery reads the location from. Listeners learn of changes through
 * string-keyed property notifications.
 */
package com.teltania.foursquared.viewmodel;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.ixtaren.network.ApiClient;
import com.ixtaren.network.request.ApiRequest;
import com.ixtaren.common.api.ApiRequests;
import com.ixtaren.common.app.support.ApiCallback;
import com.ixtaren.common.app.support.BaseViewModel;
import com.ixtaren.common.global.ExploreLocation;
import com.ixtaren.common.util.Schedulers;
import com.ixtaren.lib.FoursquareLocation;
import com.ixtaren.lib.types.Groups;
import com.ixtaren.lib.types.TextEntitiesWithObject;
import com.ixtaren.lib.types.Venue;
import com.teltania.foursquared.venues.NearbyVenuesObservable;
import com.teltania.foursquared.fragments.AutocompleteFragment.ParentCallbacks;
import com.teltania.foursquared.model.CachedNearbyVenues;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observer;
import rx.subscriptions.CompositeSubscription;

public class AutocompleteViewModel extends BaseViewModel implements Parcelable {

    private static final String LOG_TAG = AutocompleteViewModel.class.getSimpleName();
    /**
     * The Bundle keys are prefixed with the simple class name, so they stay distinct from other
     * entries in a shared Bundle.
     */
    public static final String EXTRA_LOCATION = LOG_TAG + ".EXTRA_LOCATION";
    public static final String QUERY = LOG_TAG + ".QUERY";
    public static final String SHOW_NEARBY_VENUES = LOG_TAG + ".SHOW_NEARBY_VENUES";
    public static final String HAS_SEARCHED = LOG_TAG + ".HAS_SEARCHED";

    private final CompositeSubscription subscriptions = new CompositeSubscription();

    private boolean showNearbyVenues;
    private boolean hasSearched;
    private List<Venue> nearbyVenues;
    /**
     * Parcel ignores the transient modifier, but this field is not written to the parcel either,
     * so a restored instance starts with the flag false.
     */
    private transient boolean nearbyVenuesLoading;

    private String query;
    private String lastQuery;
    /**
     * This holds the id of the last autocomplete request sent; the next updateQuery uses it to
     * cancel that request if it is still running.
     */
    private String pendingRequestId;

    private Groups<TextEntitiesWithObject> autocompleteGroups;

    private ParentCallbacks callbacks;

    public AutocompleteViewModel(Context context) {
        setContext(context);
    }

    /**
     * Fields must be read in exactly the order writeToParcel writes them, because Parcel has no
     * field names.
     */
    protected AutocompleteViewModel(Parcel in) {
        super(in);
        this.lastQuery = in.readString();
        this.query = in.readString();
        this.nearbyVenues = in.createTypedArrayList(Venue.CREATOR);
        this.autocompleteGroups = in.readParcelable(Groups.class.getClassLoader());
        this.showNearbyVenues = in.readByte() != 0;
        this.hasSearched= in.readByte() != 0;
        this.pendingRequestId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.lastQuery);
        dest.writeString(this.query);
        dest.writeTypedList(this.nearbyVenues);
        dest.writeParcelable(this.autocompleteGroups, flags);
        dest.writeByte(this.showNearbyVenues ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hasSearched ? (byte) 1 : (byte) 0);
        dest.writeString(this.pendingRequestId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AutocompleteViewModel> CREATOR = new Creator<AutocompleteViewModel>() {
        @Override
        public AutocompleteViewModel createFromParcel(Parcel source) {
            return new AutocompleteViewModel(source);
        }

        @Override
        public AutocompleteViewModel[] newArray(int size) {
            return new AutocompleteViewModel[size];
        }
    };

    public String getQuery() {
        return query;
    }

    /**
     * The request carries the current location, the region name and the ids of the visible nearby
     * venues. Callbacks must already be set by restore, since the location is read from them
     * without a null check.
     */
    public void updateQuery(String query) {
        String oldQuery = this.query;
        this.query = query;
        List<String> linkedVenueIds = new ArrayList<>();
        for (Venue nearbyVenue : getVisibleNearbyVenues()) {
            linkedVenueIds.add(nearbyVenue.getId());
        }

        ExploreLocation location = callbacks.getLocation();
        FoursquareLocation currentLocation = location.getCurrentLocation();
        String regionName = location.getRegionName();
        // The ids are joined with commas, so venues "a" and "b" give "a,b". When no venues are
        // visible the parameter is null rather than an empty string.
        String joinedVenueIds = linkedVenueIds.isEmpty() ? null : TextUtils.join(",", linkedVenueIds);

        // Clear or execute request depending on query
        if (ApiClient.getInstance().isRunning(pendingRequestId)) ApiClient.getInstance().cancel(pendingRequestId);
        // TextUtils.isEmpty is true for both null and "", so clearing the query still sends a
        // request, with the empty query.
        if (TextUtils.isEmpty(this.query)) {
            // This branch keeps the request id so the next call can cancel this request, but does
            // not reset hasSearched.
            ApiRequest request = ApiRequests.autocomplete(currentLocation, regionName, this.query, 5, joinedVenueIds, hasSearched);
            ApiClient.getInstance().execute(request, autocompleteSubscriber);
            pendingRequestId = autocompleteSubscriber.getRequestId();
        } else if (this.query.length() >= 1 && !this.query.equals(oldQuery)) {
            // A non-empty query is sent only when it differs from the previous one. Typing "piz"
            // then "pizz" sends a request for "pizz", while setting "pizz" again sends nothing.
            ApiRequest request = ApiRequests.autocomplete(currentLocation, regionName, this.query, 5, joinedVenueIds, hasSearched);
            ApiClient.getInstance().execute(request, autocompleteSubscriber);
            hasSearched = false; // We only send along true once
            pendingRequestId = autocompleteSubscriber.getRequestId();
        }
        // The notification fires whether or not a request was sent.
        notifyPropertyChanged("QUERY");
    }

    /**
     * A missing Bundle key gives a null query, which takes the empty-query branch of updateQuery
     * and sends a request.
     */
    public void restore(Bundle savedInstanceState, ParentCallbacks callbacks) {
        this.callbacks = callbacks;

        // Setup state
        boolean showNearby = savedInstanceState.getBoolean(SHOW_NEARBY_VENUES, true);
        boolean hasSearched = savedInstanceState.getBoolean(HAS_SEARCHED, false);

        // Both flags are set before updateQuery because it reads them: showNearbyVenues picks the
        // venue ids to send, and hasSearched is passed with the request.
        setShowNearbyVenues(showNearby);
        setHasSearched(hasSearched);
        updateQuery(savedInstanceState.getString(QUERY));
    }

    /**
     * This returns the stored list itself, not a copy. When nearby venues are hidden or not loaded
     * yet it returns an empty immutable list.
     */
    public List<Venue> getVisibleNearbyVenues() {
        if (showNearbyVenues && nearbyVenues != null) {
            return nearbyVenues;
        }

        return Collections.emptyList();
    }

    private void setNearbyVenues(List<Venue> nearbyVenues) {
        this.nearbyVenues = nearbyVenues;
        notifyPropertyChanged("NEARBY_VENUES");
    }

    public boolean isNearbyVenuesLoading() {
        return nearbyVenuesLoading;
    }

    public void setNearbyVenuesLoading(boolean nearbyVenuesLoading) {
        this.nearbyVenuesLoading = nearbyVenuesLoading;
        notifyPropertyChanged("NEARBY_VENUES_LOADING");
    }

    public void setAutocompleteGroups(Groups<TextEntitiesWithObject> groups) {
        this.autocompleteGroups = groups;
        notifyPropertyChanged("AUTOCOMPLETE_GROUPS");
    }

    public Groups<TextEntitiesWithObject> getAutocompleteGroups() {
        return autocompleteGroups;
    }

    public void setShowNearbyVenues(boolean show) {
        showNearbyVenues = show;
    }

    public void setHasSearched(boolean hasSearched) {
        this.hasSearched = hasSearched;
    }

    /**
     * One callback instance serves every autocomplete request, so updateQuery reads the latest
     * request id from it right after each execute.
     */
    private final ApiCallback<Groups<TextEntitiesWithObject>> autocompleteSubscriber = new ApiCallback<Groups<TextEntitiesWithObject>>() {

        @Override
        public Context getContext() {
            return AutocompleteViewModel.this.getContext();
        }

        @Override
        public void onSuccess(Groups<TextEntitiesWithObject> groups) {
            super.onSuccess(groups);
            // A null result leaves the previous groups in place and sends no notification.
            if (groups != null) {
                setAutocompleteGroups(groups);
            }
        }
    };

    /**
     * Each emission replaces the nearby venues. Either completion or error clears the loading
     * flag.
     */
    private final Observer<CachedNearbyVenues> nearbyVenuesSubscriber = new Observer<CachedNearbyVenues>() {
        @Override
        public void onNext(CachedNearbyVenues cachedNearbyVenues) {
            // A null emission becomes an empty list, so getVisibleNearbyVenues and listeners never
            // see null after a load.
            if (cachedNearbyVenues == null) {
                setNearbyVenues(Collections.<Venue>emptyList());
            } else {
                setNearbyVenues(cachedNearbyVenues.getVenues());
            }
        }

        @Override
        public void onCompleted() {
            setNearbyVenuesLoading(false);
        }

        @Override
        public void onError(Throwable e) {
            // On error the venues already shown are kept; only the loading flag is cleared.
            setNearbyVenuesLoading(false);
        }
    };

    @Override
    public void notifyAllChanged() {
        super.notifyAllChanged();
        // LOCATION_QUERY is notified here although no setter in this class notifies it.
        notifyPropertyChanged("LOCATION_QUERY");
        notifyPropertyChanged("QUERY");
        notifyPropertyChanged("NEARBY_VENUES");
        notifyPropertyChanged("AUTOCOMPLETE_GROUPS");
    }

    public void loadNearbyVenues() {
        // The loading flag is set before subscribing, so it is already true when the first result
        // arrives. Each call adds another subscription.
        setNearbyVenuesLoading(true);
        subscriptions.add(
                NearbyVenuesObservable
                        .observe()
                        .compose(Schedulers.applySchedulers())
                        .subscribe(nearbyVenuesSubscriber)
        );
    }

    public void unsubscribe() {
        // clear() unsubscribes every stored subscription but leaves the composite usable, so
        // loadNearbyVenues can be called again afterwards.
        subscriptions.clear();
    }
}
