/*
 * Lets the user pick a location from one list made of stacked sections, or from a map shown in a
 * child fragment. The sections are the device's current location, recent searches, nearby places,
 * search results and suggestions. LocationPickerViewModel holds all list data, the query and the
 * view mode. The fragment registers itself as the view model's listener, and onPropertyChanged
 * copies each changed list into its section adapter and recomputes which sections and headers are
 * shown. onCreateView must run before onActivityCreated, which builds the adapters that
 * onPropertyChanged writes into; a chosen location goes back to the host activity as an Intent
 * result.
 */
package com.teltania.foursquared.fragments.locationpicker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtaren.common.animation.ViewAnimations;
import com.ixtaren.common.app.support.BaseFragment;
import com.ixtaren.common.app.support.FragmentState;
import com.ixtaren.common.util.DimensionUtil;
import com.ixtaren.common.util.ImageLoaderUtils;
import com.ixtaren.lib.FoursquareLocation;
import com.ixtaren.location.LocationProvider;
import com.teltania.foursquared.R;
import com.teltania.foursquared.util.DisplayUtils;
import com.teltania.foursquared.widget.AddressListAdapter;
import com.teltania.foursquared.widget.ExploreSearchView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Use this fragment to request a location from the user.
 */
public class LocationPickerFragment extends BaseFragment implements LocationPickerCallbacks {

  // region Private Variables
  public static      final String TAG                                    = LocationPickerFragment.class.getSimpleName();
  /**
   * Result extra carrying the chosen FoursquareLocation as a Parcelable; finishWithLocation sets
   * it together with the display-name extra below.
   */
  public static      final String EXTRA_RESULT_LOCATION                  = "com.teltania.foursquared." + TAG + ".EXTRA_RESULT_LOCATION";
  public static      final String EXTRA_RESULT_LOCATION_DISPLAYNAME      = "com.teltania.foursquared." + TAG + ".EXTRA_RESULT_LOCATION_DISPLAYNAME";
  /**
   * Boolean read from the fragment arguments in onActivityCreated; it stays false when there are
   * no arguments or the key is missing.
   */
  public static      final String EXTRA_SHOULD_UPDATE_APP_LOCATION       = "com.teltania.foursquared." + TAG + ".EXTRA_SHOULD_UPDATE_APP_LOCATION";
  /**
   * Read from the host activity's Intent rather than from the fragment arguments, and handed to
   * each new LocationPickerMapFragment.
   */
  public static final String EXTRA_MAP_ARGS = "com.teltania.foursquared." + TAG + ".EXTRA_MAP_ARGS";
  /** False leaves the device's current location out of the choices; it is offered by default. */
  public static final String EXTRA_ALLOW_CURRENT_LOCATION = "com.teltania.foursquared." + TAG + ".EXTRA_ALLOW_CURRENT_LOCATION";
  /**
   * Stays null when the activity Intent has no EXTRA_MAP_ARGS, and is then passed to the map
   * fragment as null.
   */
  private LocationPickerMapFragment.LocationPickerMapArgs mapArgs;

  /**
   * Joins the section adapters and header views into the one list shown by listView; setActive
   * hides or shows a piece without removing it, so list positions follow only the active pieces.
   */
  private com.commonsware.cwac.merge.MergeAdapter adapter; // implements ListAdapter

  private Toolbar toolbar;

  ExploreSearchView searchView;

  TextView mapTitle;

  // Views
  ListView listView;
  /**
   * Holds the child LocationPickerMapFragment, which is replaced on every switch into map mode.
   */
  private FrameLayout mapContainer;
  /**
   * Holds zero or one entry, the device's last known location, as built by
   * buildCurrentLocationList.
   */
  private AddressListAdapter myLocationSection;
  private View recentHeader;
  private AddressListAdapter searchHistorySection;
  private View nearbyHeader;
  private AddressListAdapter nearbySection;
  private View suggestionsHeader;
  private AddressListAdapter searchResultsSection;
  private AddressListAdapter suggestedSection;
  /**
   * Toggle icons taken from the menu's action view; they exist only after onCreateOptionsMenu, and
   * updateViewMode fades between them.
   */
  private ImageView listIcon;
  private ImageView mapIcon;

  // endregion

  boolean shouldUpdateAppLocation;

  // region View Model variables

  protected FragmentState createFragmentState() {
    return new FragmentState();
  }

  /**
   * Created in onCreate with the fragment's LoaderManager; its context and listener are set later,
   * in onActivityCreated.
   */
  LocationPickerViewModel viewModel;
  // endregion

  // region Lifecycle Methods
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Enable the Menu options
    setHasOptionsMenu(true);

    // Setup view model
    viewModel = new LocationPickerViewModel(getLoaderManager());
  }

  public static LocationPickerFragment newInstance() {
    return new LocationPickerFragment();
  }

  /** Searches for the query as if typed into the picker's own search view. */
  public void setQuery(String query) {
    // Goes through the view model, which broadcasts SEARCH_QUERY; onPropertyChanged then copies
    // the text into searchView without firing searchTextWatcher.
    viewModel.setSearchQuery(query);
  }

  public boolean isPreviewMode() {
    return false;
  }

  DecelerateInterpolator interpolator;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The host activity must be an AppCompatActivity. The cast below throws for any other
    // activity.
    View view = inflater.inflate(R.layout.fragment_location_picker, container, false);
    toolbar = (Toolbar) view.findViewById(R.id.toolbar);

    AppCompatActivity activity = (AppCompatActivity)getActivity();
    activity.setSupportActionBar(toolbar);
    final ActionBar ab = activity.getSupportActionBar();
    // Shows the up arrow, whose clicks reach onOptionsItemSelected as android.R.id.home.
    ab.setDisplayHomeAsUpEnabled(true);
    ab.setDisplayShowTitleEnabled(false);

    mapTitle = (TextView) view.findViewById(R.id.tvMapTitle);
    searchView = (ExploreSearchView) view.findViewById(R.id.locationSearchView);


    searchView.setHint(getString(R.string.search_location));

    Drawable drawable = getResources().getDrawable(R.drawable.ic_location_compass);
    // Tints the compass drawable white before it becomes the search view's icon.
    ImageLoaderUtils.tint(getActivity(), R.color.white, drawable);
    searchView.setIcon(drawable);

    // Views
    listView = (ListView) view.findViewById(android.R.id.list);
    mapContainer = (FrameLayout) view.findViewById(R.id.mapContainer);

    // The three headers are built here but only added to the merge adapter in onActivityCreated,
    // where each starts inactive.
    recentHeader = DisplayUtils.createSectionHeader(getActivity(), getResources().getString(R.string.recent_location_searches));
    nearbyHeader = DisplayUtils.createSectionHeader(getActivity(), getResources().getString(R.string.nearby_locations));
    suggestionsHeader = DisplayUtils.createSectionHeader(getActivity(), getResources().getString(R.string.suggestions));

    interpolator = new DecelerateInterpolator();

    // The list starts fully transparent; closeWithAnimation fades it back to zero on exit.
    listView.setAlpha(0f);

    return view;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    initialize();

    // Setup search view
    searchView.addTextWatcher(searchTextWatcher);

    // Get arguments
    if (getArguments() != null) {
      shouldUpdateAppLocation = getArguments().getBoolean(EXTRA_SHOULD_UPDATE_APP_LOCATION);
    }

    Intent intent = getActivity().getIntent();
    if(intent.hasExtra(EXTRA_MAP_ARGS)) {
      mapArgs = intent.getParcelableExtra(EXTRA_MAP_ARGS);
    }

    // Context and listener must be set before the setters further down, which make the view model
    // broadcast changes back into onPropertyChanged.
    viewModel.setContext(getActivity());

    // Pass listener to view model.
    viewModel.setListener(this);

    // Create section list adapter
    adapter = new com.commonsware.cwac.merge.MergeAdapter();
    // All five section adapters must exist before setMyLocationAddresses below, because its
    // MY_LOCATION_LIST broadcast writes into myLocationSection and updateSectionVisibility touches
    // every piece of adapter.
    myLocationSection = new AddressListAdapter(getActivity());
    nearbySection = new AddressListAdapter(getActivity());
    searchHistorySection = new AddressListAdapter(getActivity());
    searchResultsSection = new AddressListAdapter(getActivity());
    suggestedSection = new AddressListAdapter(getActivity());

    myLocationSection.setListener(sectionListener, false, false);
    nearbySection.setListener(sectionListener, false, false);
    searchHistorySection.setListener(sectionListener, false, false);
    searchResultsSection.setListener(sectionListener, true, true);
    suggestedSection.setListener(sectionListener, true, false);

    // List order from top to bottom: current location, recent header and history, nearby header
    // and nearby places, suggestions header, search results, then suggested places.
    adapter.addAdapter(myLocationSection);

    adapter.addView(recentHeader);
    adapter.addAdapter(searchHistorySection);
    adapter.addView(nearbyHeader);
    adapter.addAdapter(nearbySection);
    adapter.addView(suggestionsHeader);
    adapter.addAdapter(searchResultsSection);
    adapter.addAdapter(suggestedSection);
    // Headers start hidden; updateSectionVisibility turns each one on once its section has data.
    adapter.setActive(recentHeader, false);
    adapter.setActive(nearbyHeader, false);
    adapter.setActive(suggestionsHeader, false);

    listView.setAdapter(adapter);
    listView.setOnScrollListener(new ListScrollListener(this));
    // Update ui on layout
    DimensionUtil.runOnLayout(getView(), new LayoutClickListener(this));

    // Defaults to true both when there are no arguments and when the key is absent, so the current
    // location is offered unless the caller passes false.
    boolean allowCurrentLocation = getArguments() == null || getArguments().getBoolean(EXTRA_ALLOW_CURRENT_LOCATION, true);
    viewModel.setMyLocationAddresses(allowCurrentLocation ? buildCurrentLocationList() : new ArrayList<Address>());

    // Sets list mode without broadcasting, so updateViewMode does not run at startup.
    viewModel.setMode(LocationPickerViewMode.LIST, false);
    viewModel.loadInitialLocations();
    // An empty query starts no network geocode, but it still runs the recent-location search and
    // broadcasts SEARCH_QUERY, which sets the first section visibility.
    viewModel.setSearchQuery("");
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
    inflater.inflate(R.menu.location_picker_menu, menu);

    View menuViewContainer = menu.findItem(R.id.menuMap).getActionView();
    // The map item uses a custom action view, so its clicks arrive through this listener and not
    // through onOptionsItemSelected.
    menuViewContainer.setOnClickListener(mapToggleClickListener);

    listIcon = (ImageView) menuViewContainer.findViewById(R.id.ivList);
    mapIcon = (ImageView) menuViewContainer.findViewById(R.id.ivMap);

    // Only the map icon shows at first, matching the list mode set in onActivityCreated.
    listIcon.setVisibility(View.GONE);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean handled;

    switch (item.getItemId()) {
      // The up arrow closes the picker, while the return value still comes from the superclass.
      case android.R.id.home:
        closeWithAnimation();
        handled = super.onOptionsItemSelected(item);
        break;
      default:
        handled = super.onOptionsItemSelected(item);
        break;
    }

    return handled;
  }

  @Override
  public void onNavigateBack() {
    // The parent fragment hears of the cancel only if it implements LocationPickerListener; the
    // activity is closed in either case.
    if (getParentFragment() instanceof LocationPickerListener) {
      ((LocationPickerListener) getParentFragment()).onCancel();
    }
    closeWithAnimation();
  }

  @Override
  public void finishWithResultOk() {
    getActivity().setResult(Activity.RESULT_OK);
    closeWithAnimation();
  }

  @Override
  public void onPropertyChanged(final String state) {
    // Changes can arrive while no view exists; the search view and the section adapters belong to
    // the view, so such changes are dropped.
    if(getView() == null) {
      return;
    }

    switch (state) {
      case "VIEW_MODE": {
        updateViewMode();
        break;
      }

      case "SEARCH_QUERY": {
        String searchQuery = viewModel.getSearchQuery();
        // The comparison skips the rewrite when the text already matches, as after typing; the
        // watcher is detached during setText so the programmatic text does not reach
        // searchTextWatcher.
        if (!searchView.getText().equals(searchQuery)) {
          searchView.removeTextWatcher(searchTextWatcher);
          searchView.setText(searchQuery);
          searchView.addTextWatcher(searchTextWatcher);
        }

        updateSectionVisibility();
        break;
      }

      case "MY_LOCATION_LIST": {
        List<Address> list = viewModel.getMyLocationAddresses();
        myLocationSection.setAddresses(list);
        myLocationSection.notifyDataSetChanged();

        updateSectionVisibility();
        break;
      }

      case "NEARBY_NEIGHBORHOODS_LIST": {
        List<Address> list = viewModel.getNearbyAddresses();
        nearbySection.setAddresses(list);
        nearbySection.notifyDataSetChanged();

        updateSectionVisibility();
        break;
      }

      case "SEARCH_HISTORY_LIST": {
        List<Address> list = viewModel.getSearchHistory();
        searchHistorySection.setAddresses(list);
        searchHistorySection.notifyDataSetChanged();

        updateSectionVisibility();
        break;
      }

      case "SEARCH_RESULTS_LIST": {
        List<Address> list = viewModel.getSearchResults();
        searchResultsSection.setAddresses(list);
        searchResultsSection.notifyDataSetChanged();

        updateSectionVisibility();
        break;
      }

      case "SUGGESTED_LOCATIONS": {
        List<Address> list = viewModel.getSuggestedAddresses();
        this.suggestedSection.setAddresses(list);
        this.suggestedSection.notifyDataSetChanged();

        updateSectionVisibility();
        break;
      }

      // The loading state has no UI here, and any unknown property name is ignored as well.
      case "IS_LOADING":
      default: {
        // ignore for UI
        break;
      }
    }
  }

  /**
   * Shows a header only when its section has items. With an empty query, history, nearby and
   * suggested places may show and search results are hidden; with a query, history and search
   * results may show and nearby and suggested places are hidden. The current-location section is
   * not touched here.
   */
  private void updateSectionVisibility() {

    // Search results are not displayed
    if(TextUtils.isEmpty(viewModel.getSearchQuery())) {
      adapter.setActive(suggestionsHeader, false);
      adapter.setActive(searchResultsSection, false);

      List<Address> addresses = viewModel.getSearchHistory();
      boolean hasAddresses = addresses != null && !addresses.isEmpty();
      adapter.setActive(recentHeader, hasAddresses);
      adapter.setActive(searchHistorySection, hasAddresses);

      addresses = viewModel.getNearbyAddresses();
      hasAddresses = addresses != null && !addresses.isEmpty();
      adapter.setActive(nearbyHeader, hasAddresses);
      adapter.setActive(nearbySection, hasAddresses);

      addresses = viewModel.getSuggestedAddresses();
      boolean hasSuggestions = addresses != null && !addresses.isEmpty();

      // Overrides the call above, so the nearby header also appears when only suggestions exist:
      // zero nearby places and two suggestions still show it.
      adapter.setActive(nearbyHeader, hasAddresses || hasSuggestions);
      adapter.setActive(suggestedSection, hasSuggestions);
    // Results displayed, nearby and suggested are not
    } else {
      adapter.setActive(nearbyHeader, false);
      adapter.setActive(nearbySection, false);
      adapter.setActive(suggestedSection, false);

      List<Address> addresses = viewModel.getSearchHistory();
      boolean hasHistory = addresses != null && !addresses.isEmpty();
      adapter.setActive(recentHeader, hasHistory);
      adapter.setActive(searchHistorySection, hasHistory);

      // getSearchResults never returns null; it falls back from geocoder results to cached results
      // to an empty list.
      addresses = viewModel.getSearchResults();
      boolean hasResults = addresses != null && !addresses.isEmpty();
      adapter.setActive(suggestionsHeader, hasResults);
      adapter.setActive(searchResultsSection, hasResults);
    }
  }

  // endregion

  // region Private Methods

  private void updateViewMode() {
    LocationPickerViewMode mode = viewModel.getMode();

    if (mode == LocationPickerViewMode.LIST) {
      ViewAnimations.fadeIn(searchView, 100, 0, null);
      ViewAnimations.fadeOut(mapTitle, 100, 0, null);
      ViewAnimations.fadeOut(mapContainer, 100, 0, null);
      ViewAnimations.fadeIn(listView, 100, 0, null);

      ViewAnimations.fadeIn(mapIcon, 100, 0, null);
      ViewAnimations.fadeOut(listIcon, 100, 0, null);

    } else if (mode == LocationPickerViewMode.MAP) {
      // Map mode puts a fresh LocationPickerMapFragment into the container each time, so going
      // back and forth rebuilds the map; MapTransitionListener runs when the search view fade-out
      // ends.
      ViewAnimations.fadeOut(searchView, 100, 0, new MapTransitionListener(this));
      FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
      transaction.replace(R.id.mapContainer, LocationPickerMapFragment.newInstance(this, mapArgs));
      transaction.commit();

      ViewAnimations.fadeOut(listView, 100, 0,null);
      ViewAnimations.fadeIn(mapContainer, 100, 0, null);

      ViewAnimations.fadeIn(listIcon, 100, 0, null);
      ViewAnimations.fadeOut(mapIcon, 100, 0, null);
    }
  }

  /**
   * The list fade is started, but finish() runs at once without waiting for it;
   * overridePendingTransition(0, 0) turns off the activity's exit animation.
   */
  private void closeWithAnimation() {

    listView.animate()
            .alpha(0.0f)
            .setDuration(100)
            .setInterpolator(interpolator)
            .setListener(null)
            .start();

    getActivity().finish();
    getActivity().overridePendingTransition(0, 0);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
  }

  /**
   * Returns the location to the caller with RESULT_OK and both result extras. The cast selects the
   * Parcelable overload of putExtra and throws if the location is not Parcelable.
   */
  void finishWithLocation(final FoursquareLocation location, final String displayName) {
    Intent intent = new Intent();
    intent.putExtra(EXTRA_RESULT_LOCATION, (Parcelable) location);
    intent.putExtra(EXTRA_RESULT_LOCATION_DISPLAYNAME, displayName);

    getActivity().setResult(Activity.RESULT_OK, intent);
    getActivity().finish();
    getActivity().overridePendingTransition(0, 0);
  }

  /**
   * Returns an empty list when there is no last known location. Otherwise it returns one Address
   * labelled with the my-current-location string, whose extras mark it with is_current_location
   * and the target icon.
   */
  private List<Address> buildCurrentLocationList() {
    List<Address> addrs = new ArrayList<Address>();

    FoursquareLocation currentLocation = LocationProvider.getLastKnownLocation(getActivity());
    if (currentLocation != null) {
      Address currentAddress = new Address(Locale.getDefault());
      currentAddress.setLatitude(currentLocation.getLatitude());
      currentAddress.setLongitude(currentLocation.getLongitude());
      currentAddress.setAddressLine(0, getString(R.string.my_current_location));

      Bundle extras = new Bundle();
      extras.putInt("icon", R.drawable.location_target);
      extras.putString("address", getString(R.string.my_current_location));
      extras.putBoolean("is_current_location", true);
      currentAddress.setExtras(extras);

      addrs.add(currentAddress);
    }

    return addrs;
  }
  // endregion

  // region Inner Listener class implementations

  private TextWatcher searchTextWatcher = new SearchTextWatcher(this);

  /**
   * One listener instance handles clicks from all five sections; only the flags passed to each
   * section's setListener differ.
   */
  private View.OnClickListener mapToggleClickListener = new MapToggleClickListener(this);
  // endregion

  // region AddressListAdapter Implementation
  protected final AddressListAdapter.OnAddressClickListener sectionListener = new AddressSectionListener(this);

  // endregion
}
