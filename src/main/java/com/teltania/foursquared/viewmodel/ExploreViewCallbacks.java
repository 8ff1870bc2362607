package com.teltania.foursquared.viewmodel;

import com.ixtaren.common.global.ExploreLocation;
import com.ixtaren.lib.FoursquareLocation;
import com.ixtaren.lib.types.BrowseExploreFilters;
import com.ixtaren.lib.types.BrowseExplorePivot;
import com.ixtaren.lib.types.FoursquareBase;
import com.ixtaren.lib.types.LatLng;
import com.ixtaren.lib.types.SuggestedModifications;
import com.ixtaren.lib.types.Venue;
import com.ixtaren.network.ApiError;

import java.util.List;

/**
 * Implemented by the explore screen that owns the explore view model. Its list, map and filter
 * panes (child fragments) read the shared state and ask for loads and navigation through it, and
 * the view model reports each changed property to onExploreEvent.
 */
public interface ExploreViewCallbacks {

    /**
     * A property of the explore view model changed; event is its key (e.g. "BROWSE_EXPLORE_ITEMS").
     */
    void onExploreEvent(String event);

    // ---- state ----

    BrowseExploreFilters getActiveFilters();

    ExploreLocation getExploreLocation();

    SuggestedModifications getSuggestedModifications();

    ExploreViewModel.EmptyState getEmptyState();

    /**
     * The id of the last explore response, sent with the analytics of the panes.
     */
    String getQuery();

    // ---- loading ----

    /**
     * Loads again with the current filters.
     */
    void refreshResults();

    /**
     * Reloads from the first page; isRefreshing widens the area to the one the server suggested.
     */
    void reloadExplore(boolean isRefreshing);

    void loadNextPage();

    /**
     * Loads the page that failed again.
     */
    void retryPage();

    void onPreviousPage();

    void onClearFilters();

    void setError(ApiError error);

    void onRefinementChanged(ApiError error);

    void onPivotSelected(BrowseExplorePivot pivot);

    // ---- place ----

    void onLocationSelected(FoursquareLocation userLat, FoursquareLocation nearLoc, FoursquareLocation searchLoc);

    void onPolygonSelected(List<LatLng> points, FoursquareLocation nearLoc, FoursquareLocation searchLoc);

    /**
     * The map moved: its centre and visible corner become the place of the next search.
     */
    void onNearLocationChanged(FoursquareLocation mapCenter, FoursquareLocation mapVisible);

    void checkLocationSettings();

    // ---- screen ----

    void expandFilterBar();

    void showItemDialog(FoursquareBase base, String afterClickButton);

    void showEditDialog(FoursquareBase base);

    void openVenuePhotos(Venue venue);

    void openAddVenue();

    void startTracking();

    void stopTracking();

    void showUpsell();

    // ---- sign-up card ----

    void emailSignUp();

    void facebookSignUp();

    void logIn();
}
