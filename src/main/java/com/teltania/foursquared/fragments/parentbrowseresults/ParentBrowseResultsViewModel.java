/*
 * Holds the observable state of a browse-results screen (location text, result items, page index,
 * filters, saved and liked toggles, queries, view mode and error) and sends the explore and
 * suggestions requests that feed it. Each setter stores its value and announces a named property
 * through notifyPropertyChanged. startLoad builds one page request from the args, together with
 * the filters and sort order kept in AppState, and hands it to a new PagedCallback.
 * loadSuggestions sends a second request to the shared ResultsCallback. Filters set here are
 * written back to AppState, so both requests see the latest toggles.
 */
package com.teltania.foursquared.fragments.parentbrowseresults;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.ixtaren.common.app.support.BaseViewModel;
import com.ixtaren.common.explore.ExploreRequestBuilder;
import com.ixtaren.common.api.ExploreRequests;
import com.ixtaren.common.app.support.ApiCallback;
import com.ixtaren.common.explore.SuggestionsRequestBuilder;
import com.ixtaren.location.LocationProvider;
import com.ixtaren.lib.FoursquareLocation;
import com.ixtaren.lib.types.BrowseExploreFilterSection;
import com.ixtaren.lib.types.BrowseExploreFilters;
import com.ixtaren.lib.types.BrowseExploreItem;
import com.ixtaren.lib.types.BrowseExploreMatchedTastes;
import com.ixtaren.lib.types.BrowseExploreRefinement;
import com.ixtaren.lib.types.BrowseFilters;
import com.ixtaren.lib.types.BrowseSuggestionsLocations;
import com.ixtaren.lib.types.LatLng;
import com.ixtaren.lib.types.SuggestedModifications;
import com.ixtaren.lib.util.ParcelHelper;
import com.ixtaren.network.ApiClient;
import com.ixtaren.network.BrowseResponse;
import com.ixtaren.network.RequestError;
import com.ixtaren.network.request.ApiRequest;
import com.teltania.foursquared.AppState;
import com.teltania.foursquared.R;
import com.teltania.foursquared.settings.AppSettings;
import com.teltania.foursquared.settings.LocationType;
import com.teltania.foursquared.viewmodel.ExploreViewModel.LocationOverride;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ParentBrowseResultsViewModel extends BaseViewModel implements Parcelable {

    private String locationText;
    private String locationTextOverride;
    private ArrayList<BrowseExploreItem> items;
    private BrowseExploreMatchedTastes matchedTastes;
    /**
     * Zero-based page index; startLoad multiplies it by the page size to get the request offset.
     */
    int pageCount;
    String displayQuery;
    private ArrayList<BrowseExploreFilterSection> filterSections;
    private boolean filtersLoading;
    private BrowseExploreFilters filters;
    private boolean savedSelected;
    private boolean likedSelected;
    private String searchQuery;
    private String displaySearchQueryOverride;
    private boolean hasMorePages;
    private ViewMode viewMode;
    private RequestError error;
    private SuggestedModifications suggestedModifications;
    /**
     * The callback of the latest page request; each startLoad replaces it.
     */
    private PagedCallback pagedCallback;
    /**
     * The kind of text held in locationTextOverride; it is not parceled, so a model read back from
     * a parcel starts with null here.
     */
    LocationOverride locationOverride;

    /**
     * Created once with the model and shared by every loadSuggestions call.
     */
    private ApiCallback<BrowseFilters> resultsCallback = new ResultsCallback(this);
    /**
     * Set when the model was read back from a parcel: its views are refreshed from it instead of
     * loading again. Not parceled.
     */
    private boolean restored;
    /**
     * Not parceled; a model read from a parcel starts with an empty list.
     */
    List<String> pendingRequests = new ArrayList<>();

    public static final Creator<ParentBrowseResultsViewModel> CREATOR = new ParentBrowseResultsViewModelCreator();

    public ParentBrowseResultsViewModel() {
        super();
    }

    /**
     * Reads after the base class has read its part, in the same order writeToParcel writes.
     */
    public ParentBrowseResultsViewModel(Parcel source) {
        super(source);
        locationText = ParcelHelper.readString(source);
        locationTextOverride = ParcelHelper.readString(source);
        items = ParcelHelper.readTypedList(source, BrowseExploreItem.CREATOR);
        matchedTastes = source.readParcelable(BrowseExploreMatchedTastes.class.getClassLoader());
        pageCount = source.readInt();
        filterSections = ParcelHelper.readTypedList(source, BrowseExploreFilterSection.CREATOR);
        filtersLoading = source.readInt() == 1;
        filters = source.readParcelable(BrowseExploreFilters.class.getClassLoader());
        savedSelected = source.readInt() == 1;
        likedSelected = source.readInt() == 1;
        searchQuery = ParcelHelper.readString(source);
        displaySearchQueryOverride = ParcelHelper.readString(source);
        hasMorePages = source.readInt() == 1;
        viewMode = (ViewMode) source.readSerializable();
        error = (RequestError) source.readSerializable();
        suggestedModifications = source.readParcelable(SuggestedModifications.class.getClassLoader());
        pendingRequests = new ArrayList<>();
        displayQuery = ParcelHelper.readString(source);
        restored = true;
    }

    public String getLocationText() {
        return locationText;
    }

    public void setLocationText(String locationText) {
        this.locationText = locationText;
        notifyPropertyChanged("LOCATION_TEXT");
    }

    public String getLocationOverride() {
        return locationTextOverride;
    }

    /**
     * The override kind is stored together with the text. startLoad checks it so a PLAIN_OVERRIDE
     * text is not replaced by the loading text.
     */
    public void setOverride(String value, LocationOverride override) {
        locationOverride = override;
        locationTextOverride = value;
        notifyPropertyChanged("LOCATION_TEXT_OVERRIDE");
    }

    public ArrayList<BrowseExploreItem> getExploreItems() {
        return items;
    }

    public void setItems(ArrayList<BrowseExploreItem> items) {
        this.items = items;
        notifyPropertyChanged("BROWSE_EXPLORE_ITEMS");
    }

    public BrowseExploreMatchedTastes getMatchedTastes() {
        return matchedTastes;
    }

    public void setMatchedTastes(BrowseExploreMatchedTastes matchedTastes) {
        this.matchedTastes = matchedTastes;
        notifyPropertyChanged("MATCHED_TASTES");
    }

    public int getPageIndex() {
        return pageCount;
    }

    public void setPageIndex(int pageCount) {
        this.pageCount = pageCount;
        notifyPropertyChanged("PAGE_COUNT");
    }

    public SuggestedModifications getSuggestedModifications() {
        return suggestedModifications;
    }

    public void setSuggestedModifications(SuggestedModifications suggestedModifications) {
        // Unlike the other setters, this one announces no property, though the value is still
        // parceled.
        this.suggestedModifications = suggestedModifications;
    }

    public ArrayList<BrowseExploreFilterSection> getFilterSections() {
        return filterSections;
    }

    public boolean isFilterLoading() {
        return filtersLoading;
    }

    public void setFilterSections(ArrayList<BrowseExploreFilterSection> filterSections) {
        this.filterSections = filterSections;
        notifyPropertyChanged("EXPLORE_FILTERS");
    }

    public void setFiltersLoading(boolean filtersLoading) {
        this.filtersLoading = filtersLoading;
        notifyPropertyChanged("EXPLORE_FILTERS_LOADING");
    }

    public BrowseExploreFilters getFilters() {
        return filters;
    }

    /**
     * Also stores the filters in AppState, which is where startLoad and loadSuggestions read
     * them. The saved and liked flags are recomputed from the refinements, so they always match
     * the list after this call.
     */
    public void setFilters(BrowseExploreFilters filters) {
        // Assigned first because findRefinement searches this field.
        this.filters = filters;
        AppState.getInstance().setFilters(this.filters);
        // Id "1" in group "personalizations" marks the saved filter and id "5" the liked one;
        // setSavedSelected and setLikedSelected add and remove exactly these refinements.
        BrowseExploreRefinement saved =
                findRefinement("1", "personalizations");
        BrowseExploreRefinement liked =
                findRefinement("5", "personalizations");
        this.savedSelected = (saved != null);
        this.likedSelected = (liked != null);
        notifyPropertyChanged("SAVED_FILTER_SELECTED");
        notifyPropertyChanged("LIKED_FILTER_SELECTED");
        notifyPropertyChanged("ACTIVE_FILTERS");
    }

    public boolean isSavedFilterOn() {
        return savedSelected;
    }

    /**
     * Edits the refinement list to match the flag, then goes through setFilters, which recomputes
     * savedSelected from the edited list. Example: with the flag true and no saved refinement
     * present, one labelled filter_places_saved is added, setFilters finds it, and the flag stays
     * true; with the flag false and one present, it is removed and the flag ends false.
     */
    public void setSavedSelected(boolean savedSelected) {
        this.savedSelected = savedSelected;
        BrowseExploreFilters browseExploreFilters = getFilters();

        // With no filters yet, a new empty set is built, so the first toggle creates the filters.
        if (browseExploreFilters == null) {
            browseExploreFilters = new BrowseExploreFilters();
        }

        ArrayList<BrowseExploreRefinement> refinements = browseExploreFilters.getRefinements();

        if (refinements == null) {
            refinements = new ArrayList<>();
        }

        // When the filters were null, findRefinement finds nothing, so only the add branch can
        // run.
        BrowseExploreRefinement refinement =
                findRefinement("1", "personalizations");
        if (this.savedSelected && refinement == null) {
            refinements.add(new BrowseExploreRefinement("1",
                    getContext().getString(R.string.filter_places_saved), "personalizations"));
        } else if (refinement != null) {
            refinements.remove(refinement);
        }
        browseExploreFilters.setRefinements(refinements);

        // setFilters also stores the result in AppState and announces the saved, liked and
        // active-filter properties.
        setFilters(browseExploreFilters);
        notifyPropertyChanged("SAVED_FILTER_SELECTED");
    }

    public boolean isLikedFilterOn() {
        return likedSelected;
    }

    /**
     * Same steps as setSavedSelected, for refinement id "5" and the filter_places_liked label.
     */
    public void setLikedSelected(boolean lkd) {
        this.likedSelected = lkd;
        BrowseExploreFilters browseExploreFilters = getFilters();

        if (browseExploreFilters == null) {
            browseExploreFilters = new BrowseExploreFilters();
        }

        ArrayList<BrowseExploreRefinement> refinements = browseExploreFilters.getRefinements();

        if (refinements == null) {
            refinements = new ArrayList<>();
        }

        BrowseExploreRefinement refinement =
                findRefinement("5", "personalizations");
        if (lkd && refinement == null) {
            refinements.add(new BrowseExploreRefinement("5",
                    getContext().getString(R.string.filter_places_liked), "personalizations"));
        } else if (refinement != null) {
            refinements.remove(refinement);
        }
        browseExploreFilters.setRefinements(refinements);

        setFilters(browseExploreFilters);
        notifyPropertyChanged("LIKED_FILTER_SELECTED");
    }

    public String getSearchQuery() {
        return searchQuery;
    }

    /**
     * The query shown for the results, derived from the filters.
     */
    public void setDerivedQuery(String searchQuery) {
        this.searchQuery = searchQuery;
        notifyPropertyChanged("SEARCH_QUERY");
    }

    public void setSearchQueryOverride(String displayQuery) {
        this.displaySearchQueryOverride = displayQuery;
        notifyPropertyChanged("DISPLAY_SEARCH_QUERY_OVERRIDE");
    }

    public String getSearchQueryOverride() {
        return displaySearchQueryOverride;
    }

    public boolean hasMorePages() {
        return hasMorePages;
    }

    public void setHasMorePages(boolean hasMorePages) {
        this.hasMorePages = hasMorePages;
        notifyPropertyChanged("HAS_MORE_PAGES");
    }

    public ViewMode getViewMode() {
        return viewMode;
    }

    public void setViewMode(ViewMode viewMode) {
        this.viewMode = viewMode;
        notifyPropertyChanged("VIEW_MODE");
    }

    public RequestError getError() {
        return error;
    }

    public void setError(RequestError error) {
        this.error = error;
        notifyPropertyChanged("ERROR");
    }

    /**
     * The error of a browse response (none clears it).
     */
    public void setError(BrowseResponse response) {
        setError(response == null ? null : response.getError());
    }

    /**
     * After the base class's announcements, this re-announces the two loading flags and the named
     * properties below in one pass.
     */
    @Override
    public void notifyAllPropertiesChanged() {
        super.notifyAllPropertiesChanged();
        notifyPropertyChanged("LOADING_BROWSE_RESULTS");
        notifyPropertyChanged("LOADING_NEXT_PAGE");
        notifyPropertyChanged("LOCATION_TEXT");
        notifyPropertyChanged("LOCATION_TEXT_OVERRIDE");
        notifyPropertyChanged("BROWSE_EXPLORE_ITEMS");
        notifyPropertyChanged("ACTIVE_FILTERS");
        notifyPropertyChanged("SAVED_FILTER_SELECTED");
        notifyPropertyChanged("LIKED_FILTER_SELECTED");
        notifyPropertyChanged("MATCHED_TASTES");
        notifyPropertyChanged("PAGE_COUNT");
        notifyPropertyChanged("EXPLORE_FILTERS");
        notifyPropertyChanged("SEARCH_QUERY");
        notifyPropertyChanged("DISPLAY_SEARCH_QUERY_OVERRIDE");
        notifyPropertyChanged("HAS_MORE_PAGES");
        notifyPropertyChanged("VIEW_MODE");
        notifyPropertyChanged("ERROR");
    }

    public String getDisplayQuery() {
        return displayQuery;
    }

    /**
     * The query the results are for: the display override when set, else the derived query.
     */
    public String getQuery() {
        // An empty override counts as unset, because TextUtils.isEmpty treats null and "" alike.
        // Example: override "" with derived "pizza" gives "pizza".
        return TextUtils.isEmpty(displaySearchQueryOverride) ? searchQuery : displaySearchQueryOverride;
    }

    public void clearSearchQuery() {
        // Goes through setDerivedQuery so that SEARCH_QUERY is announced.
        setDerivedQuery(null);
    }

    /**
     * Whether this model was read back from saved state.
     */
    public boolean isRestored() {
        return restored;
    }

    /**
     * The views of a restored model are new: every property is announced to them again.
     */
    public void markRestored() {
        restored = true;
        notifyAllPropertiesChanged();
    }

    /**
     * On a fresh start the results show as loading until the first page arrives.
     */
    public void setLoadingOnRestore(boolean loading) {
        setBrowseLoading(loading);
    }

    /**
     * Raises or lowers the loading flag of the results request.
     */
    void setBrowseLoading(boolean loading) {
        // notifyAllPropertiesChanged announces this key as well.
        setFlag("LOADING_BROWSE_RESULTS", loading);
    }

    /**
     * The args the filter drawer opens on: the filters that can be chosen for their place load.
     */
    public void setArgs(ParentBrowseResultsArgs args) {
        // Only requests suggestions for the args; nothing from them is stored here.
        loadSuggestions(args);
    }

    /**
     * Builds and sends one page of explore results. Null args does nothing. Filters come from
     * AppState, not from the args.
     */
    public void startLoad(ParentBrowseResultsArgs args) {
        if (args == null) {
            return;
        }
        // Read from AppState and passed through setFilters, which stores them back and recomputes
        // the saved and liked flags before the request is built.
        BrowseExploreFilters filters = AppState.getInstance().getFilters();

        setFilters(filters);

        AppSettings locationSettings = AppSettings.getInstance();
        ExploreRequestBuilder builder = new ExploreRequestBuilder();
        // setMaxResults(80) is separate from the page limit set below, which defaults to 40.
        builder.setFilters(filters)
                .setMaxResults(80)
                .setDeviceLocation(LocationProvider.getLastKnownLocation(getContext()))
                .setSearchQuery(args.getSearchQuery())
                .setFlag(args.isFlag());

        ExploreRequests.SortOrder sortOrder = AppState.getInstance().getSortOrder();
        // A copy, so removing the sort key below leaves the args' map untouched.
        // getParams must not return null; args read from a parcel always have a map.
        Map<String, ArrayList<String>> per = new HashMap<>(args.getParams());
        // The first key containing "sort" in the map's iteration order. HashMap order is
        // unspecified, so with several such keys, which one is found is not fixed, and only that
        // one is removed.
        String sortKey = null;
        for (String key: per.keySet()) {
            if (key.contains("sort")) {
                sortKey = key;
                break;
            }
        }
        // a chosen sort order other than best match replaces the sort key from the args
        if (TextUtils.isEmpty(sortKey) || sortOrder == null || sortOrder == ExploreRequests.SortOrder.RELEVANCE) {
            if (sortOrder != null) {
                builder.setSortOrder(sortOrder);
            }
        } else {
            per.remove(sortKey);
            builder.setSortOrder(sortOrder);
        }

        // The ids are copied into the request and the args' own list is then emptied, so a later
        // startLoad with the same args sends no refinement ids.
        List<String> refinementIds = args.getRefinementIds();
        if (refinementIds != null && !refinementIds.isEmpty()) {
            builder.setRefinementIds(new ArrayList<>(args.getRefinementIds()));
            refinementIds.clear();
        }

        builder.setPersonalizations(per);
        builder.setQuery(args.getQuery());
        // Example: an args page size of 0 gives the default 40, and with pageCount 2 the offset is
        // 80; a page size of 25 with pageCount 2 gives an offset of 50.
        int pageSize = 40;
        if (args.getPageSize() > 0) {
            pageSize = args.getPageSize();
        }
        builder.setLimit(pageSize);
        builder.setOffset(pageCount*pageSize);

        // A new callback for each load, carrying the page size used for this request.
        pagedCallback = new PagedCallback(this, pageSize);

        // Location precedence is a geo circle with a positive radius, then a location with its
        // fallback (both needed), then a location id, then the app settings. A radius of zero or
        // less skips the circle entirely.
        BrowseSuggestionsLocations.GeoCircle geo = args.getGeoCircle();
        if (geo != null && geo.getRadius() > 0) {
            builder.setGeoCircle(geo);
            LatLng currentLatLng = geo.getCenter();
            // Without a center, the circle is still sent, with the settings' location as the
            // point.
            if (currentLatLng != null) {
                FoursquareLocation currentLocation = new FoursquareLocation(currentLatLng.getLat(), currentLatLng.getLng());
                builder.setLocation(currentLocation);
            } else {
                builder.setLocation(locationSettings.getLocation(getContext()));
            }
        } else if (args.getLocation() != null && args.getFallbackLocation() != null) {
            builder.setLocations(args.getLocation(), args.getFallbackLocation());
        } else if (!TextUtils.isEmpty(args.getLocationId())) {
            if (locationOverride != LocationOverride.PLAIN_OVERRIDE) {
                setOverride(getContext().getString(R.string.loading), LocationOverride.NEAR_GEO_ID);
            }
            builder.setLocationId(args.getLocationId());
        } else {
            // The settings keep no chosen coordinates or location id: the last known location and
            // the chosen region's name.
            builder.setLocation(locationSettings.getLocation(getContext()))
                    .setRegion(locationSettings.getRegion());
        }
        ApiClient requestManager = ApiClient.getInstance();

        // Earlier requests listed here are cancelled through ApiClient before the new one is sent,
        // and the list is emptied.
        if (!pendingRequests.isEmpty()) {
            for (String requestId : pendingRequests) {
                requestManager.cancel(requestId);
            }
            pendingRequests.clear();
        }

        ApiRequest exploreRequest = builder.build();

        // Sent with the callback created above for this page.
        requestManager.execute(exploreRequest, pagedCallback);
    }

    /**
     * The page count is reset before startLoad because startLoad reads it to compute the offset.
     * Resetting afterwards would request the old page.
     */
    public void reload(ParentBrowseResultsArgs args) {
        setPageIndex(0);
        // More pages are assumed again for the fresh first page.
        setHasMorePages(true);
        startLoad(args);
    }

    /**
     * args must not be null. The location precedence matches startLoad, except that no geo circle
     * is used. Responses go to the shared resultsCallback.
     */
    public void loadSuggestions(ParentBrowseResultsArgs args) {

        AppSettings locationSettings = AppSettings.getInstance();

        SuggestionsRequestBuilder builder = new SuggestionsRequestBuilder();
        // Filters and sort order come from AppState; the args' params, query and refinement ids
        // are not used here.
        builder.setFilters(AppState.getInstance().getFilters()).setSortOrder(AppState.getInstance().getSortOrder());

        if (args.getLocation() != null && args.getFallbackLocation() != null) {
            builder.setLocations(args.getLocation(), args.getFallbackLocation());
        } else if (!TextUtils.isEmpty(args.getLocationId())) {
            builder.setLocationId(args.getLocationId());
        } else {
            builder.setLocation(locationSettings.getLocation(getContext()))
                    .setRegion(locationSettings.getRegion());
        }
        ApiRequest request = builder.build();
        // Every suggestions response goes to the one resultsCallback, and earlier suggestions
        // requests are not cancelled here.
        ApiClient.getInstance().execute(request, resultsCallback);
    }

    public void updateLocationText() {
        // The prefix stays empty for any location type other than the three checked, so the text
        // is cleared.
        String prefix = "";
        LocationType locationMode = AppSettings.getInstance().getLocationType();
        if (locationMode == LocationType.CURRENT_LOCATION) {
            prefix = getContext().getString(R.string.my_current_location);
        } else if (locationMode == LocationType.MAP) {
            prefix = getContext().getString(R.string.current_map);
        } else if (locationMode == LocationType.REGION) {
            prefix = AppSettings.getInstance().getRegion();
        }
        setLocationText(prefix);
    }

    /**
     * Returns the first refinement whose id and group type both match. Returns null when the
     * filters or their refinement list are null, or when nothing matches. It searches the stored
     * filters, not a caller's list.
     */
    private BrowseExploreRefinement findRefinement(String refinementId, String groupType) {
        if (filters != null && filters.getRefinements() != null) {
            for (BrowseExploreRefinement refinement : filters.getRefinements()) {
                if (refinement.getId().equals(refinementId) && refinement.getGroupType().equals(groupType)) {
                    return refinement;
                }
            }
        }
        return null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base fields come first, then these in the order the parcel constructor reads them; the
        // callbacks, pending ids and override kind are left out.
        super.writeToParcel(dest, flags);
        ParcelHelper.writeString(dest, locationText);
        ParcelHelper.writeString(dest, locationTextOverride);
        dest.writeTypedList(items);
        dest.writeParcelable(matchedTastes, flags);
        dest.writeInt(pageCount);
        dest.writeTypedList(filterSections);
        dest.writeInt(filtersLoading ? 1 : 0);
        dest.writeParcelable(filters, flags);
        dest.writeInt(savedSelected ? 1 : 0);
        dest.writeInt(likedSelected ? 1 : 0);
        ParcelHelper.writeString(dest, searchQuery);
        ParcelHelper.writeString(dest, displaySearchQueryOverride);
        dest.writeInt(hasMorePages ? 1 : 0);
        // The view mode goes as a Serializable here, while the args parcel it as an ordinal.
        dest.writeSerializable(viewMode);
        dest.writeSerializable(error);
        dest.writeParcelable(suggestedModifications, flags);
        ParcelHelper.writeString(dest, displayQuery);
    }

}
