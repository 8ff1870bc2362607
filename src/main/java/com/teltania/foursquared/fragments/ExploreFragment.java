/*
 * Runs an explore screen around an ExploreViewModel, which is created from launch arguments and
 * parcelled across recreation. The view model reports changes by calling onExploreEvent with a
 * string event name. For each event the fragment pushes the matching data into whichever list, map
 * or filter child fragments are attached, and into its own search boxes and filter buttons. Child
 * fragments call back through the listener methods to page, pick pivots or locations, or refine
 * results; these update args or the view model's location and then reload. A filter bar slides
 * with scrolling. Search and location-settings screens report back through onActivityResult by
 * request code.
 */
package com.teltania.foursquared.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtaren.common.R;
import com.ixtaren.common.api.ExploreArgs;
import com.ixtaren.common.app.AddVenueNewFragment;
import com.ixtaren.common.app.FragmentShellActivity;
import com.ixtaren.common.app.support.BaseFragment;
import com.ixtaren.common.app.support.ViewHintHelper;
import com.ixtaren.common.global.ExploreLocation;
import com.ixtaren.common.util.DimensionUtil;
import com.ixtaren.common.util.analytics.ActionFactory;
import com.ixtaren.common.widget.ExploreCountDrawable;
import com.ixtaren.common.widget.SearchBoxView;
import com.ixtaren.lib.FoursquareLocation;
import com.ixtaren.lib.types.BrowseExploreContext;
import com.ixtaren.lib.types.BrowseExploreFilters;
import com.ixtaren.lib.types.BrowseExploreItem;
import com.ixtaren.lib.types.BrowseExplorePivot;
import com.ixtaren.lib.types.BrowseExploreRefinement;
import com.ixtaren.lib.types.FoursquareBase;
import com.ixtaren.lib.types.LatLng;
import com.ixtaren.lib.types.SuggestedModifications;
import com.ixtaren.lib.types.Venue;
import com.ixtaren.location.LocManager;
import com.ixtaren.location.LocationHistory;
import com.ixtaren.core.Logger;
import com.ixtaren.network.ApiError;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.teltania.foursquared.prefs.analytics.AnalyticsTracker;
import com.teltania.foursquared.app.main.FilterBarListener;
import com.teltania.foursquared.fragments.onboarding.UpsellOnboardingDialog;
import com.teltania.foursquared.model.ExploreFeature;
import com.teltania.foursquared.util.ExploreLocationHelper;
import com.teltania.foursquared.util.FoursquareBaseDialogs;
import com.teltania.foursquared.viewmodel.ExploreViewCallbacks;
import com.teltania.foursquared.viewmodel.ExploreViewModel;
import com.teltania.foursquared.widget.ExploreTracker;

import rx.Subscription;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Listens to its own drawer so that opening the filter panel loads filters. Through
 * ExploreViewCallbacks and FilterBarListener it receives both view model events and child fragment
 * requests.
 */
public class ExploreFragment extends BaseFragment implements DrawerLayout.DrawerListener, FilterBarListener,
        ExploreViewCallbacks {

    /**
     * Key under which onSaveInstanceState stores the whole view model and onCreate reads it back.
     */
    private static final String SAVED_INSTANCE_VIEWMODEL = "SAVED_INSTANCE_VIEWMODEL";
    /**
     * Shared by the expand and collapse animations of the filter bar.
     */
    private static final DecelerateInterpolator interpolator = new DecelerateInterpolator();

    /**
     * Tag for the debug log lines written in handleLocationSettings.
     */
    private static final String TAG = ExploreFragment.class.getCanonicalName();

    /**
     * The filter panel sits at the right edge; isDrawerOpen, openDrawer and closeDrawer all use
     * Gravity.RIGHT.
     */
    @BindView(R.id.dlDrawer) DrawerLayout dlDrawer;

    /**
     * Toggles the drawer. The FILTER_DISPLAY_COUNT branch rewrites its text and compound drawables
     * from the active filter count.
     */
    @BindView(R.id.ibtnFilter) Button ibtnFilter;
    @BindView(R.id.ibtnLikeFilter) ImageButton ibtnLikeFilter;
    @BindView(R.id.ibtnSavedFilter) ImageButton ibtnSavedFilter;

    @BindView(R.id.esvLocation) SearchBoxView esvLocation;
    @BindView(R.id.esvQuery) SearchBoxView esvQuery;
    @BindView(R.id.flFilterBar)  FrameLayout flFilterBar;
    /**
     * Set once the bar is laid out, to minus its height, so translating by it moves the bar fully
     * above its laid-out spot. It is 0 until then, which is why the animations check
     * filterBarMeasured.
     */
    private float hiddenTranslationY;
    /**
     * A translation of 0 leaves the bar at its laid-out position, which counts as fully shown.
     */
    private float expandedTranslationY = 0;

    /**
     * Last scroll state given to onScrollStateChanged. onScrolled moves the bar only in states 1
     * and 2, and state 0 snaps it to one end.
     */
    private int filterBarState;
    /**
     * Guards expandFilterBar and collapseFilterBar so that no animation runs toward a hidden
     * offset that has not been measured yet.
     */
    private boolean filterBarMeasured;

    private ExploreTracker exploreTracker;
    private ExploreViewModel viewModel;
    /**
     * Created in onResume and unsubscribed and nulled in onPause, so location updates are
     * requested only while the fragment is resumed.
     */
    private rx.subscriptions.CompositeSubscription locationSubscription;
    /**
     * Holds at most one pending poll for a known location; scheduleHideFilterBar cancels it before
     * scheduling another.
     */
    private rx.subscriptions.CompositeSubscription searchSubscription;
    /**
     * Never null after onCreate and passed to every load. Pivots mutate it in place, while
     * location and polygon picks replace it with a rebuilt copy.
     */
    private ExploreArgs args;

    /**
     * Created lazily by showUpsell and reused afterwards. onActivityResult forwards unmatched
     * results to it while it is visible.
     */
    private UpsellOnboardingDialog upsellDialog;

    /**
     * The query box's left icon closes the host activity without a transition.
     */
    private final View.OnClickListener queryLeftIconListener = this::onBackClicked;

    private final View.OnClickListener savedFilterClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Flips the saved-items flag, then reloads with the current args.
            viewModel.setSavedFilterSelected(!viewModel.isSavedFilterSelected());
            viewModel.reload(args);
        }
    };

    private final View.OnClickListener likeFilterClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Flips the liked-items flag, then reloads with the current args.
            viewModel.setLikedFilterSelected(!viewModel.isLikedFilterSelected());
            viewModel.reload(args);
        }
    };

    private final View.OnLongClickListener savedFilterLongClickListener = view -> {
        // A long press only shows a hint anchored on the button.
        ViewHintHelper.getInstance().showHint(view, 2131296585);
        // Returning true consumes the long click after the hint is shown.
        return true;
    };

    private final View.OnLongClickListener likeFilterLongClickListener = view -> {
        ViewHintHelper.getInstance().showHint(view, 2131296583);
        // Returns true for the same reason as the saved-filter hint: the long press is consumed
        // and no click follows.
        return true;
    };

    /**
     * Builds an intent for the shell activity that hosts this fragment class and adds two boolean
     * extras defined by that activity.
     */
    public static Intent newIntent(Context context) {
        Intent intent = FragmentShellActivity.createIntent(context, ExploreFragment.class, 2131493314);
        intent.putExtra(FragmentShellActivity.EXTRA_KEYCODE_BACK, true);
        intent.putExtra(FragmentShellActivity.EXTRA_MENU_ITEM_SELECTED, true);
        return intent;
    }

    /**
     * Stores the args under EXTRA_ARGS, the same key onCreate looks up in the fragment arguments.
     */
    public static Intent newIntentWithArgs(Context context, ExploreArgs args) {
        Intent intent = newIntent(context);
        intent.putExtra("EXTRA_ARGS", args);
        return intent;
    }

    /**
     * Both override strings are read only on a first load in onViewStateRestored. A non-empty
     * location override replaces the computed display name, and a non-empty query override becomes
     * the filter query.
     */
    public static Intent newIntentWithOverrides(Context context, ExploreArgs args, String locationOverride, String queryOverride) {
        Intent intent = newIntentWithArgs(context, args);
        intent.putExtra("EXTRA_OVERRIDE_DISPLAY_NAME", locationOverride);
        intent.putExtra("EXTRA_OVERRIDE_DISPLAY_SEARCH_QUERY", queryOverride);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments, or without a parcelled ExploreArgs, args falls back to an empty
        // ExploreArgs, so later code can use args without null checks.
        if (getArguments() != null) {
            args = (ExploreArgs) getArguments().getParcelable("EXTRA_ARGS");
        }

        if (args == null) {
            args = new ExploreArgs();
        }

        // A restored view model keeps its own filters and location. Only a new one is seeded from
        // args below, so after recreation the saved state wins over the launch arguments.
        if (savedInstanceState != null) {
            viewModel = savedInstanceState.getParcelable(SAVED_INSTANCE_VIEWMODEL);
        }

        if (viewModel == null) {
            viewModel = new ExploreViewModel();

            // Refinements are stamped with a source before the filters are stored. This relies on
            // args already being set above.
            BrowseExploreFilters filters = applySourceToRefinements(args.getFilters());
            viewModel.setFilters(filters);

            ExploreLocation location = args.getLocation();

            // A missing location becomes an empty ExploreLocation, so the view model always holds
            // a location object that later code can mutate.
            if (location == null) {
                location = new ExploreLocation();
            }

            viewModel.setLocation(location);
        }

        // Context and callbacks are set on both paths, restored or new, so events reach this
        // fragment instance.
        viewModel.setContext(getActivity());
        viewModel.setCallbacks(this);

        // Runs on every onCreate, including recreation after a configuration change.
        AnalyticsTracker.getInstance().onExploreOpened(getActivity(), viewModel.getSearchQuery());
        exploreTracker = new ExploreTracker(this, ExploreTracker.ExploreTrackerSource.EXPLORE);
        exploreTracker.setSource("disco");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(2130903158, container, false);
        // Binding must happen before any of the bound view fields are touched below.
        ButterKnife.bind(this, v);

        dlDrawer.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);
        dlDrawer.setDrawerListener(this);

        esvQuery.setHint(getString(2131296421));
        esvQuery.setLeftIcon(android.support.graphics.drawable.VectorDrawableCompat.create(getResources(), 2130838427, null), R.string.accessibility_back);
        esvQuery.setLeftIconClickListener(queryLeftIconListener);
        esvQuery.setAutomaticallyShowClear(false);
        esvQuery.setSearchEnabled(false);
        esvQuery.setMaxLines(1);
        esvQuery.setEllipsize(TextUtils.TruncateAt.END);
        // A click on the query box opens search with showBottomContainer false. A click on the
        // location box, or on its left icon, passes true.
        esvQuery.setOnClickListener(this::onQueryLeftIconClicked);

        esvLocation.setLeftIcon(android.support.graphics.drawable.VectorDrawableCompat.create(getResources(), 2130838430, null), 2131296984);
        esvLocation.setSearchEnabled(false);
        esvLocation.setTextColorResource(android.R.color.white);
        esvLocation.setHint(getString(2131296984));
        esvLocation.setOnClickListener(this::onQueryClicked);
        esvLocation.setLeftIconClickListener(this::onLocationClicked);
        // This right-icon listener is replaced by the VIEW_MODE branch of onExploreEvent once a
        // mode is set.
        esvLocation.setRightIconClickListener(this::onMapModeClicked);

        ibtnSavedFilter.setOnClickListener(savedFilterClickListener);
        ibtnLikeFilter.setOnClickListener(likeFilterClickListener);
        ibtnSavedFilter.setOnLongClickListener(savedFilterLongClickListener);
        ibtnLikeFilter.setOnLongClickListener(likeFilterLongClickListener);

        ibtnFilter.setOnClickListener(this::onFilterBarToggleClicked);

        // The bar's height is only known after layout, so the hidden offset is measured then.
        DimensionUtil.runOnLayout(flFilterBar, this::onFilterBarLaidOut);

        // The filter fragment is added only on a first creation. After recreation the child
        // fragment manager restores it, and adding it again would leave two fragments under the
        // same tag.
        if (savedInstanceState == null) {
            FragmentManager fragmentManager = getChildFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ExploreFilterFragment fragment = ExploreFilterFragment.newInstance();
            ft.add(2131821028, fragment, ExploreFilterFragment.class.getSimpleName());
            ft.commit();
        }

        return v;
    }

    //----------------------------------------
    // Views
    //----------------------------------------

    void onQueryLeftIconClicked(View view) {
        // Opens search without the bottom container. Results come back under request code 9001.
        launchSearch(false);
    }

    void onQueryClicked(View view) {
        launchSearch(true);
    }

    void onLocationClicked(View view) {
        launchSearch(true);
    }

    void onMapModeClicked(View view) {
        // Switching to map mode goes through the view model rather than swapping fragments
        // directly.
        viewModel.setViewMode(ExploreArgs.DisplayMode.MAP);
    }

    void onFilterBarToggleClicked(View v) {
        toggleDrawer();
    }

    void onFilterBarLaidOut(View v) {
        // For example, a bar 56 px tall gives -56, so the snap midpoint in isPastMidpoint is -28.
        hiddenTranslationY = -v.getHeight();
        filterBarMeasured = true;
    }

    //----------------------------------------
    // Lifecycle methods
    //----------------------------------------

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        // A view model that has already loaded, for example one restored from saved state, only
        // gets restoreState. Otherwise the first load starts here.
        if (viewModel.isLoaded()) {
            viewModel.restoreState();
        } else {
            // The loading flag is set before the reload is requested, so the loading state is
            // already true when the first load begins.
            viewModel.setLoading(true);
            reloadExplore(false);

            // The display name comes from the view model's location. A non-empty location override
            // from the arguments replaces it.
            String name = ExploreLocationHelper.getDisplayName(getExploreLocation(),
                    ExploreLocationHelper.ExploreSource.Explore);
            String queryOverride = null;

            if (getArguments() != null) {
                queryOverride = getArguments().getString("EXTRA_OVERRIDE_DISPLAY_SEARCH_QUERY");
                String locationOverride = getArguments().getString("EXTRA_OVERRIDE_DISPLAY_NAME");
                if (!TextUtils.isEmpty(locationOverride)) {
                    name = locationOverride;
                }
            }

            // The location text is set before updateLocationQuery, which is the order the rest of
            // this class also uses after changing the location.
            viewModel.setLocationText(name, ExploreViewModel.LocationOverride.PLAIN_OVERRIDE);
            viewModel.updateLocationQuery();

            if (!TextUtils.isEmpty(queryOverride)) {
                viewModel.setFilterQuery(queryOverride);
            }

            // Defaults to LIST when args carry no mode. The VIEW_MODE branch of onExploreEvent is
            // where the list or map child fragment gets attached.
            ExploreArgs.DisplayMode startDisplayMode = args.getDisplayMode() != null
                    ? args.getDisplayMode()
                    : ExploreArgs.DisplayMode.LIST;

            viewModel.setViewMode(startDisplayMode);
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Toolbar setup waits until the activity exists.
        setupToolbar();
    }

    @Override
    public void onResume() {
        super.onResume();

        // A new composite is made on each resume because the previous one was unsubscribed in
        // onPause. A CompositeSubscription that has been unsubscribed unsubscribes anything added
        // to it later.
        locationSubscription = new rx.subscriptions.CompositeSubscription();

        // Keeps location updates requested while resumed. The emitted values are not handled here,
        // and new locations are read elsewhere through LocationHistory.
        rx.Subscription locationUpdateSub = LocManager.requestLocationUpdatesObservable(getActivity(), false)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe();

        locationSubscription.add(locationUpdateSub);
    }

    @Override
    public void onPause() {
        super.onPause();

        if (locationSubscription != null) {
            locationSubscription.unsubscribe();
            locationSubscription = null;
        }

        // Passing true only cancels any pending location poll and schedules nothing.
        scheduleHideFilterBar(true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The whole view model is parcelled, including its loaded flag, which decides in
        // onViewStateRestored whether to restore or load again.
        outState.putParcelable(SAVED_INSTANCE_VIEWMODEL, viewModel);
    }

    //----------------------------------------
    // Nav and menu methods
    //----------------------------------------

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;

        switch (item.getItemId()) {
            case android.R.id.home:
                // The home button closes an open drawer first; otherwise it finishes the activity.
                onUpPressed();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;
    }

    //----------------------------------------
    // Location callbacks
    //----------------------------------------

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 9001 is the code launchSearch starts with. 1933 is the code handleLocationSettings
        // passes to startResolutionForResult.
        switch (requestCode) {
            case 9001:
                if (resultCode == Activity.RESULT_OK) {
                    // The extra defaults to true, so a missing extra counts as a change and the
                    // screen stays open. The activity finishes only when search reports an
                    // explicit false.
                    boolean emptyResults = !data.getBooleanExtra(SearchFragment.QUERY_OR_LOCATION_CHANGED_EXTRA, true);

                    if (emptyResults) {
                        getActivity().finish();
                    }
                }
                break;

            case 1933:
                if (resultCode == Activity.RESULT_OK) {
                    // The user accepted the location settings change, so the stored error is
                    // cleared before trying again.
                    trackEvent(ActionFactory.ExploreLocationUtil.locationSettingsEnabled());
                    viewModel.setError((ApiError) null);

                    // With a known last location, results load at once. Otherwise polling waits
                    // until a location appears.
                    if (LocationHistory.getLastLocation() != null) {
                        viewModel.loadNearby(false, args);
                    } else {
                        scheduleHideFilterBar(false);
                    }
                }
                break;

            default:
                // Other codes go to the upsell dialog while it is visible; otherwise they go to
                // the tracker, but only if it claims the code.
                if (upsellDialog != null && upsellDialog.isVisible()) {
                    upsellDialog.onActivityResult(requestCode, resultCode, data);
                } else if (ExploreTracker.handlesRequestCode(requestCode) && exploreTracker != null) {
                    exploreTracker.onActivityResult(requestCode, resultCode, data);
                }
                break;
        }

    }

    /**
     * Each call first cancels any earlier poll, so at most one is pending. When not immediate, it
     * polls every 500 ms. For example, if a location appears after 1.2 s, the ticks at 0.5 s and
     * 1.0 s are filtered out, the tick at 1.5 s passes, and first() ends the stream after one
     * nearby load.
     */
    private void scheduleHideFilterBar(boolean immediate) {
        if (searchSubscription != null) {
            searchSubscription.unsubscribe();
            searchSubscription = null;
        }

        if (!immediate) {
            searchSubscription = new rx.subscriptions.CompositeSubscription();

            // Waits until a location is known, then loads nearby results
            rx.Subscription localSearch = rx.Observable.interval(500L, TimeUnit.MILLISECONDS)
                    .filter(tick -> LocationHistory.getLastLocation() != null)
                    .first()
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(this::onLocationUpdated);

            searchSubscription.add(localSearch);
        }
    }

    /**
     * Receives the interval tick count, which is ignored. It runs on the main thread because of
     * observeOn above.
     */
    void onLocationUpdated(Long locationRequestId) {
        viewModel.loadNearby(false, args);
    }

    //----------------------------------------
    // Back navigation
    //----------------------------------------

    public void onUpPressed() {
        // With the drawer open, only the drawer closes. Otherwise the activity finishes with no
        // transition animation.
        if (isDrawerOpen()) {
            closeDrawer();
        } else {
            Activity a = getActivity();
            a.finish();
            a.overridePendingTransition(0, 0);
        }
    }

    @Override
    public void onBackPressed() {
        // Leaves back handling to the host.
        super.onBackPressed();
    }

    //----------------------------------------
    // Explore callbacks
    //----------------------------------------

    @Override
    public void onExploreEvent(String event) {

        // Events can arrive before the view exists or after it is gone. The bound view fields
        // would then be unusable, so the event is dropped.
        if (getView() == null) {
            return;
        }

        // Lookups are by tag. List and map depend on the view mode and may be null, so each branch
        // checks before use.
        ExploreListFragment list = findListFragment();
        ExploreMapFragment map = findMapFragment();
        ExploreFilterFragment filter = findFilterFragment();

        switch (event) {
            case "BROWSE_EXPLORE_ITEMS":
                if (list != null) {
                    // Both views get the same item list. The map also gets the empty state and the
                    // venue from the view model.
                    list.setBrowseData(viewModel.getImageAd(), viewModel.getItems(), viewModel.getPageCount());
                }

                if (map != null) {
                    map.setExploreItems(viewModel.getItems(), getEmptyState(), viewModel.getVenue());
                }
                break;

            case "MATCHED_TASTES":
                if (list != null) {
                    list.setMatchedTastes(viewModel.getMatchedTastes());
                }
                break;

            case "EXPLORE_FILTERS":
                if (filter != null) {
                    filter.setFilterSections(viewModel.getFilterSections());
                }
                break;

            case "EXPLORE_FILTERS_LOADING":
                if (filter != null) {
                    filter.setEmptyState(viewModel.isFiltersLoading());
                }
                break;

            case "FILTERS_INFO":
                if (filter != null) {
                    filter.onFiltersChanged(viewModel.getFiltersInfo());
                }
                break;

            case "FILTER_DISPLAY_COUNT":
                // Example: a count of 3 marks the button selected, sets the quantity string for 3,
                // and puts a badge reading "3" on the left. A count of 0 sets the plain label and
                // the two default drawables.
                int filterDisplayCount = viewModel.getActiveFilterCount();
                boolean isFiltering = filterDisplayCount > 0;
                ibtnFilter.setSelected(isFiltering);

                if (filterDisplayCount == 0) {
                    ibtnFilter.setText(2131296572);
                } else {
                    int titleRes = 2131361801;
                    String title = getResources().getQuantityString(titleRes, filterDisplayCount);
                    ibtnFilter.setText(title);
                }

                if (!isFiltering) {
                    ibtnFilter.setCompoundDrawablesWithIntrinsicBounds(2130838031, 0, 2130838024, 0);
                    // Breaks early so that no badge drawable is built when nothing is filtered.
                    break;
                }

                ExploreCountDrawable icon = new ExploreCountDrawable();
                // The badge is 24 dp square with 14 sp text, converted to pixels for the current
                // display.
                icon.setHeight(DimensionUtil.dpToPx(24));
                icon.setWidth(DimensionUtil.dpToPx(24));
                icon.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
                icon.setColor(getResources().getColor(2131689504));
                icon.setText(String.valueOf(filterDisplayCount), 1, -1);
                Drawable rightDrawable = getResources().getDrawable(2130838024);
                ibtnFilter.setCompoundDrawablesWithIntrinsicBounds(icon, null, rightDrawable, null);

                break;

            case "SAVED_FILTER_SELECTED":
                ibtnSavedFilter.setSelected(viewModel.isSavedFilterSelected());
                break;

            case "LIKED_FILTER_SELECTED":
                ibtnLikeFilter.setSelected(viewModel.isLikedFilterSelected());
                break;

            case "LOCATION_TEXT_OVERRIDE":
            case "LOCATION_QUERY":
                // Both events show the same text: the location query when it is non-empty, else
                // the plain location text.
                String locationQuery = viewModel.getLocationQuery();
                String simpleLocation = viewModel.getLocationText();
                String locationSpecial = !TextUtils.isEmpty(locationQuery)
                        ? locationQuery
                        : simpleLocation;
                esvLocation.setText(locationSpecial);
                break;

            case "SEARCH_QUERY":
                // A non-empty filter query takes precedence over the search query in the box.
                String filterQuery = viewModel.getFilterQuery();
                String searchQuery = TextUtils.isEmpty(filterQuery)
                        ? viewModel.getSearchQuery()
                        : filterQuery;
                esvQuery.setText(searchQuery);
                break;

            case "IS_LOADING":
                // Only the browse-results task drives the list and map loading indicators; other
                // tasks tracked by the view model do not.
                boolean isLoading = viewModel.isTaskLoading("LOADING_BROWSE_RESULTS");
                if (list != null) {
                    list.setLoading(isLoading);
                }

                if (map != null) {
                    map.setSearchLoading(isLoading);
                }
                break;

            case "HAS_MORE_PAGES":
                if (list != null) {
                    list.setPagingEnabled(viewModel.hasMorePages());
                }
                break;

            case "VIEW_MODE":
                ExploreArgs.DisplayMode mode = viewModel.getViewMode();
                List<BrowseExploreItem> items = viewModel.getItems();
                ExploreViewModel.EmptyState emptyState = getEmptyState();
                // The bar is expanded on every mode switch, so it is visible in the new view.
                expandFilterBar();

                if (mode == ExploreArgs.DisplayMode.LIST) {
                    // The map button is offered only when Google Play services reports SUCCESS;
                    // otherwise the right icon is hidden.
                    if (com.google.android.gms.common.GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity()) == ConnectionResult.SUCCESS) {
                        esvLocation.setRightIcon(2130838071, R.string.accessibility_map);
                        esvLocation.setRightIconClickListener(this::onMapButtonClicked);
                    } else {
                        esvLocation.hideRightIcon();
                    }
                    FragmentManager cfm = getChildFragmentManager();
                    ExploreListFragment listFragment = (ExploreListFragment) cfm.findFragmentByTag(ExploreListFragment.class.getSimpleName());
                    // A new fragment is created only when none is found under the tag. replace
                    // removes whatever sits in content_frame, so after a switch the other mode's
                    // fragment is no longer found.
                    if (listFragment == null) {
                        // The list is seeded with the current items, image ad and request id, the
                        // last taken through getQuery.
                        listFragment = ExploreListFragment.newInstance(items, viewModel.getImageAd(), getQuery());
                        FragmentTransaction ft = cfm.beginTransaction();
                        ft.setCustomAnimations(2130968593, R.anim.fade_out, 2130968593, R.anim.fade_out);
                        ft.replace(R.id.content_frame, listFragment, ExploreListFragment.class.getSimpleName());
                        ft.commit();
                    }
                } else if (mode == ExploreArgs.DisplayMode.MAP) {
                    esvLocation.setRightIcon(2130838067, 2131296347);
                    esvLocation.setRightIconClickListener(this::onListButtonClicked);
                    FragmentManager cfm = getChildFragmentManager();
                    ExploreMapFragment mapFragment = (ExploreMapFragment) cfm.findFragmentByTag(ExploreMapFragment.class.getSimpleName());
                    if (mapFragment == null) {
                        mapFragment = ExploreMapFragment.newInstance(items, emptyState, viewModel.getVenue());
                        FragmentTransaction ft = cfm.beginTransaction();
                        ft.setCustomAnimations(2130968593, R.anim.fade_out, 2130968593, R.anim.fade_out);
                        ft.replace(R.id.content_frame, mapFragment, ExploreMapFragment.class.getSimpleName());
                        ft.commit();
                    }
                }

                break;

            case "ERROR":
                // Errors are passed only to the list fragment, which shows them as its location
                // state.
                if (list != null) {
                    list.setLocationState(viewModel.getError());
                }
                break;
        }
    }

    void onMapButtonClicked(View v) {
        viewModel.setViewMode(ExploreArgs.DisplayMode.MAP);
    }

    void onListButtonClicked(View v) {
        viewModel.setViewMode(ExploreArgs.DisplayMode.LIST);
    }

    private ExploreListFragment findListFragment() {
        // The tags are the simple class names, the same strings used when the fragments are added.
        return (ExploreListFragment) getChildFragmentManager()
                .findFragmentByTag(ExploreListFragment.class.getSimpleName());
    }

    private ExploreMapFragment findMapFragment() {
        return (ExploreMapFragment) getChildFragmentManager()
                .findFragmentByTag(ExploreMapFragment.class.getSimpleName());
    }

    private ExploreFilterFragment findFilterFragment() {
        return (ExploreFilterFragment) getChildFragmentManager()
                .findFragmentByTag(ExploreFilterFragment.class.getSimpleName());
    }

    //----------------------------------------
    // DrawerLayout Callbacks
    //----------------------------------------

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        // Each opening reloads filters for the current location and the location context for its
        // current point. It then logs the four feature names with the request id.
        ExploreLocation location = viewModel.getLocation();
        viewModel.loadFilters(location);
        viewModel.loadLocationContext(location.getCurrentLocation());

        List<String> queries = new ArrayList<>();
        queries.add(ExploreFeature.FEATURES.toString());
        queries.add(ExploreFeature.PERSONALIZED.toString());
        queries.add(ExploreFeature.CATEGORIES.toString());
        queries.add(ExploreFeature.VIBES.toString());

        trackEvent(ActionFactory.filterDrawerOpened(viewModel.getRequestId(), queries));
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        // Closing only logs the request id; no reload happens here.
        trackEvent(ActionFactory.filterDrawerClosed(viewModel.getRequestId()));
    }

    @Override
    public void onDrawerStateChanged(int newState) {
        // Empty
    }

    //----------------------------------------
    // FilterBar methods
    //----------------------------------------

    public boolean isDrawerOpen() {
        // The right edge must match the gravity used in openDrawer and closeDrawer.
        return dlDrawer.isDrawerOpen(Gravity.RIGHT);
    }

    public void toggleDrawer() {
        if (isDrawerOpen()) {
            closeDrawer();
        } else {
            openDrawer();
        }
    }

    public void closeDrawer() {
        dlDrawer.closeDrawer(Gravity.RIGHT);
    }

    public void openDrawer() {
        dlDrawer.openDrawer(Gravity.RIGHT);
    }

    @Override
    public void onClearFilters() {
        // Reloads with the current args, then logs the clear against the request id.
        viewModel.loadExplore(args);
        trackEvent(ActionFactory.ExploreLocationUtil.filtersCleared(viewModel.getRequestId()));
    }

    @Override
    public void loadNextPage() {
        // The page count grows with each loaded page, so loading again asks for the next page.
        viewModel.loadExplore(args);
    }

    @Override
    public void retryPage() {
        // A failed page did not advance the page count, so the same page is asked for again.
        viewModel.loadExplore(args);
    }

    @Override
    public void setError(ApiError error) {
        viewModel.setError(error);
    }

    @Override
    public void onPreviousPage() {
        // Clamps at 0. For example, page 3 becomes 2 and page 0 stays 0, then the page is loaded.
        int page = viewModel.getPageCount();
        page = page == 0 ? 0 : page - 1;
        viewModel.setPageCount(page);
        viewModel.loadExplore(args);
    }

    @Override
    public void onRefinementChanged(ApiError error) {
        viewModel.setError(error);
    }

    @Override
    public SuggestedModifications getSuggestedModifications() {
        return viewModel.getSuggestedModifications();
    }

    @Override
    public ExploreViewModel.EmptyState getEmptyState() {
        // Returns null unless a request id exists and the items are null or empty. The case is
        // then chosen by the flags, for example liked on and saved off gives EMPTY_NO_LIKES.
        ExploreViewModel.EmptyState result = null;
        boolean isFilter = !TextUtils.isEmpty(viewModel.getRequestId());

        if (isFilter) {
            List<BrowseExploreItem> items = viewModel.getItems();
            boolean isEmpty = items == null || items.isEmpty();

            if (isEmpty) {

                boolean showLiked = viewModel.isLikedFilterSelected();
                boolean showSaved = viewModel.isSavedFilterSelected();
                if (showLiked && showSaved) {
                    result = ExploreViewModel.EmptyState.EMPTY_NO_SAVES_LIKES;
                } else if (showLiked) {
                    result = ExploreViewModel.EmptyState.EMPTY_NO_LIKES;
                } else if (showSaved) {
                    result = ExploreViewModel.EmptyState.EMPTY_NO_SAVES;
                } else {
                    result = ExploreViewModel.EmptyState.EMPTY;
                }
            }
        }
        return result;
    }

    @Override
    public void onPivotSelected(BrowseExplorePivot pivot) {
        // The pivot's id becomes the search tag. Its filters, context and extra params replace the
        // current ones.
        String query = pivot.getId();
        BrowseExploreFilters filters = pivot.getActiveFilters();
        BrowseExploreContext exploreContext = pivot.getContext();
        List<Map<String, List<String>>> additionalParams = pivot.getAdditionalParams();
        ExploreLocation location = viewModel.getLocation();

        location = ExploreLocationHelper.withContext(location, exploreContext);
        // The merged location is copied into the view model's existing location object rather than
        // replacing that object.
        viewModel.getLocation().copyFrom(location);

        viewModel.updateLocationQuery();
        viewModel.setFilters(filters);

        args.setSearchTag(query);
        args.setExtraParamsFromList(additionalParams);
        // Reloads through refreshResults, which calls loadNearby with isRefreshing false.
        refreshResults();
    }

    @Override
    public BrowseExploreFilters getActiveFilters() {
        return viewModel.getFilters();
    }

    @Override
    public void refreshResults() {
        reloadExplore(false);
    }

    @Override
    public void reloadExplore(boolean isRefreshing) {
        // Every reload path here funnels into loadNearby with the current args.
        viewModel.loadNearby(isRefreshing, args);
    }

    @Override
    public String getQuery() {
        // Returns the view model's request id, not the text typed in the search box.
        return viewModel.getRequestId();
    }

    @Override
    public void onLocationSelected(FoursquareLocation userLat, FoursquareLocation nearLoc, FoursquareLocation searchLoc) {
        ExploreLocation location = viewModel.getLocation();
        // The location is rebuilt from the user, near and search locations, and then the location
        // context is loaded for the user point.
        ExploreLocation.ExploreLocationBuilder locBuilder = new ExploreLocation.ExploreLocationBuilder()
                .setCurrentLocation(userLat)
                .setNearLocation(nearLoc)
                .setSearchLocation(searchLoc);
        location.setFromBuilder(locBuilder);

        viewModel.loadLocationContext(userLat);

        // The includeVenues entry is removed from the existing extra params map before that map is
        // carried into the new args.
        Map<String, List<String>> extraParams = args.getExtraParams();
        if (extraParams != null) {
            extraParams.remove("includeVenues");
        }

        // The new args drop the search tag and the extra params list but keep the remaining extra
        // params and the new location. They are built before reload so that the reload uses them.
        args = args.toBuilder()
                .clearSearchTag()
                .extraParamsList((List<Map<String, List<String>>>) null)
                .extraParams(extraParams)
                .location(location)
                .build();

        viewModel.updateLocationQuery();
        viewModel.reload(args);
    }

    @Override
    public void onPolygonSelected(List<LatLng> points, FoursquareLocation nearLoc, FoursquareLocation searchLoc) {
        ExploreLocation location = viewModel.getLocation();

        // Same as onLocationSelected, but the area is a polygon, and no location context is
        // loaded.
        ExploreLocation.ExploreLocationBuilder locBuilder = new ExploreLocation.ExploreLocationBuilder()
                .setPolygon(points)
                .setNearLocation(nearLoc)
                .setSearchLocation(searchLoc);
        location.setFromBuilder(locBuilder);

        Map<String, List<String>> extraParams = args.getExtraParams();
        if (extraParams != null) {
            extraParams.remove("includeVenues");
        }

        args = args.toBuilder()
                .clearSearchTag()
                .extraParamsList((List<Map<String, List<String>>>) null)
                .extraParams(extraParams)
                .location(location)
                .build();

        viewModel.updateLocationQuery();
        viewModel.reload(args);
    }

    @Override
    public void onNearLocationChanged(FoursquareLocation mapCenter, FoursquareLocation mapVisible) {
        ExploreLocation location = viewModel.getLocation();
        // Starts from a copy of the current location, clears the current point, and records the
        // map center and visible area. No reload happens here.
        ExploreLocation.ExploreLocationBuilder locBuilder = new ExploreLocation.ExploreLocationBuilder().copyFrom(location);
        locBuilder.setCurrentLocation((FoursquareLocation) null)
                .setMapCenter(mapCenter)
                .setMapLocation(mapVisible);
        location.setFromBuilder(locBuilder);
    }

    @Override
    public void onScrollStateChanged(int state) {
        filterBarState = state;

        // Only state 0 snaps the bar. With a 56 px bar, a translation of -20 lies above the -28
        // midpoint and expands the bar, while -40 collapses it.
        switch (filterBarState) {
            case 0:
                if (isPastMidpoint(flFilterBar.getTranslationY())) {
                    expandFilterBar();
                } else {
                    collapseFilterBar();
                }
                break;
        }
    }

    @Override
    public void onScrolled(int delta) {
        // Example: at -10 with a delta of 20 the new value is -30. With a delta of -50 it would be
        // 40, which is clamped to 0. The bar moves only in states 1 and 2.
        float progress = flFilterBar.getTranslationY() - delta;

        switch (filterBarState) {
            case 1:
            case 2:
                if (progress > expandedTranslationY) {
                    progress = expandedTranslationY;
                } else if (progress < hiddenTranslationY) {
                    progress = hiddenTranslationY;
                }
                flFilterBar.setTranslationY(progress);
                break;
        }
    }

    @Override
    public void showTabs() {
        expandFilterBar();
    }

    private boolean isPastMidpoint(float translationY) {
        // The midpoint lies halfway between the hidden and expanded offsets: for hidden -56 and
        // expanded 0 it is -28. Values strictly above it count as past the midpoint.
        float midpointY = hiddenTranslationY + (expandedTranslationY - hiddenTranslationY) / 2;
        return translationY > midpointY;
    }

    private void launchSearch(boolean showBottomContainer) {
        String searchQuery = viewModel.getSearchQuery();
        ExploreLocation location = viewModel.getLocation();
        ExploreArgs.DisplayMode displayMode = viewModel.getViewMode();

        // Search opens with the current query, location and view mode. Its result returns under
        // request code 9001.
        Intent intent = SearchFragment.createFullIntent(getActivity(), showBottomContainer,
                searchQuery, false, true, displayMode, location, 0);

        startActivityForResult(intent, 9001);
        // Passing 0 for both animations starts the search screen with no transition.
        getActivity().overridePendingTransition(0, 0);
    }

    @Override
    public void expandFilterBar() {
        // Does nothing until the bar has been measured. Otherwise it animates over 100 ms back to
        // the laid-out position.
        if (filterBarMeasured) {
            flFilterBar.animate()
                    .setDuration(100)
                    .setInterpolator(interpolator)
                    .translationY(expandedTranslationY);
        }
    }

    @Override
    public void checkLocationSettings() {
        Activity activity = getActivity();
        // The settings result is handled on the main thread, because the resolution path below
        // starts an activity.
        LocManager.getLocationSettingsObservable(activity)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::handleLocationSettings);
    }

    void handleLocationSettings(LocationSettingsResult result) {
        final Status status = result.getStatus();

        // Only RESOLUTION_REQUIRED leads to an action: the system dialog, whose result
        // onActivityResult handles under 1933. The other codes are only logged.
        switch (status.getStatusCode()) {
            case LocationSettingsStatusCodes.SUCCESS:
                Logger.debug(TAG, "All location settings are satisfied.");
                break;

            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                try {
                    // Show the dialog by calling startResolutionForResult(), and check the result
                    // in onActivityResult().
                    status.startResolutionForResult(getActivity(), 1933);
                } catch (IntentSender.SendIntentException e) {
                    Logger.debug(TAG, "PendingIntent unable to execute request.");
                }
                break;

            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                Logger.debug(TAG, "Location settings are inadequate, and cannot be fixed here. Dialog " +
                        "not created.");
                break;
        }
    }

    @Override
    public void showItemDialog(FoursquareBase base, String afterClickButton) {
        // Dialogs use this fragment's own fragment manager, not the child manager that holds the
        // list, map and filter fragments.
        FoursquareBaseDialogs.show(getFragmentManager(), base, afterClickButton);
    }

    @Override
    public void showEditDialog(FoursquareBase base) {
        EditListDialogFragment.newInstance(base).show(getFragmentManager(), "dialog");
    }

    @Override
    public void openVenuePhotos(Venue venue) {
        // Opens the photos screen for the venue, with no extra argument.
        Intent intent = VenuePhotosFragment.createIntentWithVenue(getActivity(), venue, null);
        startActivity(intent);
    }

    @Override
    public ExploreLocation getExploreLocation() {
        return viewModel.getLocation();
    }

    @Override
    public void openAddVenue() {
        Intent intent = AddVenueNewFragment.createIntent(getActivity(), viewModel.getSearchQuery());
        startActivity(intent);
    }

    @Override
    public void startTracking() {
        exploreTracker.start();
    }

    @Override
    public void stopTracking() {
        exploreTracker.stop();
    }

    @Override
    public void showUpsell() {
        // The same dialog instance is reused across calls. onActivityResult checks whether it is
        // visible.
        if (upsellDialog == null) {
            upsellDialog = UpsellOnboardingDialog.newInstance();
        }

        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        // Uses the activity's support fragment manager with the dialog's own tag, then notifies
        // the tracker.
        upsellDialog.showSkippingIntro(fragmentManager, UpsellOnboardingDialog.TAG, "home");
        exploreTracker.onUpsellShown();
    }

    @Override
    public void emailSignUp() {
        // The upsell dialog holds the email sign-up form.
        showUpsell();
    }

    @Override
    public void facebookSignUp() {
        // Sign-up through Facebook is delegated to the tracker.
        exploreTracker.startFacebookAuth();
    }

    @Override
    public void logIn() {
        // Signs in with an existing account.
        exploreTracker.switchAccounts();
    }

    private void collapseFilterBar() {
        // Does nothing until the bar has been measured. Otherwise it animates over 100 ms to the
        // hidden offset above its laid-out spot.
        if (filterBarMeasured) {
            flFilterBar.animate()
                    .setDuration(100)
                    .setInterpolator(interpolator)
                    .translationY(hiddenTranslationY);
        }
    }

    /**
     * Returns its input as is when there are no refinements. The source comes from args, or from
     * the explore type when empty: HOMEPAGE gives "hp", TASTE_EXPLORE gives "t", SEARCH gives "q".
     * For any other type an error is logged and the refinements stay untouched. Each refinement is
     * changed in place, and the same object is returned.
     */
    private BrowseExploreFilters applySourceToRefinements(BrowseExploreFilters toRet) {
        if (toRet == null || toRet.getRefinements() == null
                || toRet.getRefinements().isEmpty()) {
            return toRet;
        }

        String source = args.getSource();
        ExploreArgs.ExploreType exploreType = args.getExploreType();

        if (TextUtils.isEmpty(source)) {
            if (exploreType == ExploreArgs.ExploreType.HOMEPAGE) {
                source = "hp";
            } else if (exploreType == ExploreArgs.ExploreType.TASTE_EXPLORE) {
                source = "t";
            } else if (exploreType == ExploreArgs.ExploreType.SEARCH) {
                source = "q";
            } else {
                Logger.error(ExploreFragment.class.getSimpleName(), "Missing required BrowseMode!");
            }
        }

        if (TextUtils.isEmpty(source)) {
            return toRet;
        }

        List<BrowseExploreRefinement> refinements = toRet.getRefinements();

        for (BrowseExploreRefinement refinement : refinements) {
            refinement.setSource(source);
        }

        return toRet;
    }

    void onBackClicked(View view) {
        Activity activity = getActivity();
        // Finishes the host activity with no transition animation, as onUpPressed does when the
        // drawer is closed.
        activity.finish();
        activity.overridePendingTransition(0, 0);
    }

}
