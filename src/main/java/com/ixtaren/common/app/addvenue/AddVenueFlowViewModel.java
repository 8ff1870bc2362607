/*
 * A parcelable view model that carries the state of the add-venue flow across its screens. That
 * state is the entered name and location, the chosen category and chains, a venue whose id is sent
 * as the duplicate, the private flag and the screen order from the server. fetchVenueSuggestions
 * asks for suggestions for a name and location and, on the main thread, stores the capitalized
 * name, the suggestions, the location and the screen order. addVenueRequest later builds the add
 * call from whatever fields are set by then. The parcel constructor and writeToParcel must handle
 * the fields in the same order.
 */
package com.ixtaren.common.app.addvenue;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtaren.api.FoursquareApi;
import com.ixtaren.common.api.ApiRequests;
import com.ixtaren.common.app.support.BaseViewModel;
import rx.android.schedulers.AndroidSchedulers;
import com.ixtaren.common.util.extension.ParcelExtensions;
import com.ixtaren.lib.FoursquareLocation;
import com.ixtaren.lib.types.AddVenue;
import com.ixtaren.lib.types.Category;
import com.ixtaren.lib.types.Venue;
import com.ixtaren.lib.types.Venue.Location;
import com.ixtaren.lib.types.VenueAddScreen;
import com.ixtaren.lib.types.VenueAddSuggestions;
import com.ixtaren.lib.types.VenueChain;
import com.ixtaren.network.ApiResponse;
import com.ixtaren.network.RequestExecutor;
import com.ixtaren.network.request.ApiRequest;
import com.ixtaren.network.request.ApiRequest2;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import rx.Observable;
import rx.schedulers.Schedulers;

public final class AddVenueFlowViewModel extends BaseViewModel {

    public static final Parcelable.Creator<AddVenueFlowViewModel> CREATOR = new Parcelable.Creator<AddVenueFlowViewModel>() {
        @Override
        public AddVenueFlowViewModel createFromParcel(Parcel source) {
            return new AddVenueFlowViewModel(source);
        }

        @Override
        public AddVenueFlowViewModel[] newArray(int size) {
            return new AddVenueFlowViewModel[size];
        }
    };

    /**
     * Fields are read after the base state, in exactly the order writeToParcel writes them; a new
     * field must go at the same position in both methods.
     */
    public AddVenueFlowViewModel(Parcel source) {
        super(source);
        if (source != null) {
            capitalizedName = source.readString();
            // Field initializers have already run by this point, so screens is the empty final
            // list and is filled in place.
            screens.addAll(source.createTypedArrayList(VenueAddScreen.CREATOR));
            suggestions = source.readParcelable(VenueAddSuggestions.class.getClassLoader());
            venueName = source.readString();
            location = source.readParcelable(Location.class.getClassLoader());
            category = source.readParcelable(Category.class.getClassLoader());
            chains = source.createTypedArrayList(VenueChain.CREATOR);
            venue = source.readParcelable(Venue.class.getClassLoader());
            checkInDisabled = ParcelExtensions.readBoolean(source);
            apiVersion = source.readString();
        }
    }

    public AddVenueFlowViewModel() {
        this(null);
    }


    private String capitalizedName;

    public final void setCapitalizedName(String arg) {
        capitalizedName = arg;
    }

    /**
     * A final list changed in place: fetchVenueSuggestions replaces its contents, and getScreens
     * hands out the live list, so changes made by callers are also parceled.
     */
    private final LinkedList<VenueAddScreen> screens = new LinkedList<>();

    public final LinkedList<VenueAddScreen> getScreens() {
        return screens;
    }


    private VenueAddSuggestions suggestions;

    public final void setSuggestions(VenueAddSuggestions arg) {
        suggestions = arg;
    }

    public final VenueAddSuggestions getSuggestions() {
        return suggestions;
    }


    private String venueName;

    public final void setVenueName(String arg) {
        venueName = arg;
    }

    public final String getVenueName() {
        return venueName;
    }


    private Location location;

    public final void setLocation(Location arg) {
        location = arg;
    }

    public final Location getLocation() {
        return location;
    }


    private Category category;

    public final void setCategory(Category arg) {
        category = arg;
    }

    public final Category getCategory() {
        return category;
    }


    /**
     * May stay null, in which case addVenueRequest sends no chain ids.
     */
    private List<? extends VenueChain> chains;

    public final void setChains(List<? extends VenueChain> arg) {
        chains = arg;
    }

    private Venue venue;

    public final void setVenue(Venue arg) {
        venue = arg;
    }

    private boolean checkInDisabled;

    /**
     * Whether the venue is private (a home, say); sent inverted, as the add call takes it.
     */
    public final void setPrivate(boolean arg) {
        checkInDisabled = arg;
    }

    private String apiVersion;

    public final void setApiVersion(String arg) {
        apiVersion = arg;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        if (dest != null) {
            dest.writeString(capitalizedName);
            dest.writeTypedList(screens);
            // A null value here is written as a null marker, and readParcelable gives null back on
            // restore.
            dest.writeParcelable((Parcelable) suggestions, flags);
            dest.writeString(venueName);
            dest.writeParcelable((Parcelable) location, flags);
            dest.writeParcelable((Parcelable) category, flags);
            dest.writeTypedList((List) chains);
            dest.writeParcelable((Parcelable) venue, flags);
            ParcelExtensions.writeBoolean(dest, checkInDisabled);
            dest.writeString(apiVersion);
        }
    }

    /**
     * cachedVenueId is passed straight through, and the third argument of addVenue is always null.
     */
    public final Observable<ApiResponse<AddVenue>> addVenueRequest(String cachedVenueId) {
        String venueName = this.venueName;
        Location location = this.location;
        Category category = this.category;
        // Without a category, no category id is sent.
        String maybeSelectedFoursquareCategoryId = category != null ? category.getId() : null;

        List<String> selectedChainIds;
        {
            List<? extends VenueChain> list = this.chains;
            if (list != null) {
                // Maps each chain to its id: chains with ids "a" and "b" give ["a", "b"], an empty
                // list gives an empty list, and null chains give null.
                List<String> ids = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(list, 10));
                for (VenueChain venueChain : list) {
                    ids.add(venueChain.getId());
                }
                selectedChainIds = ids;
            } else {
                selectedChainIds = null;
            }
        }

        Venue venue = this.venue;
        // The id of the stored venue is sent as the duplicate venue id, or null when no venue is
        // set.
        String duplicateVenueId = venue != null ? venue.getId() : null;
        ApiRequest2 addVenueRequest = FoursquareApi.addVenue(
                venueName,
                location,
                null,
                maybeSelectedFoursquareCategoryId,
                cachedVenueId,
                selectedChainIds,
                duplicateVenueId,
                !checkInDisabled);
        // The request runs on the io scheduler; there is no observeOn here, unlike
        // fetchVenueSuggestions, so threading for results is left to the subscriber.
        return RequestExecutor.get().<AddVenue>toObservable(addVenueRequest)
                .subscribeOn(Schedulers.io());
    }

    public final Observable<VenueAddSuggestions> fetchVenueSuggestions(String venueName, Location location) {
        // location must be non-null, since its latitude and longitude are read directly.
        ApiRequest<VenueAddSuggestions> suggestionsRequest = ApiRequests.venueAddSuggestions(venueName, new FoursquareLocation(location.getLat(), location.getLng()));
        return RequestExecutor.get().<VenueAddSuggestions>toObservable(suggestionsRequest)
                // A failed lookup ends without suggestions; the info step stays on screen.
                .filter(response -> response.getResult() != null)
                .map(response -> response.getResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new rx.functions.Action1<VenueAddSuggestions>() {
                    @Override
                    public void call(VenueAddSuggestions o) {
                        applySuggestions(o);
                    }

                    public final void applySuggestions(VenueAddSuggestions venueAddSuggestion) {
                        // The server's capitalized name replaces the stored venue name, rather
                        // than going into capitalizedName.
                        setVenueName(venueAddSuggestion.getCapitalizedName());

                        setSuggestions(venueAddSuggestion);

                        // Stores the location this lookup was made for, as passed in by the
                        // caller.
                        setLocation(location);

                        // The screen order from the suggestions fully replaces the previous order.
                        getScreens().clear();
                        getScreens().addAll(venueAddSuggestion.getOrderOfScreens());
                    }
                });
    }

    /**
     * Holds no members; the private constructor keeps the static Companion field as its only
     * instance.
     */
    public static final class Companion {
        private Companion() {
        }
    }

    public static final Companion Companion = new Companion();
}
