/*
 * Holds the state of an explore screen: paged browse results, the active filters, the location
 * label and the search text, and reports each change to one listener under a string key.
 * loadExplore builds a browse request from the args, the current filters and the stored sort
 * order, and a BrowseExploreCallback merges each returned page into the item list and advances the
 * page count. Filter sections and location context come from separate requests whose callbacks
 * write into this same model. The saved and liked toggles edit the refinements of the shared
 * filters object and then pass it through setFilters, which re-derives the selected flags and the
 * search text. The state is written to and read from a Parcel in one fixed field order.
 */
package com.teltania.foursquared.viewmodel;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.ixtaren.network.ApiClient;
import com.ixtaren.network.ApiError;
import com.ixtaren.network.RequestError;
import com.ixtaren.network.ApiResponse;
import com.ixtaren.network.request.ApiRequest;
import com.ixtaren.common.api.ApiRequests;
import com.ixtaren.common.api.ExploreArgs;
import com.ixtaren.common.api.ExploreRequests.BrowseBuilder;
import com.ixtaren.common.api.ExploreRequests.FiltersBuilder;
import com.ixtaren.common.api.ExploreRequests.SortOrder;
import com.ixtaren.common.app.support.ApiCallback;
import com.ixtaren.common.app.support.BaseViewModel;
import com.ixtaren.common.app.support.StartupHelper;
import com.ixtaren.common.global.ExploreLocation;
import com.ixtaren.common.util.analytics.ActionFactory;
import com.ixtaren.lib.FoursquareLocation;
import com.ixtaren.lib.types.BrowseExplore;
import com.ixtaren.lib.types.BrowseExploreContext;
import com.ixtaren.lib.types.BrowseExploreFilterSection;
import com.ixtaren.lib.types.BrowseExploreFilters;
import com.ixtaren.lib.types.BrowseExploreItem;
import com.ixtaren.lib.types.BrowseExploreMatchedTastes;
import com.ixtaren.lib.types.BrowseExploreRefinement;
import com.ixtaren.lib.types.BrowseExploreSection;
import com.ixtaren.lib.types.BrowseFilters;
import com.ixtaren.lib.types.BrowseSuggestionsLocations.BrowseSuggestionsGeoBounds;
import com.ixtaren.lib.types.CurrentVenue;
import com.ixtaren.lib.types.FiltersInfo;
import com.ixtaren.lib.types.GeocoderLocation;
import com.ixtaren.lib.types.ImageAd;
import com.ixtaren.lib.types.LatLng;
import com.ixtaren.lib.types.LocationContextResponse;
import com.ixtaren.lib.types.ResponseV2;
import com.ixtaren.lib.types.SuggestedModifications;
import com.ixtaren.location.LocationHistory;
import com.ixtaren.location.LocationUtils;
import com.teltania.foursquared.AppState;
import com.teltania.foursquared.R;
import com.teltania.foursquared.model.ExploreFeature;
import com.teltania.foursquared.util.ExploreLocationHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExploreViewModel extends BaseViewModel implements Parcelable {

    /**
     * Property keys passed to notifyChange; the listener set through setCallbacks receives these
     * strings to decide what to redraw.
     */
    private static final String LOADING_BROWSE_RESULTS = "LOADING_BROWSE_RESULTS";
    private static final String LOADING_NEXT_PAGE = "LOADING_NEXT_PAGE";
    private static final String LOCATION_QUERY = "LOCATION_QUERY";
    private static final String LOCATION_TEXT_OVERRIDE = "LOCATION_TEXT_OVERRIDE";
    private static final String BROWSE_EXPLORE_ITEMS = "BROWSE_EXPLORE_ITEMS";
    private static final String SAVED_FILTER_SELECTED = "SAVED_FILTER_SELECTED";
    private static final String LIKED_FILTER_SELECTED = "LIKED_FILTER_SELECTED";
    private static final String FILTER_DISPLAY_COUNT = "FILTER_DISPLAY_COUNT";
    private static final String MATCHED_TASTES = "MATCHED_TASTES";
    private static final String PAGE_COUNT = "PAGE_COUNT";
    private static final String EXPLORE_FILTERS = "EXPLORE_FILTERS";
    private static final String EXPLORE_FILTERS_LOADING = "EXPLORE_FILTERS_LOADING";
    private static final String SEARCH_QUERY = "SEARCH_QUERY";
    private static final String HAS_MORE_PAGES = "HAS_MORE_PAGES";
    private static final String VIEW_MODE = "VIEW_MODE";
    private static final String ERROR = "ERROR";
    private static final String FILTERS_INFO = "FILTERS_INFO";

    /**
     * An id together with CASE_REFINEMENT as group type marks the saved or liked personalization
     * refinement inside the filters.
     */
    private static final String ID_SAVES = "1";
    private static final String ID_LIKES = "5";
    private static final String CASE_REFINEMENT = "personalizations";

    /**
     * Raises the filters-loading flag for the whole request and stores the returned sections on
     * success; loadFilters checks isLoading on this same instance to skip a second concurrent
     * request.
     */
    private final ApiCallback<BrowseFilters> filtersCallback = new ApiCallback<BrowseFilters>() {
        @Override public void onRequestStarted(String requestId) {
            super.onRequestStarted(requestId);
            setFiltersLoading(true);
        }

        @Override public void onSuccess(BrowseFilters response) {
            super.onSuccess(response);
            setFilterSections(response.getFilters());
        }

        @Override public void onRequestFinished(String requestId) {
            super.onRequestFinished(requestId);
            setFiltersLoading(false);
        }

        @Override public Context getContext() {
            return ExploreViewModel.this.getContext();
        }
    };

    /**
     * Stores the returned filters info both in the app-wide AppState and in this model, so other
     * screens and this one see the same value.
     */
    private final ApiCallback<LocationContextResponse> locationContextCallback = new ApiCallback<LocationContextResponse>() {
        @Override public void onSuccess(LocationContextResponse response) {
            super.onSuccess(response);
            AppState appState = AppState.getInstance();
            appState.setFiltersInfo(response.getFiltersInfo());
            setFiltersInfo(response.getFiltersInfo());
        }

        @Override public Context getContext() {
            return ExploreViewModel.this.getContext();
        }
    };

    /**
     * Replaced by a fresh callback on each loadExplore call.
     */
    private BrowseExploreCallback browseCallback;
    private ExploreLocation location;
    /**
     * Updated from the browse response's context through updateLocationQuery.
     */
    private String locationQuery; /* The resolved area */
    /**
     * Written with a LocationOverride that loadExplore consults before replacing the text.
     */
    private String locationText; /* Text that overrides the location label */
    private List<BrowseExploreItem> items;
    private BrowseExploreMatchedTastes matchedTastes;
    private SuggestedModifications suggestedModifications;
    /**
     * Number of non-empty pages appended since the last reset; 0 means the next response starts a
     * new result list instead of appending.
     */
    private int pageCount;
    private ArrayList<BrowseExploreFilterSection> filterSections;
    private boolean filtersLoading;
    private FiltersInfo filtersInfo;
    private BrowseExploreFilters filters;
    private boolean savedFilterSelected;
    private boolean likedFilterSelected;
    private String searchQuery;
    private String filterQuery;
    private boolean hasMorePages;
    private ExploreArgs.DisplayMode viewMode;
    /**
     * Not written to the Parcel, so it is null after the model is restored.
     */
    private LocationOverride locationOverride;
    private ImageAd imageAd;
    private ApiError error;
    /**
     * Ids of browse requests that have started but not finished; loadExplore cancels all of them
     * before sending a new one. A restored model starts with an empty list.
     */
    private List<String> pendingRequestIds = new ArrayList<String>();
    /**
     * Request id taken from the meta of the last successful browse response.
     */
    private String requestId;

    public ExploreViewModel() {
        super();
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding, removing or reordering
     * a field in one place without the other corrupts every value read after it.
     */
    public ExploreViewModel(Parcel in) {
        super(in);
        this.location = in.readParcelable(ExploreLocation.class.getClassLoader());
        this.locationQuery = in.readString();
        this.locationText = in.readString();
        this.items = in.createTypedArrayList(BrowseExploreItem.CREATOR);
        this.matchedTastes = in.readParcelable(BrowseExploreMatchedTastes.class.getClassLoader());
        this.pageCount = in.readInt();
        this.filterSections = in.createTypedArrayList(BrowseExploreFilterSection.CREATOR);
        this.filtersLoading = in.readInt() == 1;
        this.filtersInfo = in.readParcelable(FiltersInfo.class.getClassLoader());
        this.filters = in.readParcelable(BrowseExploreFilters.class.getClassLoader());
        this.savedFilterSelected = in.readInt() == 1;
        this.likedFilterSelected = in.readInt() == 1;
        this.searchQuery = in.readString();
        this.filterQuery = in.readString();
        this.hasMorePages = in.readInt() == 1;
        // The mode travels as its ordinal, so the enum's constant order must stay the same between
        // writing and reading.
        this.viewMode = ExploreArgs.DisplayMode.values()[in.readInt()];
        this.error = (ApiError) in.readSerializable();
        this.suggestedModifications = in.readParcelable(SuggestedModifications.class.getClassLoader());
        this.pendingRequestIds = new ArrayList<String>();
        this.requestId = in.readString();
        this.imageAd = in.readParcelable(ImageAd.class.getClassLoader());
    }

    /**
     * Writes viewMode as an ordinal, so viewMode must be non-null here.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(location, flags);
        dest.writeString(locationQuery);
        dest.writeString(locationText);
        dest.writeTypedList(items);
        dest.writeParcelable(matchedTastes, flags);
        dest.writeInt(pageCount);
        dest.writeTypedList(filterSections);
        dest.writeInt(filtersLoading ? 1 : 0);
        dest.writeParcelable(filtersInfo, flags);
        dest.writeParcelable(filters, flags);
        dest.writeInt(savedFilterSelected ? 1 : 0);
        dest.writeInt(likedFilterSelected ? 1 : 0);
        dest.writeString(searchQuery);
        dest.writeString(filterQuery);
        dest.writeInt(hasMorePages ? 1 : 0);
        dest.writeInt(viewMode.ordinal());
        dest.writeSerializable(error);
        dest.writeParcelable(suggestedModifications, flags);
        dest.writeString(requestId);
        dest.writeParcelable(imageAd, flags);
    }

    /**
     * The screen that hears every property change of this model, by key.
     */
    public void setCallbacks(final ExploreViewCallbacks callbacks) {
        // Passing null detaches the listener; otherwise every property key is forwarded to
        // onExploreEvent.
        setListener(callbacks != null ? callbacks::onExploreEvent : null);
    }

    /**
     * Whether results were loaded (also true for a model restored with its results).
     */
    public boolean isLoaded() {
        // A successful response always sets a list, even an empty one, so this stays true when a
        // search returned nothing.
        return items != null;
    }

    /**
     * Announces every property again, so a recreated screen redraws from this state.
     */
    public void restoreState() {
        // Uses the base loading key rather than the two page-specific loading keys.
        notifyChange(BaseViewModel.PROPERTY_IS_LOADING);
        notifyChange(LOCATION_QUERY);
        notifyChange(LOCATION_TEXT_OVERRIDE);
        notifyChange(BROWSE_EXPLORE_ITEMS);
        notifyChange(SAVED_FILTER_SELECTED);
        notifyChange(LIKED_FILTER_SELECTED);
        notifyChange(FILTER_DISPLAY_COUNT);
        notifyChange(MATCHED_TASTES);
        notifyChange(EXPLORE_FILTERS);
        notifyChange(FILTERS_INFO);
        notifyChange(SEARCH_QUERY);
        notifyChange(HAS_MORE_PAGES);
        notifyChange(VIEW_MODE);
        notifyChange(ERROR);
    }

    public void setLocation(ExploreLocation location) {
        this.location = location;
    }

    public ExploreLocation getLocation() {
        return location;
    }

    /**
     * Returns null when no location has been set.
     */
    public CurrentVenue getVenue() {
        ExploreLocation loc = getLocation();
        return loc == null ? null : loc.getNearVenue();
    }

    public String getLocationQuery() {
        return locationQuery;
    }

    public void setLocationQuery(String locationQuery) {
        this.locationQuery = locationQuery;
        notifyChange(LOCATION_QUERY);
    }

    public String getLocationText() {
        return locationText;
    }

    /**
     * The override kind is stored before the text so a listener reacting to the change already
     * sees it.
     */
    public void setLocationText(String locationText, LocationOverride locationOverride) {
        this.locationOverride = locationOverride;

        this.locationText = locationText;
        notifyChange(LOCATION_TEXT_OVERRIDE);
    }

    public ImageAd getImageAd() {
        return imageAd;
    }

    /**
     * No change event is sent; readers pick the ad up through the getter.
     */
    public void setImageAd(ImageAd imageAd) {
        this.imageAd = imageAd;
    }

    public List<BrowseExploreItem> getItems() {
        return items;
    }

    public void setItems(List<BrowseExploreItem> items) {
        this.items = items;
        notifyChange(BROWSE_EXPLORE_ITEMS);
    }

    public BrowseExploreMatchedTastes getMatchedTastes() {
        return matchedTastes;
    }

    public void setMatchedTastes(BrowseExploreMatchedTastes matchedTastes) {
        this.matchedTastes = matchedTastes;
        notifyChange(MATCHED_TASTES);
    }

    public int getPageCount() {
        return pageCount;
    }

    /**
     * Called with 0 by reload so that the next response replaces the list instead of appending to
     * it.
     */
    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
        notifyChange(PAGE_COUNT);
    }

    public SuggestedModifications getSuggestedModifications() {
        return suggestedModifications;
    }

    /**
     * Read by loadNearby to find a suggested bounds expansion; no change event is sent.
     */
    public void setSuggestedModifications(SuggestedModifications suggestedModifications) {
        this.suggestedModifications = suggestedModifications;
    }

    public ArrayList<BrowseExploreFilterSection> getFilterSections() {
        return filterSections;
    }

    public boolean isFiltersLoading() {
        return filtersLoading;
    }

    public void setFilterSections(ArrayList<BrowseExploreFilterSection> filterSections) {
        this.filterSections = filterSections;
        notifyChange(EXPLORE_FILTERS);
    }

    public FiltersInfo getFiltersInfo() {
        return filtersInfo;
    }

    /**
     * Also called from locationContextCallback with the server's filters info.
     */
    public void setFiltersInfo(FiltersInfo filtersInfo) {
        this.filtersInfo = filtersInfo;
        notifyChange(FILTERS_INFO);
    }

    public void setFiltersLoading(boolean filtersLoading) {
        this.filtersLoading = filtersLoading;
        notifyChange(EXPLORE_FILTERS_LOADING);
    }

    public BrowseExploreFilters getFilters() {
        return filters;
    }

    /**
     * findRefinement reads this.filters, so the field is assigned before the flags are recomputed;
     * the flags therefore always reflect the refinements actually present. A null argument is
     * replaced by an empty filters object, so getFilters returns non-null after this call.
     */
    public void setFilters(BrowseExploreFilters filters) {
        this.filters = filters;

        BrowseExploreRefinement savedRefinement = findRefinement(ExploreViewModel.ID_SAVES, ExploreViewModel.CASE_REFINEMENT);
        BrowseExploreRefinement likedRefinement = findRefinement(ExploreViewModel.ID_LIKES, ExploreViewModel.CASE_REFINEMENT);
        savedFilterSelected = savedRefinement != null;
        likedFilterSelected = likedRefinement != null;

        if (this.filters == null) {
            this.filters = new BrowseExploreFilters();
        }
        ArrayList<BrowseExploreRefinement> refinementList = this.filters.getRefinements();
        if (refinementList == null) {
            refinementList = new ArrayList<BrowseExploreRefinement>();
        }

        // Only item and vibe refinements
        ArrayList<BrowseExploreRefinement> filterRefinements = getItemAndVibeRefinements(refinementList);

        // A non-empty filter query means the search text was set from elsewhere and is left alone.
        // Otherwise the first available source wins: the filters' own query, then the joined item
        // and vibe refinement values, then the subintent value, then the intent value. If none
        // applies, the previous search text stays.
        if (TextUtils.isEmpty(getFilterQuery())) {
            if (!TextUtils.isEmpty(this.filters.getQuery())) {
                setSearchQuery(this.filters.getQuery());
            } else if (!filterRefinements.isEmpty()) {
                setSearchQuery(joinRefinementValues(filterRefinements));
            } else if (this.filters.getSubintent() != null && !TextUtils.isEmpty(this.filters.getSubintent().getValue())) {
                setSearchQuery(this.filters.getSubintent().getValue());
            } else if (this.filters.getIntent() != null && !TextUtils.isEmpty(this.filters.getIntent().getValue())) {
                setSearchQuery(this.filters.getIntent().getValue());
            }
        }


        notifyChange(SAVED_FILTER_SELECTED);
        notifyChange(LIKED_FILTER_SELECTED);
        notifyChange(FILTER_DISPLAY_COUNT);
    }

    /**
     * Counts the refinements outside the item and vibe groups, adds one when an open-at time is
     * set, and subtracts the saved and liked personalizations, which are shown as separate
     * toggles. Example: refinements of one item, one neighborhood and the saves entry, plus an
     * open-at time, with saves selected, give 2 + 1 - 1 = 2.
     */
    public int getActiveFilterCount() {
        BrowseExploreFilters filters = getFilters();
        if (filters == null) {
            filters = new BrowseExploreFilters();
        }

        ArrayList<BrowseExploreRefinement> refinementList = filters.getRefinements();
        if (refinementList == null) {
            refinementList = new ArrayList<BrowseExploreRefinement>();
        }

        ArrayList<BrowseExploreRefinement> itemAndVibeFilters = getItemAndVibeRefinements(refinementList);
        int neighborhoodFilterSize = refinementList.size() - itemAndVibeFilters.size();

        int totalFilterSize = neighborhoodFilterSize;

        if (filters.getOpenAt() != null) {
            totalFilterSize++;
        }

        if (isSavedFilterSelected()) {
            totalFilterSize -= 1;
        }

        if (isLikedFilterSelected()) {
            totalFilterSize -= 1;
        }

        return totalFilterSize;

    }

    /**
     * Keeps the refinements whose group type equals the ITEMS or VIBES feature key, in their
     * original order; the input list is not modified.
     */
    public ArrayList<BrowseExploreRefinement> getItemAndVibeRefinements(ArrayList<BrowseExploreRefinement> refinementList) {
        ArrayList<BrowseExploreRefinement> itemAndVibeFilters = new ArrayList<BrowseExploreRefinement>();

        for (BrowseExploreRefinement refinement : refinementList) {
            if (refinement.getGroupType().equals(ExploreFeature.ITEMS.getKey()) || refinement.getGroupType().equals(ExploreFeature.VIBES.getKey())) {
                itemAndVibeFilters.add(refinement);
            }
        }
        return itemAndVibeFilters;
    }

    /**
     * Joins the refinement values with a comma and a space, so values "pizza" and "cozy" become
     * "pizza, cozy"; an empty list gives an empty string.
     */
    public String joinRefinementValues(ArrayList<BrowseExploreRefinement> filterRefinements) {
        List<String> names = new ArrayList<String>();
        for (BrowseExploreRefinement refinement : filterRefinements) {
            names.add(refinement.getValue());
        }
        return TextUtils.join(", ", names);
    }

    public boolean isSavedFilterSelected() {
        return savedFilterSelected;
    }

    /**
     * Adds the saves refinement when selecting and none is present, or removes the found one when
     * deselecting; selecting twice does not add a duplicate. setFilters then recomputes
     * savedFilterSelected from the edited list, so the flag and the refinements agree. When no
     * filters exist yet, a new object is created and becomes the model's filters.
     */
    public void setSavedFilterSelected(boolean saved) {
        this.savedFilterSelected = saved;
        BrowseExploreFilters filters = getFilters();
        if (filters == null) {
            filters = new BrowseExploreFilters();
        }

        ArrayList<BrowseExploreRefinement> refinements = filters.getRefinements();
        if (refinements == null) {
            refinements = new ArrayList<BrowseExploreRefinement>();
        }

        BrowseExploreRefinement savedRefinement = findRefinement(ExploreViewModel.ID_SAVES, ExploreViewModel.CASE_REFINEMENT);

        if (savedFilterSelected && savedRefinement == null) {
            savedRefinement = new BrowseExploreRefinement(ExploreViewModel.ID_SAVES, getContext().getString(R.string.explore_saves),
                    ExploreViewModel.CASE_REFINEMENT);
            refinements.add(savedRefinement);
        } else if (!savedFilterSelected && savedRefinement != null) {
            refinements.remove(savedRefinement);
        }

        filters.setRefinements(refinements);
        // This also re-derives the search text when no filter query is set.
        setFilters(filters);
        logAction(ActionFactory.savedFilterAction(saved));
        notifyChange(SAVED_FILTER_SELECTED);
    }

    public boolean isLikedFilterSelected() {
        return likedFilterSelected;
    }

    /**
     * Mirrors setSavedFilterSelected for the likes refinement and its own label string.
     */
    public void setLikedFilterSelected(boolean liked) {
        this.likedFilterSelected = liked;
        BrowseExploreFilters filters = getFilters();
        if (filters == null) {
            filters = new BrowseExploreFilters();
        }

        ArrayList<BrowseExploreRefinement> refinements = filters.getRefinements();
        if (refinements == null) {
            refinements = new ArrayList<BrowseExploreRefinement>();
        }

        BrowseExploreRefinement likedRefinement = findRefinement(ExploreViewModel.ID_LIKES, ExploreViewModel.CASE_REFINEMENT);

        if (likedFilterSelected && likedRefinement == null) {
            likedRefinement = new BrowseExploreRefinement(ExploreViewModel.ID_LIKES, getContext().getString(R.string.liked),
                    ExploreViewModel.CASE_REFINEMENT);
            refinements.add(likedRefinement);
        } else if (!likedFilterSelected && likedRefinement != null) {
            refinements.remove(likedRefinement);
        }

        filters.setRefinements(refinements);
        setFilters(filters);
        logAction(ActionFactory.likedFilterAction(liked));

        notifyChange(LIKED_FILTER_SELECTED);
    }

    public String getSearchQuery() {
        return searchQuery;
    }

    public void setSearchQuery(String searchQuery) {
        this.searchQuery = searchQuery;
        notifyChange(SEARCH_QUERY);
    }

    /**
     * Shares the SEARCH_QUERY key with setSearchQuery; while this is non-empty, setFilters no
     * longer overwrites the search text.
     */
    public void setFilterQuery(String filterQuery) {
        this.filterQuery = filterQuery;
        notifyChange(SEARCH_QUERY);
    }

    public String getFilterQuery() {
        return filterQuery;
    }

    public boolean hasMorePages() {
        return hasMorePages;
    }

    public void setHasMorePages(boolean hasMorePages) {
        this.hasMorePages = hasMorePages;
        notifyChange(HAS_MORE_PAGES);
    }

    public ExploreArgs.DisplayMode getViewMode() {
        return viewMode;
    }

    public void setViewMode(ExploreArgs.DisplayMode displayMode) {
        this.viewMode = displayMode;
        notifyChange(VIEW_MODE);
    }

    public ApiError getError() {
        return error;
    }

    public void setError(ApiError error) {
        this.error = error;
        notifyChange(ERROR);
    }

    /**
     * The base reset runs first, so listeners reading the model on these events see the reset
     * values.
     */
    public void clear() {
        super.reset();

        notifyChange(LOADING_BROWSE_RESULTS);
        notifyChange(LOADING_NEXT_PAGE);
        notifyChange(LOCATION_QUERY);
        notifyChange(LOCATION_TEXT_OVERRIDE);
        notifyChange(BROWSE_EXPLORE_ITEMS);
        notifyChange(SAVED_FILTER_SELECTED);
        notifyChange(LIKED_FILTER_SELECTED);
        notifyChange(MATCHED_TASTES);
        notifyChange(PAGE_COUNT);
        notifyChange(EXPLORE_FILTERS);
        notifyChange(SEARCH_QUERY);
        notifyChange(HAS_MORE_PAGES);
        notifyChange(VIEW_MODE);
        notifyChange(ERROR);
    }

    public String getRequestId() {
        return requestId;
    }

    /**
     * Ties each browse request's lifecycle to the model: it records pending ids, toggles the
     * first-page or next-page loading flag, stores errors, and merges results.
     */
    private class BrowseExploreCallback extends ApiCallback<BrowseExplore> {

        @Override public void onRequestStarted(String requestId) {
            super.onRequestStarted(requestId);
            pendingRequestIds.add(requestId);

            // A page count of 0 means the first page is loading; any other count means a further
            // page.
            setFlag(getPageCount() == 0 ? LOADING_BROWSE_RESULTS : LOADING_NEXT_PAGE, true);
        }

        @Override public void onRequestFinished(String requestId) {
            super.onRequestFinished(requestId);

            pendingRequestIds.remove(requestId);

            // Also treats a count of 1 as the first page, which covers a first page that has
            // already advanced the count from 0 to 1 by the time the request finishes.
            setFlag(getPageCount() == 0 || getPageCount() == 1 ? LOADING_BROWSE_RESULTS : LOADING_NEXT_PAGE, false);
        }

        @Override
        public void onFail(String requestId, ApiError error, String errorMessage,
            ResponseV2<BrowseExplore> response, RequestError requestError) {
            super.onFail(requestId, error, errorMessage, response, requestError);

            // Clears the loading flag and records the error; the page count and items stay
            // unchanged, so a later load asks for the same offset.
            setFlag(getPageCount() == 0 ? LOADING_BROWSE_RESULTS : LOADING_NEXT_PAGE, false);
            setError(error);
        }

        @Override
        public void onSuccess(BrowseExplore data, ApiResponse<BrowseExplore> rawResponse) {
            super.onSuccess(data, rawResponse);

            ResponseV2.Meta meta = rawResponse.getMeta();
            if (meta != null) {
                requestId = meta.getRequestId();
            }

            BrowseExploreContext context = data.getContext();
            // The model's location must be set before a response arrives; it is updated in place
            // from the response context and then the display name is re-derived.
            location.copyFrom(ExploreLocationHelper.withContext(location, context));
            updateLocationQuery();

            SuggestedModifications suggestedModifications = data.getSuggestedModifications();
            BrowseExploreMatchedTastes matchedTastes = data.getMatchedTastes();


            BrowseExploreSection section = data.getGroup();
            // A response without a group counts as zero results and an empty page.
            int resultSize = section == null ? 0 : section.getTotalResults();
            ImageAd imageAd = section == null ? null : section.getImageAd();
            BrowseExploreFilters filters = section == null ? null : section.getActiveFilters();
            List<BrowseExploreItem> items = section == null ? null : section.getItems();

            if (items == null) {
                items = new ArrayList<BrowseExploreItem>();
            }

            // Read before pageCount is advanced below, so it reflects whether this response starts
            // a new result list.
            boolean isNewSearch = pageCount == 0;

            setSuggestedModifications(suggestedModifications);
            setMatchedTastes(matchedTastes);
            setImageAd(imageAd);
            setFilters(filters);

            // On a new search this starts from an empty list, so previously loaded items are
            // dropped; on later pages it is the current list itself, which addAll extends in
            // place.
            List<BrowseExploreItem> combinedItems = isNewSearch ? null : getItems();
            if (combinedItems == null) {
                combinedItems = new ArrayList<BrowseExploreItem>();
            }


            combinedItems.addAll(items);
            setItems((isNewSearch ? items : combinedItems));

            // An empty page does not advance the count, so the next load asks for the same page
            // again.
            pageCount +=  (items.isEmpty() ? 0 : 1);
            // More pages remain while the server's total exceeds the items held. Example: a total
            // of 75 with pages of 30 leaves more after 30 and 60 items and none after 75.
            setHasMorePages(resultSize <= combinedItems.size() ? false : true);
        }

        @Override public Context getContext() {
            return ExploreViewModel.this.getContext();
        }
    }

    /**
     * Does nothing for null args. When location services are off it only records NO_LOCATION and
     * sends no request.
     */
    public void loadExplore(ExploreArgs args) {
        if (args != null) {


            if (!LocationUtils.isLocationEnabled(getContext())) {
                setError(ApiError.NO_LOCATION);
            } else {
                // Passing the current filters through setFilters refreshes the saved and liked
                // flags and the search text before the request is built.
                BrowseExploreFilters filters = getFilters();
                setFilters(filters);
                BrowseBuilder browseBuilder = new BrowseBuilder();
                browseBuilder.setArgs(args)
                        .setFilters(filters)
                        .setCurrentLocation(LocationHistory.getCurrentLocation());

                // If the sort order has been changed by the user, let that override.
                SortOrder sortOrder = AppState.getInstance().getSortOrder();
                // Works on a copy of the args' extra params, so the caller's args keep their
                // original map.
                Map<String, List<String>> extraParams = new HashMap<String, List<String>>(args.getExtraParams());
                String sortParamKey = null;
                // Takes the first key containing "sort"; with several such keys only one is
                // considered.
                for (String key : extraParams.keySet()) {
                    if (key.contains("sort")) {
                        sortParamKey = key;
                        break;
                    }
                }
                // A stored sort other than RELEVANCE replaces a sort param from the args, which is
                // dropped from the copy. Otherwise a stored sort is still set on the builder and
                // the args' param stays. With no stored sort, the args' param is sent unchanged.
                if (!TextUtils.isEmpty(sortParamKey) && (sortOrder != null && sortOrder != SortOrder.RELEVANCE)) {
                    extraParams.remove(sortParamKey);
                    browseBuilder.setSortOrder(sortOrder);
                } else if (sortOrder != null) {
                    browseBuilder.setSortOrder(sortOrder);
                }

                // Update the extra args for the sort setting, if any
                browseBuilder.setExtraParams(extraParams);

                int defaultLimit = args.getLimit() > 0 ? args.getLimit() : 30;
                // Each load asks for one page, after the pages already loaded. With no limit in
                // the args the page size is 30, and after three pages the offset is 90. After
                // reload() the page count is 0, so the first page is asked for again.
                browseBuilder.setLimit(defaultLimit).setOffset(defaultLimit * pageCount);

                browseCallback = new BrowseExploreCallback();

                ExploreLocation args1Location = args.getLocation();
                if (args1Location == null) {
                    args1Location = new ExploreLocation();
                }
                // A region name in the args switches the label to the near-map text unless a plain
                // override was set; a null args location is treated as an empty one without a
                // region.
                if (!TextUtils.isEmpty(args1Location.getRegionName()) && locationOverride != LocationOverride.PLAIN_OVERRIDE) {
                    setLocationText(getContext().getString(R.string.near_map), LocationOverride.NEAR_GEO_ID);
                }




                ApiClient apiClient = ApiClient.getInstance();
                // Cancels every browse request still in flight so only the newest request feeds
                // this model, then forgets their ids.
                if (!pendingRequestIds.isEmpty()) {
                    for (String existingRequestId : pendingRequestIds) {
                        apiClient.cancel(existingRequestId);
                    }
                    pendingRequestIds.clear();
                }
                ApiRequest request = browseBuilder.build();
                ApiClient.getInstance().execute(request, browseCallback);
            }
        }
    }

    /**
     * Resets paging so the next response replaces the item list; hasMorePages is set directly,
     * without a change event.
     */
    public void reload(ExploreArgs args) {
        setPageCount(0);
        hasMorePages = true;
        loadExplore(args);
        StartupHelper.start(getContext());
    }

    /**
     * Skipped while a filters request is already loading. Bounds are used when both near and
     * search locations exist, else the region name, else the current location with its area name.
     * The location argument must be non-null.
     */
    public void loadFilters(ExploreLocation exploreLocation) {
        if (!filtersCallback.isLoading()) {
            FiltersBuilder filtersBuilder = new FiltersBuilder();
            filtersBuilder.setFilters(getFilters()).setSortOrder(AppState.getInstance().getSortOrder());

            FoursquareLocation loc1 = exploreLocation.getNearLocation();
            FoursquareLocation loc2 = exploreLocation.getSearchLocation();
            String regionName = exploreLocation.getRegionName();
            if (loc1 != null && loc2 != null) {
                filtersBuilder.setBounds(loc1, loc2);
            } else if (!TextUtils.isEmpty(regionName)) {
                filtersBuilder.setLocationQuery(regionName);
            } else {
                filtersBuilder.setCurrentLocation(exploreLocation.getCurrentLocation()).
                        setAreaName(exploreLocation.getAreaName());
            }

            ApiClient.getInstance().execute(filtersBuilder.build(), filtersCallback);
        }
    }

    /**
     * The result is handled by locationContextCallback, which updates both AppState and this
     * model.
     */
    public void loadLocationContext(FoursquareLocation foursquareLocation) {
        ApiClient.getInstance().execute(ApiRequests.locationContext(foursquareLocation), locationContextCallback);
    }

    /**
     * Reads the model's location, so it must be set before this call.
     */
    public void updateLocationQuery() {
        setLocationQuery(ExploreLocationHelper.getDisplayName(location, ExploreLocationHelper.ExploreSource.Explore));
    }

    /**
     * With boundary expansion requested and a suggested box present, the box's north-east corner
     * becomes the near location and its south-west corner the search location. Otherwise the
     * model's own location replaces the args' location only when it has both corners. In every
     * case the search restarts from the first page via reload.
     */
    public void loadNearby(boolean boundaryExpansion, ExploreArgs currentArgs) {
        SuggestedModifications modifications = getSuggestedModifications();
        BrowseSuggestionsGeoBounds boundsExpansion = modifications == null ? null : modifications.getBoundsExpansion();
        GeocoderLocation.Bounds box = boundsExpansion == null ? null : boundsExpansion.getBox();

        if (boundaryExpansion && box != null) {
            LatLng ne = box.getNE();
            LatLng sw = box.getSW();
            FoursquareLocation near = new FoursquareLocation(ne.getLat(), ne.getLng());
            FoursquareLocation search = new FoursquareLocation(sw.getLat(), sw.getLng());
            ExploreLocation loc = new ExploreLocation();
            loc.setFromBuilder(new ExploreLocation.ExploreLocationBuilder().setNearLocation(near)
                    .setSearchLocation(search));

            ExploreArgs.ExploreArgsBuilder builder = currentArgs.toBuilder();
            builder.setLocation(loc);
            currentArgs = builder.build();
        } else {
            // The model's location must be non-null on this path.
            ExploreLocation exploreLocation = location;
            if (exploreLocation.getNearLocation() != null && exploreLocation.getSearchLocation() != null) {
                ExploreArgs.ExploreArgsBuilder builder = currentArgs.toBuilder();
                builder.setLocation(exploreLocation);
                currentArgs = builder.build();
            }
        }

        reload(currentArgs);
    }

    public enum EmptyState {
        EMPTY,
        EMPTY_NO_SAVES,
        EMPTY_NO_LIKES,
        EMPTY_NO_SAVES_LIKES
    }

    /**
     * Records where the location label came from; loadExplore leaves a PLAIN_OVERRIDE label in
     * place.
     */
    public enum LocationOverride {
        SELECTED_MAP,
        NEAR_GEO_ID,
        PLAIN_OVERRIDE,

    }


    /**
     * Rebuilds the model through the Parcel constructor, which must read in writeToParcel's order.
     */
    public static final Creator<ExploreViewModel> CREATOR = new Creator<ExploreViewModel>() {
        @Override
        public ExploreViewModel createFromParcel(Parcel in) {
            return new ExploreViewModel(in);
        }

        @Override
        public ExploreViewModel[] newArray(int size) {
            return new ExploreViewModel[size];
        }
    };

    /**
     * Returns the first refinement in the current filters whose id and group type both match, or
     * null when there are no filters, no refinements or no match.
     */
    private BrowseExploreRefinement findRefinement(String id, String groupType) {
        if (filters == null || filters.getRefinements() == null) {
            return null;
        }

        for (BrowseExploreRefinement refinement : filters.getRefinements()) {
            if (refinement.getId().equals(id) && refinement.getGroupType().equals(groupType)) {
                return refinement;
            }
        }

        return null;
    }
}
