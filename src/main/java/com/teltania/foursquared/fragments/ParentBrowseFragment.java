/*
 * Runs a browse screen that shows venue results in a content frame (a list, or a map pushed on top
 * of it) beside a right-side drawer of filter fragments. The screen's SearchRecommendationsState
 * comes from the fragment arguments or is created fresh in onCreate, and the many small accessors
 * let the child fragments read and change it. The active filters live in the shared AppState
 * singleton: applyBrowseModeSource seeds them from the state, and the header, search box and
 * refinement drop-down all render from them. fetchResults and fetchFilterOptions combine those
 * filters with the location values from buildRequestParams and submit requests through
 * RequestExecutor with long-lived callback objects. Leaving through onUiReady finishes the host
 * activity, and it reports RESULT_OK and saves the state to ExploreSession only when
 * resultsChanged was set.
 */
package com.teltania.foursquared.fragments;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtaren.common.app.FragmentShellActivity;
import com.ixtaren.common.app.support.AbsDrawerOnRightFragment;
import com.ixtaren.common.app.support.AbsSimpleMapFragment;
import com.ixtaren.core.ResponseCallback;
import com.ixtaren.core.api.BrowseFiltersRequest;
import com.ixtaren.core.api.Request;
import com.teltania.foursquared.model.RefinementGroupType;
import com.ixtaren.core.services.BrowseActions;
import com.ixtaren.location.LocationProvider;
import com.ixtaren.core.network.RequestExecutor;
import com.ixtaren.core.Logger;
import com.ixtaren.core.views.EmptyReason;
import com.ixtaren.lib.FoursquareLocation;
import com.ixtaren.lib.types.BrowseExplore;
import com.ixtaren.lib.types.BrowseExploreFilterSection;
import com.ixtaren.lib.types.BrowseExploreFilters;
import com.ixtaren.lib.types.BrowseExploreIntent;
import com.ixtaren.lib.types.BrowseExploreItem;
import com.ixtaren.lib.types.BrowseExploreRefinement;
import com.ixtaren.lib.types.BrowseExploreSection;
import com.ixtaren.lib.types.BrowseFilters;
import com.ixtaren.lib.types.BrowseSuggestionsLocations;
import com.ixtaren.lib.types.Group;
import com.ixtaren.lib.types.OpenAtFilter;
import com.ixtaren.lib.util.StringUtils;
import com.ixtaren.api.ExploreArgs.BrowseMode;
import com.teltania.foursquared.App;
import com.teltania.foursquared.AppState;
import com.teltania.foursquared.R;
import com.teltania.foursquared.fragments.helpers.ScreenHelper;
import com.teltania.foursquared.fragments.homepage.SearchRecommendationsState;
import com.teltania.foursquared.managers.ConfigManager;
import com.teltania.foursquared.settings.AppSettings;
import com.ixtaren.common.util.DrawableTinter;
import com.teltania.foursquared.widget.BrowseSearchView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ParentBrowseFragment extends AbsDrawerOnRightFragment {
    
    /**
     * Also forms part of the argument keys below, so renaming the class changes those keys.
     */
    private static final String TAG = ParentBrowseFragment.class.getSimpleName();
    
    /**
     * Argument keys read in onCreate, each prefixed with the package name and the class's simple
     * name; the state key expects a Parcelable, and the three override keys expect Strings.
     */
    public static final String EXTRA_SEARCH_RECOMMENDATIONS_STATE = App.PACKAGE_NAME + "." + TAG + ".EXTRA_SEARCH_RECOMMENDATIONS_STATE";
    public static final String EXTRA_OVERRIDE_FILTER_SOURCE = App.PACKAGE_NAME + "." + TAG + ".EXTRA_OVERRIDE_FILTER_SOURCE";
    public static final String EXTRA_OVERRIDE_DISPLAY_NAME = App.PACKAGE_NAME + "." + TAG + ".EXTRA_OVERRIDE_DISPLAY_NAME";
    public static final String EXTRA_OVERRIDE_NEAR_GEO_ID = App.PACKAGE_NAME + "." + TAG + ".EXTRA_OVERRIDE_NEAR_GEO_ID";
    
    /**
     * Set to a non-null value by the end of onCreate; every accessor below dereferences it, so
     * none of them may run before onCreate.
     */
    SearchRecommendationsState searchRecommendationsState;
    /**
     * Read only in releaseHelper, where null means there is no map hint to dismiss.
     */
    ScreenHelper mapHintHelper;
    BrowseSearchView searchView;
    /**
     * Set when a refinement returns RESULT_OK or a typed search runs; onUiReady reports results to
     * the caller only when this is true.
     */
    private boolean resultsChanged;
    
    /**
     * Each override stays null unless its argument key is present. The filter source replaces the
     * browse-mode tag. The display name and near geo id are dropped after a successful refinement.
     */
    private String overrideFilterSource;
    private String overrideDisplayName;
    private String overrideNearGeoId;

    /**
     * Both icons are loaded and tinted white in onViewCreated, so the refinement rows that use
     * them can only be built after the view exists.
     */
    private Drawable clearIcon;
    private Drawable filtersIcon;

    /**
     * Read once in onCreate and applied to every refinement row that createRefinementTextView
     * builds.
     */
    private int horizontalPadding;
    private int verticalPadding;
    
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_browse;
    }
    
    /**
     * Finishes the host activity. When results changed, it first sets RESULT_OK with an empty
     * Intent and stores the current state in ExploreSession, so the caller can pick it up from
     * there.
     */
    @Override
    public void onUiReady() {
        if(resultsChanged) {
            Intent intent = new Intent();
            getActivity().setResult(Activity.RESULT_OK, intent);
            com.teltania.foursquared.ExploreSession.get().setLastState(searchRecommendationsState);
        }
        getActivity().finish();
        // Passing 0 for both animations suppresses the exit transition for the finish just
        // requested.
        getActivity().overridePendingTransition(0, 0);
    }

    /**
     * Builds an Intent for the shell activity that hosts this fragment; the two boolean extras are
     * flags that FragmentShellActivity reads.
     */
    public static Intent createIntent(Context context) {
        Intent intent = FragmentShellActivity.createIntent(context, ParentBrowseFragment.class);
        intent.putExtra(FragmentShellActivity.EXTRA_KEYCODE_BACK, true);
        intent.putExtra(FragmentShellActivity.EXTRA_MENU_ITEM_SELECTED, true);
        return intent;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setHasOptionsMenu(true);
        // AppSettings.getInstance() is used later by buildRequestParams and updateActionBar, so
        // settings must be initialized before any fetch.
        if (!AppSettings.isInitialized(getActivity())) {
            AppSettings.initialize(getActivity());
        }
        
        // If we received a search / recommendations state, load it 
        if (getArguments() != null) {
            // A missing or null parcelable leaves the field null, so a fresh state is created
            // below.
            SearchRecommendationsState incoming = getArguments().getParcelable(ParentBrowseFragment.EXTRA_SEARCH_RECOMMENDATIONS_STATE);
            if (incoming != null) {
                searchRecommendationsState = incoming;
            }
            
            // containsKey means an absent key leaves the override null; a key stored with a null
            // value gives null as well.
            if (getArguments().containsKey(EXTRA_OVERRIDE_FILTER_SOURCE)) {
                overrideFilterSource = getArguments().getString(EXTRA_OVERRIDE_FILTER_SOURCE);
            }
            
            if (getArguments().containsKey(EXTRA_OVERRIDE_DISPLAY_NAME)) {
                overrideDisplayName = getArguments().getString(EXTRA_OVERRIDE_DISPLAY_NAME);
            }
            
            if (getArguments().containsKey(EXTRA_OVERRIDE_NEAR_GEO_ID)) {
                overrideNearGeoId = getArguments().getString(EXTRA_OVERRIDE_NEAR_GEO_ID);
            }
            
        }
        
        // If we didn't receive a search / recommendations state, create a new one 
        if (searchRecommendationsState == null) {
            searchRecommendationsState = new SearchRecommendationsState();
        }
        
        ConfigManager.get().update(getActivity());
        horizontalPadding = getResources().getDimensionPixelSize(R.dimen.dip10);
        verticalPadding = getResources().getDimensionPixelSize(R.dimen.dip14);
        
        // Must run after the override extras are read and the state is guaranteed non-null. It
        // writes the state's filters into the shared AppState.
        applyBrowseModeSource();

    }

    /**
     * The listeners and callbacks are created at construction and hold this fragment. The
     * callbacks' request ids let RequestExecutor detect and cancel an explore or filters request
     * that is still running.
     */
    private View.OnClickListener searchClickListener = new SearchClickListener(this);

    private final TextView.OnEditorActionListener editorActionListener = new EditorActionListener(this);

    private final ResponseCallback<BrowseFilters> filtersCallback = new FiltersCallback(this);
    
    private View.OnClickListener addFiltersClickListener = new AddFiltersClickListener(this);
    
    private View.OnClickListener headerClickListener = new HeaderClickListener(this);
    
    private Animator.AnimatorListener collapseListener = new CollapseListener(this);
    
    private Animator.AnimatorListener expandListener = new ExpandListener(this);
    
    /**
     * Passed to every explore submission; fetchResults cancels any request still running under
     * this callback's id before it submits a new one.
     */
    private final ResponseCallback<BrowseExplore> exploreCallback = new ExploreCallback(this);

    
    /**
     * Also reused by hideSecondaryFilters to put a fresh primary filter list back into the drawer.
     */
    @Override
    protected Fragment createDrawerFragment() {
        return new BrowseExploreFilterFragment();
    }

    @Override
    protected Fragment createContentFragment() {
        return new BrowseListFragment();
    }

    /**
     * Does nothing here.
     */
    @Override
    public void onRefresh() {
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Seeds the box from AppState: a non-empty filter query wins, then the intent value, then
        // an empty string; for example, no query and intent "Coffee" shows "Coffee". The clear
        // button shows only if that left text in the box.
        searchView = (BrowseSearchView) getView().findViewById(R.id.browse_search_view);
        BrowseExploreIntent intent = AppState.getInstance().getFilters().getIntent();
        updateSearchQuery(intent == null ? "" : intent.getValue());
        searchView.setOnEditorActionListener(editorActionListener);
        searchView.setClearButtonVisible(!TextUtils.isEmpty(searchView.getText()));
        searchView.setOnSearchClickListener(searchClickListener);
        searchView.setEditable(true);
        
        clearIcon = getResources().getDrawable(R.drawable.abc_ic_clear_mtrl_alpha);
        DrawableTinter.tint(getActivity(), android.R.color.white, clearIcon);
        
        filtersIcon = getResources().getDrawable(R.drawable.ic_filters);
        DrawableTinter.tint(getActivity(), android.R.color.white, filtersIcon);
    }
    
    /**
     * Does nothing until onViewCreated has found the search view.
     */
    private void updateSearchQuery(String defaultQuery) {
        if (searchView != null) {
            String query = AppState.getInstance().getFilters().getQuery();
            String supplied = !TextUtils.isEmpty(query) ? query : defaultQuery;
            searchView.setQuery(supplied);
        }
    }
    
    /**
     * Also true for whitespace-only text, so "   " counts as empty; needs searchView to be set.
     */
    final boolean isSearchEmpty() {
        String query = searchView.getText().toString();
        return TextUtils.isEmpty(query) || TextUtils.isEmpty(query.trim());
    }

    @Override
    public boolean shouldRetainInstance() {
        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setUpDrawer();
    }

    /**
     * The home/up button leaves the screen through onUiReady; every other item goes to the base
     * class.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean b = false;
        
        switch(item.getItemId()) {
                
            case android.R.id.home: {
                this.onUiReady();
                b = true;
                break;
            }
            
            default: {
                b = super.onOptionsItemSelected(item);
                break;
            }
            
        }
        
        return b;
        
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A RESULT_OK for request 100 marks results changed and clears both overrides before
        // refetching, so the refetch and the action bar stop using the overridden near geo id and
        // display name. Any other result code for 100 is ignored.
        if (requestCode == 100) {
            if(resultCode == Activity.RESULT_OK) {
                resultsChanged = true;
                
                // After a refinement the overridden display name and near geo id no longer apply
                overrideDisplayName = null;
                overrideNearGeoId = null;
                fetchResults(false, false, true);
                updateActionBar();
            }
        }
        else if (requestCode == 101) {
            // For request 101, whatever the result code, ResultDelayRunnable is posted on the main
            // looper 500 ms later; other request codes do nothing.
            Handler loopHandler = new Handler(Looper.getMainLooper());
            loopHandler.postDelayed(new ResultDelayRunnable(this), 500L);
        }
    }

    /**
     * Does nothing when the state has no browse mode. A non-empty override source wins; otherwise
     * each mode maps to a fixed tag. For example, TASTE_EXPLORE with no override stamps "t" on
     * every refinement. An unmapped mode logs an error and leaves AppState's filters untouched.
     */
    private void applyBrowseModeSource() {
        if (searchRecommendationsState != null && searchRecommendationsState.getBrowseMode() != null) {
            String source = null;
            
            if (!StringUtils.isNullOrEmpty(overrideFilterSource)) {
                source = overrideFilterSource;
            }
            else {
                switch (searchRecommendationsState.getBrowseMode()) {
                    case HOMEPAGE:
                        source = "hp";
                        break;
                    case TASTE_EXPLORE:
                        source = "t";
                        break;
                    case SEARCH:
                        source = "q";
                        break;
                    default:
                        source = null;
                        Logger.e(TAG, "Missing required BrowseMode!");
                        break;
                }
            }
            
            if (source != null) {
                BrowseExploreFilters filters = searchRecommendationsState.getFilters();
                setRefinementSource(source, filters);
                // The state's filters object, even if null, is handed to AppState, which the
                // header, search box and requests then read.
                AppState.getInstance().setFilters(filters);
            }
        }
    }
    
    /**
     * Overwrites whatever source each refinement had; null filters or an empty refinement list are
     * left alone.
     */
    private void setRefinementSource(String source, BrowseExploreFilters filters) {
        if (filters != null && filters.getRefinements() != null && filters.getRefinements().size() > 0) {
            for(BrowseExploreRefinement refinement : filters.getRefinements()) {
                refinement.setSource(source);
            }
        }
    }
    
    /**
     * Section items come from the loaded results, while hasItems checks the state's own items
     * list; showMapFragment prefers the section when both exist.
     */
    public boolean hasSectionItems() {
        BrowseExploreSection section = searchRecommendationsState.getSection();
        return section != null && section.getItems() != null && section.getItems().size() > 0;
    }
    
    public boolean hasItems() {
        return searchRecommendationsState.getItems() != null && !searchRecommendationsState.getItems().isEmpty();
    }
    
    /* Accessors to search / recommendations state values. */
    
    public BrowseMode getBrowseMode() {
        return searchRecommendationsState.getBrowseMode();
    }
    
    public BrowseExploreSection getSection() {
        return searchRecommendationsState.getSection();
    }
    
    public void setSection(BrowseExploreSection section) {
        searchRecommendationsState.setSection(section);
    }
    
    public String getQuery2() {
        return searchRecommendationsState.getQuery();
    }
    
    public void setQuery(String query) {
        searchRecommendationsState.setQuery(query);
    }
    
    public ArrayList<BrowseExploreItem> getItems2() {
        return searchRecommendationsState.getItems();
    }
    
    public void setItems(Group<BrowseExploreItem> items) {
        searchRecommendationsState.setItems(items);
    }
    
    public List<String> getFilterIds() {
        return searchRecommendationsState.getFilterIds();
    }
    
    public void setFilterIds(List<String> filterIds) {
        searchRecommendationsState.setFilterIds(filterIds);
    }
    
    public Map<String, ArrayList<String>> getParams() {
        return searchRecommendationsState.getParams();
    }
    
    public void setParams(Map<String, ArrayList<String>> params) {
        searchRecommendationsState.setParams(params);
    }
    
    public ArrayList<BrowseExploreFilterSection> getFilterSections() {
        return searchRecommendationsState.getFilterSections();
    }
    
    public int getPage() {
        return searchRecommendationsState.getPage();
    }
    
    public void clearResults() {
        searchRecommendationsState.clearResults();
    }
    
    public void setRequest(Request request) {
        searchRecommendationsState.setRequest(request);
    }
    
    public boolean hasPendingRequest() {
        return searchRecommendationsState.hasPendingRequest();
    }
    
    public void setUseLocation(boolean useLocation) {
        searchRecommendationsState.setUseLocation(useLocation);
    }
    
    public void setMapVisible(boolean mapVisible) {
        searchRecommendationsState.setMapVisible(mapVisible);
    }
    
    public void setGeoCircle(BrowseSuggestionsLocations.GeoCircle geoCircle) {
        searchRecommendationsState.setGeoCircle(geoCircle);
    }
    
    public void setRefreshing(boolean refreshing) {
        searchRecommendationsState.setRefreshing(refreshing);
    }
    
    public boolean isSearchComplete() {
        return searchRecommendationsState.isSearchComplete();
    }

    public ResponseCallback<BrowseExplore> getExploreCallback() {
        return exploreCallback;
    }
    
    public String getIntentValue() {
        return searchRecommendationsState.getIntentValue();
    }
    
    public boolean hasLoadedResults() {
        return searchRecommendationsState.hasLoadedResults();
    }
    
    public void setFetchFromCache(boolean fetchFromCache) {
        searchRecommendationsState.setFetchFromCache(fetchFromCache);
    }
    
    /**
     * Fetches filter options if the state has none yet. It then refreshes whichever filter
     * fragment fills the drawer; for the primary list, it first records a filters-opened action
     * naming four group types in a fixed order.
     */
    @Override
    public void assertUiReady() {
        if(searchRecommendationsState.getFilterSections() == null || searchRecommendationsState.getFilterSections().isEmpty()) {
            fetchFilterOptions();
        }

        Fragment fragment = getDrawerFragment();
        if(fragment != null) {
            if (fragment instanceof BrowseExploreFilterFragment) {
                String intent = searchRecommendationsState.getIntentValue();
                List<RefinementGroupType> params = new ArrayList<RefinementGroupType>();
                params.add(RefinementGroupType.FEATURES);
                params.add(RefinementGroupType.PERSONALIZED);
                params.add(RefinementGroupType.CATEGORIES);
                params.add(RefinementGroupType.VIBES);
                // setRequest replaces the same state slot that fetchResults compares against in
                // its duplicate check.
                setRequest(BrowseActions.filtersOpened(intent, params));
                
                ((BrowseExploreFilterFragment) fragment).refreshFilters();
            }
            else if (fragment instanceof FilterSecondaryFragment) {
                FilterSecondaryFragment filterSecondary = (FilterSecondaryFragment) fragment;
                filterSecondary.refreshFilters();
            }
        }
    }
    
    /**
     * Records a filters-closed action in the state's request slot after the base class has done
     * its own work.
     */
    @Override
    public void assertEnsureUi() {
        super.assertEnsureUi();
        
        String intent = searchRecommendationsState.getIntentValue();
        setRequest(BrowseActions.filtersClosed(intent));
    }

    /**
     * Returns null when the content frame holds neither a list nor a map, or holds one that is
     * detached. Picking the map also marks the state as refreshing, as a side effect.
     */
    final ExploreResultsListener getCurrentResultsFragment() {
        ExploreResultsListener results = null;
        Fragment fragment = getMainFragment();
        if (fragment != null && !fragment.isDetached()) {
            if (fragment instanceof BrowseListFragment) {
                results = (BrowseListFragment) fragment;
            }
            else if (fragment instanceof BrowseExploreMapFragment) {
                searchRecommendationsState.setRefreshing(true);
                results = (BrowseExploreMapFragment) fragment;
            }
        }
        return results;
    }
    
    /**
     * Stores both locations and refetches with cleared results; this is not forced, so a request
     * equal to the stored one is skipped.
     */
    public void setLocationPair(FoursquareLocation ll, FoursquareLocation lastGeo) {
        searchRecommendationsState.setLocations(ll, lastGeo);
        fetchResults(false, false, true);
    }
    
    //---------- Fetching Results ----------
    
    private RequestParams buildRequestParams() {
        
        RequestParams params = new RequestParams();
        
        params.deviceLocation = LocationProvider.getLastKnownLocation(getActivity());
        
        params.radius = searchRecommendationsState.getRadius();
        
        params.useCurrentLocation = searchRecommendationsState.usesCurrentLocation();
        if (!params.useCurrentLocation) {
            params.near = AppSettings.getInstance().getNear();
        }
        
        // The "nearGeoId" being searched for
        if (overrideNearGeoId != null) {
            params.nearGeoId = overrideNearGeoId;
        }
        else {
            params.nearGeoId = searchRecommendationsState.getNearGeoId();
        }      
        if (TextUtils.isEmpty(params.nearGeoId) && !TextUtils.isEmpty(params.near)) {
            params.nearGeoId = AppSettings.getInstance().getNearGeoId();
        }
        
        // The user's current location
        FoursquareLocation currentLocation = AppSettings.getInstance().getCurrentLocation(this.getActivity());
        
        // With a radius, the search location is preferred over the current one and the bounds stay
        // null. Without one, the current location is used and each bound falls back on its own: a
        // state boundsFirst and a null boundsSecond give boundsFirst from the state and
        // boundsSecond from AppSettings.
        if(params.radius > 0) {
            // Use the search location if there is one, else the current location
            params.location = searchRecommendationsState.getSearchLocation() != null ? searchRecommendationsState.getSearchLocation() : currentLocation;
        }
        else {
            params.location = currentLocation;
            params.boundsFirst = searchRecommendationsState.getBoundsFirst() != null ? searchRecommendationsState.getBoundsFirst() : AppSettings.getInstance().getBoundsFirst();
            params.boundsSecond = searchRecommendationsState.getBoundsSecond() != null ? searchRecommendationsState.getBoundsSecond() : AppSettings.getInstance().getBoundsSecond();
        }
        
        return params;
    }

    /**
     * Does nothing at all, not even the clearing, while fetching is suspended. The order is:
     * clear, cancel a running request, build params, stop on a missing location, build the
     * request, skip duplicates, then submit.
     */
    public void fetchResults(boolean fetchFromCache, boolean forceResults, boolean clearResults) {
        
        ResponseCallback<BrowseExplore> callback = getExploreCallback();
        if(callback != null && !searchRecommendationsState.isFetchSuspended()) {
            if (clearResults) {
                resetResultState();
            }
            
            // Cancelling also nulls the stored request, so the duplicate check below cannot match
            // it and the replacement is always submitted.
            if(RequestExecutor.get().isRunning(this.getActivity(), callback.getRequestId())) {
                RequestExecutor.get().cancelRequest(this.getActivity(), callback.getRequestId());
                searchRecommendationsState.setRequest((Request) null);
            }

            RequestParams p = buildRequestParams();
            
            // Can't do anything if we don't have a location.
            if (p.location == null) {
                // Results may already have been cleared above, so the content shows the
                // no-location empty view; this needs a list or map fragment to be attached.
                getCurrentResultsFragment().showEmpty("", EmptyReason.NO_LOCATION);
                return;
            }
            
            Request exploreRequest = new Request(AppState.getInstance().getFilters(), 
                    AppState.getInstance().getSearchOptions(), p.near, p.nearGeoId, 80, p.location, p.deviceLocation, p.boundsFirst, p.boundsSecond, fetchFromCache, p.radius, searchRecommendationsState.getGeoCircle(), 
                    p.useCurrentLocation, searchRecommendationsState.getParams());
            
            // Items the screen was opened with are sent as boost venue ids with a
            // "homepageClickThrough" referral; a non-empty state query below replaces that
            // referral.
            ArrayList<BrowseExploreItem> items = searchRecommendationsState.getItems();
            if (items != null && !items.isEmpty()) {
                List<String> boostVenues = new ArrayList<>();
                for(BrowseExploreItem item : items) {
                    boostVenues.add(item.getVenue().getId());
                }
                exploreRequest.setBoostVenues(boostVenues);
                exploreRequest.setReferral("homepageClickThrough");
            }
            
            List<String> filterIds = getFilterIds();
            if(filterIds != null && !filterIds.isEmpty()) {
                exploreRequest.setFilterIds(filterIds);
            }

            String query = searchRecommendationsState.getQuery();
            if(!TextUtils.isEmpty(query)) {
                exploreRequest.setReferral(query);
            }
            // Paging uses a page size of 40 that matches getPageOffset, so page 2 asks for offset
            // 80.
            exploreRequest.setLimit(40);
            exploreRequest.setOffset(getPageOffset());
            
            // Skip a request identical to the last one unless results are forced
            if (!forceResults && exploreRequest.equals(searchRecommendationsState.getRequest())) {
                return;
            }

            searchRecommendationsState.setRequest(exploreRequest);
            RequestExecutor.get().submit(this.getActivity(), exploreRequest, callback);
        }
    }
    
    /**
     * Resets the section, page and map flag, so paging restarts at offset 0. The list fragment
     * animates its empty view out, or the map fragment removes its venues.
     */
    private void resetResultState() {
        // Clear all state information
        searchRecommendationsState.setSection((BrowseExploreSection) null);
        searchRecommendationsState.setPage(0);
        searchRecommendationsState.setMapVisible(false);

        // Reset the content fragment
        Fragment fragment = getMainFragment();
        if (fragment != null && !fragment.isDetached()) {
            if (fragment instanceof BrowseListFragment) {
                ((BrowseListFragment) fragment).animateEmptyOut();
            } 
            else if (fragment instanceof BrowseExploreMapFragment) {
                ((BrowseExploreMapFragment) fragment).clearVenues();
            }
        }
    }
        
    /**
     * For example, page 3 gives offset 120.
     */
    private int getPageOffset() {
        return searchRecommendationsState.getPage() * 40;
    }
    
    /**
     * Only one filters request runs at a time; a call made while one is running is ignored, not
     * queued. It reuses the explore location inputs but sends no radius, geo circle or cache flag.
     */
    public void fetchFilterOptions() {
        ResponseCallback<BrowseFilters> callback = filtersCallback;
        if (!RequestExecutor.get().isRunning(this.getActivity(), callback.getRequestId())) {
            
            RequestParams p = buildRequestParams();
            
            // Fetch filter options for the correct intent and location
            BrowseFiltersRequest filtersRequest = new BrowseFiltersRequest(AppState.getInstance().getFilters(), 
                    AppState.getInstance().getSearchOptions(), p.near, p.nearGeoId, p.location, p.deviceLocation, p.boundsFirst, p.boundsSecond);
            
            RequestExecutor.get().submit(this.getActivity(), filtersRequest, callback);
        }
    }

    /**
     * Swaps the drawer contents for a secondary list and runs the transaction at once, so the new
     * fragment is in place when this returns. commitAllowingStateLoss lets the swap go through
     * even after state was saved.
     */
    public void showSecondaryFilters(List<RefinementGroupType> filters, String title) {
        FragmentManager fm = getChildFragmentManager();
        FilterSecondaryFragment filterSecondary = new FilterSecondaryFragment();

        filterSecondary.setFilterSections(filters);
        filterSecondary.setTitle(title);

        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.drawer_frame, filterSecondary);
        ft.commitAllowingStateLoss();
        fm.executePendingTransactions();
    }

    /**
     * Acts only while a secondary list fills the drawer, and restores a fresh primary list. With
     * refresh, it drops the cached filter sections and refetches them; without it, the old
     * sections stay.
     */
    public void hideSecondaryFilters(boolean refresh) {
        FragmentManager fm = getChildFragmentManager();
        Fragment fragment = fm.findFragmentById(R.id.drawer_frame);

        if(fragment != null && fragment instanceof FilterSecondaryFragment) {
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.replace(R.id.drawer_frame, createDrawerFragment());
            ft.commitAllowingStateLoss();
            fm.executePendingTransactions();

            // Refetch the filter list once the primary filters are shown again
            if (fm.findFragmentById(R.id.drawer_frame) instanceof BrowseExploreFilterFragment && refresh) {
                searchRecommendationsState.setFilterSections((ArrayList<BrowseExploreFilterSection>)null);
                fetchFilterOptions();
            }
        }
    }
    
    /**
     * Pushes a map only when there are items. Section items are copied with venue-less entries
     * dropped, while the state's items are passed as they are; args must be non-null.
     */
    public void showMapFragment(Bundle args ) {
        if (isDrawerOpen()) {
            openDrawer();
        }
        
        if ( hasSectionItems() 
                || hasItems() ) {
            BrowseExploreMapFragment mapFragment = new BrowseExploreMapFragment();
            
            if (hasSectionItems()) {
                ArrayList<BrowseExploreItem> items = new ArrayList<BrowseExploreItem>();
                for (BrowseExploreItem item : searchRecommendationsState.getSection().getItems()) {
                    if (item.getVenue() != null) {
                        items.add(item);
                    }
                }
                args.putParcelableArrayList(AbsSimpleMapFragment.GROUP_EXTRA, items);
            }
            else if (hasItems()) {
                args.putParcelableArrayList(AbsSimpleMapFragment.GROUP_EXTRA, searchRecommendationsState.getItems());
            }
            
            mapFragment.setArguments(args);
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.replace(R.id.content_frame, mapFragment, BrowseExploreMapFragment.class.getSimpleName());
            // The back stack entry and tag both use the class's simple name; updateActionBar looks
            // up that tag, and popMapFragment pops the entry.
            ft.addToBackStack(BrowseExploreMapFragment.class.getSimpleName());
            ft.commitAllowingStateLoss();
            getChildFragmentManager().executePendingTransactions();
            
            setRequest(BrowseActions.mapOpened(searchRecommendationsState.getIntentValue()));
        }
    }
    
    public void popMapFragment() {
        getChildFragmentManager().popBackStack();
    }
    
    /**
     * Forced, so the results reload even when the rebuilt request equals the last one.
     */
    public void resetFilters() {
        updateHeader();
        fetchResults(false, true, true);
    }

    /**
     * Wires the filter and header listeners, shows the header in filters mode, and fills the box
     * with the filter query, else the intent value; with neither, the box text is left as it was.
     */
    public void updateHeader() {
        View header = getView().findViewById(R.id.headerContainer);
        
        searchView.setOnFiltersClickListener(addFiltersClickListener);
        updateHeaderText(false);

        TextView refinements = (TextView) getView().findViewById(R.id.tvHeaderRefinements);
        refinements.setOnClickListener(headerClickListener);
        refinements.setEnabled(true);

        header.setVisibility(View.VISIBLE);
        
        searchView.setFiltersMode(true);
        
        // Update the search view's content
        BrowseExploreFilters filters = AppState.getInstance().getFilters();
        if (!TextUtils.isEmpty(filters.getQuery())) {
            searchView.getQueryView().setText(filters.getQuery());
        }
        else if (filters.getIntent() != null && !TextUtils.isEmpty(filters.getIntent().getValue())) {
            searchView.getQueryView().setText(filters.getIntent().getValue());
        }
        
        // The map hint is armed only when settings allow it and the section has more than five
        // items: six items add the layout listener, five do not.
        if (AppSettings.shouldShowMapHint(getActivity()) && searchRecommendationsState.getSection() != null
                && searchRecommendationsState.getSection().getItems() != null
                && searchRecommendationsState.getSection().getItems().size() > 5) {
            
            searchView.getMapToggle().getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(this));
        }
    }
    
    /**
     * Empty header text falls back to the refine-search string, bold only when expanded; any real
     * filter text uses the plain body style, and the colour is white in every case.
     */
    final void updateHeaderText(boolean expanded) {
        
        TextView refinements = (TextView) getView().findViewById(R.id.tvHeaderRefinements);
        
        String headerText = getHeaderText();
        if (TextUtils.isEmpty(headerText)) {
            headerText = getResources().getString(R.string.refine_search);
            if (expanded) {
                refinements.setTextAppearance(getActivity(), R.style.TextAppearance_BodyBold);
                refinements.setTextColor(getResources().getColor(android.R.color.white));
            }
            else {
                refinements.setTextAppearance(getActivity(), R.style.TextAppearance_Body);
                refinements.setTextColor(getResources().getColor(android.R.color.white));
            }
        }
        else {
            refinements.setTextAppearance(getActivity(), R.style.TextAppearance_Body);
            refinements.setTextColor(getResources().getColor(android.R.color.white));
        }
        
        refinements.setText(headerText);
    }
    
    /**
     * The window title gets the intent value or the search-results string, but the custom title
     * view shows the display name, with the override first. Up navigation is enabled only while no
     * map fragment is found by tag. The host must be an AppCompatActivity.
     */
    public void updateActionBar() {
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        ActionBar actionBar = activity.getSupportActionBar();
        
        String title = AppState.getInstance().getFilters() != null && AppState.getInstance().getFilters().getIntent() != null ? 
                AppState.getInstance().getFilters().getIntent().getValue() : getResources().getString(R.string.search_results);
                
        getActivity().setTitle(title);
        
        Fragment fragment = getFragmentManager().findFragmentByTag(BrowseExploreMapFragment.class.getSimpleName());
        actionBar.setHomeButtonEnabled(fragment == null);
        actionBar.setDisplayHomeAsUpEnabled(fragment == null);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        
        actionBar.setCustomView(R.layout.action_bar_custom_title);
        TextView tv = (TextView) actionBar.getCustomView().findViewById(R.id.action_bar_title);

        String displayName = overrideDisplayName == null ? AppSettings.getInstance().getDisplayName() : overrideDisplayName;
        tv.setText(displayName);
        tv.setOnClickListener(new TitleClickListener(this));
    }
    
    /**
     * True when either the state's items or the loaded section has at least one entry.
     */
    public boolean hasResults() {
        ArrayList<BrowseExploreItem> items = searchRecommendationsState.getItems();
        BrowseExploreSection section = searchRecommendationsState.getSection();
        return (items != null && !items.isEmpty()) 
                || (section != null && section.getItems() != null && !section.getItems().isEmpty());
    }
    
    /**
     * Rebuilds the rows only while the drawer is closed and the drop-down is gone. Two refinements
     * and an open-at filter give nine children: divider, r1, divider, r2, divider, open-at,
     * divider, add-filters, divider.
     */
    private void showRefinementDropDown() {
        if (!isDrawerOpen()) {
            RelativeLayout refinementDropDown = (RelativeLayout) getView().findViewById(R.id.refinementDropDown);
            LinearLayout refinementsContainer = (LinearLayout) getView().findViewById(R.id.refinementsContainer);
            if (refinementDropDown.getVisibility() == View.GONE) {
                refinementsContainer.removeAllViews();
                
                for(BrowseExploreRefinement refinement : AppState.getInstance().getFilters().getRefinements()) {
                    View divider = LayoutInflater.from(getActivity()).inflate(R.layout.divider, refinementDropDown, false);
                    refinementsContainer.addView(divider);
                    View item = createRefinementView(refinement);
                    refinementsContainer.addView(item);
                }
                
                OpenAtFilter openAtFilter = AppState.getInstance().getFilters().getOpenAt();
                if (openAtFilter != null) {
                    TextView item = createOpenAtView(openAtFilter);
                    View divider = LayoutInflater.from(getActivity()).inflate(R.layout.divider, refinementDropDown, false);
                    refinementsContainer.addView(divider);
                    refinementsContainer.addView(item);
                }
                
                View divider = LayoutInflater.from(getActivity()).inflate(R.layout.divider, refinementDropDown, false);
                refinementsContainer.addView(divider);
                View item = createAddFiltersView();
                refinementsContainer.addView(item);
                
                divider = LayoutInflater.from(getActivity()).inflate(R.layout.divider, refinementDropDown, false);
                refinementsContainer.addView(divider);
                
                refinementDropDown.setVisibility(View.VISIBLE);
                // measure(0,0) uses unspecified specs to get the content's natural height, which
                // the animator then grows the drop-down to from zero over 400 ms.
                refinementDropDown.measure(0,0);
                ValueAnimator collapse = ValueAnimator.ofInt(0, refinementDropDown.getMeasuredHeight());
                collapse.setDuration(400);
                collapse.addUpdateListener(new ExpandUpdateListener(this, refinementDropDown));
                collapse.addListener(expandListener);
                collapse.start();
            }
        }
    }
    
    /**
     * The wording depends on whether refinements already exist. The end icon is swapped from clear
     * to filters, and a click opens filters, not removal.
     */
    private View createAddFiltersView() {
        boolean isBrowseWithRefinements = AppState.getInstance().getFilters().getRefinements() != null && AppState.getInstance().getFilters().getRefinements().size() > 0;
        TextView item = createRefinementTextView();
        if (isBrowseWithRefinements) {
            item.setText(R.string.add_additional_filters);
        }
        else {
            item.setText(R.string.add_filters);
        }
        item.setOnClickListener(addFiltersClickListener);
        item.setCompoundDrawablesWithIntrinsicBounds(null, null, filtersIcon, null);
        return item;
    }
    
    /**
     * The header and results are refreshed from AppState's current filters before the row view is
     * removed. The drop-down closes once browseFilters has no refinements left, as when removing
     * the last one.
     */
    void removeRefinementView(View v, BrowseExploreFilters browseFilters) {
        updateHeader();
        fetchResults(false, false, true);
        ViewGroup parent = (ViewGroup) v.getParent();
        parent.removeView(v);
        if (browseFilters.getRefinements() == null || browseFilters.getRefinements().isEmpty()) {
            hideRefinementDropDown();
        }
    }
    
    /**
     * The refinement is stored as the view's tag so the shared click listener can tell which row
     * was tapped.
     */
    private View createRefinementView(BrowseExploreRefinement refinement) {
        TextView item = createRefinementTextView();
        item.setText(refinement.getValue());
        item.setTag(refinement);
        item.setOnClickListener(new RefinementClickListener(this));
        return item;
    }
    
    private TextView createOpenAtView(OpenAtFilter openAtFilter) {
        String openAtStr = formatOpenAt(openAtFilter);
        TextView item = createRefinementTextView();
        item.setText(openAtStr);
        item.setOnClickListener(new OpenAtClickListener(this));
        return item;
    }
    
    /**
     * Common row look: full width, centred vertically, clear icon at the end, with 18dip of end
     * padding against the 10dip start.
     */
    private TextView createRefinementTextView() {
        TextView tv = new TextView(getActivity());
        tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setPadding(horizontalPadding, verticalPadding, getResources().getDimensionPixelSize(R.dimen.dip18), verticalPadding);
        tv.setCompoundDrawablesWithIntrinsicBounds(null, null, clearIcon, null);
        tv.setBackgroundResource(R.color.batman_blue_alpha80);
        tv.setTextColor(getResources().getColor(android.R.color.white));
        return tv;
    }
    
    /**
     * Shrinks from the current height to zero over 400 ms; a missing or non-visible drop-down is
     * left alone.
     */
    public void hideRefinementDropDown() {
        RelativeLayout refinementDropDown = (RelativeLayout) getView().findViewById(R.id.refinementDropDown);
        if (refinementDropDown != null && refinementDropDown.getVisibility() == View.VISIBLE) {
            ValueAnimator collapse = ValueAnimator.ofInt(refinementDropDown.getHeight(), 0);
            collapse.setDuration(400);
            collapse.addUpdateListener(new CollapseUpdateListener(this, refinementDropDown));
            collapse.addListener(collapseListener);
            collapse.start();
        }
    }
    
    /**
     * A missing drop-down is treated as gone and takes the show path.
     */
    final void toggleRefinementDropDown() {
        RelativeLayout refinementDropDown = (RelativeLayout) getView().findViewById(R.id.refinementDropDown);
        if (refinementDropDown == null || refinementDropDown.getVisibility() == View.GONE) {
            showRefinementDropDown();
        }
        else if (refinementDropDown.getVisibility() == View.VISIBLE) {
            hideRefinementDropDown();
        }
    }

    /**
     * Starts from the selected filters' display names, appends the open-at text and puts the
     * selected intent first. "Coffee" with "Outdoor seating" and open-now gives "Coffee, Outdoor
     * seating" plus the open-now string. The list from toDisplayNames must accept additions.
     */
    public String getHeaderText() {
        List<String> filters = AppState.toDisplayNames(AppState.getInstance().getSelectedFilters());
        
        BrowseExploreFilters b = AppState.getInstance().getFilters();
        boolean hasFilters = b != null;
                        
        if (hasFilters) {
            OpenAtFilter openAt = AppState.getInstance().getFilters().getOpenAt();
            if (openAt != null) {
                filters.add(formatOpenAt(openAt));
            }
        }
        
        BrowseExploreIntent intent = AppState.getInstance().getSelectedIntent();
        if (intent != null) {
            filters.add(0,intent.getValue());
        }
        
        return StringUtils.join(filters, ", ");
    }
    
    /**
     * Like getHeaderText, but the filter query goes ahead of everything and the filters' own
     * intent prefixes the result with ": ". Filters intent "Food", query "tacos" and open-now give
     * "Food: tacos" plus the open-now string after ", ". An empty list leaves just the intent
     * value, or "".
     */
    public String getFullHeaderText() {
        List<String> filterTypes = AppState.toDisplayNames(AppState.getInstance().getSelectedFilters());
        
        BrowseExploreFilters b = AppState.getInstance().getFilters();
        boolean hasBrowseFilters = b != null;
        
        if (hasBrowseFilters) {
            OpenAtFilter openAt = AppState.getInstance().getFilters().getOpenAt();
            if (openAt != null) {
                filterTypes.add(formatOpenAt(openAt));
            }
        }
        
        BrowseExploreIntent intent = AppState.getInstance().getSelectedIntent();
        if (intent != null) {
            filterTypes.add(0,intent.getValue());
        }

        if (hasBrowseFilters && !TextUtils.isEmpty(AppState.getInstance().getFilters().getQuery())) {
            filterTypes.add(0, AppState.getInstance().getFilters().getQuery());
        }
        
        String filterStr = StringUtils.join(filterTypes, ", ");
        
        String nonMetadataDuringCheckin = "";
        if (hasBrowseFilters && AppState.getInstance().getFilters().getIntent() != null) {
            nonMetadataDuringCheckin  = AppState.getInstance().getFilters().getIntent().getValue();
        }
        
        String headerText = nonMetadataDuringCheckin;
        if (!TextUtils.isEmpty(filterStr)) {
            if (!TextUtils.isEmpty(headerText)) {
                headerText = headerText + ": ";
            }
            headerText = headerText + filterStr;
        }
        return headerText;
    }
    
    /**
     * Open-now uses its string. Otherwise the filter's calendar is used, or a fresh calendar
     * filled by writeToCal, and the weekday name is prepended only when it differs from today's.
     * Today Monday and a Tuesday 18:00 filter on a 24-hour device give "Tuesday, 18:00" inside
     * open_at_x.
     */
    private String formatOpenAt(OpenAtFilter openAt) {
        String openAtStr;
        if (openAt.isOpenNow()) {
            openAtStr = getResources().getString(R.string.open_now);
        }
        else {
            Calendar now = Calendar.getInstance();

            StringBuilder builder = new StringBuilder();
            Calendar reverseGeocodedCal = openAt.getCalendar();
            if (reverseGeocodedCal != null) {
                if (now.get(Calendar.DAY_OF_WEEK) != reverseGeocodedCal.get(Calendar.DAY_OF_WEEK)) {
                    builder.append(reverseGeocodedCal.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault())).append(", ");
                }
                builder.append(android.text.format.DateFormat.getTimeFormat(getActivity()).format(reverseGeocodedCal.getTime()));
            }
            else {
                Calendar explicitCal = Calendar.getInstance();
                openAt.writeToCal(explicitCal);
                if (now.get(Calendar.DAY_OF_WEEK) != explicitCal.get(Calendar.DAY_OF_WEEK)) {
                    builder.append(explicitCal.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault())).append(", ");
                }
                builder.append(android.text.format.DateFormat.getTimeFormat(getActivity()).format(explicitCal.getTime()));
            }
            openAtStr = String.format(getResources().getString(R.string.open_at_x), builder.toString());
        }
        return openAtStr;
    }
    
    /**
     * Only when the hint is on screen: it hides all helpers and records in AppSettings that the
     * map hint was shown.
     */
    public void releaseHelper() {
        if(mapHintHelper != null && mapHintHelper.isShowing()) {
            ScreenHelper.hideAll();
            AppSettings.setMapHintShown(getActivity(), true);
        }
    }
    

    // Members the results list calls.

    /**
     * The items the screen was opened with (such as the homepage's), shown until results come.
     */
    public ArrayList<BrowseExploreItem> getCachedItems() {
        // Returns the same state list that hasItems checks and that fetchResults sends as boost
        // venues.
        return getItems2();
    }

    /**
     * This is the state's query, which fetchResults sends as the referral, not the text in the
     * box; getQueryText gives that.
     */
    public String getQuery() {
        return getQuery2();
    }

    /**
     * The text typed in the search box.
     */
    public String getQueryText() {
        // Null until onViewCreated has found the search view.
        return searchView == null ? null : searchView.getText().toString();
    }

    /**
     * Runs the search typed in the search box (an empty box searches the filters alone).
     */
    public void onSearchButtonClicked() {
        // "  pizza " is stored as "pizza" and blank text as null, in AppState's filters. The
        // state's query is not touched, and the fetch is forced so the same search runs again.
        AppState.getInstance().getFilters().setQuery(isSearchEmpty() ? null : searchView.getText().toString().trim());
        hideRefinementDropDown();
        resultsChanged = true;
        fetchResults(false, true, true);
    }

    /**
     * Checks in at a result's venue.
     */
    public void newCheckin(com.ixtaren.lib.types.Venue venue) {
        // Starts the check-in service with only the venue id as an extra.
        Intent intent = new Intent();
        intent.putExtra(com.teltania.foursquared.services.CheckInIntentService.EXTRA_VENUE_ID, venue.getId());
        com.teltania.foursquared.services.CheckInIntentService.start(getActivity(), intent);
    }

    /**
     * Whether the search area was widened after too few results.
     */
    public void setRadiusExpanded(boolean radiusExpanded) {
        // Only stored here; this fragment's own requests never read it.
        this.radiusExpanded = radiusExpanded;
    }

    public boolean isRadiusExpanded() {
        return radiusExpanded;
    }

    /**
     * Searches a circle of this radius (metres) around the search location.
     */
    public void setRadius(int radius) {
        // Replaces the geo circle with a new one that has only a radius, and fetchResults passes
        // that circle on. It does not refetch.
        BrowseSuggestionsLocations.GeoCircle circle = new BrowseSuggestionsLocations.GeoCircle();
        circle.setRadius(radius);
        searchRecommendationsState.setGeoCircle(circle);
    }

    /**
     * Drops every refinement and the open-at filter.
     */
    public void onClearRefinements() {
        // Clears the refinement list in place, so anyone holding that list sees it emptied.
        // Nothing here refreshes the header or results.
        BrowseExploreFilters filters = AppState.getInstance().getFilters();
        if (filters.getRefinements() != null) {
            filters.getRefinements().clear();
        }
        filters.setOpenAt(null);
    }

    /**
     * Backs setRadiusExpanded and isRadiusExpanded.
     */
    private boolean radiusExpanded;
}
