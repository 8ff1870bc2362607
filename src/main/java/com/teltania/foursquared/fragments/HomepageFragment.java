/*
 * Drives a home screen that loads top picks through HomepageViewModel and shows them in a
 * RecyclerView inside a ViewAnimator, which switches between a loading child, the list and an
 * error child. Taps on rows, upsell cards, quick searches and the search box are logged and routed
 * to other activities. The view model reports changes as string events to onExploreEvent, which
 * re-renders the matching part of the screen. Reloads all go through loadTopPicks, which is
 * triggered by onResume checks, pull-to-refresh, retries, activity results and a location poll.
 * The fragment is retained, so the view model, adapter and counters outlive a recreated activity
 * and view, and callbacks check getView() before touching views. A scroll listener slides the
 * intent bar between its shown and hidden offsets as the list moves.
 */
package com.teltania.foursquared.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtaren.common.R;
import com.ixtaren.common.user.CurrentUserHolder;
import com.ixtaren.common.api.ApiRequests;
import com.ixtaren.common.api.ExploreArgs;
import com.ixtaren.common.app.support.ActionLogger;
import com.ixtaren.common.app.support.BaseFragment;
import com.ixtaren.common.app.support.EventBus;
import com.ixtaren.common.global.FeatureFlags;
import com.ixtaren.common.util.DimensionUtil;
import com.ixtaren.common.util.analytics.ActionFactory;
import com.ixtaren.common.widget.AutofitRecyclerView;
import com.ixtaren.common.widget.SearchBoxView;
import com.ixtaren.lib.types.ActivityNavigation;
import com.ixtaren.lib.types.BrowseExploreFilters;
import com.ixtaren.lib.types.BrowseExploreIntent;
import com.ixtaren.lib.types.ExploreQuickSearch;
import com.ixtaren.lib.types.Lens;
import com.ixtaren.lib.types.NotificationTypeUrl;
import com.ixtaren.lib.types.SuggestedQuery;
import com.ixtaren.lib.types.Target;
import com.ixtaren.lib.types.Taste;
import com.ixtaren.lib.types.TipList;
import com.ixtaren.lib.types.TopPickItem;
import com.ixtaren.lib.types.TopPicks;
import com.ixtaren.lib.types.TopPicksUpsell;
import com.ixtaren.lib.types.User;
import com.ixtaren.lib.types.Venue;
import com.ixtaren.location.LocManager;
import com.ixtaren.location.LocationHistory;
import com.ixtaren.network.ApiClient;
import com.ixtaren.network.ApiError;
import com.ixtaren.network.request.ApiRequest;
import com.ixtaren.unifiedlogging.models.gen.Action;
import com.ixtaren.core.Logger;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.teltania.foursquared.App;
import com.teltania.foursquared.BrowsableActivity;
import com.teltania.foursquared.MainActivity;
import com.teltania.foursquared.SessionTracker;
import com.teltania.foursquared.VenueActivity;
import com.teltania.foursquared.adapter.LoadingPlaceholderAdapter;
import com.teltania.foursquared.adapter.QuickSearchGridViewAdapter;
import com.teltania.foursquared.adapter.TopPickItemAdapter;
import com.teltania.foursquared.events.ScrollToTopEvent;
import com.teltania.foursquared.fragments.guide.GuideListFragment;
import com.teltania.foursquared.fragments.onboarding.UpsellOnboardingDialog;
import com.teltania.foursquared.prefs.AppPreferences;
import com.teltania.foursquared.prefs.SessionState;
import com.teltania.foursquared.app.main.FilterBarListener;
import com.teltania.foursquared.ui.home.PrivacyPolicyDialog;
import com.teltania.foursquared.util.BuildUtil;
import com.teltania.foursquared.util.EntitySpanFactory;
import com.teltania.foursquared.util.ExploreLocationHelper;
import com.teltania.foursquared.util.FoursquareBaseDialogs;
import com.teltania.foursquared.util.Navigation;
import com.teltania.foursquared.util.UrlIntents;
import com.teltania.foursquared.viewmodel.HomepageViewModel;
import com.teltania.foursquared.widget.BottomTabGroupView;
import com.teltania.foursquared.widget.ExploreTracker;
import com.teltania.foursquared.widget.GridDividerDecoration;
import com.teltania.foursquared.widget.HomepageIntentBar;
import com.teltania.foursquared.widget.ListDividerDecoration;
import com.teltania.foursquared.widget.SimilarVenuesView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class HomepageFragment extends BaseFragment {
    /**
     * Prefixes both intent extra keys below and is the tag on every log line written here.
     */
    static final String TAG = HomepageFragment.class.getSimpleName();

    /**
     * Read from the host activity's intent in onCreateView and passed to loadHomepage on every
     * load until renderTopPicks clears it after a result is shown.
     */
    public static final String EXTRA_TOP_PICKS_INCLUDE_VENUES = TAG + ".EXTRA_TOP_PICKS_INCLUDE_VENUES";
    /**
     * Also read in onCreateView, but loadTopPicks clears it right after passing it on, so only the
     * first load after the view is created carries it.
     */
    public static final String EXTRA_TOP_PICKS_FORCE_UPSELL = TAG + ".EXTRA_TOP_PICKS_FORCE_UPSELL";
    /**
     * The stored top-picks timestamp must be at least this old (60 minutes) before onResume
     * reloads on its own.
     */
    private static final long REFRESH_INTERVAL_MILLIS = TimeUnit.MINUTES.toMillis(60);

    @BindView(R.id.rvBrowseSuggestions)
    AutofitRecyclerView rvBrowseSuggestions;
    @BindView(R.id.rvTopPicksLoading)
    AutofitRecyclerView rvTopPicksLoading;
    @BindView(R.id.viewAnimator)
    ViewAnimator viewAnimator;
    @BindView(R.id.srlBrowseSuggestion)
    SwipeRefreshLayout srlBrowseSuggestion;
    @BindView(R.id.tvError)
    TextView tvError;
    @BindView(R.id.btnError)
    Button btnError;
    @BindView(R.id.esvQuery)
    SearchBoxView esvQuery;
    @BindView(R.id.hibIntentBar)
    HomepageIntentBar hibIntentBar;
    @BindView(R.id.gvExploreQuickSearch)
    GridView gvExploreQuickSearch;

    /**
     * Pixel height of the intent bar; onCreateView negates it to get the hidden translation.
     */
    @BindDimen(R.dimen.intentBarHeight)
    int intentBarHeight;
    /**
     * Used as the end offset of the pull-to-refresh spinner, so the spinner appears below the
     * intent bar instead of under it.
     */
    @BindDimen(R.dimen.progressIndicatorOffset)
    int progressIndicatorOffset;
    /**
     * Set to minus intentBarHeight in onCreateView. Together with intentBarShownTranslation (0) it
     * bounds the range the scroll listener clamps the bar into.
     */
    private float intentBarHiddenTranslation;
    private float intentBarShownTranslation = 0;

    /**
     * Set by the first onUpsellTapped and cleared by pull-to-refresh, so the upsell-shown action
     * is logged at most once per refresh cycle.
     */
    private boolean upsellTracked;
    private FilterBarListener homeCallback;
    /**
     * Filled in onAttach from the host activity; showVenue hands the current venue to it.
     */
    public BottomTabGroupView.VenueListener bottomTabListener;
    private TopPickItemAdapter topPickAdapter;
    private HomepageViewModel viewModel;
    private rx.subscriptions.CompositeSubscription refreshSubscription;
    private UpsellOnboardingDialog upsellDialog;
    private ExploreTracker locationHelper;
    /**
     * Holds the include-venues extra until a top-picks result is rendered; every load in between
     * passes it again.
     */
    private String pendingIncludeVenues;
    /**
     * Holds the force-upsell extra only until the next loadTopPicks call.
     */
    private String pendingForceUpsell;
    /**
     * The stored timestamp that last caused an onResume reload. Comparing against it stops the
     * same timestamp from reloading on every resume.
     */
    private long lastTopPicksTime;
    /**
     * Tastes toggled through the event bus. If the set is non-empty at resume, it is cleared and a
     * reload is forced.
     */
    private Set<Taste> selectedTastes;
    private QuickSearchGridViewAdapter quickSearchAdapter;
    private static final Interpolator DECELERATE_INTERPOLATOR = new DecelerateInterpolator();
    /**
     * -1 until some row is reported viewed; onItemViewed raises it to the furthest row seen, and
     * onStop logs it only when it is above -1.
     */
    private int maxViewedPosition = -1;
    private GridLayoutManager topPicksLayoutManager;
    private String lastViewedResultId;
    private boolean useAltTopPicksStyle;
    /**
     * Either 12 or 4, chosen from the screen width in onCreateView, and handed to every loading
     * placeholder adapter.
     */
    private int gridColumns;

    /**
     * Each ordinal is used directly as a ViewAnimator child index, so the layout must list its
     * children in this order: loading 0, list 1, error 2.
     */
    public enum ViewState {
        LOADING,
        NORMAL,
        ERROR
    }

    ////////////////////////////////////////////////////////////////////////////////
    // Lifecycle
    ////////////////////////////////////////////////////////////////////////////////

    @Override
    public void onAttach(Activity activity) {
        // The casts require the host activity to implement both FilterBarListener and
        // BottomTabGroupView.VenueListener; otherwise attaching throws ClassCastException.
        super.onAttach(activity);
        this.homeCallback = (FilterBarListener) activity;
        this.bottomTabListener = (BottomTabGroupView.VenueListener) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Because the instance is retained, onCreate runs once across activity recreation. The
        // view model, the taste subscription and the flags below persist. Per-activity wiring is
        // redone in onActivityCreated.
        setRetainInstance(true);
        setHasOptionsMenu(false);
        selectedTastes = new HashSet<>();
        // Read once, so the top-picks row style stays fixed for the life of this fragment even if
        // the flag changes.
        useAltTopPicksStyle = FeatureFlags.isEnabled("topPicksPPAltStyle2");
        viewModel = new HomepageViewModel();
        viewModel.attach(getActivity());
        // Every view model change arrives as a property-name string handled by onExploreEvent.
        viewModel.setListener(this::onExploreEvent);
        // tasteToggleSubscriber is a field initializer, so it already exists when onCreate runs.
        // Observing on the main thread keeps selectedTastes changes on the same thread as
        // onResume's check, and bindToLifecycle ends the subscription.
        EventBus.getInstance().ofType(Taste.class).compose(bindToLifecycle()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(tasteToggleSubscriber);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_homepage_foursquare, container, false);
        ButterKnife.bind(this, view);
        // Re-read on every view creation, so a recreated view picks up the intent's values again
        // even after loadTopPicks or renderTopPicks cleared them.
        pendingIncludeVenues = getActivity().getIntent().getStringExtra(EXTRA_TOP_PICKS_INCLUDE_VENUES);
        pendingForceUpsell = getActivity().getIntent().getStringExtra(EXTRA_TOP_PICKS_FORCE_UPSELL);
        hibIntentBar.setListener(intentBarListener);
        // Moving the bar up by its full height hides it; 0 shows it.
        intentBarHiddenTranslation = -intentBarHeight;
        srlBrowseSuggestion.setProgressViewOffset(false, 0, progressIndicatorOffset);
        srlBrowseSuggestion.setOnRefreshListener(refreshListener);
        EntitySpanFactory.applyRefreshStyle(getActivity(), srlBrowseSuggestion);
        esvQuery.setLeftIcon(android.support.graphics.drawable.VectorDrawableCompat.create(getResources(), R.drawable.icon_search, null), R.string.query_hint_default);
        // The search box is not editable here; a tap on the box or on its left icon goes through
        // searchClickListener to the search activity.
        esvQuery.setSearchEnabled(false);
        esvQuery.setOnClickListener(searchClickListener);
        esvQuery.setLeftIconClickListener(searchClickListener);
        esvQuery.setHint(getResources().getString(R.string.query_hint_default));
        // New list rows fade in over 300 ms when a render adds them.
        RecyclerView.ItemAnimator itemAnimator = new jp.wasabeef.recyclerview.animators.FadeInAnimator();
        itemAnimator.setAddDuration(300);
        rvBrowseSuggestions.setItemAnimator(itemAnimator);
        rvBrowseSuggestions.addOnScrollListener(scrollListener);
        // The dimension arrives in pixels and is divided by density to get dp. For example, 480 px
        // at density 3 is 160 dp, giving a 320 dp cap. A 411 dp wide screen then takes the
        // list-divider branch with 12 columns, and a 300 dp screen takes the grid-divider branch
        // with 4.
        float gridItemDp = getResources().getDimension(R.dimen.placeholder_grid_item) / getResources().getDisplayMetrics().density;
        float screenCap = gridItemDp * 2.0f;
        if (getResources().getConfiguration().screenWidthDp > screenCap) {
            rvBrowseSuggestions.addItemDecoration(new ListDividerDecoration(getActivity()));
            rvTopPicksLoading.addItemDecoration(new ListDividerDecoration(getActivity()));
            gridColumns = 12;
        } else {
            rvBrowseSuggestions.addItemDecoration(new GridDividerDecoration(getActivity()));
            rvTopPicksLoading.addItemDecoration(new GridDividerDecoration(getActivity()));
            gridColumns = 4;

        }
        gvExploreQuickSearch.setOnItemClickListener(quickSearchItemClickListener);
        // The quick-search grid starts hidden and is shown only by the overflow toggle or
        // showQuickSearches.
        gvExploreQuickSearch.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupFragment();
        // The call is repeated here because onCreate does not run again for a retained fragment,
        // so only this call binds the view model to the new activity.
        viewModel.attach(getActivity());
        locationHelper = new ExploreTracker(this, ExploreTracker.ExploreTrackerSource.TOPPICKS);
        locationHelper.setSource("disco");
        showIntentBar();
        // If the retained view model still holds picks, all properties are re-emitted so the new
        // view renders them without a request. Otherwise the view model is reset, the current
        // venue is refreshed, and a load starts behind a placeholder.
        if (viewModel.getTopPicks() != null) {
            viewModel.notifyAllPropertiesChanged();
        } else {
            viewModel.reset();
            viewModel.updateHereVenue(getActivity());
            loadTopPicks(false);
        }
        // After an activity recreation, the retained adapter is pointed back at this fragment.
        if (topPickAdapter != null) {
            topPickAdapter.setFragment(this);
        }

        // In beta builds the dialog appears on each view creation until either of its buttons
        // records it as seen.
        if (BuildUtil.isBetaBuild() && !AppPreferences.hasSeenLocationDialog(getContext())) {
            showLocationDialog();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        SessionTracker.getInstance().refresh();
        // Collects three separate reasons to reload, so a resume triggers at most one loadTopPicks
        // call.
        boolean changed = false;
        if (!selectedTastes.isEmpty()) {
            selectedTastes.clear();
            changed = true;
        }
        // Dropping the cached picks makes isTopPicksLoading true, so the IS_LOADING event during
        // the reload switches to the loading child instead of leaving stale rows up.
        if (SessionState.getInstance().isDirty()) {
            viewModel.setTopPicks(null);
            changed = true;
        }
        long lastTime = AppPreferences.getLastTopPicksTime(getActivity());
        long elapsedTime = System.currentTimeMillis() - lastTime;
        // Example: if the stamp was stored 90 minutes ago and differs from the field, the field
        // takes it and a reload runs, while a later resume with the same stamp does not reload. A
        // stamp 30 minutes old does not reload. A stamp of 0, meaning none stored, is skipped.
        if (lastTime > 0 && lastTopPicksTime != lastTime && elapsedTime >= REFRESH_INTERVAL_MILLIS) {
            lastTopPicksTime = lastTime;
            changed = true;
        }
        if (changed) {
            loadTopPicks(false);
        }
        // onPause sets this flag and loadTopPicks clears it. So when no full reload ran above, a
        // returning user still gets a viewModel.loadTopPicks call, here with false as its second
        // argument.
        if (viewModel.isDialpadRequested()) {
            viewModel.loadTopPicks(this, false);
        }
        // Subscribed on every resume; bindToLifecycle ends each subscription, so they do not pile
        // up.
        EventBus.getInstance().observe(ScrollToTopEvent.class).compose(bindToLifecycle()).subscribe(this::onScrollToTop);
    }

    void onScrollToTop(ScrollToTopEvent event) {
        showIntentBar();
        rvBrowseSuggestions.smoothScrollToPosition(0);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels any location poll so it cannot trigger a load while the fragment is paused.
        scheduleLoading(true);
        viewModel.setDialpadRequested(true);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Logs once per stop the furthest row seen and its result id, tied to the current request
        // id.
        if (maxViewedPosition > -1) {
            logAction(ActionFactory.Home.topPickViewed(viewModel.getRequestId(), lastViewedResultId, maxViewedPosition));
        }
    }

    ////////////////////////////////////////////////////////////////////////////////
    // UI Methods
    ////////////////////////////////////////////////////////////////////////////////

    public void onExploreEvent(String event) {
        // A retained fragment can receive view model events while it has no view, so every event
        // is dropped until a view exists.
        if (getView() == null) return;
        switch (event) {
            case "TOP_PICKS":
                renderTopPicks(viewModel.getTopPicks());
                break;
            case "OVERFLOW_OPEN":
                toggleQuickSearchOverflow();
                break;
            case "SECONDARY_QUICK_SEARCHES":
                showQuickSearches();
                break;
            case "HERE_VENUE":
                showVenue(viewModel.getHereVenue());
                break;
            case "ERROR":
                renderError2();
                break;
            // When loading ends, the refresh spinner stops. The loading child is shown only when
            // no picks are cached, so a pull-to-refresh over an existing list keeps the list
            // visible.
            case "IS_LOADING":
                boolean loading = viewModel.isLoading();
                if (!loading) {
                    srlBrowseSuggestion.setRefreshing(false);
                }
                if (loading && isTopPicksLoading()) {
                    viewAnimator.setDisplayedChild(ViewState.LOADING.ordinal());
                }
                break;

        }
    }

    protected void requestLocation() {
        // The settings check result is delivered on the main thread, because
        // handleLocationSettingsResult may start a resolution dialog from the activity.
        LocManager.getLocationSettingsObservable(getActivity()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(this::handleLocationSettingsResult);
    }

    void handleLocationSettingsResult(LocationSettingsResult locationSettingsResult) {
        final Status status = locationSettingsResult.getStatus();
        switch (status.getStatusCode()) {
            case LocationSettingsStatusCodes.SUCCESS:
                Logger.info(TAG, "All location settings are satisfied.");
                break;
            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                try {
                    // Request code 33 comes back through onActivityResult, which either reloads at
                    // once or starts polling for a location.
                    status.startResolutionForResult(getActivity(), 33);
                } catch (IntentSender.SendIntentException e) {
                    Logger.info(TAG, "PendingIntent unable to execute request.");
                }
                break;
            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                Logger.info(TAG, "Location settings are inadequate, and cannot be fixed here. Dialog not created.");
                break;
        }
    }

    public boolean isExploreActive() {
        // Returns false before onCreate has created the view model, instead of throwing.
        return viewModel != null && viewModel.isOverflowOpen();
    }

    @Override
    public void onBackPressed() {
        // Back closes an open quick-search grid first, through the same view model flag that
        // onCloseMoreClicked uses. Only when the grid is hidden does back reach the base class.
        if (gvExploreQuickSearch.getVisibility() == View.VISIBLE) {
            viewModel.setOverflowOpen(false);
        } else {
            super.onBackPressed();
        }
    }

    ////////////////////////////////////////////////////////////////////////////////
    // Event Handlers
    ////////////////////////////////////////////////////////////////////////////////

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that reshow the intent bar do so 200 ms later on the main looper, and the
        // delayed callbacks check getView() first.
        Handler handler = new Handler(Looper.getMainLooper());
        switch (requestCode) {
            // Code 31 comes from startSearchActivity.
            case 31:
                handler.postDelayed(this::onLocationRefresh, 200);
                break;
            // Code 32 comes from startExploreActivity. An OK result discards the cached picks and
            // reloads; either way the bar is reshown after the delay.
            case 32:
                if (resultCode == Activity.RESULT_OK) {
                    viewModel.setTopPicks(null);
                    loadTopPicks(false);
                }
                handler.postDelayed(this::onLocationReady, 200);
                break;
            // Code 33 comes from the location-settings resolution. With a last location known, the
            // load starts now; without one, a placeholder shows while scheduleLoading polls.
            case 33:
                if (resultCode == Activity.RESULT_OK) {
                    logAction(ActionFactory.Home.locationEnabled());
                    viewModel.setError(null);
                    if (LocationHistory.getLastLocation() != null) {
                        loadTopPicks(false);
                    } else {
                        showLoadingPlaceholder();
                        scheduleLoading(false);
                    }
                } else {
                    logAction(ActionFactory.Home.locationDenied());
                }
                break;
            case 34:
                showIntentBar();
                break;
            // Other codes, including 544 from startLocationFlow, are ignored until locationHelper
            // exists. A result code of 502 opens the onboarding dialog. Otherwise the result goes
            // to the onboarding dialog while it is visible, or to the helper.
            default:
                if (locationHelper != null) {
                    if (resultCode == 502) {
                        showUpsellOnboarding();
                    } else if (upsellDialog != null && upsellDialog.isVisible()) {
                        upsellDialog.onActivityResult(requestCode, resultCode, data);
                    } else {
                        locationHelper.onActivityResult(requestCode, resultCode, data);
                    }
                }
                break;
        }
    }

    void onLocationRefresh() {
        if (getView() != null) {
            showIntentBar();
        }
    }

    void onLocationReady() {
        if (getView() != null) {
            showIntentBar();
        }
    }

    ////////////////////////////////////////////////////////////////////////////////
    // Internal Methods
    ////////////////////////////////////////////////////////////////////////////////

    // Polls every 500 ms until a location is known, then reloads once.
    private void scheduleLoading(boolean stop) {
        // Cancelling first keeps at most one poll running; with stop set, the call only cancels.
        if (refreshSubscription != null) {
            refreshSubscription.unsubscribe();
            refreshSubscription = null;
        }
        if (!stop) {
            refreshSubscription = new rx.subscriptions.CompositeSubscription();
            // interval ticks every 500 ms on RxJava's computation scheduler. filter drops ticks
            // until a location exists, and first() ends the stream at the first match, which is
            // then handled on the main thread. Without a location, ticking continues until onPause
            // or another call cancels it.
            rx.Subscription subscription = rx.Observable.interval(500L, TimeUnit.MILLISECONDS).filter(HomepageFragment::isLocationAvailable).first().observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(this::onRefreshTick);
            refreshSubscription.add(subscription);
        }
    }

    /**
     * Ignores the tick value and checks only whether a last location exists.
     */
    static Boolean isLocationAvailable(Long aLong) {
        return LocationHistory.getLastLocation() != null;
    }

    void onRefreshTick(Long aLong) {
        loadTopPicks(false);
    }

    /**
     * The dialog is created once and reused. It is shown through the activity's support fragment
     * manager with "home" as its source, and the helper records that it was shown.
     */
    private void showUpsellOnboarding() {
        if (upsellDialog == null) {
            upsellDialog = UpsellOnboardingDialog.newInstance();
        }
        final FragmentManager fm = getActivity().getSupportFragmentManager();
        upsellDialog.showSkippingIntro(fm, UpsellOnboardingDialog.TAG, "home");
        locationHelper.trackUpsellShown();
    }

    /**
     * The user is no longer anonymous: the top picks load again, now without the signup upsell
     * rows an anonymous user is shown.
     */
    public void removeUpsell() {
        if (getView() != null) {
            loadTopPicks(false);
        }
    }

    /**
     * Pass true when the pull-to-refresh spinner already shows progress, so no placeholder is
     * swapped in. The dialpad flag is cleared so onResume does not repeat the request, and the
     * force-upsell value is used by this call only.
     */
    void loadTopPicks(boolean loading) {
        if (!loading) {
            showLoadingPlaceholder();
        }
        viewModel.loadTopPicks(this, true);
        viewModel.setDialpadRequested(false);
        viewModel.loadHomepage(this, pendingIncludeVenues, pendingForceUpsell);
        pendingForceUpsell = null;
    }

    private void showLoadingPlaceholder() {
        // A fresh placeholder adapter is built on each call, sized by gridColumns.
        LoadingPlaceholderAdapter placeholderAdapter = new LoadingPlaceholderAdapter(getActivity(), gridColumns);
        rvTopPicksLoading.setAdapter(placeholderAdapter);
    }

    boolean isTopPicksLoading() {
        // Picks count as loading only while none are cached; onResume and activity results null
        // them to force this state.
        return viewModel.getTopPicks() == null;
    }

    private void renderTopPicks(TopPicks topPicks) {
        if (topPicks == null) {
            return;
        }
        // The view model records the policy update before the dialog is shown.
        if (topPicks.shouldShowPrivacyPolicy()) {
            viewModel.updatePrivacyPolicy();
            PrivacyPolicyDialog.show(getContext(), getFragmentManager());
        }

        boolean applyPromo = false;
        // The promo row is considered only in non-beta builds, and only for users the current user
        // object flags for the beta prompt.
        if (!BuildUtil.isBetaBuild()) {
            User currentUser = CurrentUserHolder.getInstance().getCurrentUser();
            if (currentUser.shouldShowAndroidBetaPrompt()) {
                applyPromo = true;
            }
        }
        // Needs more than 5 results and no promo within the last 10 days. Example: a stored time 4
        // days ago blocks it, 12 days ago allows it, and a stored 0 (none recorded) allows it.
        if (applyPromo && topPicks.getResults().size() > 5) {
            long promoTime = AppPreferences.getPromoShownTime(App.getContext(), 0);
            boolean shownGuard = (promoTime > 0 && TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - promoTime) < 10);
            applyPromo = !shownGuard;
            if (applyPromo) {
                // The promo is inserted at index 3 of the list that topPicks.getResults() returns,
                // ahead of building the adapter.
                topPicks.getResults().add(3, com.ixtaren.lib.factory.PromoItemFactory.create());
            }
        }
        // The include-venues extra is used up once a result is actually rendered.
        pendingIncludeVenues = null;

        // Counts as a first load only when no adapter exists and a header is present. renderError2
        // clears the adapter, so a success after an error also fades in.
        boolean firstLoad = topPickAdapter == null && !TextUtils.isEmpty(topPicks.getHeader());
        // The adapter is rebuilt on every render with the new picks and request id; only the first
        // build passes false as the fourth argument.
        if (topPickAdapter == null) {
            topPickAdapter = new TopPickItemAdapter(this, topPicks, useAltTopPicksStyle, false, true, viewModel.getRequestId());
        } else {
            topPickAdapter = new TopPickItemAdapter(this, topPicks, useAltTopPicksStyle, true, true, viewModel.getRequestId());
        }

        // Header positions take the whole span count and every other row takes one span.
        topPicksLayoutManager = new GridLayoutManager(getActivity(), 1);
        topPicksLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return topPickAdapter != null && topPickAdapter.isHeaderPosition(position) ? topPicksLayoutManager.getSpanCount() : 1;
            }
        });
        rvBrowseSuggestions.setLayoutManager(topPicksLayoutManager);
        rvBrowseSuggestions.setAdapter(topPickAdapter);
        // Both listener objects are attached anew after every render, because the adapter is new
        // each time.
        topPickAdapter.setUpsellListener(topPickItemListener);
        TopPickListener topPickActionListener = new TopPickListener();
        topPickAdapter.setActionListener(topPickActionListener);
        // The child switch is skipped when the list already shows. On a first load, 500 ms fades
        // are installed; the ViewAnimator keeps them for later switches too. The header is
        // inserted only when the fade-in ends.
        if (viewAnimator.getDisplayedChild() != ViewState.NORMAL.ordinal()) {
            if (firstLoad) {
                Animation fadeIn = new AlphaAnimation(0, 1);
                fadeIn.setInterpolator(new AccelerateInterpolator());
                fadeIn.setDuration(500);

                Animation fadeOut = new AlphaAnimation(1, 0);
                fadeOut.setInterpolator(new DecelerateInterpolator());
                fadeOut.setDuration(500);

                viewAnimator.setInAnimation(fadeIn);
                viewAnimator.setOutAnimation(fadeOut);
                fadeIn.setAnimationListener(new HeaderAnimationListener(topPicks.getHeader()));
            }
            viewAnimator.setDisplayedChild(ViewState.NORMAL.ordinal());
        }
        SimilarVenueListener venueListener = new SimilarVenueListener();
        topPickAdapter.setSimilarVenuesListener(venueListener);
    }

    @Override
    public void onRefresh() {
        loadTopPicks(true);
    }

    private void startLocationFlow() {
        // Code 544 falls into the default branch of onActivityResult, which hands the result to
        // locationHelper unless the result code is 502 or the onboarding dialog is visible.
        startActivityForResult(locationHelper.createIntent(), 544);
        locationHelper.trackSearchOpened();
    }

    private void onLocationPermissionDenied() {
        locationHelper.trackLocationDenied();
    }

    private void onLocationPermissionGranted() {
        locationHelper.trackLocationGranted();
    }

    ////////////////////////////////////////////////////////////////////////////////
    // Button Click Handlers
    ////////////////////////////////////////////////////////////////////////////////

    private void toggleQuickSearchOverflow() {
        // The view model flag gives the state to move to: true opens the grid, false closes it.
        boolean showOverflow = viewModel.isOverflowOpen();
        int[] location = new int[2];
        hibIntentBar.tvMore.getLocationInWindow(location);
        // The slide target is the window x of the "more" label plus a fixed offset.
        int overflowLeft = location[0] + 80;
        if (showOverflow) {
            // Opening stops any fling, sets the bar's opened state, and runs animateOpen with the
            // grid set to GONE and then VISIBLE. When animateOpen emits, the grid slides to the
            // target x; errors are only logged.
            rvBrowseSuggestions.stopScroll();
            hibIntentBar.setState(HomepageIntentBar.DialpadState.DIALPAD_OPENED);
            gvExploreQuickSearch.setVisibility(View.GONE);
            DimensionUtil.animateOpen(gvExploreQuickSearch).subscribe(v -> hideQuickSearchAnimated(overflowLeft, v), HomepageFragment::onQuickSearchAnimationError);
            gvExploreQuickSearch.setVisibility(View.VISIBLE);
        } else {
            // Closing sets the grid to GONE only in onAnimationEnd, so it stays visible while it
            // slides out.
            hibIntentBar.setState(HomepageIntentBar.DialpadState.DIALPAD_CLOSED);
            DimensionUtil.slideTo(gvExploreQuickSearch, overflowLeft, 0, new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    gvExploreQuickSearch.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * The emitted view is ignored; the slide always targets the quick-search grid.
     */
    void hideQuickSearchAnimated(int left, View v) {
        DimensionUtil.slideTo(gvExploreQuickSearch, left, 0);
    }

    static void onQuickSearchAnimationError(Throwable error) {
        Logger.error(TAG, error.getMessage(), error);
    }

    private void showQuickSearches() {
        // The open animation runs only on the first call, while no adapter exists. Every call
        // rebuilds the adapter from the view model's current secondary quick searches.
        if (quickSearchAdapter == null) {
            gvExploreQuickSearch.setVisibility(View.VISIBLE);
            DimensionUtil.animateOpen(gvExploreQuickSearch, this::hideQuickSearches);
        }
        quickSearchAdapter = new QuickSearchGridViewAdapter(getActivity());
        gvExploreQuickSearch.setAdapter(quickSearchAdapter);
        ArrayList<ExploreQuickSearch> secondaryQuickSearches = viewModel.getSecondaryQuickSearches();
        quickSearchAdapter.setSearches(secondaryQuickSearches);
        quickSearchAdapter.notifyDataSetChanged();
    }

    void hideQuickSearches(View v) {
        gvExploreQuickSearch.setVisibility(View.GONE);
    }

    private void showVenue(Venue hereVenue) {
        // Hands the view model's current venue to the host activity's venue listener.
        bottomTabListener.onVenueSelected(hereVenue);
    }

    private void renderError2() {
        // A null error switches to the list child. Otherwise the matching message is set, the
        // error child is shown and the spinner stops. Clearing the adapter makes the next
        // successful render a first load with the fade.
        ApiError error = viewModel.getError();
        if (error != null) {
            Logger.warn(HomepageFragment.class.getSimpleName(), "renderError() - " + error);
            topPickAdapter = null;
            if (ApiError.LOCATION_SERVICES_DISABLED == error) {
                logAction(ActionFactory.Home.locationServicesDisabled());
                // For disabled location services, the dialog title string becomes the button text,
                // and retryClickListener then opens the location settings check.
                showError(getString(R.string.dialog_location_disabled_message), getString(R.string.dialog_location_disabled_title));
            } else if (ApiError.NETWORK_UNAVAILABLE == error) {
                showError(getActivity().getString(R.string.error_network_unavailable), null);
            } else if (ApiError.NO_LOCATION == error) {
                showError(getActivity().getString(R.string.error_no_location_found), null);
            } else {
                showDefaultError();
            }
            this.viewAnimator.setDisplayedChild(ViewState.ERROR.ordinal());
            this.srlBrowseSuggestion.setRefreshing(false);
        } else {
            this.viewAnimator.setDisplayedChild(ViewState.NORMAL.ordinal());
        }
    }

    private void showIntentBar() {
        // The bar slides back to offset 0 over 100 ms, and the host shows its tabs at the same
        // time.
        hibIntentBar.setVisibility(View.VISIBLE);
        hibIntentBar.animate().translationY(intentBarShownTranslation).setDuration(100).setInterpolator(DECELERATE_INTERPOLATOR).start();
        homeCallback.showTabs();
    }

    ////////////////////////////////////////////////////////////////////////////////
    // UI Events
    ////////////////////////////////////////////////////////////////////////////////

    private void openSearch() {
        // The overflow is closed before the search activity starts.
        viewModel.setOverflowOpen(false);
        startSearchActivity();
    }

    private void openExplore(ExploreArgs.ExploreArgsBuilder intent) {
        startExploreActivity(intent);
    }

    ////////////////////////////////////////////////////////////////////////////////
    // Activity Start Events
    ////////////////////////////////////////////////////////////////////////////////

    private void startSearchActivity() {
        startActivityForResult(SearchFragment.createIntent(getActivity()), 31);
        // Passing 0 for both animations starts the search screen with no transition.
        getActivity().overridePendingTransition(0, 0);
    }

    private void startExploreActivity(ExploreArgs.ExploreArgsBuilder args) {
        // Code 32 makes onActivityResult reload the picks when explore returns OK.
        startActivityForResult(ExploreFragment.newIntentWithArgs(getActivity(), args.build()), 32);
        getActivity().overridePendingTransition(0, 0);
    }

    private void showDefaultError() {
        showError(getActivity().getString(R.string.error_top_picks_general), null);
    }

    private void showError(String error, String buttonText) {
        tvError.setText(error);
        // An empty or null button text falls back to the try-again string; the retry listener is
        // set again on every call.
        btnError.setText(TextUtils.isEmpty(buttonText) ? getActivity().getString(R.string.try_again) : buttonText);
        btnError.setOnClickListener(retryClickListener);
    }

    ////////////////////////////////////////////////////////////////////////////////
    // Location Dialog
    ////////////////////////////////////////////////////////////////////////////////

    private void showLocationDialog() {
        // Both buttons mark the dialog as seen, so it does not return on later view creations.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(getString(R.string.location_beta_title));
        builder.setMessage(getString(R.string.location_beta_body));
        builder.setPositiveButton(R.string.settings_label, this::onLocationDialogConfirm);
        builder.setNegativeButton(R.string.close, this::onLocationDialogDismiss);
        builder.show();
    }

    void onLocationDialogConfirm(DialogInterface dialog, int which) {
        dialog.dismiss();
        AppPreferences.setLocationDialogSeen(getContext(), true);
        // The confirm button adds a short confirmation toast; the close button only dismisses.
        Toast.makeText(getContext(), getString(R.string.location_beta_confirmation), Toast.LENGTH_SHORT).show();
    }

    void onLocationDialogDismiss(DialogInterface dialog, int which) {
        dialog.dismiss();
        AppPreferences.setLocationDialogSeen(getContext(), true);
    }

    ////////////////////////////////////////////////////////////////////////////////
    // Listeners
    ////////////////////////////////////////////////////////////////////////////////

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Logger.debug(TAG, "onRequestPermissionsResult");
        switch (requestCode) {
            case 121:
                // Only a single granted result is tracked; a denial on code 121 records nothing
                // here.
                if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    locationHelper.trackLocationGranted();
                }
                break;
            default:
                break;
        }
    }

    ////////////////////////////////////////////////////////////////////////////////
    // Support Classes
    ////////////////////////////////////////////////////////////////////////////////

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        // scrollState holds the last reported state. translation holds the last offset computed in
        // onScrolled and is read at idle by isPastHalf.
        private int scrollState;
        private float translation;

        @Override
        public void onScrollStateChanged(RecyclerView view, int newState) {
            super.onScrollStateChanged(view, newState);
            // The host gets every state change before the bar logic runs.
            homeCallback.onScrollStateChanged(newState);
            scrollState = newState;
            switch (scrollState) {
                // When scrolling stops, the bar snaps. At the top, both the tabs and the bar show.
                // Past halfway, the bar shows; otherwise it hides. Example with a 56 px bar: the
                // hidden offset is -56 and halfway is -28, so stopping at -20 shows the bar and
                // stopping at -40 hides it.
                case RecyclerView.SCROLL_STATE_IDLE:
                    if (isAtTop()) {
                        homeCallback.showTabs();
                        hibIntentBar.animate().translationY(intentBarShownTranslation).start();
                    } else if (isPastHalf()) {
                        hibIntentBar.animate().translationY(intentBarShownTranslation).start();
                    } else {
                        hibIntentBar.animate().translationY(intentBarHiddenTranslation).start();
                    }
                    break;
                case RecyclerView.SCROLL_STATE_DRAGGING:
                    break;
                case RecyclerView.SCROLL_STATE_SETTLING:
                    break;
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            homeCallback.onScrolled(dy);
            // The bar moves with the content: the new offset is the current offset minus dy.
            // Clamping happens only while dragging or settling. Example with a 56 px bar: from 0,
            // dy 20 gives -20; a further dy 50 gives -70, clamped to -56; then scrolling back with
            // dy -30 gives -26.
            translation = hibIntentBar.getTranslationY() - dy;
            switch (scrollState) {
                case RecyclerView.SCROLL_STATE_DRAGGING:
                case RecyclerView.SCROLL_STATE_SETTLING:
                    if (translation > intentBarShownTranslation) {
                        translation = intentBarShownTranslation;
                    } else if (translation < intentBarHiddenTranslation) {
                        translation = intentBarHiddenTranslation;
                    }
                    hibIntentBar.setTranslationY(translation);
                    break;
            }
        }

        private boolean isAtTop() {
            // True when the list cannot scroll further up.
            return !rvBrowseSuggestions.canScrollVertically(-1);
        }

        private boolean isPastHalf() {
            // Compares against half the hidden offset, so -20 is past half of -56 and -40 is not.
            return translation > intentBarHiddenTranslation / 2;
        }
    };

    private final SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // The pull is logged with the request id of the picks being replaced, before the
            // reload starts. upsellTracked is then reset so the next upsell view is logged again.
            logAction(ActionFactory.Home.pullToRefresh(viewModel.getRequestId()));
            loadTopPicks(true);
            upsellTracked = false;
        }
    };

    private final HomepageIntentBar.HomepageIntentBarListener intentBarListener = new HomepageIntentBar.HomepageIntentBarListener() {

        @Override
        public void onFoodClicked() {
            // The four category buttons log positions 0 to 3, in the order food, coffee,
            // nightlife, fun.
            openQuickSearch(ExploreLocationHelper.food(getContext()), 0);
        }

        @Override
        public void onCoffeeClicked() {
            openQuickSearch(ExploreLocationHelper.coffee(getContext()), 1);
        }

        @Override
        public void onNightlifeClicked() {
            openQuickSearch(ExploreLocationHelper.nightlife(getContext()), 2);
        }

        @Override
        public void onFunClicked() {
            openQuickSearch(ExploreLocationHelper.fun(getContext()), 3);
        }

        @Override
        public void onMoreClicked() {
            viewModel.setOverflowOpen(true);
        }

        @Override
        public void onCloseMoreClicked() {
            viewModel.setOverflowOpen(false);
        }

        // Logs the position and the filter intent id, then opens explore with only these filters
        // set.
        private void openQuickSearch(ExploreQuickSearch search, int position) {
            BrowseExploreFilters filters = search.getFilters();
            String id = filters.getIntent().getId();
            logAction(ActionFactory.quickSearchOpened(null, position, id));
            ExploreArgs.ExploreArgsBuilder builder = new ExploreArgs.ExploreArgsBuilder();
            builder.setFilters(filters);
            openExplore(builder);
        }
    };

    private final AdapterView.OnItemClickListener quickSearchItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The item at the tapped position supplies the filters, explore is opened, and the tap
            // is logged afterwards. A filter with no intent logs a null id.
            BrowseExploreFilters selectedFilters = quickSearchAdapter.getItem(position).getFilters();
            ExploreArgs.ExploreArgsBuilder builder = new ExploreArgs.ExploreArgsBuilder();
            builder.setFilters(selectedFilters);
            openExplore(builder);
            BrowseExploreIntent intent = selectedFilters.getIntent();
            String intentId = intent == null ? null : intent.getId();
            logAction(ActionFactory.quickSearchTapped(position, intentId));
        }
    };

    private final View.OnClickListener searchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tap is logged with the current request id before the search activity opens.
            Action action = ActionFactory.searchBoxTapped(viewModel.getRequestId(), null);
            ActionLogger.getInstance().log(action);
            openSearch();
        }
    };

    private final View.OnClickListener retryClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // With location services disabled, retry runs the settings check through
            // requestLocation. Any other error is cleared, and the picks reload behind a
            // placeholder.
            if (viewModel.getError() == ApiError.LOCATION_SERVICES_DISABLED) {
                logAction(ActionFactory.Home.locationSettings());
                requestLocation();
            } else {
                viewModel.setError(null);
                loadTopPicks(false);
            }
        }
    };

    /**
     * A new instance is attached on each render, and all its callbacks act on the current
     * topPickAdapter and viewModel.
     */
    private class TopPickListener implements TopPickItemAdapter.TopPickActionListener {

        @Override
        public void onSeeMoreClicked() {
            // Builds a "toppicks" intent filter and passes the current pick count as the offset.
            // For example, with 10 picks shown, explore starts at the 11th result.
            logAction(ActionFactory.Home.seeMore());
            ExploreArgs.ExploreArgsBuilder intent = new ExploreArgs.ExploreArgsBuilder();
            ExploreQuickSearch search = new ExploreQuickSearch();
            BrowseExploreFilters filters = new BrowseExploreFilters();
            String intentId = getActivity().getString(R.string.explore_intent_topPicks);
            filters.setIntent(new BrowseExploreIntent("toppicks", intentId));
            search.setFilters(filters);
            intent.setFilters(search.getFilters());
            intent.setOffset(viewModel.getTopPicksCount());
            openExplore(intent);
        }

        @Override
        public void onAllGuidesClicked() {
            Intent intent = GuideListFragment.newIntent(getActivity());
            startActivity(intent);
            logAction(ActionFactory.Home.headerClicked());
        }

        @Override
        public void onSimilarVenuesRequested(int position) {
            // Only logs the request with the row position.
            logAction(ActionFactory.Similar.requested("batman-toppicks", position));
        }

        @Override
        public void onVenueOverflowAction(Venue venue, int position) {
            // Opens the edit-list dialog for the venue, then logs with the row position.
            EditListDialogFragment.newInstance(venue).show(getFragmentManager(), "dialog");
            logAction(ActionFactory.Similar.opened("batman-toppicks", position));
        }

        /**
         * The adapter does not report the row of a clicked suggestion, so it is logged as -1.
         */
        @Override
        public void onItemClicked(TopPickItem item) {
            onItemClicked(item, -1);
        }

        void onItemClicked(TopPickItem item, int position) {
            // Logs the click with the item's result id, then opens the venue dialog for the item's
            // venue.
            logAction(ActionFactory.Home.itemClicked(position, null, item.getResultId(), "batman-toppicks"));
            FoursquareBaseDialogs.showVenueDialog(getFragmentManager(), item.getVenue(), "batman-toppicks");
        }

        @Override
        public void onItemShared(TopPickItem item, int position, String destination) {
            // The request built from the venue is sent and the row is removed right away without
            // waiting for a reply; the share is logged with its destination.
            ApiRequest request = ApiRequests.create(item.getVenue());
            ApiClient.getInstance().execute(request);
            topPickAdapter.removeItem(position);
            logAction(ActionFactory.Home.itemShared(position, destination, item.getResultId(), "batman-toppicks"));
        }

        @Override
        public void onItemViewed(TopPickItem item, int position) {
            // Keeps only the furthest row seen and that row's result id; null items and rows above
            // the furthest are ignored.
            if (item != null && position > maxViewedPosition) {
                maxViewedPosition = position;
                lastViewedResultId = item.getResultId();
            }
        }

        @Override
        public void onItemBound(TopPickItem item, int position) {
            // Logs a list action with the list id each time a row carrying a list is bound.
            if (item != null) {
                TipList list = item.getList();
                if (list != null) {
                    String listId = list.getId();
                    logAction(ActionFactory.Home.listClicked(position, listId));
                }
            }
        }

        @Override
        public void onItemOverflowAction(TopPickItem item, int actionIndex) {
            // Rows without a suggested query are ignored. Otherwise explore opens with the query's
            // active filters, its extra parameters and a location from its context.
            SuggestedQuery suggestedQuery = item.getSuggestedQuery();
            if (suggestedQuery != null) {
                ExploreArgs.ExploreArgsBuilder intent = new ExploreArgs.ExploreArgsBuilder();
                intent.setFilters(suggestedQuery.getActiveFilters());
                intent.setExtraParamsFromList(suggestedQuery.getAdditionalParams());
                intent.setLocation(ExploreLocationHelper.forLocation(null, suggestedQuery.getContext()));
                openExplore(intent);
            }
        }
    }

    /**
     * A field, so the same object is attached to every adapter that renderTopPicks builds.
     */
    private TopPickItemAdapter.UpsellActionListener topPickItemListener = new TopPickItemAdapter.UpsellActionListener() {

        private void removeItem(int position) {
            topPickAdapter.removeItem(position);
        }

        @Override
        public void onUpsellAccepted(TopPicksUpsell upsell, int position) {
            if (upsell != null) {
                // Each step of the chain is null-checked. Without a confirm option, nothing
                // happens, not even the log line.
                final TopPicksUpsell.ConfirmOption option = upsell.getConfirmButton();
                if (option != null) {
                    Target target = option.getTarget();
                    if (target != null && target.getObject() != null) {
                        // A URL target opens through UrlIntents and an ActivityNavigation target
                        // goes to Navigation. For any other target type, the row is still
                        // dismissed when the option asks for it, and the confirm is still logged.
                        if (target.getObject() instanceof NotificationTypeUrl) {
                            String url = ((NotificationTypeUrl) target.getObject()).getUrl();
                            Intent intent = UrlIntents.create(getActivity(), null, url, false);
                            startActivity(intent);
                        } else if (target.getObject() instanceof ActivityNavigation) {
                            Navigation.navigate(HomepageFragment.this, target.getObject());
                        }
                    }
                    if (option.isDismissesUpsell()) {
                        removeItem(position);
                    }
                    logAction(ActionFactory.Home.upsellConfirm(upsell.getComponent()));
                }
            }
        }

        @Override
        public void onUpsellToggled(TopPicksUpsell upsell, int position, boolean isManual) {
            if (upsell != null) {
                final TopPicksUpsell.DismissOption dismissOption = upsell.getDismissButton();
                // Acts when the upsell offers a dismiss option or the user dismissed it by hand.
                // The server is called only when the option has a non-empty endpoint; the row is
                // removed either way, and beta upsells are also recorded as seen.
                if ((dismissOption != null) || isManual) {
                    if (dismissOption != null && !TextUtils.isEmpty(dismissOption.getEndpoint())) {
                        ApiRequest request = ApiRequests.create(dismissOption.getEndpoint(), dismissOption.getParams());
                        ApiClient.getInstance().execute(request);
                    }
                    removeItem(position);
                    if (upsell.isBeta()) {
                        AppPreferences.setBetaUpsellSeen(getContext());
                    }
                    logAction(ActionFactory.Home.upsellDismiss(upsell.getComponent()));
                }
            }
        }

        @Override
        public void onUpsellTapped(TopPicksUpsell upsell) {
            // Logs once per refresh cycle; a null upsell is logged with an empty component.
            if (!upsellTracked) {
                upsellTracked = true;
                String component = upsell == null ? "" : upsell.getComponent();
                logAction(ActionFactory.Home.upsellShown(component));
            }
        }

        @Override
        public void onUpsellShown() {
            // Showing this upsell starts the location flow activity.
            startLocationFlow();
        }

        @Override
        public void onUpsellDismissed() {
            // A dismissed upsell is tracked as a location denial, and a collapsed one as a grant.
            onLocationPermissionDenied();
        }

        @Override
        public void onUpsellCollapsed() {
            onLocationPermissionGranted();
        }

        @Override
        public void onUpsellClosed() {
            // Closing the upsell opens the onboarding dialog.
            showUpsellOnboarding();
        }

        @Override
        public void onUpsellSkipped(TopPicksUpsell upsell, int position) {
            // Logs the action and opens the taste-adding page in a browsable activity.
            logAction(ActionFactory.Home.addTaste());
            Uri uri = Uri.parse("http://app.example/tastes/add");
            Intent intent = BrowsableActivity.createIntent(getActivity(), uri, false);
            getActivity().startActivity(intent);
        }

        @Override
        public void onUpsellDeclined(TopPicksUpsell upsell, int position) {
            // Logs the action and opens the host's "history" fragment in a new main activity.
            logAction(ActionFactory.Home.openHistory());
            getActivity().startActivity(MainActivity.createIntentForFragment(getActivity(), "history"));
        }

        @Override
        public void onTasteAccepted(TopPicksUpsell upsell, Taste taste) {
            // Each taste choice is logged with the taste id and then saved or deleted through the
            // view model.
            logAction(ActionFactory.Home.likeTaste(taste.getId()));
            viewModel.saveTaste(taste);
        }

        @Override
        public void onTasteDeclined(TopPicksUpsell upsell, Taste taste) {
            logAction(ActionFactory.Home.unlikeTaste(taste.getId()));
            viewModel.deleteTaste(taste);
        }

        @Override
        public void onVenueRated(TopPicksUpsell upsell, Venue venue, Venue.RateOption vote) {
            // LIKED, MEH and DISLIKED are logged as "like", "ok" and "dislike" and passed on
            // unchanged. Any other vote goes to the view model as UNKNOWN without a log.
            switch (vote) {
                case LIKED:
                    logAction(ActionFactory.Home.rateVenue(venue.getId(), "like"));
                    viewModel.rateVenue(HomepageFragment.this, upsell, Venue.RateOption.LIKED);
                    break;
                case MEH:
                    logAction(ActionFactory.Home.rateVenue(venue.getId(), "ok"));
                    viewModel.rateVenue(HomepageFragment.this, upsell, Venue.RateOption.MEH);
                    break;
                case DISLIKED:
                    logAction(ActionFactory.Home.rateVenue(venue.getId(), "dislike"));
                    viewModel.rateVenue(HomepageFragment.this, upsell, Venue.RateOption.DISLIKED);
                    break;
                default:
                    viewModel.rateVenue(HomepageFragment.this, upsell, Venue.RateOption.UNKNOWN);
                    break;
            }
        }

        @Override
        public void onLensAccepted(Lens lens) {
            // Lens choices go to the view model with this fragment; nothing is logged here.
            viewModel.enableLens(HomepageFragment.this, lens);
        }

        @Override
        public void onLensDeclined(Lens lens) {
            viewModel.disableLens(HomepageFragment.this, lens);
        }
    };

    private final rx.functions.Action1<Taste> tasteToggleSubscriber = new rx.functions.Action1<Taste>() {
        @Override
        public void call(Taste taste) {
            toggleTaste(taste);
        }

        public void toggleTaste(Taste taste) {
            // Toggling the same taste twice restores the set. Membership relies on Taste's equals
            // and hashCode.
            if (selectedTastes.contains(taste)) {
                selectedTastes.remove(taste);
            } else {
                selectedTastes.add(taste);
            }
        }
    };

    /**
     * A new instance is attached on each render; it logs venue events under the "batman-toppicks"
     * source.
     */
    private class SimilarVenueListener implements SimilarVenuesView.SimilarVenuesListener {
        /**
         * The similar-venues view reports only the venue, so the click is logged without a
         * position (-1) or source.
         */
        @Override
        public void onVenueSelected(Venue venue) {
            onVenueSelected(venue, -1, null);
        }

        @Override
        public void onVenueTipTapped(Venue venue, int index, String requestId) {
            // The index and request id are dropped, and the tap is logged with a null list id.
            onVenueTipTapped(venue, null);
        }

        @Override
        public void onVenueDisplayed(Venue venue, String requestId) {
            onVenueDisplayed(venue);
        }

        void onVenueSelected(Venue venue, int position, String source) {
            Logger.debug(TAG, "onVenueClick ");
            // Opens the venue screen with "homepage-similarvenues" as the source, then logs the
            // click.
            getActivity().startActivity(VenueActivity.createIntentForVenue((Context) HomepageFragment.this.getActivity(), venue, "homepage-similarvenues"));
            ActionLogger.getInstance().log(ActionFactory.Home.venueClicked(venue.getId(), position, source, "batman-toppicks"));
        }

        @Override
        public void onVenueScrolled(Venue foursquareVenue, String direction) {
            Logger.debug(TAG, "onScroll ");
            ActionLogger.getInstance().log(ActionFactory.Home.venueScrolled(foursquareVenue.getId(), direction, "batman-toppicks"));
        }

        void onVenueTipTapped(Venue venue, String listId) {
            ActionLogger actionLogger = ActionLogger.getInstance();
            actionLogger.log(ActionFactory.Home.venueTipTapped(venue.getId(), listId, "batman-toppicks"));
        }

        void onVenueDisplayed(Venue venue) {
            Logger.debug(TAG, "onDisplay ");
            int itemPosition = -1;
            // Scans every row. A similar-venue row for the displayed venue is remembered (the last
            // match wins), and other similar-venue rows are removed. The list then scrolls to the
            // remembered row if there is one.
            for (int i = 0; i < topPickAdapter.getItemCount(); i++) {
                if (topPickAdapter.isSimilarVenueType(i)) {
                    if (topPickAdapter.getVenueAt(i).getId().equals(venue.getId())) {
                        Logger.debug(TAG, "itemPosition set: " + i);
                        itemPosition = i;
                    } else {
                        topPickAdapter.removeItem(i);
                        Logger.debug(TAG, "removed: " + i);
                    }
                }
            }
            Logger.debug(TAG, "itemPosition: " + itemPosition);
            if (itemPosition > -1) {
                topPicksLayoutManager.scrollToPosition(itemPosition);
            }
        }

        @Override
        public void onVenueDismissed(Venue venue) {
            int itemPosition = -1;
            // Only the first similar-venue row for the venue is removed; with no match, the list
            // is unchanged.
            for (int i = 0; i < topPickAdapter.getItemCount(); i++) {
                if (topPickAdapter.isSimilarVenueType(i) && topPickAdapter.getVenueAt(i).getId().equals(venue.getId())) {
                    itemPosition = i;
                    break;
                }
            }
            if (itemPosition > -1) {
                topPickAdapter.removeItem(itemPosition);
            }
        }
    }

    private final class HeaderAnimationListener implements Animation.AnimationListener {
        /**
         * The header of the render that started the fade, inserted once the fade-in ends.
         */
        private final String header;

        HeaderAnimationListener(String header) {
            this.header = header;
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // An error render can clear the adapter before the fade ends, and then nothing is
            // inserted.
            if (topPickAdapter == null || rvBrowseSuggestions == null) {
                return;
            }
            // The adapter schedules the header insert, given the list and the intent bar.
            topPickAdapter.scheduleHeaderInsert(rvBrowseSuggestions, hibIntentBar, header);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }
}
