/*
 * Hosts the explore screen: a query bar and a location bar over a content frame that swaps between
 * a list child and a map child, plus a right-hand drawer with a filter child. State lives in an
 * ExploreViewModel, which reports changes back into onDataChanged by key. Each key pushes the
 * matching values into the bars, the filter button or whichever child fragments are attached.
 * Request arguments are kept in args, rebuilt when the location, a pivot or suggested bounds
 * change, and handed to the view model to reload or page results. Scroll callbacks slide the
 * filter bar between two translation limits.
 */
package com.teltania.foursquared.fragments.explore;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.ixtaren.common.analytics.events.ExploreQueryBuilder;
import com.ixtaren.common.analytics.events.ExploreQueryFactory;
import com.ixtaren.common.api.BrowseMode;
import com.ixtaren.common.api.ExploreApi;
import com.ixtaren.common.api.ExploreArgsBuilder;
import com.ixtaren.common.api.ExploreViewMode;
import com.ixtaren.common.app.FragmentShellActivity;
import com.ixtaren.common.app.support.BaseFragment;
import com.ixtaren.common.app.support.EmptyStateProvider;
import com.ixtaren.common.widget.ChartDrawable;
import com.ixtaren.events.ExploreEvent;
import com.ixtaren.lib.FoursquareLocation;
import com.ixtaren.lib.types.BrowseExploreFilters;
import com.ixtaren.lib.types.BrowseExploreItem;
import com.ixtaren.lib.types.BrowseExplorePivot;
import com.ixtaren.lib.types.BrowseExploreRefinement;
import com.ixtaren.lib.types.BrowseSuggestionsLocations;
import com.ixtaren.lib.types.GeoBounds;
import com.ixtaren.lib.types.GeocoderLocation;
import com.ixtaren.lib.types.LatLng;
import com.ixtaren.lib.types.SuggestedModifications;
import com.ixtaren.core.Logger;
import com.teltania.foursquared.R;
import com.teltania.foursquared.app.callbacks.ScrollCallbacks;
import com.teltania.foursquared.core.AppSettings;
import com.teltania.foursquared.core.AppTracker;
import com.teltania.foursquared.fragments.search.SearchFragment;
import com.teltania.foursquared.model.RefinementGroup;
import com.teltania.foursquared.util.DisplayUtils;
import com.teltania.foursquared.widget.ExploreSearchView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ExploreFragment extends BaseFragment implements DrawerLayout.DrawerListener,
        EmptyStateProvider,
        ScrollCallbacks,
        ExploreFragmentCallbacks {

    /**
     * Shared by launchSearch and onActivityResult so the search screen's result is recognised.
     */
    private static final int REQUEST_CODE_SEARCH = 9001;

    /**
     * One interpolator instance, shared by every fragment instance, serves both filter bar slide
     * animations.
     */
    private final static DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();

    /**
     * showFilterBar animates to this translation, and onScrolled clamps to it from below.
     */
    float minTranslationY;

    /**
     * hideFilterBar animates to this translation, and onScrolled clamps to it from above; it
     * starts at 0, the bar's laid-out position.
     */
    private float maxTranslationY = 0;

    /**
     * Latest scroll state from onScrollStateChanged; onScrolled only moves the bar while this is 1
     * or 2.
     */
    private int filterBarState;

    @InjectView(R.id.esvQuery)
    ExploreSearchView mExploreSearchView;
    @InjectView(R.id.esvLocation)
    ExploreSearchView mLocationSearchView;
    @InjectView(R.id.flFilterBar)
    FrameLayout flFilterBar;
    @InjectView(R.id.ibtnSavedFilter)
    ImageButton mSavesFilterButton;
    @InjectView(R.id.ibtnLikeFilter)
    ImageButton mLikesFilterButton;
    @InjectView(R.id.ibtnFilter)
    Button mFilterButton;
    @InjectView(R.id.content_frame)
    FrameLayout mContentLayout;
    @InjectView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;

    /**
     * Holds all screen state; it is restored from and saved to the instance bundle under
     * SAVED_INSTANCE_VIEWMODEL.
     */
    ExploreViewModel viewModel;

    /**
     * When false, both filter bar animations are skipped and the bar stays where scrolling left
     * it.
     */
    boolean animationEnabled;

    /**
     * Arguments for the current explore request, rebuilt through toBuilder when the location or
     * bounds change and passed to every load and page request.
     */
    ExploreApi.ExploreArgs args;

    /**
     * Each listener wraps this fragment and is created once per instance, so the same objects are
     * reattached whenever the view is recreated.
     */
    private final View.OnClickListener searchClickListener = new SearchClickListener(this);
    private final View.OnClickListener locationMapToggleListener = new ShowMapClickListener(this);
    private final View.OnClickListener locationListToggleListener = new ShowListClickListener(this);
    private final View.OnClickListener locationClickListener = new LocationClickListener(this);
    private final View.OnClickListener leftIconClickListener = new BackClickListener(this);
    private final View.OnClickListener savesFilterClickListener = new SavesFilterClickListener(this);
    private final View.OnClickListener likesFilterClickListener = new LikesFilterClickListener(this);
    private final View.OnClickListener filterClickListener = new FilterClickListener(this);
    private final View.OnLongClickListener savesFilterLongClickListener = new SavesFilterLongClickListener(this);
    private final View.OnLongClickListener likesFilterLongClickListener = new LikesFilterLongClickListener(this);


    //region Lifecycle
    public static Intent createIntent(Context context) {
        // Opens this fragment inside the shell activity, full screen and without a window
        // transition.
        Intent i = FragmentShellActivity.newIntent(context, ExploreFragment.class, R.style.Theme_Batman_Toolbar);
        i.putExtra(FragmentShellActivity.EXTRA_FULLSCREEN, true);
        i.putExtra(FragmentShellActivity.EXTRA_NO_TRANSITION, true);
        return i;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A saved view model takes precedence over a fresh one; a missing key leaves it null,
        // which falls through to a new instance.
        if (savedInstanceState != null) {
            viewModel = savedInstanceState.getParcelable("SAVED_INSTANCE_VIEWMODEL");
        }
        if (viewModel == null) {
            viewModel = new ExploreViewModel();
        }

        // args must be set before applySearchSource below, because that method reads its source
        // and browse mode; missing arguments give empty defaults.
        if (getArguments() != null) {
            args = getArguments().getParcelable("EXTRA_ARGS");
        }
        if (args == null) {
            args = new ExploreApi.ExploreArgs();
        }

        // The view model reports changes to this fragment through these callbacks, which arrive in
        // onDataChanged by key.
        viewModel.attachContext(getActivity());
        viewModel.setCallbacks(this);

        // The initial filters get their refinements tagged with a search source before the view
        // model stores them.
        BrowseExploreFilters filters = applySearchSource(args.getFilters());
        viewModel.setFilters(filters);

        AppTracker.getInstance().init(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_explore, container, false);
        // Fills the injected fields; every setup call below depends on them being non-null.
        ButterKnife.inject(this, v);
        mDrawerLayout.a(R.drawable.drawer_shadow, Gravity.START);
        mDrawerLayout.setDrawerListener(this);

        // The query bar is display only: typing is disabled, a tap goes to searchClickListener,
        // and the left arrow acts as back.
        mExploreSearchView.setHint(getString(R.string.all_nearby_places));
        mExploreSearchView.setLeftIcon(R.drawable.ic_backarrow);
        mExploreSearchView.setLeftIconClickListener(leftIconClickListener);
        mExploreSearchView.setAutomaticallyShowClear(false);
        mExploreSearchView.setSearchEnabled(false);
        mExploreSearchView.setMaxLines(1);
        mExploreSearchView.setEllipsize(TextUtils.TruncateAt.END);
        mExploreSearchView.setOnClickListener(searchClickListener);

        // The location bar is also display only; its right icon starts as the map toggle, and
        // onDataChanged swaps icon and listener with each view mode.
        mLocationSearchView.setLeftIcon(R.drawable.ic_compass_white);
        mLocationSearchView.setSearchEnabled(false);
        mLocationSearchView.setTextColorResource(android.R.color.white);
        mLocationSearchView.setHint(getString(R.string.search_location));
        mLocationSearchView.setOnClickListener(locationClickListener);
        mLocationSearchView.setRightIconClickListener(locationMapToggleListener);

        mSavesFilterButton.setOnClickListener(savesFilterClickListener);
        mLikesFilterButton.setOnClickListener(likesFilterClickListener);
        mSavesFilterButton.setOnLongClickListener(savesFilterLongClickListener);
        mLikesFilterButton.setOnLongClickListener(likesFilterLongClickListener);
        mFilterButton.setOnClickListener(filterClickListener);

        // The callback is deferred until flFilterBar has been laid out.
        DisplayUtils.runAfterLayout(flFilterBar, new FilterBarLayoutCallback(this));

        // On recreation the child fragment manager restores the filter fragment itself, so it is
        // added only on first creation; getFilterFragment looks it up by this simple-class-name
        // tag.
        if (savedInstanceState == null) {
            FragmentTransaction tx = getChildFragmentManager().beginTransaction();
            Fragment f = ExploreFilterFragment.newInstance();
            tx.add(R.id.right_drawer, f, ExploreFilterFragment.class.getSimpleName());
            tx.commit();
        }
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupToolbar();
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        // An initialized view model is reset instead of reloaded. Otherwise loading is flagged and
        // the first browse request goes out before the overrides and view mode are applied.
        if (viewModel.isInitialized()) {
            viewModel.resetAll();
        } else {
            viewModel.setLoading(true);

            refreshBrowse(false);

            // handle overrides
            String overrideLocation = null;
            String overrideQuery = null;
            if (getArguments() != null) {
                overrideLocation = getArguments().getString("EXTRA_OVERRIDE_DISPLAY_NAME");
                overrideQuery = getArguments().getString("EXTRA_OVERRIDE_DISPLAY_SEARCH_QUERY");
            }
            // Called even when no override was passed, so a null display name is set explicitly
            // before updateLocationQuery runs.
            viewModel.setLocationTextOverride(overrideLocation, LocationOverrideType.PLAIN_OVERRIDE);

            viewModel.updateLocationQuery();

            // Unlike the location override, the search query override is only set when it is
            // non-empty.
            if (!TextUtils.isEmpty(overrideQuery)) {
                viewModel.setSearchQueryOverride(overrideQuery);
            }

            // apply preferred view mode
            viewModel.setViewMode(args.getViewMode() != null ? args.getViewMode() : ExploreViewMode.LIST);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Same key that onCreate reads back.
        outState.putParcelable("SAVED_INSTANCE_VIEWMODEL", viewModel);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        // The toolbar home button behaves like the back key.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;

        }
        return handled;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_CODE_SEARCH:
                if (resultCode == Activity.RESULT_OK) {
                    // A missing extra defaults to true, so only an explicit unchanged-query result
                    // from the search screen also closes this screen.
                    boolean queryChanged = data.getBooleanExtra(SearchFragment.EXTRA_QUERY_CHANGED, true);
                    if (!queryChanged) {
                        getActivity().finish();
                    }
                }
                break;

        }
    }

    @Override
    public void onBackPressed() {
        // An open drawer absorbs the back press. Otherwise each child that is a BaseFragment is
        // notified, then the activity closes with no exit animation.
        if (isDrawerOpen()) {
            closeDrawer();
        } else {
            List<Fragment> fragments = getChildFragmentManager().getFragments();
            // Null slots in the list fail the instanceof test and are skipped.
            for (Fragment fragment : fragments) {
                if (fragment instanceof BaseFragment) {
                    ((BaseFragment) fragment).onBackPressed();
                }
            }

            Activity activity = getActivity();
            activity.finish();
            activity.overridePendingTransition(0, 0);
        }
    }

    /**
     * Each of these lookups returns null when that child is not attached under its tag, so every
     * caller null-checks the result.
     */
    private ExploreListFragment getListFragment() {
        FragmentManager fm = getChildFragmentManager();
        return (ExploreListFragment) fm.findFragmentByTag(ExploreListFragment.class.getSimpleName());
    }

    private ExploreMapFragment getMapFragment() {
        FragmentManager fm = getChildFragmentManager();
        return (ExploreMapFragment) fm.findFragmentByTag(ExploreMapFragment.class.getSimpleName());
    }

    private ExploreFilterFragment getFilterFragment() {
        FragmentManager fm = getChildFragmentManager();
        return (ExploreFilterFragment) fm.findFragmentByTag(ExploreFilterFragment.class.getSimpleName());
    }

    @Override
    public boolean showsToolbar() {
        return false;
    }
    //endregion


    //region Data
    @Override
    public void onDataChanged(String key) {
        // Updates that arrive while the fragment has no view are dropped.
        View view = getView();
        if (view == null) {
            return;
        }

        ExploreListFragment listFragment = getListFragment();
        ExploreMapFragment mapFragment = getMapFragment();
        ExploreFilterFragment filterFragment = getFilterFragment();

        // Each key names which view model value changed; unknown keys do nothing.
        switch (key) {
            case "VIEW_MODE":
                ExploreViewMode viewMode = viewModel.getViewMode();
                ArrayList<BrowseExploreItem> items = viewModel.getBrowseItems();
                EmptyStateType emptyState = getEmptyState();

                // The filter bar slides to its hidden position on every mode change.
                hideFilterBar();

                // Switching mode replaces the content frame child with a fade. The right icon and
                // its listener flip, so the button always offers the other mode.
                if (viewMode == ExploreViewMode.LIST) {
                    mLocationSearchView.setRightIcon(R.drawable.ic_map_white);
                    mLocationSearchView.setRightIconClickListener(locationMapToggleListener);
                    ExploreListFragment f = ExploreListFragment.newInstance(items, viewModel.getImageAd());
                    FragmentTransaction tx = getChildFragmentManager().beginTransaction();
                    tx.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);
                    tx.replace(R.id.content_frame, f, ExploreListFragment.class.getSimpleName());
                    tx.commit();
                } else if (viewMode == ExploreViewMode.MAP) {
                    mLocationSearchView.setRightIcon(R.drawable.ic_list_white_normal);
                    mLocationSearchView.setRightIconClickListener(locationListToggleListener);

                    // The map child only gets items that have a venue, and a null item list yields
                    // an empty list; for example, three items with one lacking a venue give a list
                    // of two.
                    ArrayList<BrowseExploreItem> listItems = new ArrayList<>();
                    if (items != null) {
                        for (BrowseExploreItem item : items) {
                            if (item.getVenue() != null) {
                                listItems.add(item);
                            }
                        }
                    }

                    ExploreMapFragment f = ExploreMapFragment.newInstance(listItems, emptyState);
                    FragmentTransaction tx = getChildFragmentManager().beginTransaction();
                    tx.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);
                    tx.replace(R.id.content_frame, f, ExploreMapFragment.class.getSimpleName());
                    tx.commit();
                }
                break;
            case "BROWSE_EXPLORE_ITEMS":
                // Items go only to the children that are attached right now.
                if (listFragment != null) {
                    listFragment.setItems(viewModel.getImageAd(), viewModel.getBrowseItems(), viewModel.getPageCount());
                }
                if (mapFragment != null) {
                    mapFragment.setItems((List) viewModel.getBrowseItems(), getEmptyState());
                }
                break;
            case "MATCHED_TASTES":
                if (listFragment != null) {
                    listFragment.setMatchedTastes(viewModel.getMatchedTastes());
                }
                break;
            case "ACTIVE_FILTERS":
                // Null filters and null refinements are replaced with empty ones, so the text and
                // count logic below also works on empty input.
                BrowseExploreFilters filters = viewModel.getFilters();
                if (filters == null) {
                    filters = new BrowseExploreFilters();
                }

                ArrayList<BrowseExploreRefinement> refinements = filters.getRefinements();
                if (refinements == null) {
                    refinements = new ArrayList<>();
                }

                // Holds only the ITEMS and VIBES group refinements; these feed the query text and
                // are left out of the filter count.
                ArrayList<BrowseExploreRefinement> refinementsMinusVibesAndItems = getItemAndVibeRefinements(refinements);

                // A non-empty query override always wins. Otherwise the text comes from the filter
                // query, then the joined item and vibe values, then the subintent, then the
                // intent. If none has text, the previous search query stays.
                if (TextUtils.isEmpty(viewModel.getSearchQueryOverride())) {
                    if (!TextUtils.isEmpty(filters.getQuery())) {
                        viewModel.setSearchQuery(filters.getQuery());
                    } else if (!refinementsMinusVibesAndItems.isEmpty()) {
                        viewModel.setSearchQuery(joinRefinementValues(refinementsMinusVibesAndItems));
                    } else if (filters.getSubintent() != null && !TextUtils.isEmpty(filters.getSubintent().getValue())) {
                        viewModel.setSearchQuery(filters.getSubintent().getValue());
                    } else if (filters.getIntent() != null && !TextUtils.isEmpty(filters.getIntent().getValue())) {
                        viewModel.setSearchQuery(filters.getIntent().getValue());
                    }
                }

                // +1 for the openNow refinement which doesn't exist in the collection
                int numActiveFilters = (refinements.size() - refinementsMinusVibesAndItems.size());
                if (filters.getOpenAt() != null)
                    numActiveFilters++;
                // -1 for the saved refinement which doesn't exist in the collection
                if (viewModel.isSavedFilterSelected())
                    numActiveFilters--;
                // -1 for the liked refinement which doesn't exist in the collection
                if (viewModel.isLikedFilterSelected())
                    numActiveFilters--;

                // Example: 5 refinements, 2 of them item or vibe, count 3; an openAt adds 1 for 4;
                // a selected saves filter removes 1, leaving 3 active.
                boolean hasActiveFilters = numActiveFilters > 0;

                mFilterButton.setSelected(hasActiveFilters);

                if (numActiveFilters == 0) {
                    mFilterButton.setText(R.string.filter);
                } else {
                    mFilterButton.setText(getResources().getQuantityString(R.plurals.filters, numActiveFilters));
                }

                if (!hasActiveFilters) {
                    mFilterButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_filter_white, 0, R.drawable.ic_droparrow, 0);
                } else {
                    // With active filters the left icon is a 24dp square chart drawable labelled
                    // with the count in 14sp text; with none, the button shows static icons.
                    ChartDrawable chartDrawable = new ChartDrawable();
                    chartDrawable.setWidth(DisplayUtils.dpToPx(24));
                    chartDrawable.setHeight(DisplayUtils.dpToPx(24));
                    float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
                    chartDrawable.setTextSize(textSize);
                    chartDrawable.setTextColor(getResources().getColor(R.color.batman_blue_dark));
                    chartDrawable.setLabel(String.valueOf(numActiveFilters), 1, Color.WHITE);

                    Drawable arrow = getResources().getDrawable(R.drawable.ic_droparrow);

                    mFilterButton.setCompoundDrawablesWithIntrinsicBounds(chartDrawable, null, arrow, null);
                }
                break;
            case "SAVED_FILTER_SELECTED":
                // The saves and likes buttons mirror their selection flags.
                mSavesFilterButton.setSelected(viewModel.isSavedFilterSelected());
                break;
            case "LIKED_FILTER_SELECTED":
                mLikesFilterButton.setSelected(viewModel.isLikedFilterSelected());
                break;
            case "EXPLORE_FILTERS":
                // Filter sections, their loading state and the filters info only reach an attached
                // filter fragment.
                if (filterFragment != null) {
                    filterFragment.setFilterSections(viewModel.getExploreFilters());
                }
                break;
            case "EXPLORE_FILTERS_LOADING":
                if (filterFragment != null) {
                    filterFragment.setLoading(viewModel.isFiltersLoading());
                }
                break;
            case "LOCATION_QUERY":
            case "LOCATION_TEXT_OVERRIDE":
                // Both keys refresh the location bar; a non-empty override hides the real location
                // query.
                String override = viewModel.getLocationTextOverride();
                String location = TextUtils.isEmpty(override) ? viewModel.getLocationQuery() : override;
                mLocationSearchView.setText(location);
                break;
            case "SEARCH_QUERY":
                // The query bar uses the same precedence: a non-empty override replaces the stored
                // search query.
                String override1 = viewModel.getSearchQueryOverride();
                String query = TextUtils.isEmpty(override1) ? viewModel.getSearchQuery() : override1;
                mExploreSearchView.setText(query);
                break;
            case "IS_LOADING":
                // Only the browse-results loading flag drives the children's loading state.
                boolean isLoading = viewModel.isLoading("LOADING_BROWSE_RESULTS");
                if (listFragment != null) {
                    listFragment.setLoading(isLoading);
                }
                if (mapFragment != null) {
                    mapFragment.setSearchLoading(isLoading);
                }
                break;
            case "HAS_MORE_PAGES":
                if (listFragment != null) {
                    listFragment.setHasMorePages(viewModel.hasMorePages());
                }
                break;
            case "FILTERS_INFO":
                if (filterFragment != null) {
                    filterFragment.setFiltersInfo(viewModel.getFiltersInfo());
                }
                break;
            case "ERROR":
                if (listFragment != null) {
                    listFragment.setError(viewModel.getError());
                }
                break;
        }
    }

    /**
     * Keeps, in input order, the refinements whose group type matches the ITEMS or VIBES key;
     * empty input gives an empty list.
     */
    private ArrayList<BrowseExploreRefinement> getItemAndVibeRefinements(ArrayList<BrowseExploreRefinement> refinements) {
        ArrayList<BrowseExploreRefinement> list = new ArrayList<>();
        for (BrowseExploreRefinement refinement : refinements) {
            if (refinement.getGroupType().equals(RefinementGroup.ITEMS.getKey()) || refinement.getGroupType().equals(RefinementGroup.VIBES.getKey())) {
                list.add(refinement);
            }
        }
        return list;
    }

    /**
     * Joins values with a comma and a space; for the values Tacos and Cozy the result is Tacos,
     * Cozy.
     */
    private String joinRefinementValues(ArrayList<BrowseExploreRefinement> refinements) {
        List<String> values = new ArrayList<>();
        for (BrowseExploreRefinement refinement : refinements) {
            values.add(refinement.getValue());
        }
        return TextUtils.join(", ", values);
    }
    //endregion


    //region Filter and Pivot
    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        // Every drawer opening loads filter sections for the current args, refreshes the stored
        // filters info and logs the four refinement groups offered.
        viewModel.loadFilters(args);
        viewModel.setFiltersInfo(AppSettings.getInstance().getFiltersInfo(getActivity()));

        List<String> refinements = new ArrayList<>();
        refinements.add(RefinementGroup.FEATURES.toString());
        refinements.add(RefinementGroup.PERSONALIZED.toString());
        refinements.add(RefinementGroup.CATEGORIES.toString());
        refinements.add(RefinementGroup.VIBES.toString());

        logEvent(ExploreQueryFactory.filtersOpened(viewModel.getPageKey(), refinements));
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        logEvent(ExploreQueryFactory.filtersClosed(viewModel.getPageKey()));
    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }

    public boolean isDrawerOpen() {
        return mDrawerLayout.f(Gravity.RIGHT);
    }

    /**
     * Chooses the direction from isDrawerOpen; both paths act on the right-hand drawer.
     */
    public void toggleDrawer() {
        if (isDrawerOpen()) {
            closeDrawer();
        } else {
            openDrawer();
        }
    }

    public void closeDrawer() {
        mDrawerLayout.e(Gravity.RIGHT);
    }

    public void openDrawer() {
        mDrawerLayout.d(Gravity.RIGHT);
    }

    @Override
    public void onLoadNextPage() {
        // Requests more results with the current args, then logs the page key.
        viewModel.browseExplore(args);
        logEvent(ExploreQueryBuilder.nextPage(viewModel.getPageKey()));
    }

    @Override
    public void onRetry() {
        // Set the page count back a page and ask for next page from the remote.
        viewModel.setPageCount(viewModel.getPageCount() == 0 ? 0 : viewModel.getPageCount() - 1);
        // Example: a page count of 3 becomes 2 and that page is requested again; 0 stays 0, so the
        // count never goes negative.
        viewModel.browseExplore(args);
    }

    @Override
    public void onError(ExploreEvent event) {
        viewModel.setError(event);
    }

    @Override
    public SuggestedModifications getSuggestedModifications() {
        return viewModel.getSuggestedModifications();
    }

    @Override
    public EmptyStateType getEmptyState() {
        // Null means the screen is not empty. It is also null before any page key exists. Both
        // filters selected give EMPTY_NO_SAVES_LIKES, and neither selected gives EMPTY.
        EmptyStateType emptyState = null;
        boolean hasPage = !TextUtils.isEmpty(viewModel.getPageKey());
        if (hasPage) {
            List<BrowseExploreItem> items = viewModel.getBrowseItems();
            boolean isEmpty = items == null || items.isEmpty();
            if (isEmpty) {
                boolean savesFilterSelected = viewModel.isLikedFilterSelected();
                boolean likesFilterSelected = viewModel.isSavedFilterSelected();

                if (savesFilterSelected && likesFilterSelected) {
                    emptyState = EmptyStateType.EMPTY_NO_SAVES_LIKES;
                } else if (savesFilterSelected) { // don't worry about both being selected.
                    emptyState = EmptyStateType.EMPTY_NO_LIKES;
                } else if (likesFilterSelected) {
                    emptyState = EmptyStateType.EMPTY_NO_SAVES;
                } else {
                    emptyState = EmptyStateType.EMPTY;
                }
            }
        }
        return emptyState;
    }

    @Override
    public void onPivotSelected(BrowseExplorePivot pivot) {
        // Bounds on a pivot move the search area: the stored location is cleared and replaced by
        // the pivot's display name and geo id before the location text refreshes. The pivot's
        // filters then replace the active ones and a reload runs.
        BrowseExploreFilters filters = pivot.getActiveFilters();
        GeoBounds bounds = pivot.getGeoBounds();
        String query = pivot.getLocationDisplayName();

        if (bounds != null) {
            AppSettings.getInstance().clearLocation();
            AppSettings.getInstance().setLocationDisplayName(query);
            AppSettings.getInstance().setGeoId(bounds.getGeoId());
            viewModel.updateLocationQuery();
        }
        viewModel.setFilters(filters);
        onFiltersApplied();
    }

    @Override
    public BrowseExploreFilters getActiveFilters() {
        return viewModel.getFilters();
    }

    @Override
    public void onFiltersApplied() {
        // This reload ignores any suggested bounds expansion.
        refreshBrowse(false);
    }

    @Override
    public void refreshBrowse(boolean applySuggestedLocation) {
        // Location precedence: the suggested bounds expansion box when it is requested and
        // present, else the stored center and bounds when both exist, else args unchanged. A
        // request for the suggestion with no box falls through to the stored location.
        SuggestedModifications pivots = viewModel.getSuggestedModifications();
        BrowseSuggestionsLocations.BrowseSuggestionsGeoBounds boundsContainer = pivots == null ? null : pivots.getBoundsExpansion();
        GeocoderLocation.Bounds box = boundsContainer == null ? null : boundsContainer.getBox();
        if (applySuggestedLocation && box != null) {
            LatLng neB = box.getNE();
            LatLng swB = box.getSW();
            ExploreArgsBuilder builder = args.toBuilder();
            builder.setBounds(neB, swB);
            args = builder.build();
        } else if (AppSettings.getInstance().getCenter() != null && AppSettings.getInstance().getBounds() != null) {
            ExploreArgsBuilder builder = args.toBuilder();
            builder.setLocation(AppSettings.getInstance().getCenter(), AppSettings.getInstance().getBounds());
            args = builder.build();
        }
        // The reload always runs, with whichever args won.
        viewModel.reloadExplore(args);
    }

    @Override
    public String getPageKey() {
        return viewModel.getPageKey();
    }

    @Override
    public void onLocationPicked(FoursquareLocation geocoderVenue, FoursquareLocation geocoderLL, FoursquareLocation geocoderBounds) {
        // Picking a location stores it and starts a fresh request: args are reset, refinements
        // dropped and params kept minus includeVenues, so earlier venue-specific results do not
        // carry over.
        AppSettings.getInstance().setLocation(geocoderVenue, geocoderLL, geocoderBounds);
        viewModel.setLocationQuery(geocoderVenue);

        Map<String, ArrayList<String>> params = args.getParams();
        if (params != null) {
            // Remove any reference to venue ids.
            params.remove("includeVenues");
        }
        args = args.toBuilder()
                .reset()
                .setRefinements((List) null)
                .setParams(params)
                .setLocation(geocoderLL, geocoderBounds)
                .build();

        // The location text refreshes before the reload.
        viewModel.updateLocationQuery();
        viewModel.reloadExplore(args);
    }

    @Override
    public void onLocationChanging(FoursquareLocation geocoderVenue, FoursquareLocation geocoderLL, FoursquareLocation geocoderBounds) {
        // While a location is being picked, only the stored location and its text change; no
        // request is sent.
        AppSettings.getInstance().setLocation(geocoderVenue, geocoderLL, geocoderBounds);
        viewModel.updateLocationQuery();
    }
    //endregion


    //region Filter Button Scroll
    @Override
    public void onScrollStateChanged(int previousState) {
        // State 0 snaps the bar to whichever limit is nearer; other states only record the value
        // for onScrolled.
        this.filterBarState = previousState;
        switch (this.filterBarState) {
            case 0:
                if (isPastMidpoint(flFilterBar.getTranslationY())) {
                    hideFilterBar();
                } else {
                    showFilterBar();
                }
                break;
        }
    }

    @Override
    public void onScrolled(int delta) {
        // Moves the bar against the scroll delta, clamped to the two limits. Example with limits 0
        // and 120: at 50, a delta of 30 gives 20, and a delta of -100 gives 150, clamped to 120.
        // Nothing moves in other states.
        float translation = (flFilterBar.getTranslationY() - delta);
        switch (this.filterBarState) {
            case 1:
            case 2:
                if (translation > maxTranslationY) {
                    translation = maxTranslationY;
                } else if (translation < minTranslationY) {
                    translation = minTranslationY;
                }

                flFilterBar.setTranslationY(translation);
                break;
        }
    }

    @Override
    public void onScrollEnded() {
        hideFilterBar();
    }

    private boolean isPastMidpoint(float y) {
        // Example: limits 0 and 120 put the midpoint at 60, so 80 counts as past it and the bar
        // hides.
        return y > minTranslationY + (maxTranslationY - minTranslationY) / 2;
    }
    //endregion


    //region Actions
    private void launchSearch(boolean location) {
        // The search screen opens with the current query and, when location is true, with focus on
        // the location field; its result returns under REQUEST_CODE_SEARCH.
        Intent intent = FragmentShellActivity.newIntent(getActivity(), SearchFragment.class, R.style.Theme_Batman_Toolbar);
        intent.putExtra(FragmentShellActivity.EXTRA_NO_TRANSITION, true);
        intent.putExtra(FragmentShellActivity.EXTRA_FULLSCREEN, true);
        intent.putExtra(SearchFragment.EXTRA_FOCUS_LOCATION, location);
        intent.putExtra(SearchFragment.EXTRA_SEARCH_QUERY, viewModel.getSearchQuery());
        intent.putExtra(SearchFragment.EXTRA_SHOW_NEARBY_VENUES, false);
        intent.putExtra(SearchFragment.EXTRA_HAS_SEARCHED, true);
        startActivityForResult(intent, REQUEST_CODE_SEARCH);
        // Zero animations make the switch instant.
        getActivity().overridePendingTransition(0, 0);
    }

    @Override
    public void hideFilterBar() {
        // A 100 ms decelerating slide to maxTranslationY; with animations disabled, the bar does
        // not move.
        if (animationEnabled) {
            flFilterBar.animate()
                    .setDuration(100)
                    .setInterpolator(decelerateInterpolator)
                    .translationY(maxTranslationY);
        }
    }

    private void showFilterBar() {
        if (animationEnabled) {
            flFilterBar.animate()
                    .setDuration(100)
                    .setInterpolator(decelerateInterpolator)
                    .translationY(minTranslationY);
        }
    }
    //endregion


    private BrowseExploreFilters applySearchSource(BrowseExploreFilters filters) {
        // Only filters with at least one refinement are changed; null or empty input comes back
        // unchanged.
        if (filters != null && filters.getRefinements() != null && !filters.getRefinements().isEmpty()) {
            String source = args.getSource();
            BrowseMode mode = args.getBrowseMode();
            // An explicit source in args wins. Otherwise the browse mode maps to a short code, and
            // any other mode logs an error and leaves the sources unset.
            if (TextUtils.isEmpty(source)) {
                if (mode == BrowseMode.HOMEPAGE) {
                    source = "hp";
                } else if (mode == BrowseMode.TASTE_EXPLORE) {
                    source = "t";
                } else if (mode == BrowseMode.SEARCH) {
                    source = "q";
                } else {
                    Logger.e(ExploreFragment.class.getSimpleName(), "Missing required BrowseMode!");
                    source = null;
                }
            }

            if (!TextUtils.isEmpty(source)) {
                // Refinements are changed in place, so the returned object is the same one that
                // was passed in.
                for (BrowseExploreRefinement r : filters.getRefinements()) {
                    r.setSource(source);
                }
            }
        }
        return filters;
    }

}
