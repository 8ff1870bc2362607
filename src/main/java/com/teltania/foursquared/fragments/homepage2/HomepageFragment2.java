/*
 * Runs the home screen by wiring a header, a search box and a swipe-refresh list to a
 * BrowseSuggestionsPresenter, which loads suggestions and reports changes back through
 * onPropertyChanged. Refreshes are requested when the activity is first created, on resume when
 * tastes were toggled over EventBus, when HomepageState asks for one or the taste cache is an hour
 * old, and when the search or results screens return RESULT_OK. Tapping a category, section or
 * action builds a BrowseResultsItem and fades the list out before the results screen opens.
 * Tapping a venue opens the venue page with ids taken from the item. Errors replace the list with
 * a message and a button for location settings or retry.
 */
package com.teltania.foursquared.fragments.homepage2;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtaren.core.analytics.SearchAnalytics;
import com.ixtaren.common.app.FragmentShellActivity;
import com.ixtaren.common.app.support.ViewModelListener;
import com.ixtaren.common.util.analytics.ActionFactory;
import com.ixtaren.core.Logger;
import com.ixtaren.core.fragments.BaseFragment;
import com.ixtaren.core.fragments.FragmentHelper;
import com.ixtaren.lib.types.BrowseExploreFilters;
import com.ixtaren.lib.types.BrowseExploreIntent;
import com.ixtaren.lib.types.BrowseExploreItem;
import com.ixtaren.lib.types.BrowseExploreResult;
import com.ixtaren.lib.types.BrowseExploreSection;
import com.ixtaren.lib.types.BrowseSuggestions;
import com.ixtaren.lib.types.BrowseSuggestionsLocations.BrowseSuggestionsGeoBounds;
import com.ixtaren.lib.types.Entity;
import com.ixtaren.lib.types.Promoted;
import com.ixtaren.lib.types.Snippet.SnippetDetailHolder;
import com.ixtaren.lib.types.SnippetDetail;
import com.ixtaren.lib.types.Taste;
import com.ixtaren.network.ApiError;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.teltania.foursquared.App;
import com.teltania.foursquared.BrowseState;
import com.teltania.foursquared.MainActivity;
import com.teltania.foursquared.R;
import com.teltania.foursquared.VenueActivity;
import com.teltania.foursquared.fragments.ShareListFragment;
import com.teltania.foursquared.fragments.parentbrowseresults.BrowseMode;
import com.teltania.foursquared.fragments.parentbrowseresults.BrowseResultsItem;
import com.teltania.foursquared.fragments.parentbrowseresults.ParentBrowseResultsFragment;
import com.teltania.foursquared.fragments.search.SearchFragment2;
import com.teltania.foursquared.fragments.simplifiedvenue.VenueFragment;
import com.teltania.foursquared.prefs.TasteCache;
import com.teltania.foursquared.state.HomepageState;
import com.teltania.foursquared.util.ActivityUtils;
import com.teltania.foursquared.util.DisplayUtils;
import com.teltania.foursquared.util.IntentUtils;
import com.teltania.foursquared.widget.CardHelper;
import com.teltania.foursquared.widget.CardType;
import com.teltania.foursquared.widget.ExploreSearchView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * The homepage home screen
 */
public class HomepageFragment2 extends BaseFragment implements ViewModelListener, HomepageListener {

    private static final String TAG = HomepageFragment2.class.getSimpleName();
    /**
     * Argument key read in onCreate; when it is present its boolean goes to the presenter
     * constructor, and when it or the arguments bundle is missing the presenter gets false.
     */
    public static final String IS_FIRST_BROWSE_SUGGESTIONS_REQUEST_EXTRA = App.PACKAGE_NAME + "." + HomepageFragment2.TAG
            + ".IS_FIRST_BROWSE_SUGGESTIONS_REQUEST";
    /** The source the venue page is told the venue was opened from. */
    private static final String SOURCE_HOMEPAGE = "homepage";
    /**
     * Minimum age of the taste cache's last update before onResume forces a refresh: one hour,
     * which is 3,600,000 ms.
     */
    private static final long REFRESH_INTERVAL_MILLIS = TimeUnit.MINUTES.toMillis(60L);

    /**
     * Created once in onCreate and kept with the retained instance; setContext is called again in
     * onActivityCreated so it points at the current activity after a configuration change.
     */
    BrowseSuggestionsPresenter presenter;

    /**
     * Tastes toggled through onEvent while this screen is away; a non-empty set makes the next
     * onResume clear it and refresh.
     */
    private Set<Taste> selectedTastes;
    /**
     * Taste-cache timestamp that last triggered a refresh in onResume, so the same stale timestamp
     * causes at most one refresh.
     */
    private long lastRefreshTime;

    Toolbar toolbar;
    private LinearLayout blueActionBar;
    private ExploreSearchView searchView;
    private LinearLayout iconContainer;
    private Button foodButton;
    private Button drinksButton;
    private Button coffeeButton;
    private Button specialsButton;
    Button moreButton;
    ImageButton closeMoreButton;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    LinearLayout moreCategoriesContainer;
    private ProgressBar progressBar;
    private TextView errorText;
    private Button errorButton;

    /**
     * Set in onCreateView to twice the action bar height, the same value used as the list's top
     * padding.
     */
    int recyclerViewTop;
    /**
     * Theme action bar height in pixels; the header height, list padding, toolbar offset and
     * search box slide are all multiples of it.
     */
    int actionBarSize;

    /**
     * Built in onActivityCreated, so it is null before then; onActivityResult checks it for null
     * before forwarding results.
     */
    private CardHelper discoCardHelper;
    /**
     * Built lazily on the first suggestions update and kept with the retained instance, so
     * onCreateView can reattach it to a new RecyclerView.
     */
    private BrowseSuggestionsAdapter adapter;

    /**
     * Registered in onStart and unregistered in onStop, so refresh broadcasts are only handled
     * while the screen is started.
     */
    private BroadcastReceiver broadcastReceiver = new HomepageBroadcastReceiver(this);
    /**
     * Each listener gets this fragment and is created once per instance, so the views rebuilt in
     * onCreateView receive the same listener objects.
     */
    private SwipeRefreshLayout.OnRefreshListener refreshListener = new HomepageRefreshListener(this);
    private RecyclerView.OnScrollListener scrollListener = new HomepageScrollListener(this);
    private View.OnClickListener foodClickListener = new FoodClickListener(this);
    private View.OnClickListener drinksClickListener = new DrinksClickListener(this);
    private View.OnClickListener coffeeClickListener = new CoffeeClickListener(this);
    private View.OnClickListener specialsClickListener = new SpecialsClickListener(this);
    private View.OnClickListener moreClickListener = new MoreClickListener(this);
    private View.OnClickListener closeMoreClickListener = new CloseMoreClickListener(this);
    private View.OnClickListener searchClickListener = new SearchClickListener(this);
    private View.OnClickListener locationSettingsClickListener = new LocationSettingsClickListener(this);
    private View.OnClickListener retryClickListener = new RetryClickListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Retaining the instance keeps presenter, selectedTastes and adapter across configuration
        // changes while the views are recreated.
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
        setHasOptionsMenu(false);
        selectedTastes = new HashSet<>();
        boolean isFirstRequest = false;
        Bundle args = getArguments();
        if (args != null && args.containsKey(IS_FIRST_BROWSE_SUGGESTIONS_REQUEST_EXTRA)) {
            isFirstRequest = args.getBoolean(IS_FIRST_BROWSE_SUGGESTIONS_REQUEST_EXTRA);
        }
        // Balanced by the unregister in onDestroy rather than in the view callbacks, so Taste
        // events keep arriving while the view is gone.
        EventBus.getDefault().register(this);
        presenter = new BrowseSuggestionsPresenter(isFirstRequest);
        presenter.setContext(getActivity());
        // With this fragment as listener, loading, error and data changes from the presenter come
        // back through onPropertyChanged.
        presenter.setListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binds every view field, then sizes and positions the header parts from the theme's
        // action bar height.
        View view = inflater.inflate(R.layout.fragment_homepage2, container, false);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        blueActionBar = (LinearLayout) view.findViewById(R.id.vBlueActionBar);
        searchView = (ExploreSearchView) view.findViewById(R.id.exploreSearchView);
        iconContainer = (LinearLayout) view.findViewById(R.id.vIconContainer);
        foodButton = (Button) view.findViewById(R.id.btnFood);
        drinksButton = (Button) view.findViewById(R.id.btnDrinks);
        coffeeButton = (Button) view.findViewById(R.id.btnCoffee);
        specialsButton = (Button) view.findViewById(R.id.btnSpecials);
        moreButton = (Button) view.findViewById(R.id.btnMore);
        closeMoreButton = (ImageButton) view.findViewById(R.id.btnCloseMore);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.srlBrowseSuggestion);
        recyclerView = (RecyclerView) view.findViewById(R.id.rvBrowseSuggestions);
        moreCategoriesContainer = (LinearLayout) view.findViewById(R.id.vMoreCatContainer);
        progressBar = (ProgressBar) view.findViewById(R.id.pbBrowseSuggestions);
        errorText = (TextView) view.findViewById(R.id.tvError);
        errorButton = (Button) view.findViewById(R.id.btnError);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);

        ViewCompat.setElevation(toolbar, getResources().getDimensionPixelSize(R.dimen.dip10));

        // Emoji labels for the category buttons
        foodButton.setText(codePointToString(0x1f374));
        drinksButton.setText(codePointToString(0x1f378));
        coffeeButton.setText(codePointToString(0x2615));
        specialsButton.setText(codePointToString(0x1f31f));

        foodButton.setOnClickListener(foodClickListener);
        drinksButton.setOnClickListener(drinksClickListener);
        coffeeButton.setOnClickListener(coffeeClickListener);
        specialsButton.setOnClickListener(specialsClickListener);
        moreButton.setOnClickListener(moreClickListener);
        closeMoreButton.setOnClickListener(closeMoreClickListener);

        refreshLayout.setOnRefreshListener(refreshListener);

        // Each color is copied out of the shared TypedValue before the next resolveAttribute call
        // overwrites it.
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = getActivity().getTheme();
        theme.resolveAttribute(R.attr.swipeRefreshColor0, typedValue, false);
        int color0 = typedValue.data;
        theme.resolveAttribute(R.attr.swipeRefreshColor1, typedValue, false);
        int color1 = typedValue.data;
        theme.resolveAttribute(R.attr.swipeRefreshColor2, typedValue, false);
        int color2 = typedValue.data;
        theme.resolveAttribute(R.attr.swipeRefreshColor3, typedValue, false);
        int color3 = typedValue.data;
        refreshLayout.setColorSchemeColors(color0, color1, color2, color3);

        // The box only serves as a tap target: search is disabled and its children can't take
        // focus, so a tap reaches searchClickListener, which opens the separate search screen.
        searchView.setSearchEnabled(false);
        searchView.setClickable(true);
        searchView.setFocusable(true);
        searchView.setFocusableInTouchMode(true);
        searchView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        searchView.setOnClickListener(searchClickListener);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        layoutManager.setSmoothScrollbarEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter exists only if an earlier view already showed suggestions; reattaching it
        // keeps the list filled after the view is recreated, without waiting for new data.
        if (adapter != null) {
            recyclerView.setAdapter(adapter);
        }

        // New cards fade in over 300 ms.
        RecyclerView.ItemAnimator itemAnimator = new jp.wasabeef.recyclerview.animators.FadeInAnimator();
        itemAnimator.setAddDuration(300L);
        recyclerView.setItemAnimator(itemAnimator);
        recyclerView.setOnScrollListener(scrollListener);

        ActivityUtils.adjustPadding(moreCategoriesContainer, 0, 0, null);

        // Reads the theme's android:actionBarSize; getDimension returns 0 when it is missing,
        // which would collapse every size derived below. The TypedArray is recycled after the
        // read.
        TypedArray typedArray = getActivity().getTheme().obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
        actionBarSize = (int) typedArray.getDimension(0, 0.0F);
        typedArray.recycle();

        // With a 56 px action bar, for example, the blue header is 168 px tall, the toolbar starts
        // 56 px above its place and out of view, and the list is padded 112 px down so its first
        // card sits below the header.
        blueActionBar.getLayoutParams().height = actionBarSize * 3;
        blueActionBar.requestLayout();
        toolbar.setTranslationY(-actionBarSize);

        recyclerView.setPadding(0, actionBarSize * 2, 0, 0);
        // With clipping off, cards scroll up through the padded area under the header instead of
        // being cut off at the padding edge.
        recyclerView.setClipToPadding(false);

        recyclerViewTop = actionBarSize * 2;

        // Moves the refresh spinner below the header: with a 56 px bar it ends at 112 px plus 15
        // dp converted to pixels for the screen density.
        refreshLayout.setProgressViewOffset(false, 0, actionBarSize * 2 + DisplayUtils.dipToPx(getActivity(), 15));
        refreshLayout.requestLayout();

        ((RelativeLayout.LayoutParams) moreCategoriesContainer.getLayoutParams()).setMargins(0, actionBarSize, 0, 0);
        // Re-layout so the one-bar top margin just set on the more-categories panel takes effect.
        moreCategoriesContainer.requestLayout();

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Points the retained presenter at the current activity, which may differ from the one
        // passed in onCreate.
        presenter.setContext(getActivity());
        ensureUi();

        discoCardHelper = new CardHelper(getActivity(), "disco", CardType.DiscoCard);

        // A result of 0 means Google Play Services is usable; any other code shows the library's
        // error dialog with request code 78, and the first load is not started.
        int googlePlayServicesNotAvailable = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity());
        if (googlePlayServicesNotAvailable != 0) {
            Logger.e(TAG, "GooglePlayServices not available. Can't show map.");
            GooglePlayServicesUtil.getErrorDialog(googlePlayServicesNotAvailable, getActivity(), 78).show();
        } else {
            showContent();
            // First load for this activity, requested after the content is animated into view.
            presenter.refresh(false);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Refresh broadcasts are received only between this call and onStop.
        getActivity().registerReceiver(broadcastReceiver,
                new IntentFilter(MainActivity.ACTION_REFRESH));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tastes were toggled while away: the set is cleared and the list reloaded.
        if (!selectedTastes.isEmpty()) {
            selectedTastes.clear();
            presenter.refresh(false);
        }
        // The filters in the shared BrowseState are cleared on every resume, whichever branch
        // below runs.
        BrowseState.getInstance().setFilters((BrowseExploreFilters) null);
        if (HomepageState.getInstance().getAndResetNeedsToRefreshResults()) {
            // Cached suggestions are dropped before this refresh; with none left, the progress bar
            // in onPropertyChanged shows while loading.
            presenter.setBrowseSuggestions((BrowseSuggestions) null);
            presenter.refresh(false);
        }
        // This local shadows the field. Example: the cache was updated at 10:00 and now is 11:30,
        // so 90 minutes is at least 60, the field is set and a refresh runs; later resumes see an
        // equal timestamp and skip until the cache changes. A timestamp of 0 or less never
        // triggers.
        long lastRefreshTime = TasteCache.getLastUpdateTime(getActivity());
        long now = System.currentTimeMillis();
        if (lastRefreshTime > 0L && lastRefreshTime != this.lastRefreshTime && now - lastRefreshTime >= REFRESH_INTERVAL_MILLIS) {
            this.lastRefreshTime = lastRefreshTime;
            presenter.refresh(false);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Balances the registration in onStart.
        getActivity().unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        System.gc();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the EventBus registration in onCreate.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Called by EventBus for each posted Taste and toggles its membership, so posting the same
     * taste twice leaves it unselected; matching relies on Taste's equals and hashCode because the
     * set is a HashSet.
     */
    public void onEvent(Taste taste) {
        if (selectedTastes.contains(taste)) {
            selectedTastes.remove(taste);
        } else {
            selectedTastes.add(taste);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Follow-up work runs on the main thread after a fixed delay instead of inside this
        // callback.
        Handler handler = new Handler(Looper.getMainLooper());
        switch (requestCode) {
            // Codes 30 to 32 share one pattern: on RESULT_OK cached suggestions are dropped and
            // reloaded, and their runnable is posted whatever the result. Code 31 comes from
            // openSearch and 32 from startResultsActivity.
            case 30:
                if (resultCode == Activity.RESULT_OK) {
                    presenter.setBrowseSuggestions((BrowseSuggestions) null);
                    presenter.refresh(false);
                }
                handler.postDelayed(new PendingResultRunnable(this), 500L);
                break;
            case 31:
                if (resultCode == Activity.RESULT_OK) {
                    presenter.setBrowseSuggestions((BrowseSuggestions) null);
                    presenter.refresh(false);
                }
                handler.postDelayed(new SearchResultRunnable(this), 200L);
                break;
            case 32:
                if (resultCode == Activity.RESULT_OK) {
                    presenter.setBrowseSuggestions((BrowseSuggestions) null);
                    presenter.refresh(false);
                }
                handler.postDelayed(new BrowseResultRunnable(this), 200L);
                break;
            case 33:
                // Code 33 only posts its delayed runnable, with no refresh.
                handler.postDelayed(new DelayedResultRunnable(this), 300L);
                break;
            case 34:
                showContent();
                break;
            default:
                // Every other code, including 544 from setDiscoCardExpanded, goes to the disco
                // card helper once it exists.
                if (discoCardHelper != null) {
                    discoCardHelper.onActivityResult(requestCode, resultCode, intent);
                }
                break;
        }
    }

    @Override
    public void onPropertyChanged(String action) {
        // Ignored while no view exists, because every branch below touches view fields.
        if (getView() != null) {
            switch (action) {
                case "BROWSE_SUGGESTIONS":
                    showBrowseSuggestions();
                    break;
                case "ERROR":
                    showError();
                    break;
                case "IS_LOADING":
                    boolean isLoading = presenter.isLoading();
                    if (!isLoading) {
                        // The swipe spinner is stopped only when loading ends; the presenter does
                        // not start it.
                        refreshLayout.setRefreshing(false);
                    }
                    // The progress bar is visible only while loading with no suggestions yet, so
                    // pulling to refresh over an existing list shows only the swipe spinner.
                    progressBar.setVisibility(!isLoading || presenter.getBrowseSuggestions() != null ? View.GONE : View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onPrepareUi() {
        // Passes true, while every other refresh call in this class passes false.
        presenter.refresh(true);
    }

    private String codePointToString(int codePoint) {
        // Character.toChars gives one char for a code point up to 0xFFFF and a surrogate pair
        // above it, so both kinds used for the button labels become valid strings.
        return new String(Character.toChars(codePoint));
    }

    private void showError() {
        // A null error hides the error views. NO_LOCATION offers location settings,
        // NETWORK_UNAVAILABLE shows the no-network text with retry, and any other error shows the
        // generic text with retry. Cached suggestions are dropped for every non-null error.
        ApiError errorCode = presenter.getError();
        if (errorCode != null) {
            presenter.setBrowseSuggestions((BrowseSuggestions) null);
            if (ApiError.NO_LOCATION == errorCode) {
                showEmptyState();
            } else if (ApiError.NETWORK_UNAVAILABLE == errorCode) {
                showErrorMessage(getActivity().getString(R.string.no_network_connection));
            } else {
                showEmptyState2();
            }
        } else {
            hideErrorViews();
        }
    }

    private void hideErrorViews() {
        errorText.setVisibility(View.GONE);
        errorButton.setVisibility(View.GONE);
    }

    final void showContent() {
        // Reverses hideContent over 100 ms: the toolbar goes back above view, the search box
        // returns to its place, and the list and icons become opaque. setListener(null) stops a
        // listener attached by an earlier hide or open animation on the same animator from firing
        // again.
        toolbar.animate().translationY(-actionBarSize).setDuration(100L).setListener(null).start();
        searchView.animate().translationY(0.0F).setDuration(100L).start();
        recyclerView.animate().alpha(1.0F).setDuration(100L).setListener(null).start();
        iconContainer.animate().alpha(1.0F).setDuration(100L).setListener(null).start();
    }

    final void hideContent() {
        // Fades the list and icons out and slides the search box down one bar height;
        // HideContentAnimatorListener is on the icon fade, so it runs when that fade ends.
        recyclerView.animate().alpha(0.0F).setDuration(100L).setListener(null).start();
        searchView.animate().translationY(actionBarSize).setDuration(100L).start();
        iconContainer.animate().alpha(0.0F).setDuration(100L).setListener(new HideContentAnimatorListener(this)).start();
    }

    final void openCategory(String categoryName) {
        // A null item tells OpenResultsAnimatorListener that this is a category open.
        animateOutAndOpenResults(categoryName, null);
    }

    private void openResults(BrowseResultsItem browseResultsItem) {
        animateOutAndOpenResults(null, browseResultsItem);
    }

    private void animateOutAndOpenResults(String categoryName, BrowseResultsItem browseResultsItem) {
        // Both open paths fade the list and icons out over 100 ms; the listener gets either a
        // category name or an item, with the other null, and acts when the icon fade ends.
        recyclerView.animate().alpha(0.0F).setDuration(100L).setListener(null).start();
        iconContainer.animate().alpha(0.0F).setDuration(100L)
                .setListener(new OpenResultsAnimatorListener(this, categoryName, browseResultsItem)).start();
    }

    final void openSearch() {
        BrowseSuggestions browseSuggestions = presenter.getBrowseSuggestions();
        // Autocomplete suggestions are passed when suggestions are loaded, and null otherwise.
        ArrayList autocompleteSuggestions = browseSuggestions == null ? null : browseSuggestions.getAutocompleteSuggestions();
        Intent intent = FragmentShellActivity.createIntent(getActivity(),
                SearchFragment2.class, R.style.Theme_Batman_Toolbar);
        intent.putParcelableArrayListExtra("EXTRA_AUTOCOMPLETE_SUGGESTIONS", autocompleteSuggestions);
        intent.putExtra(FragmentShellActivity.EXTRA_CUSTOM_TOOLBAR, true);
        intent.putExtra(FragmentShellActivity.EXTRA_NO_ANIMATION, true);
        // Request code 31 makes onActivityResult reload on RESULT_OK; transitions are turned off
        // both by the extra and by overridePendingTransition(0, 0).
        startActivityForResult(intent, 31);
        getActivity().overridePendingTransition(0, 0);
    }

    final void openExploreQuery(String query) {
        BrowseExploreFilters filters = new BrowseExploreFilters();
        // The same query string fills both BrowseExploreIntent arguments; this path opens results
        // at once, with no fade-out.
        filters.setIntent(new BrowseExploreIntent(query, query));

        BrowseResultsItem browseResultsItem = new BrowseResultsItem();
        browseResultsItem.setFilters(filters);

        startResultsActivity(browseResultsItem);
    }

    final void startResultsActivity(BrowseResultsItem browseResultsItem) {
        Intent intent = FragmentShellActivity.createIntent(getActivity(),
                ParentBrowseResultsFragment.class, R.style.Theme_Batman_Toolbar);
        intent.putExtra(FragmentShellActivity.EXTRA_CUSTOM_TOOLBAR, true);
        intent.putExtra(FragmentShellActivity.EXTRA_NO_ANIMATION, true);
        intent.putExtra("EXTRA_ARGS", browseResultsItem.getArgs());
        // Request code 32 makes onActivityResult reload on RESULT_OK and then post
        // BrowseResultsRunnable.
        startActivityForResult(intent, 32);
        getActivity().overridePendingTransition(0, 0);
    }

    private void showBrowseSuggestions() {
        if (adapter == null) {
            // The adapter is given the presenter's query at creation time and keeps this fragment
            // as its selection listener.
            adapter = new BrowseSuggestionsAdapter(getActivity(), presenter.getQuery(), this);
            recyclerView.setAdapter(adapter);
        }

        BrowseSuggestions browseSuggestions = presenter.getBrowseSuggestions();
        if (browseSuggestions == null) {
            // Null suggestions, for example after an error, empty the list.
            adapter.clear();
        } else {
            // Only the first result of the suggestions is shown.
            BrowseExploreResult exploreResult = browseSuggestions.getResults().get(0);
            adapter.setResult(exploreResult);
            adapter.notifyDataSetChanged();
        }
    }

    protected void showEmptyState() {
        // Shown for NO_LOCATION: the shared error button is pointed at the location settings
        // listener instead of retry.
        errorText.setText(R.string.no_location_services_warning);
        errorButton.setText(R.string.go_to_location_settings);
        errorButton.setOnClickListener(locationSettingsClickListener);

        errorText.setVisibility(View.VISIBLE);
        errorButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onSectionSelected(BrowseExploreResult result, BrowseExploreSection section, BrowseExploreFilters filters,
            int position) {
        String query = presenter.getQuery();
        if (!TextUtils.isEmpty(query)) {
            SearchAnalytics.logResultClick(getLogger().getViewName(), null, position, query);
        }
        logAction(ActionFactory.ExploreLocationUtil.sectionClick(position, query, presenter.getIntentId(),
                section.getId(), section.getDisplayType()));

        BrowseSuggestionsGeoBounds geoBounds;
        if (section.getGeoBounds() != null) {
            geoBounds = section.getGeoBounds();
        } else {
            geoBounds = result.getGeoBounds();
        }
        BrowseResultsItem browseResultsItem = new BrowseResultsItem();
        browseResultsItem.setSource(BrowseMode.HOMEPAGE);
        // Additional params from the section's list of maps are merged into one map, with later
        // keys overriding earlier ones.
        browseResultsItem.setAdditionalParams(mergeSuggestionMaps(section.getAdditionalParams()));
        browseResultsItem.setSectionId(section.getId());

        if (geoBounds != null) {
            if (geoBounds.getBox() != null) {
                browseResultsItem.setBounds(geoBounds.getBox().getNE(), geoBounds.getBox().getSW());
                browseResultsItem.setUseGeoBounds(true);
            } else if (geoBounds.getCircle() != null) {
                browseResultsItem.setCircle(geoBounds.getCircle());
                browseResultsItem.setUseGeoBounds(true);
            } else if (!TextUtils.isEmpty(geoBounds.getGeoId())) {
                browseResultsItem.setGeoId(geoBounds.getGeoId());
                browseResultsItem.setUseGeoBounds(true);
            }
        }

        List<BrowseExploreItem> items = section.getItems();
        // Items are passed only when the section has at least one.
        if (items != null && !items.isEmpty()) {
            browseResultsItem.setItems(items);
        }
        browseResultsItem.setFilters(filters);

        openResults(browseResultsItem);
    }

    @Override
    public void onListSectionSelected(BrowseExploreSection section, int position) {
        logAction(ActionFactory.ExploreLocationUtil.sectionClick(position,
                presenter.getQuery(), presenter.getIntentId(), section.getId(),
                section.getDisplayType()));

        Intent intent = FragmentShellActivity.createIntent(getActivity(), ShareListFragment.class);
        intent.putExtra(ShareListFragment.EXTRA_TIP_LIST_ID, section.getListId());
        intent.putExtra(ShareListFragment.EXTRA_LIST_TITLE, section.getAnnotatedGroupName().getText());
        startActivity(intent);
    }

    @Override
    public void onItemSelected(BrowseExploreResult result, BrowseExploreItem item, int position) {
        String query = presenter.getQuery();
        if (!TextUtils.isEmpty(query)) {
            SearchAnalytics.logResultClick(getLogger().getViewName(), null, position, query);
        }
        Promoted promoted = item.getPromoted();
        String promotedId = promoted != null ? promoted.getId() : null;
        String venueId;
        if (item.getVenue() != null) {
            venueId = item.getVenue().getId();
        } else {
            venueId = null;
        }
        String tipId = null;
        // tipId ends up from the last TIP snippet whose tip is not null, and stays null if none
        // has one.
        if (item.getSnippets() != null && item.getSnippets().getCount() > 0) {
            for (SnippetDetailHolder snippetDetailHolder : item.getSnippets().getItems()) {
                SnippetDetail snippetDetail = snippetDetailHolder.getDetail();
                if (snippetDetail != null) {
                    switch (snippetDetail.getType()) {
                        case TIP:
                            if (snippetDetail.getTip() != null) {
                                tipId = snippetDetail.getTip().getId();
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        }
        if (promoted != null) {
            logAction(ActionFactory.ExploreLocationUtil.adClick(position, promoted.getId(), venueId,
                    tipId, query, result.getIntent().getId()));
        }
        logAction(ActionFactory.ExploreLocationUtil.venueClick(position,
                venueId, tipId, query, promotedId));

        // The venue page the program opens, told where the venue came from.
        Intent intent = VenueActivity.createIntentForVenue(getActivity(), item.getVenue(), SOURCE_HOMEPAGE);

        BrowseExploreSection parent = item.getParent();
        if (parent != null) {
            String sectionId = parent.getId();
            // The parent section id travels to the venue page as its suggestion id.
            intent.putExtra(VenueFragment.EXTRA_SUGGESTION_ID, sectionId);
        }
        Promoted promotedTmp = item.getPromoted();
        if (promotedTmp != null && !TextUtils.isEmpty(promotedTmp.getTipId())) {
            // A promoted item with a tip id also asks the venue page to jump to the promoted tips
            // header.
            intent.putExtra(VenueFragment.EXTRA_PROMOTED_TIP_ID, promotedTmp.getTipId());
            intent.putExtra(VenueFragment.EXTRA_JUMP_TO_PROMOTED_TIPS_HEADER, true);
        }
        if (item.getSnippets() != null && item.getSnippets().getCount() > 0) {
            for (SnippetDetailHolder snippetDetailHolder : item.getSnippets().getItems()) {
                SnippetDetail snippetDetail = snippetDetailHolder.getDetail();
                if (snippetDetail != null) {
                    switch (snippetDetail.getType()) {
                        case KNOWN_FOR:
                            ArrayList<String> knownFor = new ArrayList<>();
                            // Entities without an id are skipped; with several KNOWN_FOR snippets,
                            // each putStringArrayListExtra replaces the last, so the final
                            // snippet's ids win.
                            for (Entity entity : snippetDetail.getKnownFor().getEntities()) {
                                if (entity.getId() != null) {
                                    knownFor.add(entity.getId());
                                }
                            }
                            intent.putStringArrayListExtra(VenueFragment.EXTRA_CONTEXT_TASTE_IDS, knownFor);
                            break;
                        default:
                            break;
                    }
                }
            }
        }

        startActivity(intent);
    }

    @Override
    public void onSectionActionSelected(BrowseExploreResult result, BrowseExploreSection section, String searchVenuesQuery,
            BrowseExploreFilters filters, int position) {
        String query = presenter.getQuery();
        if (!TextUtils.isEmpty(query)) {
            SearchAnalytics.logResultClick(getLogger().getViewName(), null, position, query);
        }
        logAction(ActionFactory.ExploreLocationUtil.sectionClick(position, query,
                result.getIntent().getId(), section.getId(), searchVenuesQuery));

        BrowseSuggestionsGeoBounds geoBounds;
        if (section.getGeoBounds() != null) {
            geoBounds = section.getGeoBounds();
        } else {
            geoBounds = result.getGeoBounds();
        }
        BrowseResultsItem browseResultsItem = new BrowseResultsItem();
        browseResultsItem.setSource(BrowseMode.HOMEPAGE);
        browseResultsItem.setSectionId(section.getId());

        if (geoBounds != null) {
            if (geoBounds.getBox() != null) {
                browseResultsItem.setBounds(geoBounds.getBox().getNE(), geoBounds.getBox().getSW());
                browseResultsItem.setUseGeoBounds(true);
            } else if (geoBounds.getCircle() != null) {
                browseResultsItem.setCircle(geoBounds.getCircle());
                browseResultsItem.setUseGeoBounds(true);
            } else if (!TextUtils.isEmpty(geoBounds.getGeoId())) {
                browseResultsItem.setGeoId(geoBounds.getGeoId());
                browseResultsItem.setUseGeoBounds(true);
            }
        }
        browseResultsItem.setFilters(filters);

        openResults(browseResultsItem);
    }

    @Override
    public void onFooterClicked() {
        String query = presenter.getQuery();
        if (!TextUtils.isEmpty(query)) {
            SearchAnalytics.logResultClick(getLogger().getViewName(), null, -1, query);
        }
        startActivity(IntentUtils.createFooterIntent(getActivity()));
    }

    @Override
    public void setDiscoCardExpanded(boolean isExpanded) {
        if (isExpanded) {
            discoCardHelper.dismiss();
            discoCardHelper.trackDismiss();
        } else {
            startActivityForResult(discoCardHelper.createIntent(), 544);
            discoCardHelper.trackOpen();
        }
    }

    private static Map<String, List<String>> mergeSuggestionMaps(List<Map<String, List<String>>> mapList) {
        // Later maps override earlier ones on the same key, and the value lists are put in
        // directly, not copied. Example: [{a:[1]}, {a:[2], b:[3]}] becomes {a:[2], b:[3]}. A null
        // list gives an empty map.
        Map<String, List<String>> mergedMap = new HashMap<>();
        if (mapList != null) {
            for (Map<String, List<String>> map : mapList) {
                for (String key : map.keySet()) {
                    mergedMap.put(key, map.get(key));
                }
            }
        }
        return mergedMap;
    }

    protected void showEmptyState2() {
        // Used for every error other than NO_LOCATION and NETWORK_UNAVAILABLE.
        showErrorMessage(getActivity().getString(R.string.something_went_wrong));
    }

    protected void showErrorMessage(String message) {
        // The error views share one button whose listener is replaced on every call, so the latest
        // error decides whether it retries or opens settings.
        errorText.setText(message);
        errorButton.setText(getActivity().getString(R.string.try_again));
        errorButton.setOnClickListener(retryClickListener);

        errorText.setVisibility(View.VISIBLE);
        errorButton.setVisibility(View.VISIBLE);
    }

    @Override
    protected FragmentHelper createHelper() {
        return new FragmentHelper();
    }
}
