/*
 * Hosts a browse results screen: a list or map of places in the content frame, a filter drawer on
 * the right, and a collapsing header made of the toolbar, a search field, a location field and a
 * filter bar. Search parameters live in args and screen state lives in a parcelable view model.
 * User actions and child requests rebuild args and call reload or startLoad on the view model,
 * which reports back through onDataChanged with a string event. The fragment then pushes that
 * event out to its own views and to whichever child fragments are attached. Scroll callbacks from
 * the list move and fade the header. Filters are shared through AppState: they are written there
 * on resume and read back in onFiltersChanged.
 */
package com.teltania.foursquared.fragments.parentbrowseresults;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixtaren.common.app.FragmentShellActivity;
import com.ixtaren.common.app.support.AbsDrawerOnRightFragment;
import com.ixtaren.common.app.support.AbsSimpleMapFragment;
import com.ixtaren.common.app.support.BaseFragment;
import com.ixtaren.common.app.support.ScrollableFragment;
import com.ixtaren.common.widget.BadgeDrawable;
import com.ixtaren.lib.FoursquareLocation;
import com.ixtaren.lib.types.BrowseExploreFilters;
import com.ixtaren.lib.types.BrowseExploreItem;
import com.ixtaren.lib.types.BrowseExploreRefinement;
import com.ixtaren.lib.types.BrowseSuggestionsLocations;
import com.ixtaren.lib.types.GeocoderLocation;
import com.ixtaren.lib.types.LatLng;
import com.ixtaren.lib.types.SuggestedModifications;
import com.ixtaren.network.BrowseResponse;
import com.ixtaren.core.Logger;
import com.teltania.foursquared.AppState;
import com.teltania.foursquared.R;
import com.teltania.foursquared.fragments.browseresults.BrowseResultsFragment;
import com.teltania.foursquared.fragments.browseresults.BrowseResultsHost;
import com.teltania.foursquared.fragments.browseresults.BrowseResultsMapFragment;
import com.teltania.foursquared.fragments.browseresults.MapHost;
import com.teltania.foursquared.fragments.browseresultsfilter.BrowseResultsFilterFragment;
import com.teltania.foursquared.fragments.browseresultsfilter.FilterListener;
import com.teltania.foursquared.fragments.HomepageFragment;
import com.teltania.foursquared.fragments.locationpicker.LocationPickerFragment;
import com.teltania.foursquared.fragments.SearchFragment;
import com.teltania.foursquared.managers.BrowseSessionManager;
import com.teltania.foursquared.model.ExploreFeature;
import com.teltania.foursquared.viewmodel.ExploreViewModel.LocationOverride;
import com.ixtaren.common.animation.ViewAnimations;
import com.ixtaren.common.util.DimensionUtil;
import com.ixtaren.common.util.DrawableTinter;
import com.teltania.foursquared.widget.ExploreSearchView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Acts as the scroll target for the list, the host for both the list and the map, and the listener
 * for the filter drawer, so all three kinds of child talk only to this fragment and its view
 * model.
 */
public class ParentBrowseResultsFragment extends AbsDrawerOnRightFragment
  implements ScrollableFragment, BrowseResultsHost, MapHost, FilterListener {

  //////////////////////////////////////////////////////
  // View
  ///////////////////////////////////////////////////////

  private RelativeLayout toolbarContainer;
  private ImageButton mapButton;
  private ImageButton listButton;
  private ExploreSearchView exploreSearchView;
  private ExploreSearchView locationSearchView;
  private LinearLayout filterBarContainer;
  private ImageButton savedFilterButton;
  private ImageButton likeFilterButton;
  private Button filterButton;
  private FrameLayout contentFrame;

  //////////////////////////////////////////////////////
  // General
  ///////////////////////////////////////////////////////

  private DecelerateInterpolator interpolator;
  /**
   * Action bar height in pixels, read once the view exists; every header offset below is derived
   * from it.
   */
  private int toolbarHeight;
  /**
   * Furthest the header container can slide up: twice the toolbar height, for example 112 px when
   * the toolbar is 56 px.
   */
  private int maxTranslation;
  /**
   * Offset at which the location field and filter bar count as fully tucked away: half the toolbar
   * height, for example 28 px for a 56 px toolbar.
   */
  private int filterBarTranslation;
  /**
   * Running total of upward scroll (negative dy) since the header was last fully hidden; it is
   * compared against hideThreshold before an upward scroll may bring the header back.
   */
  private int scrollOffset;
  /**
   * Negative pixel value of 150 dp; upward scrolling must push scrollOffset below it before the
   * header starts to reappear.
   */
  private int hideThreshold;

  /**
   * Current search parameters; replaced with a new built copy whenever paging, refinements, params
   * or bounds change, then passed to the view model to load.
   */
  ParentBrowseResultsArgs args;
  /**
   * Survives configuration changes through onSaveInstanceState under SAVED_INSTANCE_VIEWMODEL, so
   * it is the single source for query, filters, view mode and results.
   */
  ParentBrowseResultsViewModel viewModel;

  //////////////////////////////////////////////////////
  // Listeners
  ///////////////////////////////////////////////////////
  private View.OnClickListener exploreClickListener = new ExploreClickListener(this);

  /**
   * Each listener object receives this fragment at field initialisation; the listeners are
   * attached to views only in onViewCreated, so none can fire before the views are bound.
   */
  private View.OnClickListener mapClickListener = new MapButtonClickListener(this);

  private View.OnClickListener listClickListener = new ListButtonClickListener(this);

  private View.OnClickListener locationClickListener = new LocationClickListener(this);

  private View.OnClickListener savedFilterClickListener = new SavedFilterClickListener(this);

  private View.OnClickListener likeFilterClickListener = new LikeFilterClickListener(this);

  private View.OnClickListener filterClickListener = new FilterClickListener(this);

  /**
   * Long-click handlers for the saved and liked toggles, attached alongside their click handlers
   * in onViewCreated.
   */
  private View.OnLongClickListener savedFilterLongClickListener = new SavedFilterLongClickListener(this);

  private View.OnLongClickListener likeFilterLongClickListener = new LikeFilterLongClickListener(this);

  ////////////////////////////////////////////////////////
  // AbsDrawerOnRightFragment
  ////////////////////////////////////////////////////////

  @Override
  protected Fragment createContentFragment() {
    // The list fills the content frame at start; MAP mode later replaces it in the same frame with
    // a map fragment on the back stack.
    return BrowseResultsFragment.newInstance();
  }

  @Override
  protected Fragment createDrawerFragment() {
    // Also used by replaceDrawerFragment, so each call yields a fresh filter fragment with no
    // leftover state.
    return BrowseResultsFilterFragment.newInstance();
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.activity_browse_parent;
  }

  @Override
  protected int getToolbarResId() {
    return R.id.toolbar;
  }

  @Override
  public void onNavigateUp() {
    // Up first closes an open drawer and does nothing else; only a second Up goes on to reset the
    // header or finish the activity.
    if (isDrawerOpen()) {
      closeDrawer();
    } else {
      // Every child BaseFragment gets its own up callback before this screen decides whether to
      // leave.
      for (Fragment f : childFragments()) {
        if (f instanceof BaseFragment) {
          ((BaseFragment) f).onNavigateUp();
        }
      }
      // When opened from another screen, animate the toolbars back,
      // otherwise finish the activity.
      Class<?> rightDrawerClass = args.getRightDrawerClass();
      // When another screen (other than this class) is recorded as the right drawer class, the
      // header is animated to rest instead of finishing. The search field becomes opaque while the
      // toolbar, location field and filter bar fade out; the filter bar's end listener takes over
      // after the fade.
      if (rightDrawerClass != null && !rightDrawerClass.equals(ParentBrowseResultsFragment.class)) {
        toolbarContainer.animate()
          .translationY(0)
          .setDuration(100)
          .setInterpolator(interpolator)
          .setListener(null)
          .start();
        toolbar.animate()
          .translationY(0)
          .alpha(0)
          .setDuration(100)
          .setInterpolator(interpolator)
          .setListener(null)
          .start();
        exploreSearchView.animate()
          .translationY(0)
          .alpha(1)
          .setDuration(100)
          .setInterpolator(interpolator)
          .setListener(null)
          .start();
        locationSearchView.animate()
          .translationY(0)
          .alpha(0)
          .setDuration(100)
          .setInterpolator(interpolator)
          .setListener(null)
          .start();
        filterBarContainer.animate()
          .translationY(0)
          .alpha(0)
          .setDuration(100)
          .setInterpolator(interpolator)
          .setListener(new OnFilterHideAnimationEnd(this))
          .start();
      } else {
        // With no other originating class, Up closes the whole activity.
        getActivity().finish();
      }
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Each request code matches one launcher below: openSearch uses 9001 and openLocationPicker
    // uses 9002.
    switch (requestCode) {

      case 9001:
        // The search result is handled 200 ms later on the main thread rather than inline, and it
        // runs whatever the result code is.
        new Handler(Looper.getMainLooper()).postDelayed(new SearchResultRunnable(this), 200);
        break;
      case 9002:
        // A picked location resets everything tied to the old place. The location label override
        // and the query are cleared, includeVenues is dropped from params, and paging and
        // refinements are cleared. The map is told to forget its state, and the search reloads
        // from its first page.
        if (resultCode == Activity.RESULT_OK) {
          viewModel.setOverride(null, null);
          viewModel.clearSearchQuery();
          Map<String, ArrayList<String>> params = args.getParams();
          if (params != null) {
            params.remove("includeVenues");
          }
          // args is immutable here: a builder copy carries the changes and replaces the field, so
          // the reload below sees the new values.
          args = args.toBuilder()
            .clearPaging()
            .setRefinements(null)
            .setParams(params)
            .build();
          // Clear the map state
          for (Fragment frag : childFragments()) {
            if (frag instanceof BrowseResultsMapFragment) {
              ((BrowseResultsMapFragment) frag).resetMapState();
            }
          }
          viewModel.reload(args);
        }
        // Runs for any result code, including a cancelled picker, and likewise waits 200 ms on the
        // main thread; the keyboard is hidden in the same step.
        new Handler(Looper.getMainLooper()).postDelayed(new LocationResultRunnable(this), 200);
        com.ixtaren.common.util.KeyboardUtils.hideKeyboard(getActivity());
        break;
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // A saved view model wins over a new one; a null bundle or a missing entry falls through to a
    // fresh instance.
    if (savedInstanceState != null) {
      viewModel = savedInstanceState.getParcelable("SAVED_INSTANCE_VIEWMODEL");
    }
    if (viewModel == null) {
      viewModel = new ParentBrowseResultsViewModel();
    }
    // The view model is attached to the current activity on every create, including after a
    // restore, since the old activity is gone.
    viewModel.attach(getActivity());
    if (getArguments() != null) {
      args = getArguments().getParcelable("EXTRA_ARGS");
    }
    // With no arguments or no EXTRA_ARGS entry, default args are used, so args is never null after
    // onCreate.
    if (args == null) {
      args = new ParentBrowseResultsArgs();
    }

    viewModel.setListener(ParentBrowseResultsFragment.this);
    // Incoming refinements are tagged with a source before the view model sees them; see
    // applyRefinementSource.
    BrowseExploreFilters incomingFilters = applyRefinementSource(args.getFilters());
    viewModel.setFilters(incomingFilters);

    // Registers the activity with the app-wide browse session on each create.
    BrowseSessionManager.getInstance().register(getActivity());
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putParcelable("SAVED_INSTANCE_VIEWMODEL", viewModel);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    toolbarContainer = (RelativeLayout) view.findViewById(R.id.vToolbarContainer);
    mapButton = (ImageButton) view.findViewById(R.id.btnMap);
    listButton = (ImageButton) view.findViewById(R.id.btnList);
    exploreSearchView = (ExploreSearchView) view.findViewById(R.id.exploreSearchView);
    locationSearchView = (ExploreSearchView) view.findViewById(R.id.locationSearchView);
    filterBarContainer = (LinearLayout) view.findViewById(R.id.vFilterBarContainer);
    savedFilterButton = (ImageButton) view.findViewById(R.id.ibtnSavedFilter);
    likeFilterButton = (ImageButton) view.findViewById(R.id.ibtnLikeFilter);
    filterButton = (Button) view.findViewById(R.id.ibtnFilter);
    contentFrame = (FrameLayout) view.findViewById(R.id.content_frame);

    // Raises the header above the content frame so it casts a shadow over the list as it scrolls.
    ViewCompat.setElevation(toolbarContainer, DimensionUtil.dpToPx(10));

    // Assumes the host activity is an AppCompatActivity with a support action bar; Up arrives
    // through onOptionsItemSelected as android.R.id.home.
    AppCompatActivity abAct = (AppCompatActivity) getActivity();
    ActionBar ab = abAct.getSupportActionBar();
    ab.setDisplayHomeAsUpEnabled(true);
    ab.setDisplayShowTitleEnabled(false);

    exploreSearchView.setHint(getString(R.string.all_places));
    exploreSearchView.setIcon(getResources().getDrawable(R.drawable.ic_search_glass_white));
    exploreSearchView.setTextAlpha(0.8f);
    exploreSearchView.setIconAlpha(0.8f);
    // Both fields display text only; typing is off and a tap goes to the click listener, which
    // opens the search or picker screen.
    exploreSearchView.setSearchEnabled(false);
    exploreSearchView.setMaxLines(1);
    exploreSearchView.setEllipsize(TextUtils.TruncateAt.END);
    exploreSearchView.setOnClickListener(exploreClickListener);

    locationSearchView.setSearchEnabled(false);
    locationSearchView.setHint(getString(R.string.search_location));

    Drawable compassIcon = getResources().getDrawable(R.drawable.ic_location_compass);
    // The compass and filter icons are tinted white before use so they match the header.
    DrawableTinter.tint(getActivity(), R.color.white, compassIcon);
    locationSearchView.setIcon(compassIcon);
    locationSearchView.setIconAlpha(0.8f);
    locationSearchView.setOnClickListener(locationClickListener);

    mapButton.setOnClickListener(mapClickListener);
    listButton.setOnClickListener(listClickListener);

    Drawable filtersIcon = getResources().getDrawable(R.drawable.ic_filters);
    DrawableTinter.tint(getActivity(), R.color.white, filtersIcon);
    filterButton.setCompoundDrawablesWithIntrinsicBounds(filtersIcon, null, null, null);

    savedFilterButton.setOnClickListener(savedFilterClickListener);
    likeFilterButton.setOnClickListener(likeFilterClickListener);

    savedFilterButton.setOnLongClickListener(savedFilterLongClickListener);
    likeFilterButton.setOnLongClickListener(likeFilterLongClickListener);

    filterButton.setOnClickListener(filterClickListener);


    // Must run before any scroll or animation code, since onScrolled and the hide methods read
    // these pixel values.
    toolbarHeight = DimensionUtil.getActionBarHeight(getActivity());

    maxTranslation = toolbarHeight * 2;
    filterBarTranslation = toolbarHeight / 2;

    // dpToPx on -150 gives a negative pixel count, matching the sign of the upward scroll that
    // scrollOffset accumulates.
    hideThreshold = DimensionUtil.dpToPx(-150);

    interpolator = new DecelerateInterpolator();

    // Only a first display starts with the filter bar transparent, and the location field too when
    // the homepage class is recorded. The layout callback runs once the view has been measured. A
    // restored view model skips this step and keeps the header as it was.
    if (!viewModel.isRestored()) {
      // Start with the filter bar hidden
      Class<?> rightDrawerClass = args.getRightDrawerClass();
      if (rightDrawerClass != null && rightDrawerClass.equals(HomepageFragment.class)) {
        locationSearchView.setAlpha(0);
      }
      filterBarContainer.setAlpha(0);
      DimensionUtil.runAfterLayout(getView(), new OnViewLaidOutCallback(this));
    }
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // The drawer is set up only after the activity exists, because it relies on the activity's
    // window and toolbar.
    setupDrawer();
  }

  @Override
  public void onViewStateRestored(Bundle savedInstanceState) {
    super.onViewStateRestored(savedInstanceState);
    // A restored view model already holds its override, query and view mode, so only the restore
    // flag is updated.
    if (viewModel.isRestored()) {
      viewModel.markRestored();
    } else {
      // First display: the loading state is set before anything else. The location label and
      // display query come from the fragment arguments; the label may be null, and the query is
      // applied only when non-empty. View mode defaults to LIST when args carries none.
      viewModel.setLoadingOnRestore(true);
      String overrideDisplayName =
        getArguments() != null ? getArguments().getString("EXTRA_OVERRIDE_DISPLAY_NAME") :
        null;
      String overrideDisplaySearchQuery = getArguments() != null ? getArguments()
        .getString("EXTRA_OVERRIDE_DISPLAY_SEARCH_QUERY")
                                                                 : null;
      viewModel.setOverride(overrideDisplayName, LocationOverride.PLAIN_OVERRIDE);
      viewModel.clearSearchQuery();
      if (!TextUtils.isEmpty(overrideDisplaySearchQuery)) {
        viewModel.setSearchQueryOverride(overrideDisplaySearchQuery);
      }
      viewModel.setViewMode(args.getViewMode() != null ? args.getViewMode() : ViewMode.LIST);
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // Publishes this screen's filters as the app-wide filters each time it comes to the front, so
    // the drawer and onFiltersChanged work on the same set.
    AppState.getInstance().setFilters(viewModel.getFilters());
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        onNavigateUp();
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }

  //region ViewModel Listener

  @Override
  public void onDataChanged(String event) {

    // Events that arrive before the view exists or after it is destroyed are dropped, because
    // every case touches bound views.
    if (getView() == null) {
      return;
    }

    switch (event) {
      case "LOCATION_TEXT_OVERRIDE":
      // Both events share one rendering rule: a non-empty location override is shown in place of
      // the plain location text.
      case "LOCATION_TEXT": {
        String locationOverride = viewModel.getLocationOverride();
        locationSearchView.setText(TextUtils.isEmpty(locationOverride) ? viewModel.getLocationText() :
                             locationOverride);
        break;
      }
      case "BROWSE_EXPLORE_ITEMS": {
        // Results go to whichever of the list and the map is attached; both receive the same items
        // and page index.
        for (Fragment frag : childFragments()) {
          if (frag instanceof BrowseResultsFragment) {
            BrowseResultsFragment browseResultsFragment = (BrowseResultsFragment) frag;
            browseResultsFragment.onBrowseResults(viewModel.getExploreItems(), viewModel
              .getPageIndex());
          } else if (frag instanceof BrowseResultsMapFragment) {
            BrowseResultsMapFragment browseResultsMapFragment = (BrowseResultsMapFragment) frag;
            browseResultsMapFragment.onBrowseResults(viewModel.getExploreItems(), viewModel
              .getPageIndex());
          }
        }
        break;
      }
      case "MATCHED_TASTES":
        for (Fragment frag : childFragments()) {
          if (frag instanceof BrowseResultsFragment) {
            BrowseResultsFragment browseResultsFragment = (BrowseResultsFragment) frag;
            browseResultsFragment.setMatchedTastes(viewModel.getMatchedTastes());
          }
        }
        break;
      // Null filters or null refinements are treated as empty, so the count below always has
      // something to work on.
      case "ACTIVE_FILTERS": {
        BrowseExploreFilters filters = viewModel.getFilters();
        if (filters == null) {
          filters = new BrowseExploreFilters();
        }
        ArrayList<BrowseExploreRefinement> refinements = filters.getRefinements();
        if (refinements == null) {
          refinements = new ArrayList<>();
        }
        ArrayList<BrowseExploreRefinement> itemAndVibeRefinements =
          filterItemAndVibeRefinements(refinements);
        // A display query override set from the arguments blocks all of these. Otherwise the first
        // non-empty source wins: the typed query, then the item and vibe refinement values joined
        // with ", ", then the subintent value, then the intent value. If none is present, the
        // derived query is left as it was.
        if (TextUtils.isEmpty(viewModel.getSearchQueryOverride())) {
          if (!TextUtils.isEmpty(filters.getQuery())) {
            viewModel.setDerivedQuery(filters.getQuery());
          } else if (!itemAndVibeRefinements.isEmpty()) {
            viewModel.setDerivedQuery(joinRefinementValues(itemAndVibeRefinements));
          } else if (filters.getSubintent() != null && !TextUtils.isEmpty(filters.getSubintent()
                                                                            .getValue())) {
            viewModel.setDerivedQuery(filters.getSubintent().getValue());
          } else if (filters.getIntent() != null && !TextUtils.isEmpty(filters.getIntent()
                                                                         .getValue())) {
            viewModel.setDerivedQuery(filters.getIntent().getValue());
          }
        }
        // Item and vibe refinements are excluded because they already appear as the query text. A
        // set open-at time counts as one. The saved and liked toggles, which have their own
        // buttons, each take one off. Example: 5 refinements, 2 of them items or vibes, open-at
        // set, saved on: 5 - 2 + 1 - 1 = 3.
        int size = refinements.size() - itemAndVibeRefinements.size()
                      + (filters.getOpenAt() != null ? 1 : 0) + (viewModel.isSavedFilterOn() ? -1
                                                                                             : 0) +
                      (viewModel.isLikedFilterOn() ? -1 : 0);
        // Zero or a negative total means no applied filters: the plain white filter icon is used.
        // A positive total shows a 20 dp blue badge with the count in white, 14 sp text.
        boolean appliedFilters = size > 0;
        filterButton.setSelected(appliedFilters);
        // The quantity string is chosen by size, so the label follows the count's plural form.
        filterButton.setText(getResources().getQuantityString(R.plurals.filters, size));
        if (!appliedFilters) {
          Drawable filtersIcon = getResources().getDrawable(R.drawable.ic_filters);
          DrawableTinter.tint(getActivity(), appliedFilters ? R.color.batman_blue_dark : R.color.white,
                           filtersIcon);
          filterButton
            .setCompoundDrawablesWithIntrinsicBounds(filtersIcon, null, null, null);
        } else {
          BadgeDrawable badge = new BadgeDrawable();
          badge.setBadgeWidth(DimensionUtil.dpToPx(20));
          badge.setBadgeHeight(DimensionUtil.dpToPx(20));
          badge.setTextSize(TypedValue
                    .applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics
                                  ()));
          badge.setColor(getResources().getColor(R.color.batman_blue_dark));
          badge.setText(String.valueOf(size), 1.0f, Color.WHITE);
          filterButton
            .setCompoundDrawablesWithIntrinsicBounds(badge, null, null, null);
        }

        break;
      }
      case "EXPLORE_FILTERS_LOADING":
        for (Fragment frag : childFragments()) {
          if (frag instanceof BrowseResultsFilterFragment) {
            ((BrowseResultsFilterFragment) frag).setLoading(viewModel.isFilterLoading());
          }
        }
        break;
      case "EXPLORE_FILTERS":
        for (Fragment frag : childFragments()) {
          if (frag instanceof BrowseResultsFilterFragment) {
            ((BrowseResultsFilterFragment) frag).setSections(viewModel.getFilterSections());
          }
        }
        break;
      case "HAS_MORE_PAGES":
        for (Fragment frag : childFragments()) {
          if (frag instanceof BrowseResultsFragment) {
            ((BrowseResultsFragment) frag).setMoreAvailable(viewModel.hasMorePages());
          }
        }
        break;
      case "IS_LOADING": {
        // Only the browse results task is reported here; the filter sections have their own
        // loading flag under EXPLORE_FILTERS_LOADING.
        boolean loading = viewModel.isTaskLoading("LOADING_BROWSE_RESULTS");
        for (Fragment frag : childFragments()) {
          if (frag instanceof BrowseResultsFragment) {
            ((BrowseResultsFragment) frag).setLoading(loading);
          } else if (frag instanceof BrowseResultsMapFragment) {
            ((BrowseResultsMapFragment) frag).setLoading(loading);
          }
        }
        break;
      }
      case "SAVED_FILTER_SELECTED":
        savedFilterButton.setSelected(viewModel.isSavedFilterOn());
        break;
      case "LIKED_FILTER_SELECTED":
        likeFilterButton.setSelected(viewModel.isLikedFilterOn());
        break;
      case "SEARCH_QUERY": {
        String searchQueryOverride = viewModel.getSearchQueryOverride();
        // A non-empty override wins over the view model's query, the same rule used for the
        // location text.
        String searchQuery = TextUtils.isEmpty(searchQueryOverride) ? viewModel.getSearchQuery() :
                              searchQueryOverride;
        exploreSearchView.setText(searchQuery);
        break;
      }
      case "DISPLAY_SEARCH_QUERY_OVERRIDE":
        exploreSearchView.setText(viewModel.getSearchQueryOverride());
        break;
      case "ERROR":
        for (Fragment frag : childFragments()) {
          if (frag instanceof BrowseResultsFragment) {
            ((BrowseResultsFragment) frag).setError(viewModel.getError());
          }
        }
        break;
      case "VIEW_MODE": {
        ViewMode mode = viewModel.getViewMode();
        // LIST fades the list button out and the map button in, then pops the map entry and
        // everything above it. The map transaction below adds its back stack entry under the same
        // simple class name.
        if (mode == ViewMode.LIST) {
          ViewAnimations.fadeOut(listButton, 100, 0, null);
          ViewAnimations.fadeIn(mapButton, 100, 0, null);
          getChildFragmentManager()
            .popBackStackImmediate(BrowseResultsMapFragment.class.getSimpleName(),
                                   FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } else if (mode == ViewMode.MAP) {
          // Entering the map first brings the whole header back to rest, since the map does not
          // scroll it.
          showToolbars2();

          ViewAnimations.fadeOut(mapButton, 100, 0, null);
          ViewAnimations.fadeIn(listButton, 100, 0, null);

          BrowseResultsMapFragment browseResultsMapFragment = new
            BrowseResultsMapFragment();
          Bundle args = new Bundle();
          ArrayList<BrowseExploreItem> items = new ArrayList<>();
          ArrayList<BrowseExploreItem> exploreItems = viewModel.getExploreItems();
          // The map gets only items that have a venue, so items without one are left off it; null
          // items from the view model give an empty map.
          if (exploreItems != null) {
            for (BrowseExploreItem item : exploreItems) {
              if (item.getVenue() != null) {
                items.add(item);
              }
            }
          }
          args.putParcelableArrayList(AbsSimpleMapFragment.GROUP_EXTRA, items);
          browseResultsMapFragment.setArguments(args);

          final FragmentManager fragmentManager = getChildFragmentManager();
          FragmentTransaction ft = fragmentManager.beginTransaction();
          ft.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim
            .fade_out);
          ft.replace(R.id.content_frame, browseResultsMapFragment);
          ft.addToBackStack(BrowseResultsMapFragment.class.getSimpleName());
          // Committed even if state was already saved, then executed at once, so the new map
          // fragment is in childFragments before the next event arrives.
          ft.commitAllowingStateLoss();
          fragmentManager.executePendingTransactions();
        }
        break;
      }
    }
  }

  /**
   * The child fragments added so far; the support library answers null before the first one is
   * added.
   */
  private List<Fragment> childFragments() {
    List<Fragment> fragments = getChildFragmentManager().getFragments();
    return fragments != null ? fragments : new ArrayList<Fragment>();
  }

  private ArrayList<BrowseExploreRefinement> filterItemAndVibeRefinements(ArrayList<BrowseExploreRefinement> refinements) {
    ArrayList<BrowseExploreRefinement> itemAndVibeRefinements = new ArrayList<>();
    for (BrowseExploreRefinement refinement : refinements) {
      // Each refinement's group type is compared to the item and vibe keys, so getGroupType must
      // not return null; refinements in other groups are left out of the result.
      if (refinement.getGroupType().equals(ExploreFeature.ITEMS.getKey()) ||
          refinement.getGroupType().equals(ExploreFeature.VIBES.getKey())) {
        itemAndVibeRefinements.add(refinement);
      }
    }
    return itemAndVibeRefinements;
  }

  private String joinRefinementValues(ArrayList<BrowseExploreRefinement> itemAndVibeRefinements) {
    List<CharSequence> values = new ArrayList<>();
    for (BrowseExploreRefinement refinement : itemAndVibeRefinements) {
      values.add(refinement.getValue());
    }
    // Values are kept in refinement order: for example "tacos" and "cozy" give "tacos, cozy"; an
    // empty list gives an empty string.
    return TextUtils.join(", ", values);
  }

  //endregion ViewModel Listener

  ////////////////////////////////////////////////////////
  // Drawer Listener
  ////////////////////////////////////////////////////////

  @Override
  public void onDrawerOpened() {
    super.onDrawerOpened();
    // The drawer is handed the current args on each open, so it builds its sections for the search
    // as it now stands.
    viewModel.setArgs(args);
    List<String> groups = new ArrayList<>();
    groups.add(ExploreFeature.FEATURES.toString());
    groups.add(ExploreFeature.PERSONALIZED.toString());
    groups.add(ExploreFeature.CATEGORIES.toString());
    groups.add(ExploreFeature.VIBES.toString());
    // Tracking records the opening along with the current query and four feature group names.
    execute(com.ixtaren.common.util.tracking.BrowseActions.filtersOpened(viewModel.getQuery(), groups));
  }

  @Override
  public void onDrawerClosed() {
    super.onDrawerClosed();
    // Replace the drawer fragment so that it starts fresh on next open
    replaceDrawerFragment(false);
    // Tracking records the close with the current query after the drawer fragment has been swapped
    // out.
    execute(com.ixtaren.common.util.tracking.BrowseActions.filtersClosed(viewModel.getQuery()));
  }

  ////////////////////////////////////////////////////////
  // BrowseResultsHost
  ////////////////////////////////////////////////////////
  @Override
  public void onLoadMore() {
    // Loads with the current args, leaving paging to the view model, and records the tap for
    // tracking.
    viewModel.startLoad(args);
    execute(com.ixtaren.common.util.tracking.BrowseActions.loadMoreClicked(viewModel.getQuery()));
  }

  @Override
  public void onPreviousPage() {
    // Steps back one page but never below zero: index 3 becomes 2, and 0 stays 0.
    int newIndex = viewModel.getPageIndex() == 0 ? 0 : viewModel.getPageIndex() - 1;
    viewModel.setPageIndex(newIndex);
    viewModel.startLoad(args);
  }

  @Override
  public void onBrowseResponse(BrowseResponse response) {
    // The whole response goes to the view model, which decides the error that the list later reads
    // on the ERROR event.
    viewModel.setError(response);
  }

  /**
   * The list or the map asks for the first page: the search of the current args runs from the
   * start.
   */
  @Override
  public void requestBrowseResults() {
    viewModel.reload(args);
  }

  /**
   * A first page replaced the list: the toolbars come back to their resting place.
   */
  @Override
  public void onFirstPageLoaded() {
    resetToolbarPositions();
  }

  ////////////////////////////////////////////////////////
  // FilterListener
  ////////////////////////////////////////////////////////

  /**
   * The drawer changed the app-wide filters: they become this screen's filters and the search
   * runs again from its first page.
   */
  @Override
  public void onFiltersChanged() {
    // Reads back the filters that onResume published in AppState, now changed, before reloading.
    viewModel.setFilters(AppState.getInstance().getFilters());
    viewModel.reload(args);
  }

  ////////////////////////////////////////////////////////
  // ScrollableFragment
  ////////////////////////////////////////////////////////

  @Override
  public void onScrolled(int dy, boolean forceShow) {
    // Only upward scrolls (negative dy) add to scrollOffset; downward scrolls do not reduce it.
    if (dy < 0) {
      scrollOffset += dy;
    }
    // Downward scrolls always move the header. An upward scroll moves it only when forced, or once
    // the accumulated upward distance is past hideThreshold, about 150 dp.
    if (dy > 0 || forceShow || (dy < 0 && scrollOffset < hideThreshold)) {
      float toolbarTranslation = toolbarContainer.getTranslationY();
      // The container moves up by dy while the toolbar and search field move down by dy inside it,
      // so they stay in place on screen as the container slides. Example with 56 px toolbar:
      // container at -20 and dy 30 give -50, with the toolbar at +50.
      float newToolbarTranslation = toolbarTranslation - dy;
      float newOverlayToolbarTranslation = toolbar.getTranslationY() + dy;
      // Clamped at both ends; reaching the fully hidden end also resets scrollOffset, so the next
      // reveal again needs a full upward threshold.
      if (newToolbarTranslation <= -maxTranslation) {
        toolbarContainer.setTranslationY(-maxTranslation);
        toolbar.setTranslationY(maxTranslation);
        exploreSearchView.setTranslationY(maxTranslation);
        scrollOffset = 0;
      } else if (newToolbarTranslation >= 0) {
        toolbarContainer.setTranslationY(0);
        toolbar.setTranslationY(0);
        exploreSearchView.setTranslationY(0);
      } else {
        toolbarContainer.setTranslationY(newToolbarTranslation);
        toolbar.setTranslationY(newOverlayToolbarTranslation);
        exploreSearchView.setTranslationY(newOverlayToolbarTranslation);
      }
      // Uses the container position before this scroll: once it is a full toolbar height up, the
      // location field and filter bar are left where they are.
      if (toolbarTranslation > -toolbarHeight) {
        // Toolbar is still partially shown, so we need to translate down the
        // FilterBarLayout at half the scroll distance.
        float newFilterBarTranslation = locationSearchView.getTranslationY() + dy - dy / 2;
        // Past the resting offset both rows are hidden and made transparent; at zero or above they
        // are fully shown.
        if (newFilterBarTranslation >= filterBarTranslation) {
          locationSearchView.setTranslationY(filterBarTranslation);
          filterBarContainer.setTranslationY(filterBarTranslation);
          locationSearchView.setVisibility(View.GONE);
          filterBarContainer.setVisibility(View.GONE);
          locationSearchView.setAlpha(0);
          filterBarContainer.setAlpha(0);
        } else if (newFilterBarTranslation <= 0) {
          locationSearchView.setTranslationY(0);
          filterBarContainer.setTranslationY(0);
          locationSearchView.setVisibility(View.VISIBLE);
          filterBarContainer.setVisibility(View.VISIBLE);
          locationSearchView.setAlpha(1);
          filterBarContainer.setAlpha(1);
        } else {
          locationSearchView.setTranslationY(newFilterBarTranslation);
          filterBarContainer.setTranslationY(newFilterBarTranslation);
          float alphaMultiplier = 3;
          // The location field fades three times as fast as the offset grows and the filter bar
          // one and a half times as fast. Example with offset 7 of 28: location alpha (28 - 21) /
          // 28 = 0.25, filter bar (28 - 10.5) / 28 = 0.625.
          float newLocationAlpha = filterBarTranslation - newFilterBarTranslation *
                                                            alphaMultiplier;
          float newSavedFilterAlpha =
            (float) (filterBarTranslation - newFilterBarTranslation * 1.5);
          locationSearchView.setVisibility(View.VISIBLE);
          filterBarContainer.setVisibility(View.VISIBLE);
          locationSearchView.setAlpha(newLocationAlpha / filterBarTranslation);
          filterBarContainer.setAlpha(newSavedFilterAlpha / filterBarTranslation);
        }
      }
    }
  }

  @Override
  public void animateToolbarOnScrollEnd(boolean snapToolbarVisible) {
    float translation = toolbarContainer.getTranslationY();
    // A header already at either rest point needs no snap.
    if (translation == -maxTranslation || translation == 0) return;

    // maxTranslation / 3 is integer division: with 112 px it is 37, so a container at -30 snaps
    // back into view and one at -50 snaps hidden unless snapToolbarVisible is set.
    boolean shouldShowToolbar = translation > -maxTranslation / 3;
    if (shouldShowToolbar || snapToolbarVisible) {
      showToolbars2();
    } else {
      toolbarContainer.animate()
        .translationY(-maxTranslation)
        .setDuration(100)
        .setInterpolator(interpolator)
        .setListener(null)
        .start();
      toolbar.animate()
        .translationY(maxTranslation)
        .setDuration(100)
        .setInterpolator(interpolator)
        .setListener(null)
        .start();
      exploreSearchView.animate()
        .translationY(maxTranslation)
        .setDuration(100)
        .setInterpolator(interpolator)
        .setListener(null)
        .start();
      // The rows are set to GONE at the start of the hide animation rather than its end, so they
      // disappear at once while their offset and alpha animate.
      locationSearchView.setVisibility(View.GONE);
      filterBarContainer.setVisibility(View.GONE);
      locationSearchView.animate()
        .translationY(filterBarTranslation)
        .alpha(0)
        .setDuration(100)
        .setInterpolator(interpolator)
        .setListener(null)
        .start();
      filterBarContainer.animate()
        .translationY(filterBarTranslation)
        .alpha(0)
        .setDuration(100)
        .setInterpolator(interpolator)
        .setListener(null)
        .start();
    }
  }

  @Override
  public void resetToolbarPositions() {
    // Jumps with no animation; used when a new first page arrives so the header matches a list
    // scrolled to its top.
    toolbarContainer.setTranslationY(0);
    toolbar.setTranslationY(0);
    exploreSearchView.setTranslationY(0);
    locationSearchView.setTranslationY(0);
    filterBarContainer.setTranslationY(0);
    toolbar.setAlpha(1);
    exploreSearchView.setAlpha(1);
    locationSearchView.setVisibility(View.VISIBLE);
    filterBarContainer.setVisibility(View.VISIBLE);
    locationSearchView.setAlpha(1);
    filterBarContainer.setAlpha(1);
  }

  @Override
  public void showToolbars2() {
    toolbarContainer.animate()
      .translationY(0)
      .setDuration(100)
      .setInterpolator(interpolator)
      .setListener(null)
      .start();
    toolbar.animate()
      .translationY(0)
      .alpha(1)
      .setDuration(100)
      .setInterpolator(interpolator)
      .setListener(null)
      .start();
    exploreSearchView.animate()
      .translationY(0)
      .alpha(1)
      .setDuration(100)
      .setInterpolator(interpolator)
      .setListener(null)
      .start();
    locationSearchView.setVisibility(View.VISIBLE);
    filterBarContainer.setVisibility(View.VISIBLE);
    locationSearchView.animate()
      .translationY(0)
      .alpha(1)
      .setDuration(100)
      .setInterpolator(interpolator)
      .setListener(null)
      .start();
    filterBarContainer.animate()
      .translationY(0)
      .alpha(1)
      .setDuration(100)
      .setInterpolator(interpolator)
      .setListener(null)
      .start();
  }

  @Override
  public boolean isLikedFilterOn() {
    return viewModel.isLikedFilterOn();
  }

  @Override
  public boolean isSavedFilterOn() {
    return viewModel.isSavedFilterOn();
  }

  //////////////////////////////////////////////////////
  // BrowseResultsHost
  ///////////////////////////////////////////////////////

  @Override
  public SuggestedModifications getSuggestedModifications() {
    return viewModel.getSuggestedModifications();
  }

  @Override
  public void onExpandBounds() {

    GeocoderLocation.Bounds bounds = null;

    SuggestedModifications suggestedModifications = viewModel.getSuggestedModifications();
    BrowseSuggestionsLocations.BrowseSuggestionsGeoBounds geoBounds =
      suggestedModifications == null ? null : suggestedModifications.getBoundsExpansion();
    if (geoBounds != null) {
      bounds = geoBounds.getBox();
    }

    if (bounds != null) {
      LatLng ne = bounds.getNE();
      LatLng sw = bounds.getSW();
      ParentBrowseResultsArgsBuilder builder = args.toBuilder();
      builder.setBounds(ne, sw);
      args = builder.build();
    }

    viewModel.reload(args);
  }

  ////////////////////////////////////////////////////////
  // MapHost
  ////////////////////////////////////////////////////////

  @Override
  public String getCurrentQuery() {
    return viewModel.getQuery();
  }

  @Override
  public void onMapBoundsChanged(FoursquareLocation ne, FoursquareLocation sw) {
    Map<String, ArrayList<String>> params = args.getParams();
    if (params != null) {
      params.remove("includeVenues");
    }
    args = args.toBuilder()
      .clearPaging()
      .setRefinements(null)
      .setParams(params)
      .setMapBounds(ne, sw)
      .build();
    viewModel.setOverride(getString(R.string.current_map), LocationOverride.SELECTED_MAP);
    viewModel.reload(args);
  }

  /////////////////////////////////////////////////////
  // Listener Methods
  ////////////////////////////////////////////////////
  private void replaceDrawerFragment(boolean open) {
    // Replaces the drawer frame content with a new filter fragment. The fade is applied only when
    // open is true, and the commit is asynchronous.
    final FragmentManager fragmentManager = getChildFragmentManager();
    FragmentTransaction ft = fragmentManager.beginTransaction();
    if (open) {
      ft.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);
    }
    ft.replace(R.id.drawer_frame, createDrawerFragment());
    ft.commit();
  }

  /**
   * Like showToolbars2 but also fades the map and list buttons and the content frame back to full
   * alpha, undoing hideMapViews and hideListViews.
   */
  final void showToolbars() {
    toolbarContainer.animate()
      .translationY(0)
      .setDuration(100)
      .setInterpolator(interpolator)
      .setListener(null)
      .start();
    toolbar.animate()
      .translationY(0)
      .alpha(1)
      .setDuration(100)
      .setInterpolator(interpolator)
      .setListener(null)
      .start();
    exploreSearchView.animate()
      .translationY(0)
      .alpha(1)
      .setDuration(100)
      .setInterpolator(interpolator)
      .setListener(null)
      .start();
    mapButton.animate()
      .alpha(1)
      .setDuration(100)
      .setInterpolator(interpolator)
      .setListener(null)
      .start();
    listButton.animate()
      .alpha(1)
      .setDuration(100)
      .setInterpolator(interpolator)
      .setListener(null)
      .start();
    locationSearchView.setVisibility(View.VISIBLE);
    filterBarContainer.setVisibility(View.VISIBLE);
    locationSearchView.animate()
      .translationY(0)
      .alpha(1)
      .setDuration(100)
      .setInterpolator(interpolator)
      .setListener(null)
      .start();
    filterBarContainer.animate()
      .translationY(0)
      .alpha(1)
      .setDuration(100)
      .setInterpolator(interpolator)
      .setListener(null)
      .start();
    contentFrame.animate()
      .alpha(1)
      .setDuration(100)
      .setInterpolator(interpolator)
      .setListener(null)
      .start();
  }

  final void hideMapViews() {
    // List scrolling is stopped first so no scroll callback moves the header while it animates
    // away.
    for (Fragment f : childFragments()) {
      if (f instanceof BrowseResultsFragment) {
        ((BrowseResultsFragment) f).stopScrolling();
      }
    }
    contentFrame.animate()
      .alpha(0.0f)
      .setDuration(50)
      .setInterpolator(interpolator)
      .setListener(null)
      .start();
    filterBarContainer.animate()
      .alpha(0.0f)
      .setDuration(50)
      .setInterpolator(interpolator)
      .setListener(null)
      .start();
    // Content and filter bar fade in 50 ms while the container slides up one toolbar height in 100
    // ms. Toolbar, search field and location field move down the same amount, so they stay on
    // screen. The container's end listener runs after the slide.
    toolbarContainer.animate()
      .translationY(-toolbarHeight)
      .setDuration(100)
      .setInterpolator(interpolator)
      .setListener(new OnMapHideAnimationEnd(ParentBrowseResultsFragment.this))
      .start();
    toolbar.animate()
      .translationY(toolbarHeight)
      .alpha(1)
      .setDuration(100)
      .setInterpolator(interpolator)
      .setListener(null)
      .start();
    exploreSearchView.animate()
      .translationY(toolbarHeight)
      .alpha(1)
      .setDuration(100)
      .setInterpolator(interpolator)
      .setListener(null)
      .start();
    locationSearchView.animate()
      .translationY(toolbarHeight)
      .alpha(1)
      .setDuration(100)
      .setInterpolator(interpolator)
      .setListener(null)
      .start();
  }

  final void hideListViews() {
    for (Fragment f : childFragments()) {
      if (f instanceof BrowseResultsFragment) {
        ((BrowseResultsFragment) f).stopScrolling();
      }
    }
    exploreSearchView.animate()
      .alpha(0.0f)
      .setDuration(50)
      .setInterpolator(interpolator)
      .setListener(null)
      .start();
    contentFrame.animate()
      .alpha(0.0f)
      .setDuration(50)
      .setInterpolator(interpolator)
      .setListener(null)
      .start();
    filterBarContainer.animate()
      .alpha(0.0f)
      .setDuration(50)
      .setInterpolator(interpolator)
      .setListener(null)
      .start();
    // Unlike hideMapViews, the search field fades out too. The container slides up two toolbar
    // heights, with the toolbar counter-shifted two heights and the location field one height. A
    // different end listener is used.
    toolbarContainer.animate()
      .translationY(-toolbarHeight * 2)
      .setDuration(100)
      .setInterpolator(interpolator)
      .setListener(new OnMapHideAnimationEndAlt(ParentBrowseResultsFragment.this))
      .start();
    toolbar.animate()
      .translationY(toolbarHeight * 2)
      .alpha(1)
      .setDuration(100)
      .setInterpolator(interpolator)
      .setListener(null)
      .start();
    locationSearchView.animate()
      .translationY(toolbarHeight)
      .alpha(1)
      .setDuration(100)
      .setInterpolator(interpolator)
      .setListener(null)
      .start();
  }

  final void openLocationPicker() {
    Intent intent = FragmentShellActivity.createIntent(getActivity(), LocationPickerFragment.class, R
      .style.Theme_Batman_Toolbar);
    // Opened fullscreen with no animation; the picker is also told to update the app-wide
    // location. Its result returns to onActivityResult under 9002.
    intent.putExtra(FragmentShellActivity.EXTRA_FULLSCREEN, true);
    intent.putExtra(FragmentShellActivity.EXTRA_NO_ANIMATION, true);
    intent.putExtra(LocationPickerFragment.EXTRA_SHOULD_UPDATE_APP_LOCATION, true);
    startActivityForResult(intent, 9002);
    // Turns off the activity transition so the picker appears at once.
    getActivity().overridePendingTransition(0, 0);
  }

  final void openSearch() {
    Intent intent = FragmentShellActivity.createIntent(getActivity(), SearchFragment.class, R.style.Theme_Batman_Toolbar);
    intent.putExtra(FragmentShellActivity.EXTRA_NO_ANIMATION, true);
    intent.putExtra(FragmentShellActivity.EXTRA_FULLSCREEN, true);
    // Passes the current view mode, query and quick search lists, plus this class as the caller;
    // the result returns under 9001.
    intent.putExtra("EXTRA_COMING_FROM_CLASS",
                    ParentBrowseResultsFragment.class);
    intent.putExtra("EXTRA_BROWSE_RESULTS_VIEWMODE", viewModel.getViewMode());
    intent.putExtra("EXTRA_SEARCH_QUERY", viewModel.getSearchQuery());
    intent.putExtra("EXTRA_PRIMARY_QUICK_SEARCHES", args.getPrimaryQuickSearches());
    intent.putExtra("EXTRA_SECONDARY_QUICK_SEARCHES", args.getSecondaryQuickSearches());

    startActivityForResult(intent, 9001);
    getActivity().overridePendingTransition(0, 0);
  }

  private BrowseExploreFilters applyRefinementSource(BrowseExploreFilters filters) {
    // Only non-empty refinements are tagged. An explicit source in args wins; otherwise the browse
    // mode picks one: HOMEPAGE gives "hp", TASTE_EXPLORE "t", SEARCH "q". Any other mode logs an
    // error and leaves the refinements untouched.
    if (filters != null && filters.getRefinements() != null && !filters.getRefinements().isEmpty()) {
      String source = args.getSource();
      BrowseMode browseMode = args.getMode();
      if (TextUtils.isEmpty(source)) {
        if (browseMode == BrowseMode.HOMEPAGE) {
          source = "hp";
        } else if (browseMode == BrowseMode.TASTE_EXPLORE) {
          source = "t";
        } else if (browseMode == BrowseMode.SEARCH) {
          source = "q";
        } else {
          Logger.e(ParentBrowseResultsFragment.class.getSimpleName(), "Missing required BrowseMode!");
          source = null;
        }
      }
      if (!TextUtils.isEmpty(source)) {
        for (BrowseExploreRefinement refinement : filters.getRefinements()) {
          // The refinements are changed in place and the same filters object is returned, so the
          // caller's args filters carry the source too.
          refinement.setSource(source);
        }
      }
    }
    return filters;
  }
}
