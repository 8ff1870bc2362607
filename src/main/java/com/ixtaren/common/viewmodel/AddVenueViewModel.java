/*
 * Holds the form state for creating a venue (name, categories, privacy, location), validates it,
 * and submits it as an API request. Most setters store their value, notify listeners under a
 * PROPERTY_ key and recompute whether adding is enabled from validateInput. addVenue builds a cold
 * Observable whose response passes through addVenueCallback. That callback either returns the
 * created venue, records a request error, or fills the duplicate candidate list and switches the
 * view to DUPLICATES. After ignoreDuplicates, the next addVenue call sends the server-supplied
 * ignore key, and the form fields and mode are written to a Parcel for recreation.
 */
package com.ixtaren.common.viewmodel;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.ixtaren.network.ApiClient;
import com.ixtaren.network.ApiError;
import com.ixtaren.network.ApiResponse;
import com.ixtaren.network.request.ApiRequest;
import com.ixtaren.core.Logger;
import com.ixtaren.common.api.ApiRequests;
import com.ixtaren.common.app.support.BaseViewModel;
import com.ixtaren.lib.types.AddVenue;
import com.ixtaren.lib.types.Category;
import com.ixtaren.lib.types.Venue;
import com.google.android.gms.maps.model.LatLng;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class AddVenueViewModel extends BaseViewModel implements Parcelable {
    public static final String TAG = AddVenueViewModel.class.getSimpleName();

    /**
     * Keys passed to notifyPropertyChanged or setFlag so listeners can tell which part of the
     * state changed.
     */
    public static final String PROPERTY_VENUE_NAME = "VENUE_NAME";
    public static final String PROPERTY_VENUE_PRIMARY_CATEGORY = "VENUE_PRIMARY_CATEGORY";
    public static final String PROPERTY_VENUE_SECONDARY_CATEGORY = "VENUE_SECONDARY_CATEGORY";
    public static final String PROPERTY_VENUE_IS_PRIVATE = "VENUE_IS_PRIVATE";
    public static final String PROPERTY_VENUE_LOCATION = "VENUE_LOCATION";

    public static final String PROPERTY_VENUE_DUPLICATE_CANDIDATES = "VENUE_DUPLICATE_CANDIDATES";

    public static final String PROPERTY_ADD_BUTTON_ENABLED_STATE = "ADD_BUTTON_ENABLED";
    public static final String PROPERTY_INPUT_ERROR_STATE = "INPUT_ERROR_STATE";

    public static final String PROPERTY_LOADING_ADD_VENUE = "LOADING_ADD_VENUE";

    public static final String PROPERTY_VIEW_MODE_STATE = "VIEW_MODE";

    public static final String PROPERTY_REQUEST_ERROR = "REQUEST_ERROR";

    /**
     * handleDuplicates chooses DUPLICATES when the server returns at least one candidate and
     * FIELDS otherwise; the ordinal is what gets parceled, so reordering the constants changes
     * restored values.
     */
    public enum ViewMode {
        FIELDS, DUPLICATES
    }

    /**
     * Values validateInput reports; only the first failing check is reported.
     */
    public enum InputError {
        NO_NAME, NO_CATEGORY, NO_MAP,
        UNKNOWN
    }

    private String venueName;
    private Category primaryCategory;
    private Category secondaryCategory;
    private boolean isPrivate;
    private Venue.Location location;
    private LatLng latLng;

    // add button enabled state
    private boolean addEnabled;

    /**
     * Mirrors location != null and is set together with it in setLocation.
     */
    private boolean locationSet;

    /**
     * Set by ignoreDuplicates and not cleared elsewhere in this class, so every later add request
     * sends the ignore key.
     */
    private boolean duplicatesIgnored;
    /**
     * Key handed back by the server along with duplicate candidates; it is sent only once
     * duplicatesIgnored is true.
     */
    private String ignoreDuplicateKey;

    private List<Venue> duplicateCandidates;

    private ViewMode viewMode = ViewMode.FIELDS;

    /**
     * Set only when addVenue is called with invalid input; editing fields afterwards does not
     * change it.
     */
    private InputError inputError;

    /**
     * NO_ERROR marks a failed response that carried no error object, while null means the last
     * response succeeded or returned duplicates.
     */
    private ApiError requestError;

    public AddVenueViewModel(Context context) {
        super();
        setContext(context);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, so a change to one must be
     * mirrored in the other; duplicate candidates, input error and request error are not in the
     * parcel.
     */
    public AddVenueViewModel(Parcel in) {
        super(in);

        venueName = in.readString();
        primaryCategory = in.readParcelable(Category.class.getClassLoader());
        secondaryCategory = in.readParcelable(Category.class.getClassLoader());
        isPrivate = (in.readInt() == 1);
        location = in.readParcelable(Venue.Location.class.getClassLoader());
        latLng = in.readParcelable(LatLng.class.getClassLoader());
        ignoreDuplicateKey = in.readString();
        duplicatesIgnored = (in.readInt() == 1);
        locationSet = (in.readInt() == 1);
        // The mode is restored by using the stored ordinal as an index into values().
        viewMode = ViewMode.values()[in.readInt()];
        addEnabled = (in.readInt() == 1);
    }

    public static final Creator<AddVenueViewModel> CREATOR = new Creator<AddVenueViewModel>() {
        @Override
        public AddVenueViewModel createFromParcel(Parcel in) {
            return new AddVenueViewModel(in);
        }

        @Override
        public AddVenueViewModel[] newArray(int size) {
            return new AddVenueViewModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        dest.writeString(venueName);
        dest.writeParcelable(primaryCategory, flags);
        dest.writeParcelable(secondaryCategory, flags);
        dest.writeInt(isPrivate ? 1 : 0);
        dest.writeParcelable(location, flags);
        dest.writeParcelable(latLng, flags);
        dest.writeString(ignoreDuplicateKey);
        dest.writeInt(duplicatesIgnored ? 1 : 0);
        dest.writeInt(locationSet ? 1 : 0);
        dest.writeInt(viewMode.ordinal());
        dest.writeInt(addEnabled ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setViewMode(ViewMode mode) {
        viewMode = mode;
        notifyPropertyChanged(PROPERTY_VIEW_MODE_STATE);
    }

    public ViewMode getViewMode() {
        return viewMode;
    }


    public void setVenueName(String name) {
        venueName = name;
        notifyPropertyChanged(PROPERTY_VENUE_NAME);
        updateAddEnabled();
    }

    public String getVenueName() {
        return venueName;
    }

    public void setPrimaryCategory(Category category) {
        primaryCategory = category;
        notifyPropertyChanged(PROPERTY_VENUE_PRIMARY_CATEGORY);
        updateAddEnabled();
        // Clearing the primary category also clears the secondary one, which notifies and
        // revalidates on its own; otherwise the secondary property is re-announced so listeners
        // re-read it alongside the new primary.
        if (primaryCategory == null && secondaryCategory != null) {
            setSecondaryCategory(null);
        } else {
            notifyPropertyChanged(PROPERTY_VENUE_SECONDARY_CATEGORY);
        }
    }

    public Category getPrimaryCategory() {
        return primaryCategory;
    }

    public void setSecondaryCategory(Category category) {
        secondaryCategory = category;
        notifyPropertyChanged(PROPERTY_VENUE_SECONDARY_CATEGORY);
        updateAddEnabled();
    }

    public Category getSecondaryCategory() {
        return secondaryCategory;
    }

    public boolean hasPrimaryCategory() {
        return getPrimaryCategory() != null;
    }

    public void setPrivate(boolean private_) {
        isPrivate = private_;
        notifyPropertyChanged(PROPERTY_VENUE_IS_PRIVATE);
        updateAddEnabled();
    }

    public boolean isPrivate() {
        return isPrivate;
    }

    /**
     * Validation needs a non-null location whose isValid() is true, but locationSet only tracks
     * non-null.
     */
    public void setLocation(Venue.Location location_) {
        location = location_;
        locationSet = location != null;
        notifyPropertyChanged(PROPERTY_VENUE_LOCATION);
        updateAddEnabled();
    }

    public Venue.Location getLocation() {
        return location;
    }

    /**
     * Stored as-is with no notification or revalidation; validation and the request use location,
     * not this value.
     */
    public void setLatLng(LatLng in) {
        latLng = in;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public boolean isLocationSet() {
        return locationSet;
    }

    public InputError getInputError() {
        return inputError;
    }

    /**
     * Merges open and closed candidates into one new list, open ones first, and stores the
     * server's ignore key. The view switches to DUPLICATES only when the merged list is non-empty:
     * two open and zero closed candidates gives DUPLICATES, while two empty lists keep or restore
     * FIELDS. setViewMode runs only on an actual change, so no redundant notification fires.
     */
    private void handleDuplicates(AddVenue response) {

        List<Venue> candidates = new ArrayList<Venue>();
        if (response.getCandidateDuplicateVenues() != null) {
            candidates.addAll(response.getCandidateDuplicateVenues());
        }

        if (response.getClosedCandidateDuplicateVenues() != null) {
            candidates.addAll(response.getClosedCandidateDuplicateVenues());
        }

        duplicateCandidates = candidates;

        ignoreDuplicateKey = response.getIgnoreDuplicateKey();

        notifyPropertyChanged(PROPERTY_VENUE_DUPLICATE_CANDIDATES);

        ViewMode newViewMode = ((duplicateCandidates == null) || (duplicateCandidates.isEmpty())) ? ViewMode.FIELDS : ViewMode.DUPLICATES;
        if (newViewMode != getViewMode()) {
            setViewMode(newViewMode);
        }
    }

    public List<Venue> getDuplicateCandidates() {
        return duplicateCandidates;
    }

    /**
     * Marks duplicates as ignored, so the next add request sends the
     * ignore-duplicate key.
     */
    public void ignoreDuplicates() {
        duplicatesIgnored = true;
    }

    public boolean isAddEnabled() {
        return addEnabled;
    }

    private void setAddEnabled(boolean enabled) {
        addEnabled = enabled;
        notifyPropertyChanged(PROPERTY_ADD_BUTTON_ENABLED_STATE);
    }

    /**
     * Fires PROPERTY_ADD_BUTTON_ENABLED_STATE only when the computed value differs from the stored
     * one, so edits that keep the form valid stay silent.
     */
    private void updateAddEnabled() {
        boolean nowEnabled = (validateInput() == null);

        if (nowEnabled != addEnabled) {
            setAddEnabled(nowEnabled);
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure, so an empty name with no category
     * reports NO_NAME, not NO_CATEGORY. Null means the form is complete, and TextUtils.isEmpty
     * treats both null and "" as a missing name.
     */
    public InputError validateInput() {
        InputError ret = null;
        if (TextUtils.isEmpty(venueName)) {
            ret =  InputError.NO_NAME;
        }

        else if (primaryCategory == null) {
            ret = InputError.NO_CATEGORY;
        }

        else if (getLocation() == null || !getLocation().isValid()) {
            ret = InputError.NO_MAP;
        }

        return ret;
    }

    private void setInputError(InputError error) {
        inputError = error;
        notifyPropertyChanged(PROPERTY_INPUT_ERROR_STATE);
    }

    /**
     * Turns a raw response into the created venue or null. Any non-null candidate list, even an
     * empty one, takes the duplicate path before the status code is looked at; otherwise a 200
     * with a result yields the venue. Every other case, including a null result, ends in the error
     * path and returns null, so subscribers receive a null item rather than an onError.
     */
    public final Func1<ApiResponse<AddVenue>, Venue> addVenueCallback = new Func1<ApiResponse<AddVenue>, Venue>() {
        @Override
        public Venue call(ApiResponse<AddVenue> addVenueApiResponse) {
            Logger.log(TAG, "addVenueNextAction got response with status " + addVenueApiResponse.getStatusCode());

            Venue result = null;
            AddVenue addVenue = addVenueApiResponse.getResult();

            if (addVenue != null) {

                if (addVenue.getCandidateDuplicateVenues() != null || addVenue.getClosedCandidateDuplicateVenues() != null) {
                    setRequestError(null);
                    handleDuplicates(addVenue);
                    return result;
                }

                else if (addVenueApiResponse.getStatusCode() == 200) {
                    setRequestError(null);
                    return addVenue.getVenue();
                }
            }

            // Falls back to NO_ERROR so that a failure without an error object still differs from
            // the null that marks success.
            if (addVenueApiResponse.getError() != null) {
                requestError = addVenueApiResponse.getError();
            }

            else {
                requestError = ApiError.NO_ERROR;
            }

            setRequestError(requestError);
            return result;
        }
    };

    /**
     * When validation fails this publishes the input error and returns null, so callers must check
     * before subscribing. Nothing is sent until the Observable is subscribed; the request runs on
     * the io scheduler and results arrive on the main thread.
     */
    public Observable<Venue> addVenue() {

        Observable<Venue> ret = null;

        InputError inputError = validateInput();
        if (inputError != null) {
            setInputError(inputError);
        }

        else {
            Logger.log(TAG, "Requesting add a new venue.. using ignore key? " + duplicatesIgnored + " ignore key = " + ignoreDuplicateKey);

            // primaryCategory is non-null here because validateInput passed, and the ignore key is
            // included only after ignoreDuplicates.
            ApiRequest addVenueRequest = ApiRequests.addVenue(venueName,
                    location,
                    null,
                    primaryCategory.getId(),
                    duplicatesIgnored ? ignoreDuplicateKey : null,
                    isPrivate);

            ret = ApiClient.getInstance().<AddVenue>observe(addVenueRequest)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(new Action0() {
                        @Override
                        public void call() {
                            // Add stays disabled while the request is in flight; doOnTerminate
                            // recomputes it from validateInput afterwards.
                            setAddEnabled(false);
                            setFlag(PROPERTY_LOADING_ADD_VENUE, true);
                        }
                    })
                    .doOnTerminate(new Action0() {
                        @Override
                        public void call() {
                            // doOnTerminate runs on both completion and error, so the loading flag
                            // is cleared either way.
                            setFlag(PROPERTY_LOADING_ADD_VENUE, false);
                            updateAddEnabled();
                        }
                    })
                    .map(addVenueCallback);
        }

        return ret;
    }

    private void setRequestError(ApiError error) {
        requestError = error;
        notifyPropertyChanged(PROPERTY_REQUEST_ERROR);
    }

    public ApiError getRequestError() {
        return requestError;
    }
}
