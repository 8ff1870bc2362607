/*
 * Holds the home screen's state and announces each change through a named property notification.
 * That state covers four primary quick searches, a list of secondary ones, top picks or browse
 * suggestions, an error, a loading flag and the selected quick search. The load methods build
 * requests from the device's last location and submit them through the RequestManager, each with a
 * callback object built around this model. The first successful top-picks or browse load also
 * writes that location into the app settings. The browse mode flag decides which result set
 * hasData checks and which one notifyAllPropertiesChanged re-announces.
 */
package com.teltania.foursquared.fragments.homepage;

import android.content.Context;

import com.ixtaren.events.ExploreEvent;
import com.ixtaren.network.RequestManager;
import com.ixtaren.common.api.ApiRequests;
import com.ixtaren.common.api.BrowseSuggestionsRequest;
import com.ixtaren.common.app.support.ApiCallback;
import com.ixtaren.common.app.support.BaseViewModel;
import com.ixtaren.common.location.AppComponent;
import com.ixtaren.lib.FoursquareLocation;
import com.ixtaren.lib.types.BrowseExploreResult;
import com.ixtaren.lib.types.BrowseSuggestions;
import com.ixtaren.lib.types.DialpadResponse;
import com.ixtaren.lib.types.ExploreQuickSearch;
import com.ixtaren.lib.types.TopPickItem;
import com.ixtaren.lib.types.TopPicks;
import com.ixtaren.lib.types.Venue;
import com.ixtaren.network.request.ApiRequest;
import com.teltania.foursquared.settings.AppSettings;
import com.teltania.foursquared.util.ExploreUtils;

import java.util.ArrayList;
import java.util.List;

public class HomepageViewModel extends BaseViewModel {

    private static final String TAG = HomepageViewModel.class.getSimpleName();

    /**
     * Four fixed slots, filled in order by loadDefaultPrimaryQuickSearches; each setter fires its
     * own PRIMARY_QUICK_SEARCHn property.
     */
    private ExploreQuickSearch primaryQuickSearch0;
    private ExploreQuickSearch primaryQuickSearch1;
    private ExploreQuickSearch primaryQuickSearch2;
    private ExploreQuickSearch primaryQuickSearch3;
    private ArrayList<ExploreQuickSearch> secondaryQuickSearches;
    private ExploreEvent error;
    private boolean loading;
    private TopPicks topPicks;
    private BrowseSuggestions browseSuggestions;
    private boolean overflowOpen;
    private ExploreQuickSearch selectedQuickSearch;

    /**
     * Name of the selected quick search, or null; in this class only selectSecondarySearch sets
     * it.
     */
    String query;
    boolean loaded;
    /**
     * Shared by loadBrowseSuggestions and loadTopPicks: whichever of them first finds a location
     * available writes the device location into the settings, and later loads by either one leave
     * the settings alone.
     */
    private boolean locationSet;
    /**
     * false means top picks, true means browse suggestions; changing it sends no notification, so
     * observers only learn of it through the next full re-announce.
     */
    private boolean browseMode;

    public BrowseSuggestions getBrowseSuggestions() {
        return browseSuggestions;
    }

    public TopPicks getTopPicks() {
        return topPicks;
    }

    /**
     * Gives 0 when either the picks or their result list is null, so callers can use it without
     * null checks.
     */
    public int getTopPicksCount() {
        return topPicks != null && topPicks.getResults() != null
                ? topPicks.getResults().size() : 0;
    }

    public void setBrowseMode(boolean checked) {
        browseMode = checked;
    }

    public void setBrowseSuggestions(BrowseSuggestions browseSuggestions) {
        this.browseSuggestions = browseSuggestions;
        notifyPropertyChanged("BROWSE_SUGGESTIONS");
    }

    public boolean isOverflowOpen() {
        return overflowOpen;
    }

    public void setOverflowOpen(boolean overflowOpen) {
        this.overflowOpen = overflowOpen;
        notifyPropertyChanged("OVERFLOW_OPEN");
    }

    public void setTopPicks(TopPicks topPicks) {
        this.topPicks = topPicks;
        notifyPropertyChanged("TOP_PICKS");
    }

    public ArrayList<ExploreQuickSearch> getSecondaryQuickSearches() {
        return secondaryQuickSearches;
    }

    public void setSecondaryQuickSearches(ArrayList<ExploreQuickSearch> secondaryQuickSearches) {
        this.secondaryQuickSearches = secondaryQuickSearches;
        notifyPropertyChanged("SECONDARY_QUICK_SEARCHES");
    }

    public ExploreQuickSearch getPrimaryQuickSearch0() {
        return primaryQuickSearch0;
    }

    public void setPrimaryQuickSearch0(ExploreQuickSearch primaryQuickSearch0) {
        this.primaryQuickSearch0 = primaryQuickSearch0;
        notifyPropertyChanged("PRIMARY_QUICK_SEARCH0");
    }

    public ExploreQuickSearch getPrimaryQuickSearch1() {
        return primaryQuickSearch1;
    }

    public void setPrimaryQuickSearch1(ExploreQuickSearch primaryQuickSearch1) {
        this.primaryQuickSearch1 = primaryQuickSearch1;
        notifyPropertyChanged("PRIMARY_QUICK_SEARCH1");
    }

    public ExploreQuickSearch getPrimaryQuickSearch2() {
        return primaryQuickSearch2;
    }

    public void setPrimaryQuickSearch2(ExploreQuickSearch primaryQuickSearch2) {
        this.primaryQuickSearch2 = primaryQuickSearch2;
        notifyPropertyChanged("PRIMARY_QUICK_SEARCH2");
    }

    public ExploreQuickSearch getPrimaryQuickSearch3() {
        return primaryQuickSearch3;
    }

    public void setPrimaryQuickSearch3(ExploreQuickSearch primaryQuickSearch3) {
        this.primaryQuickSearch3 = primaryQuickSearch3;
        notifyPropertyChanged("PRIMARY_QUICK_SEARCH3");
    }

    public ExploreEvent getError() {
        return error;
    }

    public void setError(ExploreEvent error) {
        this.error = error;
        notifyPropertyChanged("ERROR");
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        notifyPropertyChanged("IS_LOADING");
    }

    @Override
    public void notifyAllPropertiesChanged() {
        super.notifyAllPropertiesChanged();
        if (!browseMode) {
            notifyPropertyChanged("TOP_PICKS");
        } else {
            notifyPropertyChanged("BROWSE_SUGGESTIONS");
        }
        notifyPropertyChanged("OVERFLOW_OPEN");
        notifyPropertyChanged("SECONDARY_QUICK_SEARCHES");
        notifyPropertyChanged("PRIMARY_QUICK_SEARCH0");
        notifyPropertyChanged("PRIMARY_QUICK_SEARCH1");
        notifyPropertyChanged("PRIMARY_QUICK_SEARCH2");
        notifyPropertyChanged("PRIMARY_QUICK_SEARCH3");
        notifyPropertyChanged("ERROR");
        notifyPropertyChanged("IS_LOADING");
    }

    /**
     * Each callback is built once per model with this model passed in, and the same instance is
     * reused for every request of its kind.
     */
    private final ApiCallback<BrowseSuggestions> browseCallback = new BrowseSuggestionsCallback(this);

    /**
     * When no location is available, only the NO_LOCATION error is set and no request is sent.
     * Otherwise the request uses the location read back from the settings rather than loc itself,
     * so a location stored there after the first load takes effect. isNew is passed through
     * unchanged.
     */
    public void loadBrowseSuggestions(boolean isNew) {
        if (AppComponent.isLocationUnavailable(getContext())) {
            setError(ExploreEvent.NO_LOCATION);
        } else {
            FoursquareLocation loc = AppComponent.getInstance().getLastLocation(getContext());
            if (!locationSet) {
                // The settings are cleared before the new location is set, so nothing from an
                // earlier saved location survives.
                AppSettings.getInstance().clearLocation();
                AppSettings.getInstance().setLocation(loc);
                locationSet = true;
            }
            FoursquareLocation savedLocation = AppSettings.getInstance().getSavedLocation(getContext());

            // The request signs itself; a pull to refresh is a new request of the same intent.
            BrowseSuggestionsRequest browseRequest = new BrowseSuggestionsRequest(savedLocation, 12, "inspiration", isNew);
            RequestManager.getInstance().submit(getContext(), browseRequest, browseCallback);
        }
    }

    private ApiCallback<TopPicks> topPicksCallback = new TopPicksCallback(this);

    /**
     * Follows the same location steps as loadBrowseSuggestions and shares its locationSet flag, so
     * only the first of the two to run seeds the settings.
     */
    public void loadTopPicks() {
        if (AppComponent.isLocationUnavailable(getContext())) {
            setError(ExploreEvent.NO_LOCATION);
        } else {
            FoursquareLocation loc = AppComponent.getInstance().getLastLocation(getContext());
            if (!locationSet) {
                AppSettings.getInstance().clearLocation();
                AppSettings.getInstance().setLocation(loc);
                locationSet = true;
            }
            FoursquareLocation savedLocation = AppSettings.getInstance().getSavedLocation(getContext());
            ApiRequests.TopPicksRequest topPicksRequest = new ApiRequests.TopPicksRequest(savedLocation, null, null);
            RequestManager.getInstance().submit(getContext(), topPicksRequest, topPicksCallback);
        }
    }

    private ApiCallback<DialpadResponse> dialpadCallback = new DialpadCallback(this);

    /**
     * Unlike the other loads, this one makes no availability check and uses the device's last
     * location directly instead of the saved one.
     */
    public void loadDialpad() {
        FoursquareLocation loc = AppComponent.getInstance().getLastLocation(getContext());
        ApiRequest<DialpadResponse> dialpadRequest = ApiRequests.dialpadRequest(loc, null);
        RequestManager.getInstance().submit(getContext(), dialpadRequest, dialpadCallback);
    }

    /**
     * Copies the first four defaults into slots 0 to 3 and ignores any extras. With fewer than
     * four it throws before touching any slot, so no slot is left half updated.
     */
    public void loadDefaultPrimaryQuickSearches() {
        List<ExploreQuickSearch> searches = ExploreUtils.getDefaultPrimaryQuickSearchesLight(getContext());
        if (searches.size() < 4) {
            throw new IllegalStateException("ExploreUtils#getDefaultPrimaryQuickSearchesLight did not load correct amount of quick searches");
        }
        setPrimaryQuickSearch0(searches.get(0));
        setPrimaryQuickSearch1(searches.get(1));
        setPrimaryQuickSearch2(searches.get(2));
        setPrimaryQuickSearch3(searches.get(3));
    }

    public void loadSecondaryQuickSearches(Context context) {
        setSecondaryQuickSearches(ExploreUtils.getQuickSearches(context));
    }

    public String getQuery() {
        return query;
    }

    /**
     * True when the data of the current mode (top picks, or browse suggestions in browse mode) is
     * held.
     */
    public boolean hasData() {
        return browseMode ? browseSuggestions != null : topPicks != null;
    }

    public ExploreQuickSearch getSelectedQuickSearch() {
        return selectedQuickSearch;
    }

    /**
     * Each primary selector hands its slot to selectSecondarySearch; a slot that is still null
     * because the defaults were never loaded clears the selection.
     */
    public void selectPrimarySearch0() {
        selectSecondarySearch(primaryQuickSearch0);
    }

    public void selectPrimarySearch1() {
        selectSecondarySearch(primaryQuickSearch1);
    }

    public void selectPrimarySearch2() {
        selectSecondarySearch(primaryQuickSearch2);
    }

    public void selectPrimarySearch3() {
        selectSecondarySearch(primaryQuickSearch3);
    }

    /**
     * A tapped quick search becomes the query; the screen opens its results.
     */
    public void selectSecondarySearch(ExploreQuickSearch quickSearch) {
        selectedQuickSearch = quickSearch;
        // A null quick search clears both the selection and the query, and SELECTED_QUICK_SEARCH
        // is notified either way.
        query = quickSearch != null ? quickSearch.getName() : null;
        notifyPropertyChanged("SELECTED_QUICK_SEARCH");
    }

    public String getIntentId() {
        // Returns the intent id of the first browse result, or null when the suggestions are
        // missing, their list is null or the list is empty.
        return browseSuggestions != null
                && browseSuggestions.getResults() != null
                && !browseSuggestions.getResults().isEmpty()
                ? browseSuggestions.getResults().get(0).getIntent().getId() : null;
    }

    /**
     * Replaces only the first top pick whose venue matches the given one by Venue.equals, then
     * re-announces every property. When there is no match or there are no picks, nothing is
     * notified.
     */
    public void onEvent(Venue venue) {
        if (topPicks != null && topPicks.getResults() != null) {
            ArrayList<TopPickItem> tp = topPicks.getResults();
            if (tp.size() > 0) {
                // Update the venue in the top picks
                for (TopPickItem pp: tp) {
                    // Substitute the venue that was updated with the new venue
                    if (pp.getVenue() != null && pp.getVenue().equals(venue)) {
                        pp.setVenue(venue);
                        notifyAllPropertiesChanged();
                        break;
                    }
                }
            }
        }
    }

    public void handleTopPicks(TopPicks topPicks) {
        // A null response leaves any earlier picks in place and sets the error to NO_ERROR instead
        // of clearing them.
        if (topPicks != null) {
            setTopPicks(topPicks);
        } else {
            setError(ExploreEvent.NO_ERROR);
            notifyPropertyChanged("ERROR");
        }
    }

}
