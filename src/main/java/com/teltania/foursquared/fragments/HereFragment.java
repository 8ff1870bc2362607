/*
 * Shows the place the device is believed to be at, built from the last radar update that
 * RadarStore holds. A HereState value chooses which rows updateViews builds into a fresh
 * MergeAdapter: the likely venue with its tip sections, a list of alternate venues, or an
 * empty-state message with a retry button. Location update requests go through HereUtils. Results
 * come back through the radar listener and setRadarUpdate, which set the state and may fetch full
 * venue details through venueCallback. Lifecycle methods register the broadcast receiver, radar
 * listener and EventBus, and undo each in the matching teardown method.
 */
package com.teltania.foursquared.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixtaren.common.analytics.events.HereEvents;
import com.ixtaren.common.api.VenueRequest;
import com.ixtaren.common.app.support.ApiCallback;
import com.ixtaren.common.app.support.BaseListFragment;
import com.ixtaren.common.widget.ScreenTracker;
import com.ixtaren.location.LocationTracker;
import com.ixtaren.lib.types.Category;
import com.ixtaren.lib.types.Highlights;
import com.ixtaren.lib.types.HighlightsSection;
import com.ixtaren.lib.types.Photo;
import com.ixtaren.lib.types.RadarUpdateResponseWrapper;
import com.ixtaren.lib.types.Taste;
import com.ixtaren.lib.types.Venue;
import com.ixtaren.lib.types.VenueResponse;
import com.ixtaren.core.Logger;
import com.ixtaren.network.RequestExecutor;
import com.ixtaren.network.RequestOptionsBuilder;
import com.ixtaren.radar.RadarStore;
import com.teltania.foursquared.MainActivity;
import com.teltania.foursquared.R;
import com.teltania.foursquared.VenueActivity;
import com.teltania.foursquared.fragments.simplifiedvenue.VenueFragment;
import com.teltania.foursquared.util.EntitySpanFactory;
import com.teltania.foursquared.util.EventUtils;
import com.teltania.foursquared.util.FragmentUtils;
import com.teltania.foursquared.util.HereUtils;
import com.teltania.foursquared.util.RadarUpdateListener;
import com.teltania.foursquared.util.TipClickListener;
import com.teltania.foursquared.util.TipUpdateEvent;
import com.teltania.foursquared.widget.AlternateVenuesAdapter;
import com.teltania.foursquared.widget.HighlightsSectionAdapter;
import com.teltania.foursquared.widget.TipDoneListener;
import com.teltania.foursquared.widget.TipLikeListener;
import com.teltania.foursquared.widget.TipMoreListener;
import com.teltania.foursquared.widget.TipSaveListener;
import com.teltania.foursquared.widget.VenueSelectedListener;
import com.commonsware.cwac.merge.MergeAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class HereFragment extends BaseListFragment {
  static final String TAG = HereFragment.class.getSimpleName();

  /**
   * Intent action string built from the class's simple name, so it is unique to this fragment.
   */
  public static final String fromNotificationAction = TAG + ".FROM_NOTIFICATION";

  /**
   * Latest cached radar update and the source of every highlights lookup. It is replaced by
   * refreshRadar, onRefreshRequested and setRadarUpdate, and may be null before any update
   * arrives.
   */
  RadarUpdateResponseWrapper radarUpdate;

  /**
   * Chooses which sections updateViews builds; any change must be followed by refreshViews or
   * updateViews to become visible.
   */
  HereState state;

  /**
   * Full venue details for the likely venue; requestVenueDetails compares its id with the
   * highlights venue to skip a repeated fetch.
   */
  Venue currentVenue;

  /**
   * Written by setRefreshing and reset to false whenever a pull-to-refresh starts.
   */
  boolean refreshing;

    /**
     * Root of the main layout; the list and the bottom banner, which sits outside the list, are
     * both looked up from it.
     */
    private View container;

    /**
     * Kept as a field only when the likely venue has sections, so onEvent can tell it to redraw
     * after a tip changes.
     */
    private HighlightsSectionAdapter sectionAdapter;

    /**
     * Request ids whose likely-venue event has already been logged, so rebuilding the list for the
     * same request logs only once.
     */
    private final Set<String> likelyVenueRequestIds = new HashSet<String>();

    /**
     * Request ids for which a first touch-scroll has been logged.
     */
    private final Set<String> scrollRequestIds = new HashSet<String>();

    /**
     * Request ids for which an alternate-venues-shown event has been logged.
     */
    private final Set<String> alternateRequestIds = new HashSet<String>();

    final Set<String> expandedIds = new HashSet<String>();

    final Set<String> checkedInIds = new HashSet<String>();

    final Set<String> dismissedIds = new HashSet<String>();

    /**
     * Rebuilt from scratch by every updateViews call and then set on the list.
     */
    private MergeAdapter adapter;

  public HereFragment() {
    super();

    // None marks a fragment that has not yet derived a state, which onActivityCreated checks for.
    state = HereState.None;
  }

  /**
   * Registered for MainActivity.ACTION_REFRESH in onResume and unregistered in onPause.
   */
  private BroadcastReceiver updateReceiver = new HereUpdateReceiver(this);

  /**
   * Added in onResume and removed in onPause, so radar updates reach the fragment only while it is
   * resumed.
   */
  private final RadarUpdateListener locationListener = new HereRadarUpdateListener(this);

    /**
     * Its callback id doubles as the request id that reloadHighlights and requestVenueDetails use
     * to tell whether a venue detail fetch is running.
     */
    private final ApiCallback<VenueResponse> venueCallback = new HereVenueCallback(this);

    /**
     * Listeners are created once with a reference to this fragment, so each list rebuild
     * reattaches the same instances.
     */
    private View.OnClickListener headerClickListener = new HeaderClickListener(this);

    private final VenueSelectedListener alternateVenueListener = new AlternateVenueSelectedListener(this);

    private final View.OnClickListener seeTipsListener = new SeeTipsClickListener(this);

    private final View.OnClickListener checkInListener = new CheckInClickListener(this);

    private final View.OnClickListener dismissBannerListener = new DismissBannerClickListener(this);

    private final View.OnClickListener searchListener = new SearchClickListener(this);

    private final View.OnClickListener refreshListener = new RefreshClickListener(this);

    private final TipClickListener tipClickListener = new HereTipClickListener(this);

  private final TipSaveListener tipSaveListener = new HereTipSaveListener(this);

  private final TipLikeListener tipLikeListener = new HereTipLikeListener(this);

    private final TipDoneListener tipDoneListener = new HereTipDoneListener(this);

  /**
   * Screen name here matches the source string given to HighlightsSectionAdapter.
   */
  ScreenTracker screenTracker = new ScreenTracker("batman-here");

    private final TipMoreListener tipMoreListener = new HereTipMoreListener(this);

  @Override
  public void onCreate(Bundle icicle) {
    super.onCreate(icicle);
    setHasOptionsMenu(true);
    // Registration lasts from onCreate to onDestroy, so tip updates still reach onEvent while the
    // fragment is paused.
    EventBus.getDefault().register(this);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Show the toolbar when hosted in MainActivity.
    if (getActivity() instanceof MainActivity) {
      Toolbar toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
      if (toolbar != null) {
        toolbar.setVisibility(View.VISIBLE);
      }
    }

    final View view = inflater.inflate(R.layout.fragment_here, container, false);
    // Kept for later lookups, because updateViews and the banner methods search from this view
    // instead of the fragment root.
    this.container = view.findViewById(R.id.mainContainer);

    ListView lv = (ListView) this.container.findViewById(android.R.id.list);
    lv.setOnScrollListener(getScrollListener());
    // The transparent selector together with zero divider height and no divider lets each row
    // style itself.
    lv.setSelector(R.drawable.transparent);
    lv.setDividerHeight(0);
    lv.setDivider(null);
    lv.setClipToPadding(false);
    lv.setVerticalScrollBarEnabled(false);
    return view;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Loads the cached update first, so the state and the views are built from stored data without
    // waiting for the network.
    refreshRadar();
    // Deriving the state only when it is None keeps a state already chosen on this instance, such
    // as AlternateVenues, when the view is created again.
    if (state == HereState.None) {
      updateState();
    }

    updateViews();
  }

  @Override
  public void onResume() {
    super.onResume();
    IntentFilter filter = new IntentFilter();
    filter.addAction(MainActivity.ACTION_REFRESH);
    getActivity().registerReceiver(updateReceiver, filter);

    // Re-reads the store in case an update was saved while the fragment was paused.
    refreshRadar();
    // A highlights request may still be running from before the pause. NoResults then becomes
    // FullScreenLoading so the progress shows instead of an empty message.
    if (RequestExecutor.getInstance().isRequestRunning(getActivity(), "HIGHLIGHTS_CALLBACK_REQUEST_EXECUTOR_ID")) {
      if (state == HereState.NoResults) {
        state = HereState.FullScreenLoading;
      }

      reloadHighlights();

    }

    HereUtils.addRadarUpdateListener(locationListener);
    logEvent(HereEvents.hereViewed(HereUtils.getRequestId(radarUpdate), HereUtils.getSessionId(radarUpdate)));

    // Asks for a new location only when HereUtils judges the cached update to need it; otherwise
    // the stored update is shown as is.
    if (HereUtils.needsUpdate(radarUpdate)) {
      requestLocationUpdate(false, null);
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    HereUtils.removeRadarUpdateListener(locationListener);

    // The unregister call sits in a try because it throws if the receiver is not currently
    // registered; the error is only logged.
    try {
      getActivity().unregisterReceiver(updateReceiver);
    } catch (Exception e) {
      Logger.logException(TAG, "Error unregistering receiver", e);
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  @Override
  protected void onRefreshRequested() {
    // The store is re-read before logging so the event carries the ids of the newest cached
    // update.
    radarUpdate = RadarStore.getLastUpdate(getActivity());
    logEvent(HereEvents.pulledToRefresh(HereUtils.getRequestId(radarUpdate), HereUtils.getSessionId(radarUpdate)));
    refreshing = false;
    // Passes preventLoop true and no venue id, the same arguments the fallback path of
    // onActivityResult uses.
    requestLocationUpdate(true, null);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    switch (requestCode) {
      // Result of the venue picker, carrying VenuePickerFragment extras. The OK and CANCELED
      // branches both return, and any other result code falls through to the location check below.
      case 100:
        switch (resultCode) {
          case Activity.RESULT_OK:
            // If the highlights response is the same as the selected venue, show it without making an additional request
            if (data != null && data.hasExtra(VenuePickerFragment.EXTRA_VENUE_KEY)) {
              Venue venue = (Venue) data.getParcelableExtra(VenuePickerFragment.EXTRA_VENUE_KEY);
              int venuePosition = data.getIntExtra(VenuePickerFragment.EXTRA_PICKED_INDEX_KEY, -1);

              Highlights highlights = HereUtils.getHighlights(radarUpdate);
              if (highlights != null && highlights.getVenue() != null
                  && highlights.getVenue().getId().equals(venue.getId())) {
                // The picked venue is already the likely venue in the cached highlights, so the
                // view switches back without a new request.
                state = HereState.LikelyVenue;
                refreshViews();
                return;
              }

              state = HereState.FullScreenLoading;
              refreshViews();
              // Passing the picked id makes requestLocationUpdate ask for highlights about that
              // venue; the full-screen loading state was set just before so the old content is
              // cleared.
              requestLocationUpdate(false, venue.getId());
              logEvent(HereEvents.venuePicked(HereUtils.getRequestId(
                      radarUpdate),
                  HereUtils.getSessionId(radarUpdate),
                  venue.getId(),
                  venuePosition));
            }
            return;

          case Activity.RESULT_CANCELED:
            logEvent(HereEvents.venuePickerCanceled(HereUtils.getRequestId(radarUpdate),
                HereUtils.getSessionId(radarUpdate)));
            return;

          default:
            break;
        }
        break;
      // Request code 101 skips straight to the location check below.
      case 101:
        break;
      default:
        super.onActivityResult(requestCode, resultCode, data);
        return;
    }

    // With location off only the settings prompt is shown; otherwise the loading indicators are
    // refreshed and a new update is requested.
    if (LocationTracker.isLocationDisabled(getActivity())) {
      showNoLocation();
    } else {
      reloadHighlights();
      requestLocationUpdate(true, null);
    }
  }

  public void setRefreshing(boolean refreshing) {
    this.refreshing = refreshing;
  }

  private void refreshRadar() {
    radarUpdate = RadarStore.getLastUpdate(getActivity());
  }

  /**
   * Maps the cached highlights to a state: a venue gives LikelyVenue, highlights without one give
   * NoLikelyVenue, and no highlights give NoResults.
   */
  private void updateState() {
    Highlights highlights = HereUtils.getHighlights(radarUpdate);
    if (highlights != null) {
      if (highlights.getVenue() != null) {
        state = HereState.LikelyVenue;
      } else {
        state = HereState.NoLikelyVenue;
      }
    } else {
      state = HereState.NoResults;
    }
  }

  /**
   * Does nothing while a highlights request is already running, so repeated calls never stack
   * requests. With location disabled it switches straight to NoLocation, and any exception from
   * the request is logged and swallowed. preventLoop is passed through to HereUtils.requestUpdate
   * unchanged.
   */
  void requestLocationUpdate(boolean preventLoop, String likelyVenueId) {
    if (LocationTracker.isLocationDisabled(getActivity())) {
      state = HereState.NoLocation;
      refreshViews();
    } else if (!RequestExecutor.getInstance().isRequestRunning(getActivity(), "HIGHLIGHTS_CALLBACK_REQUEST_EXECUTOR_ID")) {
      // Asking about a specific venue, or having nothing cached, means the current content cannot
      // be shown, so the full-screen loader takes over.
      if (!TextUtils.isEmpty(likelyVenueId)) {
        state = HereState.FullScreenLoading;
      }

      if (radarUpdate == null) {
        state = HereState.FullScreenLoading;
      }

      // Called before the request is submitted, so it sees the request as not yet running and the
      // loading flag is false for this call.
      reloadHighlights();
      try {
        HereUtils.requestUpdate(getActivity(),
            radarUpdate,
            LocationTracker.getInstance().getLastLocation(getActivity()),
            likelyVenueId,
            preventLoop);
      } catch (Exception e) {
        Logger.log(TAG, "Error making update location request");
      }
    }
  }

  @Override
  public void updateViews() {
    super.updateViews();
    adapter = new MergeAdapter();
    // Hiding first keeps the bottom banner off in every state except LikelyVenue, whose
    // addBottomBanner shows it again.
    hideBottomBanner();

    // Any state not listed, such as None or FullScreenLoading, leaves the new adapter empty, so
    // the list shows its empty or progress view.
    switch (state) {
      case LikelyVenue:
        addLikelyVenueHeader();
        addSectionsList();
        addSeeAllTipsButton();
        addBottomBanner();
        logLikelyVenueVisit();
        break;
      case NoLikelyVenue:
        addNotSureBanner();
        addAlternateVenuesList();
        addTrySearchBanner();
        break;
      case AlternateVenues:
        addAlternateVenuesBanner();
        addAlternateVenuesList();
        addTrySearchBanner();
        logAlternateVenuesVisit();
        break;
      case NoResults:
        showNoResults();
        break;
      case NoNetwork:
        showNoNetwork();
        break;
      case NoLocation:
        showNoLocation();
        break;
      case Error:
        showError();
        break;
    }

    ListView listView = (ListView) container.findViewById(android.R.id.list);
    listView.setAdapter(adapter);
  }

  /**
   * loading is true while either the highlights request or the venue detail request is running.
   * Example: state FullScreenLoading with the highlights request running calls
   * showEmptyProgress(true), then setLoadingState(true, false) and setProgressBarVisible(true). In
   * any other state the second argument to setLoadingState is true.
   */
  public void reloadHighlights() {
    boolean showProgress = true;

    RequestExecutor mExecutor = RequestExecutor.getInstance();
    boolean loading;
    if (!mExecutor.isRequestRunning(getActivity(), "HIGHLIGHTS_CALLBACK_REQUEST_EXECUTOR_ID")
        && !mExecutor.isRequestRunning(getActivity(), venueCallback.getCallbackId())) {
      loading = false;
    } else {
      loading = true;
    }

    if (state == HereState.FullScreenLoading) {
      showEmptyProgress(true);
    }

    setLoadingState(loading, state == HereState.FullScreenLoading ? false : showProgress);

    setProgressBarVisible(loading);
  }

  @Override
  protected void onListScrollStateChanged(AbsListView view, int scrollState) {
    Highlights highlights = HereUtils.getHighlights(radarUpdate);
    // Logs one scroll event per highlights request id, only for a finger-driven scroll and only in
    // the two states that show a list of content.
    if (highlights != null
        && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL
        && (state == HereState.LikelyVenue || state == HereState.NoLikelyVenue)
        && !scrollRequestIds.contains(highlights.getRequestId())) {

      logEvent(HereEvents.listScrolled(HereUtils.getRequestId(radarUpdate), HereUtils.getSessionId(radarUpdate)));
      scrollRequestIds.add(highlights.getRequestId());
    }
  }

  @Override
  public void onBackPressed() {
    // Back presses in any other state are left alone here; only AlternateVenues returns to the
    // likely venue view.
    if (state == HereState.AlternateVenues) {
      logEvent(HereEvents.alternateVenuesClosed(HereUtils.getRequestId(radarUpdate),
          HereUtils.getSessionId(radarUpdate)));
      state = HereState.LikelyVenue;
      updateViews();
    }
  }

  /**
   * A state change is shown by rebuilding the list.
   */
  @Override
  public void refreshViews() {
    updateViews();
  }

  public boolean isShowingAlternateVenues() {
    return state == HereState.AlternateVenues;
  }

  private void hideBottomBanner() {
    View view = container.findViewById(R.id.bottomBannerContainer);
    view.setVisibility(View.GONE);
  }

  /**
   * Reads highlights without a null check, so it expects to be called only when highlights exist,
   * as in the LikelyVenue state. Nothing is added when the venue is null.
   */
  private void addLikelyVenueHeader() {
    Highlights highlights = HereUtils.getHighlights(radarUpdate);
    Venue venue = highlights.getVenue();

    if (venue != null) {
      LayoutInflater inflater = LayoutInflater.from(getActivity());
      View header = inflater.inflate(R.layout.section_here_header, getListView(), false);

      ImageView headerImage = (ImageView) header.findViewById(R.id.headerImage);
      TextView likelyVenueName = (TextView) header.findViewById(R.id.likelyVenueName);
      TextView likelyVenueCategory = (TextView) header.findViewById(R.id.likelyVenueCategory);
      Button seeTipsButton = (Button) header.findViewById(R.id.seeTipsButton);
      Button checkInButton = (Button) header.findViewById(R.id.checkInButton);

      Photo photo = highlights.getPhoto();
      String venueName = venue.getName();
      Category primaryCategory = venue.getPrimaryCategory();
      // A venue without a primary category gets no category line, and the view is hidden instead
      // of left blank.
      String categoryName = primaryCategory == null ? null : primaryCategory.getName();

      // If the photo fails to load, Glide falls back to the no-photo background.
      Glide.with(this)
          .load(photo)
          .error(R.drawable.venue_nophoto_bg)
          .into(headerImage);

      likelyVenueName.setText(venueName);

      if (categoryName != null) {
        likelyVenueCategory.setText(categoryName);
        likelyVenueCategory.setAlpha(0.7f);
        likelyVenueCategory.setVisibility(View.VISIBLE);
      } else {
        likelyVenueCategory.setVisibility(View.GONE);
      }

      seeTipsButton.setText(R.string.see_all_tips);
      seeTipsButton.setOnClickListener(seeTipsListener);

      // The check-in event is logged every time the header is built, unlike likelyVenueShown,
      // which logVisit methods log once per request id.
      if (EntitySpanFactory.isCheckinEnabled(getActivity())) {
        checkInButton.setOnClickListener(checkInListener);
        checkInButton.setVisibility(View.VISIBLE);
        logEvent(HereEvents.checkInButtonShown(HereUtils.getRequestId(radarUpdate),
            HereUtils.getSessionId(radarUpdate),
            HereUtils.getVenueId(radarUpdate)));
      } else {
        checkInButton.setVisibility(View.GONE);
      }

      header.setOnClickListener(headerClickListener);

      adapter.addView(header);
    }
  }

  private void addSectionsList() {
    Highlights highlights = HereUtils.getHighlights(radarUpdate);
    // The section adapter, and so the sectionAdapter field, is created only when there is at least
    // one section.
    if (highlights.getSections() != null && !highlights.getSections().isEmpty()) {
      sectionAdapter = new HighlightsSectionAdapter(
          getActivity(),
          tipClickListener,
          tipSaveListener,
          tipDoneListener,
          tipLikeListener,
          tipMoreListener,
          "batman-here");
      sectionAdapter.setItems(highlights.getSections());
      adapter.addAdapter(sectionAdapter);
    }
  }

  /**
   * Shown only when alternates exist. Unlike the not-sure banner, this one shows the dismiss icon
   * and responds to clicks.
   */
  private void addAlternateVenuesBanner() {
    Highlights highlights = HereUtils.getHighlights(radarUpdate);
    if (highlights.getAlternateVenues() != null && !highlights.getAlternateVenues().isEmpty()) {
      LayoutInflater inflater = LayoutInflater.from(getActivity());
      View banner = inflater.inflate(R.layout.section_here_banner, getListView(), false);
      banner.setBackgroundColor(getResources().getColor(R.color.batman_light_grey));
      banner.setOnClickListener(dismissBannerListener);

      TextView bannerText = (TextView) banner.findViewById(R.id.bannerText);
      bannerText.setTextColor(getResources().getColor(R.color.batman_medium_grey));
      bannerText.setText(R.string.here_not_here);

      ImageView bannerButton = (ImageView) banner.findViewById(R.id.bannerButton);
      bannerButton.setVisibility(View.VISIBLE);
      bannerButton.setImageResource(R.drawable.ic_here_dismiss);

      adapter.addView(banner);
    }
  }

  /**
   * Same layout and colours as the alternate-venues banner, but with different text, no button and
   * no click listener.
   */
  private void addNotSureBanner() {
    Highlights highlights = HereUtils.getHighlights(radarUpdate);
    if (highlights.getAlternateVenues() != null && !highlights.getAlternateVenues().isEmpty()) {
      LayoutInflater inflater = LayoutInflater.from(getActivity());
      View banner = inflater.inflate(R.layout.section_here_banner, getListView(), false);

      TextView bannerText = (TextView) banner.findViewById(R.id.bannerText);
      banner.setBackgroundColor(getResources().getColor(R.color.batman_light_grey));
      bannerText.setTextColor(getResources().getColor(R.color.batman_medium_grey));
      bannerText.setText(R.string.here_not_sure);

      adapter.addView(banner);
    }
  }

  private void addAlternateVenuesList() {
    Highlights highlights = HereUtils.getHighlights(radarUpdate);
    if (highlights.getAlternateVenues() != null && !highlights.getAlternateVenues().isEmpty()) {
      AlternateVenuesAdapter alternateVenuesAdapter = new AlternateVenuesAdapter(getActivity());
      alternateVenuesAdapter.setItems(highlights.getAlternateVenues());
      alternateVenuesAdapter.setVenueSelectedListener(alternateVenueListener);
      adapter.addAdapter(alternateVenuesAdapter);
    }
  }

  /**
   * Added whether or not alternates exist, so the search entry point always ends these lists.
   */
  private void addTrySearchBanner() {
    LayoutInflater inflater = LayoutInflater.from(getActivity());
    View banner = inflater.inflate(R.layout.section_here_banner, getListView(), false);

    TextView bannerText = (TextView) banner.findViewById(R.id.bannerText);
    banner.setBackgroundColor(getResources().getColor(R.color.batman_light_grey));
    bannerText.setTextColor(getResources().getColor(R.color.batman_medium_grey));
    bannerText.setText(R.string.here_try_search);
    makeLinksColored(bannerText);
    banner.setOnClickListener(searchListener);

    adapter.addView(banner);
  }

  private void addSeeAllTipsButton() {
    LayoutInflater inflater = LayoutInflater.from(getActivity());
    View seeTipsView = inflater.inflate(R.layout.section_here_see_all_tips_button, getListView(), false);
    // The highlights are captured when the row is built and handed to the listener, so a click
    // uses the data the row was built from.
    final Highlights highlights = HereUtils.getHighlights(radarUpdate);

    TextView button = (TextView) seeTipsView.findViewById(R.id.seeTipsButton);
    button.setOnClickListener(new SeeAllTipsClickListener(this, highlights));

    adapter.addView(seeTipsView);
  }

  /**
   * Uses the bottom banner outside the list, which stays in place while the list scrolls;
   * updateViews hides it again on the next rebuild.
   */
  private void addBottomBanner() {
    View bannerContainer = container.findViewById(R.id.bottomBannerContainer);
    View banner = bannerContainer.findViewById(R.id.bottomBanner);
    bannerContainer.setVisibility(View.VISIBLE);

    TextView bannerText = (TextView) banner.findViewById(R.id.bannerText);
    banner.setBackgroundColor(getResources().getColor(R.color.batman_light_grey));
    bannerText.setTextColor(getResources().getColor(R.color.batman_medium_grey));
    bannerText.setText(R.string.here_not_here_link);
    makeLinksColored(bannerText);

    bannerContainer.setOnClickListener(new BottomBannerClickListener(this, bannerContainer));
  }

  private void showNoResults() {
    setEmptyText(R.string.no_results_found);

    // The empty-state button is shared by every empty state, so each show method resets its text,
    // visibility and listener.
    final Button btnTryAgain = (Button) getView().findViewById(R.id.btnEmpty);
    btnTryAgain.setText(R.string.refresh);
    btnTryAgain.setVisibility(View.VISIBLE);
    btnTryAgain.setOnClickListener(new NoResultsRefreshClickListener(this));
  }

  private void showNoNetwork() {
    setEmptyText(R.string.no_network_connection);

    final Button btnTryAgain = (Button) getView().findViewById(R.id.btnEmpty);
    btnTryAgain.setText(R.string.try_again);
    btnTryAgain.setVisibility(View.VISIBLE);
    btnTryAgain.setOnClickListener(new NoNetworkRetryClickListener(this));
  }

  private void showNoLocation() {
    // The second argument to setEmptyState is passed as 0 in both this method and showError.
    setEmptyState(R.string.no_location_services_warning, 0);

    final Button btnTryAgain = (Button) getView().findViewById(R.id.btnEmpty);
    btnTryAgain.setText(R.string.go_to_location_settings);
    btnTryAgain.setVisibility(View.VISIBLE);
    btnTryAgain.setOnClickListener(new LocationSettingsClickListener(this));
  }

  private void showError() {
    setEmptyState(R.string.something_went_wrong, 0);

    final Button btnTryAgain = (Button) getView().findViewById(R.id.btnEmpty);
    btnTryAgain.setText(R.string.try_again);
    btnTryAgain.setVisibility(View.VISIBLE);
    btnTryAgain.setOnClickListener(new ErrorRetryClickListener(this));
  }

  /**
   * Ensures one likelyVenueShown event per request id. Example: two rebuilds for request id r1 log
   * one event and leave r1 in the set.
   */
  private void logLikelyVenueVisit() {
    String requestId = HereUtils.getRequestId(radarUpdate);
    if (likelyVenueRequestIds.contains(requestId)) {
      return;
    }

    logEvent(HereEvents.likelyVenueShown(requestId, HereUtils.getSessionId(radarUpdate), HereUtils.getVenueId(radarUpdate)));
    likelyVenueRequestIds.add(requestId);
  }

  private void logAlternateVenuesVisit() {
    String requestId = HereUtils.getRequestId(radarUpdate);
    String pilgrimSessionId = HereUtils.getSessionId(radarUpdate);

    if (alternateRequestIds.contains(requestId)) {
      return;
    }

    logEvent(HereEvents.alternateVenuesShown(requestId, pilgrimSessionId));
    alternateRequestIds.add(requestId);
  }

  /**
   * Shares the bottom banner with addBottomBanner but restyles it green with white text and points
   * its click at the refresh listener.
   */
  final void addRefreshBanner() {
    View bannerContainer = container.findViewById(R.id.bottomBannerContainer);
    View banner = bannerContainer.findViewById(R.id.bottomBanner);
    bannerContainer.setVisibility(View.VISIBLE);

    TextView bannerText = (TextView) banner.findViewById(R.id.bannerText);
    banner.setBackgroundColor(getResources().getColor(R.color.batman_green));
    bannerText.setTextColor(getResources().getColor(android.R.color.white));
    bannerText.setText(R.string.here_refresh);

    bannerContainer.setOnClickListener(refreshListener);

    logEvent(HereEvents.refreshBannerShown(HereUtils.getRequestId(radarUpdate),
        HereUtils.getSessionId(radarUpdate)));
  }

  /**
   * Replaces each URLSpan in the text with a blue ForegroundColorSpan over the same range. The
   * link then looks coloured but no longer opens on its own, so clicks go to the banner's
   * listener. Resource text arrives as an immutable SpannedString, so it is first copied into an
   * editable SpannableString. Example: a link on characters 10 to 16 becomes a blue span on 10 to
   * 16.
   */
  private void makeLinksColored(TextView view) {
    SpannableString spannable;
    if (view.getText() instanceof SpannedString) {
      SpannedString spannedString = ((SpannedString) view.getText());
      spannable = new SpannableString(spannedString);
    } else {
      spannable = (SpannableString) view.getText();
    }
    URLSpan[] urls = spannable.getSpans(0, spannable.length(), URLSpan.class);
    for (URLSpan span : urls) {
      int start = spannable.getSpanStart(span);
      int end = spannable.getSpanEnd(span);

      spannable.removeSpan(span);
      spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.batman_blue)),
          start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
    view.setText(spannable);
  }

  /**
   * EventBus calls this for each posted TipUpdateEvent; the list is redrawn only when
   * applyToHighlights reports that it changed the cached highlights.
   */
  public void onEvent(TipUpdateEvent event) {
    Highlights highlights = HereUtils.getHighlights(radarUpdate);
    if (EventUtils.applyToHighlights(event, highlights)) {
      sectionAdapter.notifyDataSetChanged();
    }
  }

  /**
   * Entry point for a new radar result. It stores the update, derives the state the same way
   * updateState does, refreshes the loading indicators and may start a venue detail fetch. It does
   * not rebuild the views itself.
   */
  void setRadarUpdate(RadarUpdateResponseWrapper updateWrapper) {
    radarUpdate = updateWrapper;
    Highlights highlights = HereUtils.getHighlights(radarUpdate);
    if (highlights != null) {
      if (highlights.getVenue() != null) {
        state = HereState.LikelyVenue;
      } else {
        state = HereState.NoLikelyVenue;
      }
    } else {
      state = HereState.NoResults;
    }

    reloadHighlights();
    requestVenueDetails(highlights);
  }

  private void requestVenueDetails(Highlights highlights) {
      boolean shouldRequest = true;

    if (highlights != null && highlights.getVenue() != null) {
      Venue venue = highlights.getVenue();
      // A fetch is needed when no details are held yet or they belong to another venue; a fetch
      // for the same callback already running also skips it.
      shouldRequest = currentVenue == null ? true : !currentVenue.getId().equals(venue.getId());
        if (shouldRequest && !RequestExecutor.getInstance().isRequestRunning(getActivity(), venueCallback.getCallbackId())) {
          List<String> tastes = new ArrayList<String>();

          for (Taste taste : getFirstSectionTastes(highlights)) {
              tastes.add(taste.getId());
          }

            // Uses the venue id as the request key, and the taste ids of the first section as
            // extra parameters.
            RequestExecutor.getInstance().submit(getActivity(),
                new VenueRequest(
                    venue.getId(),
                    FragmentUtils.getRequestSource(this),
                    LocationTracker.getInstance().getLastLocation(getActivity()),
                    tastes,
                    null,
                    null,
                    null,
                    null),
                venueCallback,
                new RequestOptionsBuilder()
                    .setRequestKey(venue.getId())
                    .build());
        }
    }
  }

  /**
   * Returns the tastes of the first section whose list is non-null, even when that list is empty.
   * With no highlights, no sections or no such section, it returns a new empty list.
   */
  private List<Taste> getFirstSectionTastes(Highlights highlights) {
    if (highlights != null && highlights.getSections() != null) {
      for (HighlightsSection section : highlights.getSections()) {
        if (section.getTastes() != null) {
          return section.getTastes();
        }
      }
    }
    return new ArrayList<Taste>();
  }

  Intent createVenueIntent(Venue venue) {
    Intent intent = new Intent(getActivity(), VenueActivity.class);
    // The fuller currentVenue is passed only when its id matches the tapped venue. Otherwise the
    // summary venue goes under EXTRA_VENUE_PARTIAL. The null id check keeps equals from throwing.
    if (currentVenue != null && currentVenue.getId() != null
        && currentVenue.getId().equals(venue.getId())) {
      intent.putExtra(VenueFragment.EXTRA_VENUE, currentVenue);
    } else {
      intent.putExtra(VenueFragment.EXTRA_VENUE_PARTIAL, venue);
    }
    return intent;
  }
}
