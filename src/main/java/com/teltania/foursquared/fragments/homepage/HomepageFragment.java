/*
 * Runs the home screen, which shows either a list of top picks or a list of browse suggestions, a
 * search bar, four primary quick-search buttons, and an overflow grid with more searches. A
 * retained HomepageViewModel holds the data. refresh asks it to load, and it reports back through
 * onViewModelChanged with an event name that this class turns into a view update. The views it
 * changes are loading, error, list, grid and button icons. Clicks either go to the view model or
 * start the search, explore and venue screens. Their request codes come back to onActivityResult,
 * which may clear data and reload. A location-settings check and a timed retry loop handle the
 * case where no location is known yet.
 */
package com.teltania.foursquared.fragments.homepage;

import android.animation.Animator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import butterknife.ButterKnife;
import butterknife.BindView;

import de.greenrobot.event.EventBus;

import com.ixtaren.common.api.ExploreArgs;
import com.ixtaren.common.app.support.BaseFragment;
import com.ixtaren.common.location.AppComponent;
import com.ixtaren.common.util.analytics.ActionFactory;
import com.ixtaren.core.Logger;
import com.ixtaren.core.analytics.SearchAnalytics;
import com.ixtaren.events.ExploreEvent;
import com.ixtaren.lib.types.BrowseExploreFilters;
import com.ixtaren.lib.types.BrowseExploreIntent;
import com.ixtaren.lib.types.BrowseExploreItem;
import com.ixtaren.lib.types.BrowseExploreResult;
import com.ixtaren.lib.types.BrowseExploreSection;
import com.ixtaren.lib.types.BrowseSuggestions;
import com.ixtaren.common.global.ExploreLocation;
import com.ixtaren.lib.FoursquareLocation;
import com.ixtaren.lib.types.BrowseSuggestionsLocations;
import com.ixtaren.lib.types.LatLng;
import com.ixtaren.lib.types.Entity;
import com.ixtaren.lib.types.ExploreQuickSearch;
import com.ixtaren.lib.types.Promoted;
import com.ixtaren.lib.types.Snippet;
import com.ixtaren.lib.types.SnippetDetail;
import com.ixtaren.lib.types.Taste;
import com.ixtaren.lib.types.TopPickItem;
import com.ixtaren.lib.types.TopPicks;
import com.ixtaren.lib.types.Venue;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.teltania.foursquared.MainActivity;
import com.teltania.foursquared.R;
import com.teltania.foursquared.VenueActivity;
import com.teltania.foursquared.adapter.QuickSearchGridViewAdapter;
import com.teltania.foursquared.app.callbacks.ExploreFragmentCallbacks;
import com.teltania.foursquared.prefs.AppPrefs;
import com.teltania.foursquared.prefs.TasteCache;
import com.teltania.foursquared.fragments.ExploreFragment;
import com.teltania.foursquared.fragments.SearchFragment;
import com.teltania.foursquared.fragments.ShareListFragment;
import com.teltania.foursquared.fragments.homepage2.BrowseSuggestionsAdapter;
import com.teltania.foursquared.fragments.onboarding.UpsellOnboardingDialog;
import com.teltania.foursquared.fragments.simplifiedvenue.VenueFragment;
import com.teltania.foursquared.state.HomepageState;
import com.teltania.foursquared.util.DisplayUtils;
import com.teltania.foursquared.util.ExploreUtils;
import com.teltania.foursquared.util.ViewAnimUtils;
import com.teltania.foursquared.widget.CardHelper;
import com.teltania.foursquared.widget.CardType;
import com.teltania.foursquared.widget.ExploreSearchView;
import com.teltania.foursquared.widget.UpsellListener;
import com.ixtaren.common.app.FragmentShellActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Location-settings results arrive through ResultCallback. Events from the view model and the list
 * adapters arrive through the two listener interfaces.
 */
public class HomepageFragment extends BaseFragment
  implements ResultCallback, HomepageListener, TopPicksListener {

  private static final String TAG = HomepageFragment.class.getSimpleName();
  // The interval after which to refresh the homepage when it becomes active again.
  private static final long REFRESH_INTERVAL = TimeUnit.MINUTES.toMillis(60);

  /**
   * Switched with DisplayState ordinals (LOADING, NORMAL, ERROR), so its children must be in the
   * same order as that enum.
   */
  @BindView(R.id.view_animator)
  ViewAnimator viewAnimator;

  @BindView(R.id.vBlueActionBar)
  FrameLayout mBlueToolbarContainer;

  @BindView(R.id.esvQuery)
  ExploreSearchView mExploreSearchView;

  @BindView(R.id.vIconContainer)
  LinearLayout mIconContainer;

  @BindView(R.id.btnPrimarySearch0)
  ImageButton mPrimarySearch0Button;

  @BindView(R.id.btnPrimarySearch1)
  ImageButton mPrimarySearch1Button;

  @BindView(R.id.btnPrimarySearch2)
  ImageButton mPrimarySearch2Button;

  @BindView(R.id.btnPrimarySearch3)
  ImageButton mPrimarySearch3Button;

  @BindView(R.id.btnMore)
  ImageButton mMoreBtn;

  @BindView(R.id.btnCloseMore)
  ImageButton mCloseMoreBtn;

  @BindView(R.id.srlBrowseSuggestion)
  SwipeRefreshLayout mBrowseSuggestionSwipeRefreshLayout;

  @BindView(R.id.rvBrowseSuggestions)
  RecyclerView mBrowseSuggestionRecyclerView;

  @BindView(R.id.gvExploreQuickSearch)
  GridView mQuickSearchGridView;

  @BindView(R.id.tvError)
  TextView mErrorTextView;

  @BindView(R.id.btnError)
  Button mErrorButton;


  /**
   * The three pulsing placeholders are used in top-picks mode. In browse mode they are hidden and
   * the holdback container is shown instead.
   */
  @BindView(R.id.top_picks_loading_view) LinearLayout llLoading;
  @BindView(R.id.top_picks_loading_view_1) View vwLoading1;
  @BindView(R.id.top_picks_loading_view_2) View vwLoading2;
  @BindView(R.id.top_picks_loading_view_3) View vwLoading3;
  @BindView(R.id.top_picks_error_view) RelativeLayout vwError;
  @BindView(R.id.top_picks_holdback_loading_container) LinearLayout llLoadingForHoldback;

  /**
   * One interpolator instance is shared by every property animation in this class.
   */
  private final DecelerateInterpolator mDecelerateInterpolator = new DecelerateInterpolator();
  private BrowseSuggestionsAdapter mSuggestionsAdapter;
  TopPickItemAdapter mTopPickAdapter;
  QuickSearchGridViewAdapter mQuickSearchAdapter;
  /**
   * Toggled by Taste events. If it is non-empty on resume, it is cleared and a reload is
   * triggered.
   */
  private Set<Taste> mSelectedTastes;
  /**
   * Read once from preferences in onCreate. It decides between top picks and browse suggestions
   * for loading, for the empty and missing checks, and for the list background.
   */
  boolean mBrowseMode;
  private boolean mShowUpsell;
  /**
   * Holds the index of the last venue clicked in top picks. The value -1 means none, and in that
   * case onStop logs no leave event.
   */
  int mLastSelectedIndex = -1;
  /**
   * Holds the cache update time that last triggered a stale refresh, so the same cached time
   * cannot trigger a second refresh.
   */
  private long mLastRefreshTime;
  /**
   * True when the view model already had data and an adapter survived from before. handleTopPicks
   * then keeps that adapter and skips the fade, then sets this flag back to false.
   */
  private boolean mIsReloading;
  private UpsellOnboardingDialog mUpsellDialog;

  HomepageViewModel mViewModel;

  ExploreFragmentCallbacks mCallbacks;

  String mSearchQuery;
  LinearLayoutManager mLayoutManager;
  private CardHelper mDiscoCardController;
  /**
   * mScrollOffset adds up the vertical deltas reported by the list's scroll listener.
   */
  float mScrollOffset, mScrollThreshold;
  boolean mIsScrolling;
  /**
   * Built by buildLocationRequest. It must exist before checkLocationSettings sends it.
   */
  private LocationSettingsRequest mLocationSettingsRequest;

  /**
   * Counts the delayed location checks made by scheduleRetry. Once it reaches 20, the error view
   * is rendered instead.
   */
  int mRetryCount;



  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // The host activity must implement ExploreFragmentCallbacks, or this cast throws
    // ClassCastException on attach.
    mCallbacks = (ExploreFragmentCallbacks)activity;
  }


  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // A retained instance survives configuration changes, so onCreate runs once, while
    // onCreateView and onActivityCreated run for each new activity. This is why the view model and
    // adapters can still hold data when the views are rebuilt.
    setRetainInstance(true);
    setHasOptionsMenu(false);

    mSelectedTastes = new HashSet<>();
    mBrowseMode = AppPrefs.isBrowseMode();
    mShowUpsell = AppPrefs.isUpsellEnabled();

    // Paired with the unregister in onDestroy. Taste and Venue objects posted on the default bus
    // reach the two onEvent methods.
    EventBus.getDefault().register(this);

    // The context and listener are set again in initViewModel each time an activity is created,
    // because the retained view model outlives the first activity.
    mViewModel = new HomepageViewModel();
    mViewModel.setContext(getActivity());
    mViewModel.setListener(this);
    mViewModel.setBrowseMode(mBrowseMode);
  }


  @Override
  public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
    final View fragmentView = inflater.inflate(R.layout.fragment_homepage, container, false);
    // The view is not attached here, since the fragment manager adds it. bind fills every
    // @BindView field from the inflated tree.
    ButterKnife.bind(this, fragmentView);

    // Hide the MainActivity's Toolbar.
    if (getActivity() instanceof MainActivity) {
      Toolbar toolbar = (Toolbar)getActivity().findViewById(R.id.toolbar);
      if (toolbar != null) {
        toolbar.setVisibility(View.GONE);
      }
    }

    // Each primary button only tells the view model which slot was chosen. The icons come later
    // through the PRIMARY_QUICK_SEARCH events.
    mPrimarySearch0Button.setOnClickListener(mPrimarySearch0ClickListener);
    mPrimarySearch1Button.setOnClickListener(mPrimarySearch1ClickListener);
    mPrimarySearch2Button.setOnClickListener(mPrimarySearch2ClickListener);
    mPrimarySearch3Button.setOnClickListener(mPrimarySearch3ClickListener);

    // These listeners return true, so a long press is consumed and does nothing else.
    mPrimarySearch0Button.setOnLongClickListener(mPrimarySearch0LongClickListener);
    mPrimarySearch1Button.setOnLongClickListener(mPrimarySearch1LongClickListener);
    mPrimarySearch2Button.setOnLongClickListener(mPrimarySearch2LongClickListener);
    mPrimarySearch3Button.setOnLongClickListener(mPrimarySearch3LongClickListener);

    mMoreBtn.setOnClickListener(mMoreClickListener);
    mCloseMoreBtn.setOnClickListener(mCloseMoreClickListener);
    Drawable d = getResources().getDrawable(R.drawable.abc_ic_menu_moreoverflow_mtrl_alpha);
    mMoreBtn.setImageDrawable(d);
    // The overflow icon is turned 90 degrees to point the other way from the theme default.
    mMoreBtn.setRotation(90);

    mBrowseSuggestionSwipeRefreshLayout.setOnRefreshListener(mRefreshListener);
    // A single TypedValue is reused for all four attributes. Each colour is therefore copied out
    // before the next resolveAttribute call overwrites it.
    final TypedValue typedValue = new TypedValue();
    final Resources.Theme theme = getActivity().getTheme();
    theme.resolveAttribute(R.attr.swipeRefreshColor0, typedValue, false);
    final int color0 = typedValue.data;
    theme.resolveAttribute(R.attr.swipeRefreshColor1, typedValue, false);
    final int color1 = typedValue.data;
    theme.resolveAttribute(R.attr.swipeRefreshColor2, typedValue, false);
    final int color2 = typedValue.data;
    theme.resolveAttribute(R.attr.swipeRefreshColor3, typedValue, false);
    final int color3 = typedValue.data;
    mBrowseSuggestionSwipeRefreshLayout.setColorSchemeColors(color0, color1, color2, color3);

    mExploreSearchView.setLeftIcon(R.drawable.ic_searchglass);
    // Typing is disabled in this bar. A tap instead runs startSearchTransition, which opens the
    // separate search screen.
    mExploreSearchView.setSearchEnabled(false);
    mExploreSearchView.setOnClickListener(mSearchClickListener);

    mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
    mLayoutManager.setSmoothScrollbarEnabled(true);
    mBrowseSuggestionRecyclerView.setLayoutManager(mLayoutManager);
    // New rows fade in over 300 ms.
    RecyclerView.ItemAnimator itemAnimator = new jp.wasabeef.recyclerview.animators.FadeInAnimator();
    itemAnimator.setAddDuration(300);
    mBrowseSuggestionRecyclerView.setItemAnimator(itemAnimator);
    // The scroll listener only adds up the vertical offset in mScrollOffset.
    mBrowseSuggestionRecyclerView.setOnScrollListener(mScrollListener);

    mQuickSearchGridView.setOnItemClickListener(mQuickSearchItemClickListener);
    // The quick-search grid starts hidden and is shown only by the overflow reveal in
    // toggleOverflow.
    mQuickSearchGridView.setVisibility(View.GONE);

    DisplayUtils.requestSystemInsets(fragmentView, new DisplayUtils.OnSystemInsetsCallback() {
      @Override
      public void onInsetsAvailable(Rect insets) {
        // Push the search view below the system window inset.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams)mExploreSearchView.getLayoutParams();
        lp.topMargin = insets.top;
        mExploreSearchView.setLayoutParams(lp);
      }
    });

    // In browse mode the list gets a white background.
    if (mBrowseMode) {
      mBrowseSuggestionRecyclerView.setBackgroundColor(getResources().getColor(android.R.color.white));
    }
    return fragmentView;
  }


  @Override
  public void onActivityCreated(final Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // This must run before any view model event is handled, so that callbacks go to this fragment
    // and its new activity.
    initViewModel();

    // Set up the disco card.
    mDiscoCardController = new CardHelper(getActivity(), "disco", CardType.DiscoCard);

    // Without Play services, an error dialog is shown with request code 78 and no data is loaded
    // at all.
    int googlePlayStatus = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity());
    if (googlePlayStatus != ConnectionResult.SUCCESS) {
      Logger.e(TAG, "GooglePlayServices not available. Can't show map.");
      GooglePlayServicesUtil.getErrorDialog(googlePlayStatus, getActivity(), 78).show();
    } else {

      showIconContainer();


      // The view model already has data when the retained fragment gets new views. Replaying every
      // property then rebuilds the screen from that data. The reload flag is set only when an
      // adapter also survived, and it makes handleTopPicks reuse that adapter.
      if (mViewModel.hasData()) {

        // Render the UI using available data.
        mIsReloading = (mTopPickAdapter != null || mSuggestionsAdapter != null);
        mViewModel.notifyAllPropertiesChanged();
      } else {

        // First load: the loading state and the default quick searches are set before refresh
        // starts fetching the list.
        mIsReloading = false;

        // We need to refresh the data.
        mViewModel.setLoading(true);
        mViewModel.loadDefaultPrimaryQuickSearches();
        mViewModel.loadSecondaryQuickSearches(getActivity());
        refresh(false);
      }
    }
  }


  @Override
  public void onStart() {
      super.onStart();
      // Registered in onStart and unregistered in onStop, so refresh broadcasts are received only
      // while the fragment is started.
      getActivity().registerReceiver(mBroadcastReceiver, new IntentFilter(MainActivity.ACTION_REFRESH));
  }


  @Override
  public void onResume() {
    super.onResume();

    // Reset if we've selected tastes and come back to this view.
    if (!mSelectedTastes.isEmpty()) {
      mSelectedTastes.clear();
      refresh(false);
    }

    // Reset if there's been a user change.
    if (HomepageState.getInstance().getAndResetNeedsToRefreshResults()) {
      // Setting the suggestions to null makes the browse-mode data count as missing, so the
      // loading view can show while the reload runs.
      mViewModel.setBrowseSuggestions(null);
      refresh(false);
    }

    // Refresh if the last refresh is older than the refresh interval.
    long lastRefreshLocalTime = TasteCache.getLastUpdateTime(getActivity());
    long timeDifference = System.currentTimeMillis() - lastRefreshLocalTime;
    // The cache time must be set, must not be the time already acted on, and must be at least 60
    // minutes old. Example: a cached time T and now T+61 min triggers a refresh and records T. The
    // next resume with the same T does nothing until the cache time changes.
    if (lastRefreshLocalTime > (long)0 && mLastRefreshTime != lastRefreshLocalTime && timeDifference >= REFRESH_INTERVAL) {
      mLastRefreshTime = lastRefreshLocalTime;
      refresh(false);
    }
  }


  /**
   * A pull-to-refresh keeps the current content on screen and relies on the swipe spinner. Other
   * callers show the loading placeholder first. Whichever list matches the mode is loaded, and the
   * dialpad is loaded every time.
   */
  void refresh(boolean isPullToRefresh) {
    if (!isPullToRefresh) {
      showLoading();
    }

    // Load the top picks or browse suggestions based on the mode.
    if (!mBrowseMode) {
      mViewModel.loadTopPicks();
    } else {
      mViewModel.loadBrowseSuggestions(isPullToRefresh);
    }

    mViewModel.loadDialpad();
  }


  private void showLoading() {
    if (mBrowseMode) {
      vwLoading1.setVisibility(View.GONE);
      vwLoading2.setVisibility(View.GONE);
      vwLoading3.setVisibility(View.GONE);
      llLoadingForHoldback.setVisibility(View.VISIBLE);
    } else {
      // One animation is shared by the three placeholders so they pulse together. Each one goes
      // from full opacity to 30% over 1.5 s, then reverses, and repeats with no end.
      Animation fadeInOut = new AlphaAnimation(1, 0.3f);
      fadeInOut.setInterpolator(new AccelerateDecelerateInterpolator());
      fadeInOut.setDuration(1500);
      fadeInOut.setRepeatMode(Animation.REVERSE);
      fadeInOut.setRepeatCount(Animation.INFINITE);

      vwLoading1.setAnimation(fadeInOut);
      vwLoading2.setAnimation(fadeInOut);
      vwLoading3.setAnimation(fadeInOut);

      fadeInOut.start();
    }
  }


  /**
   * Only the data for the current mode counts. Top picks missing in browse mode does not make this
   * return true.
   */
  boolean isDataMissing() {
    boolean missing = true;

    if (!mBrowseMode) {
      if (mViewModel.getTopPicks() != null) {
        missing = false;
      }
    } else if(mViewModel.getBrowseSuggestions() != null) {
      missing = false;
    }

    return missing;
  }


  @Override
  public void onStop() {
      super.onStop();
      getActivity().unregisterReceiver(mBroadcastReceiver);

      // When we stop, pass the leave event of the mode we're in.
      if (!mBrowseMode && mLastSelectedIndex > -1) {
          logEvent(ActionFactory.ExploreLocationUtil.homepageLeft(mViewModel.getQuery(), mSearchQuery, mLastSelectedIndex));
      }
  }


  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Asks for a collection once the fragment's views have been released.
    System.gc();
  }


  @Override
  public void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }


  /**
   * Each event flips whether the taste is in the set. Two events for the same taste leave it out
   * again.
   */
  public void onEvent(Taste taste) {
    if (mSelectedTastes.contains(taste)) {
      mSelectedTastes.remove(taste);
    } else {
      mSelectedTastes.add(taste);
    }
  }


  public void onEvent(Venue venue) {
    // Venue events are passed to the view model unchanged.
    mViewModel.onEvent(venue);
  }


  /**
   * Responds to and handles ViewModel events.
   * @param eventName String representing the name of the page event.
   */
  @Override
  public void onViewModelChanged(String eventName) {
    // Events are dropped while there is no view, since every case below touches views. Dropped
    // events are not queued. The case labels must match the event names the view model sends
    // exactly.
    if (getView() != null) {
      switch (eventName) {
        case "TOP_PICKS":
          handleTopPicks(mViewModel.getTopPicks());
          break;
        case "IS_LOADING":
          boolean isLoading = mViewModel.isLoading();
          if (!isLoading) {
            // The swipe spinner is stopped whenever loading ends, whatever started it.
            mBrowseSuggestionSwipeRefreshLayout.setRefreshing(false);
          }

          // Only show the loading view if we're loading AND we don't have data.
          if (isLoading && isDataMissing()) {
            viewAnimator.setDisplayedChild(DisplayState.LOADING.ordinal());
          }

          break;
        case "BROWSE_SUGGESTIONS":
          showBrowseSuggestions();
          break;
        case "OVERFLOW_OPEN":
          toggleOverflow();
          break;
        case "SECONDARY_QUICK_SEARCHES":
          showQuickSearches();
          break;
        case "ERROR":
          renderError2();
          break;
        case "SELECTED_QUICK_SEARCH":
          ExploreQuickSearch selected = mViewModel.getSelectedQuickSearch();
          if (selected != null) {
            // The chosen quick search's filters go to the explore screen with "homepage" as the
            // source.
            ExploreArgs.ExploreArgsBuilder quickSearchArgs = new ExploreArgs.ExploreArgsBuilder();
            quickSearchArgs.setSource("homepage");
            quickSearchArgs.setFilters(selected.getFilters());
            animateToExplore(quickSearchArgs);
          }
          break;
        case "PRIMARY_QUICK_SEARCH0":
          ExploreQuickSearch qs = mViewModel.getPrimaryQuickSearch0();
          // A null quick search sets resource 0, which clears the button's image.
          mPrimarySearch0Button.setImageResource(qs != null ? ExploreUtils.getQuickSearchDrawable(qs) : 0);
          break;
        case "PRIMARY_QUICK_SEARCH1":
          qs = mViewModel.getPrimaryQuickSearch1();
          mPrimarySearch1Button.setImageResource(qs != null ? ExploreUtils.getQuickSearchDrawable(qs) : 0);
          break;
        case "PRIMARY_QUICK_SEARCH2":
          qs = mViewModel.getPrimaryQuickSearch2();
          mPrimarySearch2Button.setImageResource(qs != null ? ExploreUtils.getQuickSearchDrawable(qs) : 0);
          break;
        case "PRIMARY_QUICK_SEARCH3":
          qs = mViewModel.getPrimaryQuickSearch3();
          mPrimarySearch3Button.setImageResource(qs != null ? ExploreUtils.getQuickSearchDrawable(qs) : 0);
          break;
        default:
          break;
      }
    }
  }


  /**
   * The first result creates the adapter. A later result that is not a reload builds a new
   * adapter, scrolls to the top, and swaps the adapter in 300 ms later. A reload keeps the
   * existing adapter and its items. A null result changes nothing.
   */
  private void handleTopPicks(TopPicks topPicks) {
    if (topPicks != null) {
      ArrayList<TopPickItem> items = topPicks.getResults();
      // Setting up the top picks adapter only once
      if (mTopPickAdapter == null) {
        mTopPickAdapter = new TopPickItemAdapter(this, items, topPicks.getSignupUpsell(), mShowUpsell);
      } else if (!mIsReloading) {
        // update the top picks adapter with new recommendations
        mTopPickAdapter = new TopPickItemAdapter(this, items, topPicks.getSignupUpsell(), mShowUpsell, true);
        Logger.d(TAG, "mBrowseSuggestionRecyclerView.scrollToPosition(0);");
        mBrowseSuggestionRecyclerView.scrollToPosition(0);
        mBrowseSuggestionRecyclerView.postDelayed(new Runnable() {
              @Override
              public void run() {
                  mBrowseSuggestionRecyclerView.setAdapter(mTopPickAdapter);
              }
          }, 300L);
      }

      // Setting the adapter only the first time to avoid losing the position
      if (mBrowseSuggestionRecyclerView.getAdapter() == null) {
        // After a configuration change the new list has no adapter, so the retained adapter is
        // attached here. Otherwise the attached adapter is left alone to keep the scroll position.
        mBrowseSuggestionRecyclerView.setAdapter(mTopPickAdapter);
      }

      // setup listener for upsell card events
      mTopPickAdapter.setListener(this);
      mTopPickAdapter.setUpsellListener(new UpsellListener() {
        @Override
        public void onUpsellClicked() {
          showUpsellDialog();
        }
      });

      mTopPickAdapter.setVenueClickListener(new TopPickItemAdapter.VenueClickListener() {
        @Override
        public void onClick(Venue venue, int index) {
          // The index is kept for the leave event that onStop logs.
          mLastSelectedIndex = index; // Track which was clicked last for relevance metric send.

          startActivity(VenueActivity.createIntentForVenue(getActivity(), venue, "homepage"));
        }
      });

      // If not reloading, make sure the Top Picks view is visible.
      if (!mIsReloading && viewAnimator.getDisplayedChild() != DisplayState.NORMAL.ordinal()) {

        // Simple fade transition when switching to the Top Picks view.
        Animation fadeIn = new AlphaAnimation(0.0f , 1.0f );
        fadeIn.setInterpolator(new AccelerateInterpolator());
        fadeIn.setDuration(500);

        Animation fadeOut = new AlphaAnimation( 1.0f , 0.0f );
        fadeOut.setInterpolator(new DecelerateInterpolator());
        fadeOut.setDuration(500);

        viewAnimator.setInAnimation(fadeIn);
        viewAnimator.setOutAnimation(fadeOut);

        fadeIn.setAnimationListener(new Animation.AnimationListener() {

          @Override public void onAnimationStart(Animation animation) {}
          @Override public void onAnimationRepeat(Animation animation) {}
          @Override public void onAnimationEnd(Animation animation) {}
        });

        viewAnimator.setDisplayedChild(DisplayState.NORMAL.ordinal());
      }

      // Reset the re-loading flag
      mIsReloading = false;
    }
  }


  /**
   * Points the retained view model at this screen's activity and at this screen, whose events it
   * then reports.
   */
  void initViewModel() {
    mViewModel.setContext(getActivity());
    mViewModel.setListener(this);
  }


  @Override
  public String getHeaderText() {
    TopPicks topPicks = mViewModel.getTopPicks();
    // Returns null until top picks have loaded.
    return topPicks != null ? topPicks.getHeader() : null;
  }


  @Override
  public String getSeeMoreText() {
    return getString(R.string.see_more);
  }


  /**
   * The explore screen of top picks, continuing after the ones shown here.
   */
  @Override
  public void onSeeMoreClicked() {
    BrowseExploreFilters filters = new BrowseExploreFilters();
    // The top-picks intent, together with an offset equal to the number of top picks, makes the
    // explore screen continue after the items shown here.
    filters.setIntent(new BrowseExploreIntent("toppicks", getString(R.string.explore_intent_topPicks)));
    ExploreArgs.ExploreArgsBuilder argsBuilder = new ExploreArgs.ExploreArgsBuilder();
    argsBuilder.setSource("homepage");
    argsBuilder.setFilters(filters);
    argsBuilder.setOffset(mViewModel.getTopPicksCount());
    animateToExplore(argsBuilder);
  }


  /**
   * Each venue row shown is logged as seen at its position.
   */
  @Override
  public void onItemBound(TopPickItem topPickItem, int position) {
    // Items without a venue are not logged.
    if (topPickItem != null && topPickItem.getVenue() != null) {
      logEvent(ActionFactory.ExploreLocationUtil.impressionAction(position, null, topPickItem.getVenue().getId(), null,
          mViewModel.getQuery(), null));
    }
  }


  /**
   * A child list has built its views; this home is one page, so there is nothing to line up.
   */
  public void onChildUiPrepared() {
  }

  /**
   * The taste popup may show while this home is on screen.
   */
  public boolean canShowTastePopup() {
    return isResumed();
  }

  /**
   * This home is one page: the first tab is the one shown.
   */
  public boolean isSelectedTab(int position) {
    return position == 0;
  }


  @Override
  public void onPullToRefresh() {
    // Passing true keeps the current content visible during the reload.
    refresh(true);
  }


  @Override
  public void onExploreSectionClick(BrowseExploreResult r, BrowseExploreSection items, BrowseExploreFilters filters, int idx) {
    String searchQuery = mViewModel.getQuery();
    // A result click is logged to search analytics only when there is a query. The section click
    // on the next line is logged in every case.
    if (!TextUtils.isEmpty(searchQuery)) {
      SearchAnalytics.logResultClick(getClass().getSimpleName(), null, idx, searchQuery);
    }
    logEvent(ActionFactory.ExploreLocationUtil.sectionClick(idx, searchQuery, mViewModel.getIntentId(), items.getId(), items.getDisplayType()));

    BrowseSuggestionsLocations.BrowseSuggestionsGeoBounds geoBounds;
    // The section's own bounds take priority, and the result's bounds are used otherwise.
    if (items.getGeoBounds() != null) {
      geoBounds = items.getGeoBounds();
    } else {
      geoBounds = r.getGeoBounds();
    }

    ExploreArgs.ExploreArgsBuilder argsBuilder = new ExploreArgs.ExploreArgsBuilder();
    argsBuilder.setSource("homepage");
    // When maps share a key, the later map's value wins (see mergeParamMaps).
    argsBuilder.setExtraParams(mergeParamMaps(items.getAdditionalParams()));

    // A box or a circle becomes the explore screen's location; geo-id-only bounds leave it at the
    // user's location.
    argsBuilder.setLocation(toExploreLocation(geoBounds));
    argsBuilder.setFilters(filters);

    animateToExplore(argsBuilder);
  }


  @Override
  public void onSectionSavesClick(BrowseExploreSection section, int position) {
    String searchQuery = mViewModel.getQuery();
    logEvent(ActionFactory.ExploreLocationUtil.sectionClick(position, searchQuery, mViewModel.getIntentId(), section.getId(), section.getDisplayType()));

    // The list opens in a shell activity, using the section's list id and the text of its group
    // name as the title.
    Intent intent = FragmentShellActivity.createIntent(getActivity(), ShareListFragment.class);
    intent.putExtra(ShareListFragment.EXTRA_TIP_LIST_ID, section.getListId());
    intent.putExtra(ShareListFragment.EXTRA_LIST_TITLE, section.getAnnotatedGroupName().getText());
    startActivity(intent);
  }


  @Override
  public void onItemClicked(BrowseExploreResult result, BrowseExploreItem listItem, int relIdx) {
    String searchQuery = mViewModel.getQuery();
    if (!TextUtils.isEmpty(searchQuery)) {
      SearchAnalytics.logResultClick(getClass().getSimpleName(), null, relIdx, searchQuery);
    }

    // Setup some propagation data.
    String entityId = null;
    String venueId = null;
    String tipId = null;

    Promoted promotion = listItem.getPromoted();
    if (promotion != null) {
      entityId = promotion.getId();
    }

    // If there's a venue, let's add it into the path of the event data.
    if (listItem.getVenue() != null) {
      venueId = listItem.getVenue().getId();
    }

    // Include any snippet info in the path here if we have snippets.
    if (listItem.getSnippets() != null && listItem.getSnippets().getCount() > 0) {
      // When several tip snippets are present, the last one's tip id is used. Example: tips a then
      // b gives tipId b.
      for (Snippet.SnippetDetailHolder holder : listItem.getSnippets().getItems()) {
        SnippetDetail detail = holder.getDetail();
        if (detail != null) {
          switch (detail.getType()) {
            case TIP:
              if (detail.getTip() != null) {
                tipId = detail.getTip().getId();
              }
              break;
            default:
              break;
          }
        }
      }
    }

    // Write the Promo event if it's actually promoted.
    if (promotion != null) {
      logEvent(ActionFactory.ExploreLocationUtil.adClick(relIdx, promotion.getId(), venueId, tipId, searchQuery, result.getIntent().getId()));
    }

    // Write the Explore event for the click.
    logEvent(ActionFactory.ExploreLocationUtil.venueClick(relIdx, venueId, tipId, searchQuery, entityId));

    // Launch the VenueActivity with the venue of the item.
    Intent i = VenueActivity.createIntentForVenue(getActivity(), listItem.getVenue(), "homepage");

    // The section id is attached when the item belongs to a section, so the venue screen knows the
    // suggestion it came from.
    BrowseExploreSection section = listItem.getParent();
    if (section != null) {
      String sectionId = section.getId();
      i.putExtra(VenueFragment.EXTRA_SUGGESTION_ID, sectionId);
    }

    promotion = listItem.getPromoted();
    // A promoted tip id makes the venue screen open at the promoted tips header.
    if (promotion != null  && !TextUtils.isEmpty(promotion.getTipId())) {
      i.putExtra(VenueFragment.EXTRA_PROMOTED_TIP_ID, promotion.getTipId());
      i.putExtra(VenueFragment.EXTRA_JUMP_TO_PROMOTED_TIPS_HEADER, true);
    }

    if (listItem.getSnippets() != null && listItem.getSnippets().getCount() > 0) {
      for (Snippet.SnippetDetailHolder holder : listItem.getSnippets().getItems()) {
        SnippetDetail detail = holder.getDetail();
        if (detail != null) {
          switch (detail.getType()) {
            case KNOWN_FOR:
              ArrayList<String> entityIds = new ArrayList<>();
              // Entities without an id are skipped. If several known-for snippets exist, each one
              // replaces the earlier list, so the last one is used.
              for (Entity entity : detail.getKnownFor().getEntities()) {
                if (entity.getId() != null) {
                  entityIds.add(entity.getId());
                }
              }
              i.putStringArrayListExtra(VenueFragment.EXTRA_CONTEXT_TASTE_IDS, entityIds);
              break;
            default:
              break;
          }
        }
      }
    }

    startActivity(i);
  }


  @Override
  public void onLocationEnabled(boolean isEnabled) {
    // When enabled, the location is fetched. Otherwise the location settings screen is opened.
    requestLocation(isEnabled);
  }


  @Override
  public void onUpsellRequested() {
    showUpsellDialog();
  }


  /**
   * Request code 544 is not one of the cases in onActivityResult, so its result falls to the
   * default case. That case passes it to the card helper unless the result code is 502 or the
   * upsell dialog is visible.
   */
  final void requestLocation(boolean doSkip) {
    if (doSkip) {

      // Need to request the location.
      mDiscoCardController.fetchLocation();
    } else {

      // Launch the location settings.
      startActivityForResult(mDiscoCardController.createIntent(), 544);
      mDiscoCardController.trackOpen();
    }
  }


  private void showBrowseSuggestions() {
    // The adapter is rebuilt when there is none or when the list has none, for example after the
    // view is recreated. The current query is taken at creation time.
    if (mSuggestionsAdapter == null || mBrowseSuggestionRecyclerView.getAdapter() == null) {
      mSuggestionsAdapter = new BrowseSuggestionsAdapter(getActivity(), mViewModel.getQuery(), new SuggestionsListener(this));
      mBrowseSuggestionRecyclerView.setAdapter(mSuggestionsAdapter);
    }

    final BrowseSuggestions suggestions = mViewModel.getBrowseSuggestions();
    // Null suggestions empty the adapter. Otherwise only the first result in the list is shown.
    if (suggestions == null) {
      mSuggestionsAdapter.clear();
    } else {
      BrowseExploreResult exploreResult = suggestions.getResults().get(0);
      mSuggestionsAdapter.setResult(exploreResult);
      mSuggestionsAdapter.notifyDataSetChanged();
    }

    // The list view is shown even when the adapter is empty.
    viewAnimator.setDisplayedChild(DisplayState.NORMAL.ordinal());
  }


  private void toggleOverflow() {
    // This runs after the view model's overflow state has changed, so the value read here is the
    // new state. True means the grid is being opened.
    boolean wasOpen = mViewModel.isOverflowOpen();
    int[] location = new int[2];
    mMoreBtn.getLocationInWindow(location);
    // The reveal centre is 80 px left of the more button's window x. Example: a button at x=600
    // gives a centre at x=520, y=0.
    final int leftEdge = location[0] - 80;

    if (wasOpen) {
      mBrowseSuggestionRecyclerView.stopScroll();
      ViewAnimUtils.hide(mMoreBtn, 100, 0, null);
      ViewAnimUtils.show(mCloseMoreBtn, 100, 0, null);
      DisplayUtils.circularReveal(mQuickSearchGridView, leftEdge, 0);
    } else {
      ViewAnimUtils.show(mMoreBtn, 100, 0, null);
      ViewAnimUtils.hide(mCloseMoreBtn, 100, 0, null);
      DisplayUtils.circularHide(mQuickSearchGridView, leftEdge, 0, new DisplayUtils.ContentSizeCalculatedCallback() {
        @Override
        public boolean onContentSizeCalculated(ViewGroup container, int cx, int cy, int width, int height) {
          // Hide the quick search grid once it's collapsed.
          container.setVisibility(View.GONE);
          return true;
        }
      });
    }
  }


  private void showQuickSearches() {
    // The grid shows only while the overflow is open (toggleOverflow reveals it); on the first
    // quick searches it is placed once it is laid out.
    if (mQuickSearchAdapter == null) {
      DisplayUtils.runAfterLayout(mQuickSearchGridView, new DisplayUtils.OnContentSizeCallback() {
        @Override
        public void onContentSizeCalculated(ViewGroup container, int width, int height) {
          // Center the container vertically based on the container height.
          int midY = height / 2;
          container.animate()
            .alpha(1f)
            .y(midY - (mIconContainer.getHeight() / 2))
            .setDuration(100)
            .setInterpolator(mDecelerateInterpolator)
            .setListener(null).start();
        }
      });
    }

    // A new adapter is created for every secondary quick-search update, not just the first one.
    mQuickSearchAdapter = new QuickSearchGridViewAdapter(getActivity());
    mQuickSearchGridView.setAdapter(mQuickSearchAdapter);
    ArrayList<ExploreQuickSearch> quickSearches = mViewModel.getSecondaryQuickSearches();
    mQuickSearchAdapter.setSearches(quickSearches);
    mQuickSearchAdapter.notifyDataSetChanged();
  }


  private void renderError2() {
    ExploreEvent ee = mViewModel.getError();
    if (ee != null) {
      Logger.e(HomepageFragment.class.getSimpleName(), "renderError() - " + ee);

      // Browse suggestions are cleared on any error, in either mode.
      mViewModel.setBrowseSuggestions(null);

      // Figure out what to show.
      if (ExploreEvent.NO_LOCATION == ee) {
        logEvent(ActionFactory.ExploreLocationUtil.noLocation());
        showError(getString(R.string.no_location_services_warning), getString(R.string.go_to_location_settings));
      } else if (ExploreEvent.NETWORK_UNAVAILABLE == ee) {
        showError(getActivity().getString(R.string.no_internet_connection_try_again), null);
      } else {
        showGenericError();
      }

      // Set the error state.
      viewAnimator.setDisplayedChild(DisplayState.ERROR.ordinal());
    } else {

      // No error, we're good to display our data.
      viewAnimator.setDisplayedChild(DisplayState.NORMAL.ordinal());
    }
  }


  final void showIconContainer() {
    // The list fades back in only if it was hidden and has items, since search and explore hide it
    // on the way out.
    if (mBrowseSuggestionRecyclerView.getVisibility() != View.VISIBLE && !isListEmpty()) {
      DisplayUtils.fadeIn(mBrowseSuggestionRecyclerView);
    }
    mIconContainer.setVisibility(View.VISIBLE);
    // Icons faded out by a transition come back to full opacity over 100 ms.
    mIconContainer.animate().alpha(1f).setDuration(100).setInterpolator(mDecelerateInterpolator).setListener(null).start();
  }


  /**
   * Counts only the adapter for the current mode. A missing adapter counts as empty.
   */
  boolean isListEmpty() {
    boolean empty = true;

    if (!mBrowseMode) {
      if (mTopPickAdapter != null && mTopPickAdapter.getItemCount() != 0) {
        empty = false;
      }
    } else {
      if (mSuggestionsAdapter != null && mSuggestionsAdapter.getItemCount() != 0) {
        empty = false;
      }
    }

    return empty;
  }


  final void startSearchTransition() {
    // Closing the overflow first keeps the grid from staying open behind the search screen. Search
    // starts right away rather than waiting for the fade.
    mViewModel.setOverflowOpen(false);
    DisplayUtils.fadeOut(mBrowseSuggestionRecyclerView, new DisplayUtils.AnimationFinishedListener() {
      @Override
      public void onAnimationFinished() {
        mBrowseSuggestionRecyclerView.setVisibility(View.GONE);
      }
    });
    mIconContainer.animate().alpha(0f).setDuration(100).setInterpolator(mDecelerateInterpolator).setListener(null).start();

    // Go to the Search view.
    launchSearch();
  }


  /**
   * Explore starts only when the header has slid back to zero translation. A cancelled header
   * animation does not start explore.
   */
  private void animateToExplore(final ExploreArgs.ExploreArgsBuilder argsBuilder) {
    // Fade out the list and the icon container.
    DisplayUtils.fadeOut(mBrowseSuggestionRecyclerView, new DisplayUtils.AnimationFinishedListener() {
      @Override
      public void onAnimationFinished() {
        mBrowseSuggestionRecyclerView.setVisibility(View.GONE);
      }
    });
    mIconContainer.animate().alpha(0f).setDuration(100).setInterpolator(mDecelerateInterpolator).setListener(null).start();

    // Animate the header back to having 0 translation Y.
    mBlueToolbarContainer.animate().translationY(0f).setDuration(100).setInterpolator(mDecelerateInterpolator)
      .setListener(new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
          // Launch Explore with the built args.
          launchExplore(argsBuilder);
        }

        @Override public void onAnimationCancel(Animator animation) {}
        @Override public void onAnimationRepeat(Animator animation) {}
      }).start();
  }


  private void launchSearch() {
    Intent intent = SearchFragment.createIntent(getActivity());
    // Request code 31 is handled in onActivityResult, which brings the icons and list back 200 ms
    // later.
    startActivityForResult(intent, 31);

    // No activity transition; the content animates into place itself.
    getActivity().overridePendingTransition(0, 0);
  }


  private void launchExplore(ExploreArgs.ExploreArgsBuilder builder) {
    Intent intent = ExploreFragment.newIntentWithArgs(getActivity(), builder.build());
    // On return, request code 32 reloads if the result is OK and brings the icons back.
    startActivityForResult(intent, 32);

    // No activity transition; the content animates into place itself.
    getActivity().overridePendingTransition(0, 0);
  }


  private void showGenericError() {
    showError(getActivity().getString(R.string.something_went_wrong), null);
  }


  private void showError(String msg, String button) {
    mErrorTextView.setText(msg);

    // A null or empty label falls back to "try again".
    if (TextUtils.isEmpty(button)) {
      button = getActivity().getString(R.string.try_again);
    }

    mErrorButton.setText(button);

    // This is the retry button.
    mErrorButton.setOnClickListener(mRetryClickListener);
  }



  // Private Listeners



  private final RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
    @Override
    public void onScrolled(RecyclerView rv, int dx, int dy) {
      mScrollOffset += dy;
    }
  };


  private final BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
    @Override public void onReceive(Context context, Intent intent) {
      // Only broadcasts without extras cause a reload. An intent that carries any extras is
      // ignored.
      if (intent == null || intent.getExtras() == null) {
        refresh(false);
      }
    }
  };

  private final View.OnLongClickListener mLongClickListener = new View.OnLongClickListener() {
    @Override
    public boolean onLongClick(View v) {
      // Returning false leaves the long press unconsumed.
      return false;
    }
  };

  private final SwipeRefreshLayout.OnRefreshListener mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
    @Override
    public void onRefresh() {
      // Goes through the same path as onPullToRefresh, keeping content visible.
      onPullToRefresh();
    }
  };


  private final View.OnClickListener mPrimarySearch0ClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      // The fragment reacts only to the view model's events, not to this click directly.
      mViewModel.selectPrimarySearch0();
    }
  };


  private final View.OnClickListener mPrimarySearch1ClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      mViewModel.selectPrimarySearch1();
    }
  };


  private final View.OnClickListener mPrimarySearch2ClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      mViewModel.selectPrimarySearch2();
    }
  };


  private final View.OnClickListener mPrimarySearch3ClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      mViewModel.selectPrimarySearch3();
    }
  };


  private final View.OnLongClickListener mPrimarySearch0LongClickListener = new View.OnLongClickListener() {
    @Override
    public boolean onLongClick(View v) {
      return true;
    }
  };


  private final View.OnLongClickListener mPrimarySearch1LongClickListener = new View.OnLongClickListener() {
    @Override
    public boolean onLongClick(View v) {
      return true;
    }
  };


  private final View.OnLongClickListener mPrimarySearch2LongClickListener = new View.OnLongClickListener() {
    @Override
    public boolean onLongClick(View v) {
      return true;
    }
  };


  private final View.OnLongClickListener mPrimarySearch3LongClickListener = new View.OnLongClickListener() {
    @Override
    public boolean onLongClick(View v) {
      return true;
    }
  };


  private final AdapterView.OnItemClickListener mQuickSearchItemClickListener = new AdapterView.OnItemClickListener() {
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      // Pass the secondary quick search to the view model.
      ExploreQuickSearch selection = mQuickSearchAdapter.getItem(position);
      mViewModel.selectSecondarySearch(selection);

      // Collapse the quick search container.
      mViewModel.setOverflowOpen(false);
    }
  };


  private final View.OnClickListener mMoreClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View view) {
      // The grid itself is opened in toggleOverflow, as a reaction to the view model's overflow
      // state.
      mViewModel.setOverflowOpen(true);
    }
  };


  private final View.OnClickListener mCloseMoreClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View view) {
      mViewModel.setOverflowOpen(false);
    }
  };


  private final View.OnClickListener mSearchClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      startSearchTransition();
    }
  };


  private final View.OnClickListener mRetryClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      refresh(false);
    }
  };


  @Override
  public void onResult(final Result locationSettingsResult) {
    // The only callback this class registers is in checkLocationSettings, so each result here is a
    // location-settings result.
    handleLocationSettings((LocationSettingsResult) locationSettingsResult);
  }


  /**
   * buildLocationRequest must run first. The result arrives asynchronously in onResult.
   */
  protected void checkLocationSettings() {
    PendingResult<LocationSettingsResult> result =
      LocationServices.SettingsApi.checkLocationSettings(AppComponent.getInstance().getApiClient(), mLocationSettingsRequest);
    result.setResultCallback(this);
  }


  protected void buildLocationRequest() {
    // Without a client, a connection is started before the request is built.
    if (AppComponent.getInstance().getApiClient() == null) {
      AppComponent.getInstance().connect(getActivity());
    }

    LocationSettingsRequest.Builder locationSettingsRequestBuilder = new LocationSettingsRequest.Builder();

    locationSettingsRequestBuilder.addLocationRequest(AppComponent.getInstance().getLocationRequest());
    mLocationSettingsRequest = locationSettingsRequestBuilder.build();
  }


  /**
   * Merges a list of parameter maps into a single map of string keys and array values.
   * @param params List of parameter maps.
   * @return Map of key/value pairs. Each value represents an array of strings.
   */
  private static Map<String, List<String>> mergeParamMaps(List<Map<String, List<String>>> params) {
    // Later maps overwrite earlier values for the same key. Example: [{a:[1]}, {a:[2], b:[3]}]
    // gives {a:[2], b:[3]}. A null list gives an empty map.
    Map<String, List<String>> mergedResults = new HashMap<>();
    if (params != null) {
      for (Map<String, List<String>> maps : params) {

        // Walk each set so we can merge them into a single map at the end.
        for (String key : maps.keySet()) {
          mergedResults.put(key, maps.get(key));
        }
      }
    }

    return mergedResults;
  }


  public boolean hasBrowseData() {
    // Reports whether the quick-search overflow is open. It is false before the view model exists.
    return (mViewModel != null && mViewModel.isOverflowOpen());
  }


  @Override
  public void onBackPressed() {

    // Close the quick search overflow if it's showing.
    if (mQuickSearchGridView.getVisibility() == View.VISIBLE) {
      mViewModel.setOverflowOpen(false);
    } else {
      super.onBackPressed();
    }

  }


  @Override
  public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
    // The icon container is shown 200 ms after returning from search or explore, on the main
    // thread.
    Handler handler = new Handler(Looper.getMainLooper());

    switch (requestCode) {

      case 31:
        handler.postDelayed(new Runnable() {
          @Override
          public void run() {
            showIconContainer();
          }
        }, 200);
        break;

      case 32:
        // Clearing the current mode's data makes the reload show the loading view instead of old
        // results.
        if (resultCode == Activity.RESULT_OK) {
          if (!mBrowseMode) {
            mViewModel.setTopPicks(null);
          } else {
            mViewModel.setBrowseSuggestions(null);
          }

          refresh(false);
        }

        handler.postDelayed(new Runnable() {
          @Override
          public void run() {
            showIconContainer();
          }
        }, 200);
        break;

      case 33:
        // Result of the location settings resolution dialog.
        if (resultCode == Activity.RESULT_OK) {
          logEvent(ActionFactory.ExploreLocationUtil.locationSettingsEnabled());
          // Clear the error from the view model so we don't show the location error.
          mViewModel.setError(null);
          // With a location already known, the screen reloads at once. Otherwise it shows loading
          // and polls through scheduleRetry.
          if (AppComponent.getInstance().getLastLocation(getActivity()) != null) {
            refresh(false);
          } else {
            showLoading();
            scheduleRetry();
          }
        } else {
          logEvent(ActionFactory.ExploreLocationUtil.locationSettingsDeclined());
        }
        break;

      case 34:
        showIconContainer();
        break;
      // Request code 35 is consumed with no action.
      case 35:
        break;
      default:
        if (mDiscoCardController != null) {
          // Nothing is done when the card helper is null, which is the case before
          // onActivityCreated.
          if (resultCode == 502) {
            showUpsellDialog();

          } else if (mUpsellDialog != null && mUpsellDialog.isVisible()) {
            mUpsellDialog.onActivityResult(requestCode, resultCode, data);

          } else {
            // Pass off to the disco card for all others.
            mDiscoCardController.onActivityResult(requestCode, resultCode, data);
          }
        }
        break;
    }
  }


  /**
   * Up to 20 checks are made, 300 ms apart (about 6 s), and each calls refresh once a location
   * appears. Trace: counts 0 through 19 each post a check. A call at count 20 then renders the
   * view for the view model's current error.
   */
  final void scheduleRetry() {
    // Retries are capped at 20 so we don't retry indefinitely without a location.
    if (mRetryCount == 20) {
      renderError2();
    } else {
      mRetryCount++;
      mBrowseSuggestionRecyclerView.postDelayed(new Runnable() {
        @Override public void run() {
          if (AppComponent.getInstance().getLastLocation(getActivity()) != null) {
            refresh(false);
          } else {
            scheduleRetry();
          }
        }
      }, 300);
    }
  }


  final void showUpsellDialog() {
    // One dialog instance is created and reused on every call.
    if (mUpsellDialog == null) {
      mUpsellDialog = UpsellOnboardingDialog.newInstance();
    }

    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
    mUpsellDialog.showFrom(fragmentManager, UpsellOnboardingDialog.TAG, "home");

  }

  /**
   * Handle the results from the location settings check.
   */
  public void handleLocationSettings(LocationSettingsResult locationSettingsResult) {
      final Status status = locationSettingsResult.getStatus();
      switch (status.getStatusCode()) {
          case LocationSettingsStatusCodes.SUCCESS:
              Logger.i(TAG, "All location settings are satisfied.");
              break;
          case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
              try {
                  // Show the dialog by calling startResolutionForResult(), and check the result
                  // in onActivityResult().
                  status.startResolutionForResult(getActivity(), 33);
              } catch (IntentSender.SendIntentException e) {
                  Logger.i(TAG, "PendingIntent unable to execute request.");
              }
              break;
          case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
              // Settings that cannot be changed are only logged, and the user sees nothing.
              Logger.i(TAG, "Location settings are inadequate, and cannot be fixed here. Dialog "
                  + "not created.");
              break;
          default:
              break;
      }
  }

  /**
   * Where the explore screen searches for a section's bounds: a box by its two corners, else a
   * circle around its centre; geoId-only bounds (and none) leave the explore screen at the user's
   * location.
   */
  private static ExploreLocation toExploreLocation(BrowseSuggestionsLocations.BrowseSuggestionsGeoBounds geoBounds) {
    ExploreLocation.ExploreLocationBuilder location = new ExploreLocation.ExploreLocationBuilder();
    if (geoBounds != null && geoBounds.getBox() != null) {
      // The NE corner becomes the near location and the SW corner the search location.
      location.setNearLocation(toLocation(geoBounds.getBox().getNE()));
      location.setSearchLocation(toLocation(geoBounds.getBox().getSW()));
    } else if (geoBounds != null && geoBounds.getCircle() != null) {
      location.setCurrentLocation(toLocation(geoBounds.getCircle().getCenter()));
    } else {
      // A null return lets the caller pass no location, so the explore screen uses its default.
      return null;
    }
    ExploreLocation exploreLocation = new ExploreLocation();
    exploreLocation.setFromBuilder(location);
    return exploreLocation;
  }

  private static FoursquareLocation toLocation(LatLng latLng) {
    // The point must not be null, since its latitude and longitude are read directly.
    return new FoursquareLocation(latLng.getLat(), latLng.getLng());
  }
}
