/*
 * Holds the state of an explore screen (location text, browse results and paging, filter
 * refinements, search text, view mode and error) and sends the network requests that fill it. Most
 * setters store a value and then publish a named property change through the base class, so
 * observers react by key. browseExplore builds one request from the given args, the stored
 * filters, the user's sort preference, a page offset and a location source, then submits it with a
 * fresh result callback. loadFilters and loadLocationContext submit their own requests through
 * callbacks held in final fields. State is written to and read back from a Parcel in one fixed
 * field order.
 */
package com.teltania.foursquared.fragments.explore;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.ixtaren.common.api.ExploreApi;
import com.ixtaren.common.api.ExploreRequestBuilder;
import com.ixtaren.common.api.ExploreViewMode;
import com.ixtaren.common.api.FiltersRequestBuilder;
import com.ixtaren.common.api.LocationContextRequestBuilder;
import com.ixtaren.common.api.SortOrder;
import com.ixtaren.common.app.support.ApiCallback;
import com.ixtaren.common.app.support.BaseViewModel;
import com.ixtaren.common.config.AppComponent;
import com.ixtaren.common.util.DistanceUtils;
import com.ixtaren.common.util.explore.ExploreQueryFactory;
import com.ixtaren.lib.FoursquareLocation;
import com.ixtaren.lib.types.BrowseExploreFilterSection;
import com.ixtaren.lib.types.BrowseExploreFilters;
import com.ixtaren.lib.types.BrowseExploreItem;
import com.ixtaren.lib.types.BrowseExploreMatchedTastes;
import com.ixtaren.lib.types.BrowseExploreRefinement;
import com.ixtaren.lib.types.BrowseFilters;
import com.ixtaren.lib.types.BrowseSuggestionsLocations;
import com.ixtaren.lib.types.FiltersInfo;
import com.ixtaren.lib.types.ImageAd;
import com.ixtaren.lib.types.LocationContextResponse;
import com.ixtaren.lib.types.SuggestedModifications;
import com.ixtaren.lib.util.ParcelUtils;
import com.ixtaren.network.ExploreEvent;
import com.ixtaren.network.RequestManager;
import com.ixtaren.network.request.Request;
import com.teltania.foursquared.R;
import com.teltania.foursquared.UserPreferences;
import com.teltania.foursquared.settings.AppSettings;
import com.teltania.foursquared.settings.LocationType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExploreViewModel extends BaseViewModel implements Parcelable {

    private String locationQuery;
    private String locationTextOverride;
    /**
     * Search radius for the current-location label; zero means the label is shown without a
     * distance.
     */
    int radius;
    /**
     * Decides whether browsing by geo id may replace the location text with a loading message. It
     * is not written to the Parcel, so after restore it is null.
     */
    LocationOverrideType locationOverrideType;

    private ImageAd imageAd;
    private ArrayList<BrowseExploreItem> browseItems;
    private BrowseExploreMatchedTastes matchedTastes;
    /**
     * Number of pages already loaded; browseExplore multiplies it by the page size to get the
     * request offset.
     */
    int pageCount;
    private ArrayList<BrowseExploreFilterSection> exploreFilters;
    private boolean filtersLoading;
    private FiltersInfo filtersInfo;
    private BrowseExploreFilters filters;
    private boolean savedFilterSelected;
    private boolean likedFilterSelected;
    private String searchQuery;
    private String searchQueryOverride;
    private boolean hasMorePages;
    private ExploreViewMode viewMode;
    private ExploreEvent error;
    private SuggestedModifications suggestedModifications;
    /**
     * Only read through its getter and carried through the Parcel; nothing in this class assigns
     * it.
     */
    String pageKey;

    /**
     * Venue ids handed to RequestManager.remove just before the next browse request, then cleared.
     * The list is rebuilt empty on restore, so ids pending at save time are dropped.
     */
    List<String> pendingRemovedIds;

    /**
     * Both callbacks are made once per model, so the loading state of filtersCallback persists
     * across calls and lets loadFilters skip duplicate requests.
     */
    private final ApiCallback<BrowseFilters> filtersCallback = new FiltersResultCallback(this);
    private final ApiCallback<LocationContextResponse> locationContextCallback = new LocationContextResultCallback(this);

    /**
     * Replaced on every browseExplore call, so each submitted request gets its own callback
     * instance.
     */
    private BrowseResultCallback browseCallback;

    public ExploreViewModel() {
        pendingRemovedIds = new ArrayList<>();
    }

    /**
     * The reads must follow writeToParcel exactly, starting with the superclass state, because
     * Parcel fields have no names. Booleans travel as ints where 1 means true, and the two enums
     * travel as Serializable.
     */
    public ExploreViewModel(Parcel in) {
        super(in);

        locationQuery = ParcelUtils.readString(in);
        locationTextOverride = ParcelUtils.readString(in);
        browseItems = ParcelUtils.readArrayList(in, BrowseExploreItem.CREATOR);
        matchedTastes = in.readParcelable(BrowseExploreMatchedTastes.class.getClassLoader());
        pageCount = in.readInt();
        exploreFilters = ParcelUtils.readArrayList(in, BrowseExploreFilterSection.CREATOR);
        filtersLoading = in.readInt() == 1;
        filtersInfo = in.readParcelable(FiltersInfo.class.getClassLoader());
        filters = in.readParcelable(BrowseExploreFilters.class.getClassLoader());
        savedFilterSelected = in.readInt() == 1;
        likedFilterSelected = in.readInt() == 1;
        searchQuery = ParcelUtils.readString(in);
        searchQueryOverride = ParcelUtils.readString(in);
        hasMorePages = in.readInt() == 1;
        viewMode = (ExploreViewMode) in.readSerializable();
        error = (ExploreEvent) in.readSerializable();
        suggestedModifications = in.readParcelable(SuggestedModifications.class.getClassLoader());
        // Not read from the Parcel: pending removals are not saved, so the list starts empty.
        pendingRemovedIds = new ArrayList<>();
        pageKey = ParcelUtils.readString(in);
        imageAd = in.readParcelable(ImageAd.class.getClassLoader());
        radius = in.readInt();
    }

    public static final Creator<ExploreViewModel> CREATOR = new ExploreViewModelCreator();

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        ParcelUtils.writeString(dest, locationQuery);
        ParcelUtils.writeString(dest, locationTextOverride);
        dest.writeTypedList(browseItems);
        dest.writeParcelable(matchedTastes, flags);
        dest.writeInt(pageCount);
        dest.writeTypedList(exploreFilters);
        dest.writeInt(filtersLoading ? 1 : 0);
        dest.writeParcelable(filtersInfo, flags);
        dest.writeParcelable(filters, flags);
        dest.writeInt(savedFilterSelected ? 1 : 0);
        dest.writeInt(likedFilterSelected ? 1 : 0);
        ParcelUtils.writeString(dest, searchQuery);
        ParcelUtils.writeString(dest, searchQueryOverride);
        dest.writeInt(hasMorePages ? 1 : 0);
        dest.writeSerializable(viewMode);
        dest.writeSerializable(error);
        dest.writeParcelable(suggestedModifications, flags);
        ParcelUtils.writeString(dest, pageKey);
        dest.writeParcelable(imageAd, flags);
        dest.writeInt(radius);
    }

    public String getLocationQuery() {
        return locationQuery;
    }

    public void setLocationQuery(String locationQuery) {
        this.locationQuery = locationQuery;
        notifyPropertyChanged("LOCATION_QUERY");
    }

    public String getLocationTextOverride() {
        return locationTextOverride;
    }

    /**
     * Stores the type before the text so observers reacting to LOCATION_TEXT_OVERRIDE can read
     * both.
     */
    public void setLocationTextOverride(String locationTextOverride, LocationOverrideType locationOverrideType) {
        this.locationOverrideType = locationOverrideType;
        this.locationTextOverride = locationTextOverride;
        notifyPropertyChanged("LOCATION_TEXT_OVERRIDE");
    }

    public ImageAd getImageAd() {
        return imageAd;
    }

    /**
     * Unlike most setters, this one publishes no property change.
     */
    public void setImageAd(ImageAd imageAd) {
        this.imageAd = imageAd;
    }

    public ArrayList<BrowseExploreItem> getBrowseItems() {
        return browseItems;
    }

    public void setBrowseItems(ArrayList<BrowseExploreItem> browseItems) {
        this.browseItems = browseItems;
        notifyPropertyChanged("BROWSE_EXPLORE_ITEMS");
    }

    public BrowseExploreMatchedTastes getMatchedTastes() {
        return matchedTastes;
    }

    public void setMatchedTastes(BrowseExploreMatchedTastes matchedTastes) {
        this.matchedTastes = matchedTastes;
        notifyPropertyChanged("MATCHED_TASTES");
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
        notifyPropertyChanged("PAGE_COUNT");
    }

    public SuggestedModifications getSuggestedModifications() {
        return suggestedModifications;
    }

    /**
     * Publishes no property change, so observers see the new value only when they read it for
     * another reason.
     */
    public void setSuggestedModifications(SuggestedModifications suggestedModifications) {
        this.suggestedModifications = suggestedModifications;
    }

    public ArrayList<BrowseExploreFilterSection> getExploreFilters() {
        return exploreFilters;
    }

    public boolean isFiltersLoading() {
        return filtersLoading;
    }

    public void setExploreFilters(ArrayList<BrowseExploreFilterSection> exploreFilters) {
        this.exploreFilters = exploreFilters;
        notifyPropertyChanged("EXPLORE_FILTERS");
    }

    public FiltersInfo getFiltersInfo() {
        return filtersInfo;
    }

    public void setFiltersInfo(FiltersInfo filtersInfo) {
        this.filtersInfo = filtersInfo;
        notifyPropertyChanged("FILTERS_INFO");
    }

    public void setFiltersLoading(boolean filtersLoading) {
        this.filtersLoading = filtersLoading;
        notifyPropertyChanged("EXPLORE_FILTERS_LOADING");
    }

    public BrowseExploreFilters getFilters() {
        return filters;
    }

    /**
     * Recomputes both personalization flags from the new refinements instead of trusting the old
     * booleans. For example, filters holding a refinement with id "1" in group "personalizations"
     * set savedFilterSelected to true. Null filters, or a null refinement list, clear both flags.
     */
    public void setFilters(BrowseExploreFilters filters) {
        this.filters = filters;

        BrowseExploreRefinement savedFilter = findRefinement("1", "personalizations");
        BrowseExploreRefinement likedFilter = findRefinement("5", "personalizations");

        savedFilterSelected = savedFilter != null;
        likedFilterSelected = likedFilter != null;
        notifyPropertyChanged("SAVED_FILTER_SELECTED");
        notifyPropertyChanged("LIKED_FILTER_SELECTED");
        notifyPropertyChanged("ACTIVE_FILTERS");
    }

    public boolean isSavedFilterSelected() {
        return savedFilterSelected;
    }

    /**
     * Adds the saved refinement (id "1") when turning the flag on and none exists, and removes it
     * when turning off and one exists. A repeated call with the same value changes no refinements.
     * setFilters then derives the flag again from the refinements, so flag and list end up
     * consistent.
     */
    public void setSavedFilterSelected(boolean savedFilterSelected) {
        this.savedFilterSelected = savedFilterSelected;

        BrowseExploreFilters newFilters = getFilters();
        // With no filters yet, a fresh object is made; findRefinement still looks at the old null
        // filters and returns null, so only the add branch can run.
        if (newFilters == null) newFilters = new BrowseExploreFilters();

        ArrayList<BrowseExploreRefinement> refinements = newFilters.getRefinements();
        if (refinements == null) refinements = new ArrayList<>();
        BrowseExploreRefinement savedFilter = findRefinement("1", "personalizations");
        if (this.savedFilterSelected && savedFilter == null) {
            refinements.add(
                    new BrowseExploreRefinement("1", getContext().getString(R.string.filter_places_saved), "personalizations"));
        } else if (!this.savedFilterSelected && savedFilter != null) {
            refinements.remove(savedFilter);
        }

        newFilters.setRefinements(refinements);
        setFilters(newFilters);
        // The view mode is derived from the flag after the filters are updated.
        setViewMode(ExploreQueryFactory.forSavedFilter(savedFilterSelected));
        notifyPropertyChanged("SAVED_FILTER_SELECTED");
    }

    public boolean isLikedFilterSelected() {
        return likedFilterSelected;
    }

    /**
     * Same flow as setSavedFilterSelected, but for the liked refinement with id "5" in the same
     * personalization group.
     */
    public void setLikedFilterSelected(boolean likedFilterSelected) {
        this.likedFilterSelected = likedFilterSelected;

        BrowseExploreFilters newFilters = getFilters();
        if (newFilters == null) newFilters = new BrowseExploreFilters();
        ArrayList<BrowseExploreRefinement> refinements = newFilters.getRefinements();
        if (refinements == null) refinements = new ArrayList<>();
        BrowseExploreRefinement likedFilter = findRefinement("5", "personalizations");
        if (this.likedFilterSelected && likedFilter == null) {
            refinements.add(
                    new BrowseExploreRefinement("5", getContext().getString(R.string.filter_places_liked), "personalizations"));
        } else if (!this.likedFilterSelected && likedFilter != null) {
            refinements.remove(likedFilter);
        }
        newFilters.setRefinements(refinements);
        setFilters(newFilters);
        setViewMode(ExploreQueryFactory.forLikedFilter(likedFilterSelected));
        notifyPropertyChanged("LIKED_FILTER_SELECTED");
    }

    public String getSearchQuery() {
        return searchQuery;
    }

    public void setSearchQuery(String searchQuery) {
        this.searchQuery = searchQuery;
        notifyPropertyChanged("SEARCH_QUERY");
    }

    /**
     * Publishes under the same SEARCH_QUERY key as setSearchQuery, so observers of that key are
     * told about either change.
     */
    public void setSearchQueryOverride(String searchQueryOverride) {
        this.searchQueryOverride = searchQueryOverride;
        notifyPropertyChanged("SEARCH_QUERY");
    }

    public String getSearchQueryOverride() {
        return searchQueryOverride;
    }

    public boolean hasMorePages() {
        return hasMorePages;
    }

    public void setHasMorePages(boolean hasMorePages) {
        this.hasMorePages = hasMorePages;
        notifyPropertyChanged("HAS_MORE_PAGES");
    }

    public ExploreViewMode getViewMode() {
        return viewMode;
    }

    public void setViewMode(ExploreViewMode viewMode) {
        this.viewMode = viewMode;
        notifyPropertyChanged("VIEW_MODE");
    }

    public ExploreEvent getError() {
        return error;
    }

    public void setError(ExploreEvent error) {
        this.error = error;
        notifyPropertyChanged("ERROR");
    }

    @Override
    public void resetAll() {
        super.resetAll();

        // Signal all properties changed.
        notifyPropertyChanged("LOADING_BROWSE_RESULTS");
        notifyPropertyChanged("LOADING_NEXT_PAGE");
        notifyPropertyChanged("LOCATION_QUERY");
        notifyPropertyChanged("LOCATION_TEXT_OVERRIDE");
        notifyPropertyChanged("BROWSE_EXPLORE_ITEMS");
        notifyPropertyChanged("ACTIVE_FILTERS");
        notifyPropertyChanged("SAVED_FILTER_SELECTED");
        notifyPropertyChanged("LIKED_FILTER_SELECTED");
        notifyPropertyChanged("MATCHED_TASTES");
        notifyPropertyChanged("PAGE_COUNT");
        notifyPropertyChanged("EXPLORE_FILTERS");
        notifyPropertyChanged("SEARCH_QUERY");
        notifyPropertyChanged("HAS_MORE_PAGES");
        notifyPropertyChanged("VIEW_MODE");
        notifyPropertyChanged("ERROR");
    }

    public String getPageKey() {
        return pageKey;
    }

    /**
     * Null args are ignored and send no request. The offset relies on pageCount, so a fresh load
     * should go through reloadExplore, which sets it to zero first.
     */
    public void browseExplore(ExploreApi.ExploreArgs args) {
        if (args == null) return;

        BrowseExploreFilters newFilters = getFilters();
        // Storing the current filters again recomputes the saved and liked flags from them before
        // the request is built.
        setFilters(newFilters);

        AppSettings appSettings = AppSettings.get();
        ExploreRequestBuilder qb = new ExploreRequestBuilder();
        qb.withArgs(args).withFilters(newFilters).withClientInfo(AppComponent.get().getClientInfo(getContext()));

        SortOrder newSortOrder = UserPreferences.get().getSortOrder();
        // Copied so removing the sort key leaves the args' own map untouched.
        Map<String, String> queryParams = new HashMap<>(args.getParams());
        String sortKey = null;

        // Takes the first key whose name contains "sort"; with several such keys, which one is
        // found depends on HashMap order.
        for (String key : queryParams.keySet()) {
            if (key.contains("sort")) {
                sortKey = key;
                break;
            }
        }

        // If the args carry a sort key and the user prefers a non-relevance order, that key is
        // dropped so only the preference sorts. In every other case the params keep their key, and
        // a non-null preference is still added.
        if (!TextUtils.isEmpty(sortKey) && newSortOrder != null && newSortOrder != SortOrder.RELEVANCE) {
            queryParams.remove(sortKey);
            qb.withSortOrder(newSortOrder);
        } else if (newSortOrder != null) {
            qb.withSortOrder(newSortOrder);
        }

        qb.withParams(queryParams);

        // Offset of the next page: page size times the pages already loaded
        int limit = args.getLimit() > 0 ? args.getLimit() : 30;
        // Worked example: a limit of 20 with 2 pages loaded gives offset 40; a limit of 0 falls
        // back to 30, and with pageCount 0 the offset is 0.
        limit *= pageCount;
        qb.withOffset(limit);

        browseCallback = new BrowseResultCallback(this);

        // A circle is used only when its radius is positive. A circle with no center takes the
        // device location from settings as its center source.
        BrowseSuggestionsLocations.GeoCircle geo = args.getGeoCircle();
        if (geo != null && geo.getRadius() > 0) {
            qb.withGeoCircle(geo);
            if (geo.getCenter() == null) {
                qb.withLocation(appSettings.getLocation(getContext()));
            }
        } else if (!TextUtils.isEmpty(args.getGeoId())) {
            // A plain override keeps its text. Any other override type is replaced by a loading
            // message while the geo id request runs.
            if (locationOverrideType != LocationOverrideType.PLAIN_OVERRIDE) {
                setLocationTextOverride(getContext().getString(R.string.loading), LocationOverrideType.NEAR_GEO_ID);
            }
            qb.withGeoId(args.getGeoId());
        } else {
            qb.withLocation(appSettings.getLocation(getContext()))
                    .withBounds(appSettings.getNorthEast(), appSettings.getSouthWest())
                    .withNear(appSettings.getNearName())
                    .withGeoId(appSettings.getNearGeoId());
        }

        RequestManager requestManager = RequestManager.get();
        // Removals are sent before the new request so they happen ahead of it; clearing afterwards
        // keeps them from repeating on the next browse.
        if (!pendingRemovedIds.isEmpty()) {
            for (String venueId : pendingRemovedIds) {
                requestManager.remove(getContext(), venueId);
            }
            pendingRemovedIds.clear();
        }

        Request request = qb.build();
        RequestManager.get().submit(getContext(), request, browseCallback);
    }

    /**
     * Restarts paging: the offset becomes zero and more pages are assumed until results say
     * otherwise.
     */
    public void reloadExplore(ExploreApi.ExploreArgs args) {
        setPageCount(0);
        setHasMorePages(true);
        browseExplore(args);
    }

    public void loadFilters(ExploreApi.ExploreArgs args) {
        // Skips the request while an earlier filter request is still loading, so repeated calls do
        // not stack requests.
        if (!filtersCallback.isLoading()) {
            AppSettings appSettings = AppSettings.get();
            FiltersRequestBuilder qb = new FiltersRequestBuilder();
            qb.withFilters(getFilters()).withSortOrder(UserPreferences.get().getSortOrder());
            // Bounds from args are used only when both corners are present. With one missing, the
            // geo id is tried next, and then the saved settings.
            if (args.getNorthEast() != null && args.getSouthWest() != null) {
                qb.withBounds(args.getNorthEast(), args.getSouthWest());
            } else if (!TextUtils.isEmpty(args.getGeoId())) {
                qb.withGeoId(args.getGeoId());
            } else {
                qb.withLocation(appSettings.getLocation(getContext()))
                        .withBounds(appSettings.getNorthEast(), appSettings.getSouthWest())
                        .withNear(appSettings.getNearName())
                        .withGeoId(appSettings.getNearGeoId());
            }

            RequestManager.get().submit(getContext(), qb.build(), filtersCallback);
        }
    }

    /**
     * Sent on each call with no loading check, unlike loadFilters.
     */
    public void loadLocationContext(FoursquareLocation location) {
        Request request = new LocationContextRequestBuilder().withLocation(location).build();

        RequestManager.get().submit(getContext(), request, locationContextCallback);
    }

    /**
     * For location types other than the four handled, the query becomes an empty string.
     */
    public void updateLocationQuery() {
        // Set the text to the user's location preference
        String locationSummary = "";
        LocationType locationType = AppSettings.get().getLocationType();
        if (locationType == LocationType.CURRENT_LOCATION) {
            // Example: with a non-zero radius the formatted distance is inserted into the "near
            // me" text; with radius 0 the plain "near me" string is used.
            if (radius != 0) {
                String radiusText = DistanceUtils.formatDistance(getContext(), radius, 1);
                locationSummary = getContext().getString(R.string.near_me_with_radius, radiusText);
            } else {
                locationSummary = getContext().getString(R.string.near_me);
            }
        } else if (locationType == LocationType.MAP) {
            locationSummary = getContext().getString(R.string.current_map);
        } else if (locationType == LocationType.REGION) {
            // Region and near names come straight from settings and may be null, which is passed
            // on to setLocationQuery.
            locationSummary = AppSettings.get().getRegionName();
        } else if (locationType == LocationType.NEAR) {
            locationSummary = AppSettings.get().getNearName();
        }

        setLocationQuery(locationSummary);
    }

    /**
     * Returns the first refinement in the stored filters matching both id and group, or null when
     * filters or their refinement list are missing.
     */
    private BrowseExploreRefinement findRefinement(String refinementId, String group) {
        if (filters == null || filters.getRefinements() == null) return null;
        for (BrowseExploreRefinement refinement : filters.getRefinements()) {
            if (refinement.getId().equals(refinementId) && refinement.getGroupType().equals(group)) {
                return refinement;
            }
        }
        return null;
    }
}
