/*
 * Shows one location-picker list that merges quick-search items, search history, suggested
 * geocoder locations and query results through a MergeAdapter, and turns each row click into a
 * call on the parent's Callbacks. The view model owns all list data. onActivityCreated builds the
 * adapters, registers this fragment as the model's listener and starts an empty search. After
 * that, each change key that reaches onModelChanged copies the matching list into its adapter, and
 * updateListVisibility then picks the sections to show. The parent pushes new query text in
 * through search().
 */
package com.teltania.foursquared.fragments;

import android.app.Activity;
import android.location.Address;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.commonsware.cwac.merge.MergeAdapter;
import com.ixtaren.common.app.support.BaseFragment;
import com.ixtaren.common.app.support.BaseViewModel;
import com.ixtaren.common.app.support.LifecycleCallbacks;
import com.ixtaren.common.global.ExploreLocation;
import com.ixtaren.common.util.DimensionUtil;
import com.ixtaren.common.util.analytics.ActionFactory;
import com.ixtaren.location.LocationHistory;
import com.ixtaren.lib.FoursquareLocation;
import com.ixtaren.lib.types.CurrentVenue;
import com.ixtaren.lib.types.GeocoderLocation;
import com.ixtaren.lib.types.LatLng;
import com.ixtaren.lib.types.LocationAutocompleteResult;
import com.teltania.foursquared.R;
import com.teltania.foursquared.adapter.GeocoderLocationAdapter;
import com.teltania.foursquared.adapter.LocationQuickSearchItemsAdapter;
import com.teltania.foursquared.util.DateFormatter;
import com.teltania.foursquared.viewmodel.LocationAutocompleteViewModel;
import com.teltania.foursquared.widget.AddressListAdapter;
import com.teltania.foursquared.widget.LocationAutocompleteResultAdapter;

import java.util.List;

/**
 * Implements OnModelChangedListener so the view model can notify it by string key. The parent
 * fragment must implement Callbacks, because onAttach casts it.
 */
public class LocationAutocompleteFragment extends BaseFragment implements BaseViewModel.OnModelChangedListener {
    public static final String TAG = LocationAutocompleteFragment.class.getSimpleName();

    /**
     * Filled by ButterKnife in onCreateView, so it is null before the view exists.
     */
    @BindView(R.id.lvLocations) ListView lvLocations;

    /**
     * The parent fragment, cast in onAttach. All click listeners report through it, and the view
     * model also receives it as its location source.
     */
    private Callbacks callbacks;
    private LocationAutocompleteViewModel viewModel;
    /**
     * Joins every section in the fixed order set in onActivityCreated. setActive hides or shows a
     * header view or sub-adapter without removing it from the list.
     */
    private MergeAdapter adapter;

    /**
     * Header views built in onCreateView and toggled by updateListVisibility. googleResultsHeader
     * titles both the foursquareResultsAdapter rows and the address fallback rows.
     */
    private View historyHeader;
    private View suggestedHeader;
    private View googleResultsHeader;
    private LocationQuickSearchItemsAdapter quickSearchAdapter;
    private LocationAutocompleteResultAdapter historyAdapter;
    private LocationAutocompleteResultAdapter foursquareResultsAdapter;
    private AddressListAdapter addressAdapter;
    private GeocoderLocationAdapter geocoderAdapter;

    private final LocationQuickSearchItemsAdapter.LocationListener quickSearchListener =
            new LocationQuickSearchItemsAdapter.LocationListener() {

        @Override
        public void onCurrentLocation() {
            FoursquareLocation selectedLocation = LocationHistory.getLastLocation();
            // If LocationHistory has no last location, the tap does nothing.
            if (selectedLocation != null) {
                // Sends the location as near, labelled with the current-location string, with no
                // short text or geo id.
                String displayName = getString(R.string.location_name_current_location);
                callbacks.onLocationSelected(selectedLocation, null, displayName, null, null);
            }
        }

        @Override
        public void onOpenMap() {
            // Opening the map reaches the parent as a cleared location rather than a selection.
            callbacks.onLocationCleared();
        }
    };

    private final AddressListAdapter.OnAddressClickListener addressListener =
            new AddressListAdapter.OnAddressClickListener() {
                @Override
                public void onAddressClick(Address address, boolean addToHistory, boolean trackClick, int position) {
                    if (addToHistory) {
                        viewModel.addAddressResult(address);
                    }

                    // near takes the address coordinates, and the label comes from
                    // DateFormatter.formatAddress.
                    FoursquareLocation near = new FoursquareLocation(address.getLatitude(), address.getLongitude());
                    String displayText = DateFormatter.formatAddress(address);

                    if (trackClick) {
                        // The tracked action records the row position and the query current at
                        // click time.
                        trackAction(ActionFactory.locationResultClick(position, viewModel.getQuery()));
                    }
                    // Address picks go in the near slot and use the formatted address
                    // as both full and short display text.
                    callbacks.onLocationSelected(near, null, displayText, displayText, null);
                }
            };

    private final GeocoderLocationAdapter.OnLocationSelectedListener geocoderListener =
            new GeocoderLocationAdapter.OnLocationSelectedListener() {
                @Override
                public void onLocationSelected(GeocoderLocation geocoderLocation) {
                    // Records the pick in the model before the parent is told.
                    viewModel.addGeocoderResult(geocoderLocation);

                    GeocoderLocation.Feature feature = geocoderLocation.getFeature();
                    String matchedName = feature.getMatchedName();
                    // Prefers the matched name. A null or empty matched name falls back to the
                    // feature's name, so matchedName "" with name "X" gives "X".
                    String name = TextUtils.isEmpty(matchedName) ? feature.getName() : matchedName;

                    String geoId = feature.getId();

                    // near, place and short text are all null here, so geoId is the only location
                    // data sent for a geocoder pick.
                    callbacks.onLocationSelected(null, null, name, null, geoId);
                }
            };

    private final LocationAutocompleteResultAdapter.ResultClickListener resultListener =
            new LocationAutocompleteResultAdapter.ResultClickListener() {
                @Override
                public void onResultClicked(LocationAutocompleteResult result, boolean addToHistory,
                                            boolean trackClick, int position) {

                    String type = result.getType();
                    LatLng latLng = result.getLatLng();
                    // A result without coordinates gives a null near instead of a location.
                    FoursquareLocation near = (latLng == null) ? null : new FoursquareLocation(latLng);
                    String geoId = result.getGeoId();
                    String displayText = result.getText();

                    if (trackClick) {
                        trackAction(ActionFactory.locationResultClick(position, viewModel.getQuery()));
                    }

                    // Tracking and history both run before the switch, so they still happen when
                    // an unknown type throws below.
                    if (addToHistory) {
                        viewModel.addToHistory(result);
                    }

                    // geocoder and address types become location selections, while near_venue and
                    // in_venue become venue selections. Any other type throws
                    // IllegalStateException, and a null type throws NullPointerException from the
                    // string switch.
                    switch (type) {
                        case "geocoder":
                            callbacks.onLocationSelected(near, null, displayText, null, geoId);
                            break;
                        case "near_venue": {
                            String id = result.getVenueId();
                            // near_venue keeps the venue category and goes to onVenueSelected.
                            // in_venue passes a null category and goes to onInVenueSelected.
                            CurrentVenue currentVenue =
                                    new CurrentVenue(id, result.getDisplayText(), latLng, result.getVenueCategory());
                            callbacks.onVenueSelected(currentVenue);
                            break;
                        }
                        case "in_venue": {
                            String id = result.getVenueId();
                            CurrentVenue currentVenue =
                                    new CurrentVenue(id, result.getDisplayText(), latLng, null);
                            callbacks.onInVenueSelected(currentVenue);
                            break;
                        }
                        case "address": {
                            // Address results use the display text as both full and short text,
                            // matching clicks from the address adapter.
                            callbacks.onLocationSelected(near, null, displayText, displayText, null);
                            break;
                        }
                        default: {
                            throw new IllegalStateException("Unhandled type: " + type);
                        }
                    }
                }
            };

    public static LocationAutocompleteFragment newInstance() {
        return new LocationAutocompleteFragment();
    }

    /**
     * Android needs a public no-argument constructor to recreate the fragment.
     */
    public LocationAutocompleteFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host is the parent fragment, not the activity. A parent that is not a Callbacks
        // throws ClassCastException here, and a fragment with no parent ends up with null
        // callbacks.
        callbacks = (Callbacks) getParentFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new LocationAutocompleteViewModel();
        // The history store and the address geocoder read the model's context.
        viewModel.setContext(getActivity());
    }

    public boolean isSearchEnabled() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without attaching to the container. ButterKnife then fills lvLocations from
        // this view.
        View view = inflater.inflate(R.layout.fragment_location_autocomplete, container, false);
        ButterKnife.bind(this, view);

        // New headers are made each time the view is created. They only join the adapter later, in
        // onActivityCreated.
        historyHeader = DimensionUtil.createSectionHeader(getActivity(), getResources().getString(R.string.settings_history));
        suggestedHeader = DimensionUtil.createSectionHeader(getActivity(), getResources().getString(R.string.home_nearby_venues));
        googleResultsHeader = DimensionUtil.createSectionHeader(getActivity(), getResources().getString(R.string.list_results_header_foursquare_city_guide));

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initialize();

        viewModel.loadSearchHistory(this);
        viewModel.setLocationSource(callbacks);
        viewModel.setModelListener((BaseViewModel.OnModelChangedListener) this);

        adapter = new MergeAdapter();
        quickSearchAdapter = new LocationQuickSearchItemsAdapter(getActivity(), quickSearchListener);
        historyAdapter = new LocationAutocompleteResultAdapter(getActivity());
        foursquareResultsAdapter = new LocationAutocompleteResultAdapter(getActivity());
        addressAdapter = new AddressListAdapter(getActivity());
        geocoderAdapter = new GeocoderLocationAdapter(getActivity());

        // History rows and search-result rows share resultListener but get different flag values.
        // The same click handler therefore stores or tracks a click differently depending on its
        // section.
        historyAdapter.setOptions(resultListener, false, false);
        foursquareResultsAdapter.setOptions(resultListener, true, true);
        addressAdapter.setListener(addressListener, true, true);
        geocoderAdapter.setListener(geocoderListener);

        // Row order: quick search, history header and rows, suggested header, results header,
        // search results, addresses, then geocoder suggestions.
        adapter.addAdapter(quickSearchAdapter);

        adapter.addView(historyHeader);
        adapter.addAdapter(historyAdapter);

        adapter.addView(suggestedHeader);

        adapter.addView(googleResultsHeader);
        adapter.addAdapter(foursquareResultsAdapter);
        adapter.addAdapter(addressAdapter);

        // Geocoder suggestions sit after the query sections. With an empty query those sections
        // are inactive, so the suggestions appear directly under suggestedHeader.
        adapter.addAdapter(geocoderAdapter);

        // All three headers start hidden, so only quick-search rows can appear before the first
        // updateListVisibility.
        adapter.setActive(historyHeader, false);
        adapter.setActive(suggestedHeader, false);
        adapter.setActive(googleResultsHeader, false);

        lvLocations.setAdapter(adapter);

        viewModel.setViewMode(LocationAutocompleteViewModel.ViewMode.LIST, false);
        viewModel.buildQuickSearchItems((String) null);

        // The cast requires this fragment to be a LifecycleCallbacks, otherwise it throws
        // ClassCastException.
        viewModel.setLifecycleCallbacks((LifecycleCallbacks) this);
        viewModel.loadLocationContext();
        // Starts with an empty query, which updateListVisibility treats as the
        // history-and-suggestions layout.
        viewModel.search(this, "");
    }

    @Override
    public void onModelChanged(String key) {
        // Notifications that arrive when there is no view are dropped. The lists only change again
        // on a later notification.
        if (getView() == null) {
            return;
        }

        // Keys not listed here are ignored. Each list key copies the model's current list into its
        // adapter and then recomputes visibility, because which sections show depends on which
        // lists are non-empty.
        switch (key) {
            case "VIEW_MODE":
                scrollListToTop();
                break;
            case "SEARCH_QUERY":
                // A changed query can switch between the two layouts even when no list changed.
                updateListVisibility();
                break;
            case "QUICK_SEARCH": {
                List<LocationQuickSearchItemsAdapter.ItemType> items = viewModel.getQuickSearchItems();
                quickSearchAdapter.setItems(items);
                updateListVisibility();
                break;
            }
            case "SEARCH_HISTORY_LIST": {
                List<LocationAutocompleteResult> results = viewModel.getSearchHistory();
                historyAdapter.setResults(results);
                updateListVisibility();
                break;
            }
            case "SEARCH_RESULTS_FOURSQUARE_LIST": {
                List<LocationAutocompleteResult> results = viewModel.getSearchResults();
                foursquareResultsAdapter.setResults(results);
                updateListVisibility();
                break;
            }
            case "SEARCH_RESULTS_GOOGLE_LIST": {
                List<Address> results = viewModel.getGoogleResults();
                addressAdapter.setAddresses(results);
                updateListVisibility();
                break;
            }
            case "SUGGESTED_LOCATIONS": {
                List<GeocoderLocation> results = viewModel.getSuggestedLocations();
                geocoderAdapter.setLocations(results);
                updateListVisibility();
                break;
            }
        }
    }

    /**
     * With a null or empty query, all query sections are hidden, and history and suggestions each
     * show with their header only when their list is non-null and non-empty. Otherwise history and
     * suggestions are hidden, and the results header shows over either the search results or, when
     * there are none, the address list. For example, query "par" with 0 search results and 3
     * addresses shows the header and the addresses. With 2 search results, the addresses stay
     * hidden.
     */
    private void updateListVisibility() {
        if (TextUtils.isEmpty(viewModel.getQuery())) {
            adapter.setActive(googleResultsHeader, false);
            adapter.setActive(foursquareResultsAdapter, false);
            adapter.setActive(addressAdapter, false);

            List<LocationAutocompleteResult> historyList = viewModel.getSearchHistory();
            boolean showHistoryList = historyList != null && !historyList.isEmpty();
            adapter.setActive(historyHeader, showHistoryList);
            adapter.setActive(historyAdapter, showHistoryList);

            List<GeocoderLocation> geocoderResults = viewModel.getSuggestedLocations();
            boolean showGeocoderList = geocoderResults != null && !geocoderResults.isEmpty();
            adapter.setActive(suggestedHeader, showGeocoderList);
            adapter.setActive(geocoderAdapter, showGeocoderList);
        } else {
            adapter.setActive(historyHeader, false);
            adapter.setActive(historyAdapter, false);
            adapter.setActive(suggestedHeader, false);
            adapter.setActive(geocoderAdapter, false);

            List<LocationAutocompleteResult> apiResults = viewModel.getSearchResults();
            List<Address> googleResults = viewModel.getGoogleResults();

            boolean showApiResults = apiResults != null && !apiResults.isEmpty();
            // Google results are only shown when there are no Foursquare results
            boolean showGoogleResults = !showApiResults && googleResults != null && !googleResults.isEmpty();

            // Both result lists share this header, so it shows if either one does. When both are
            // empty, the query layout shows only quick-search rows.
            adapter.setActive(googleResultsHeader, showApiResults || showGoogleResults);
            adapter.setActive(foursquareResultsAdapter, showApiResults);
            adapter.setActive(addressAdapter, showGoogleResults);
        }
    }

    private void scrollListToTop() {
        // The list is animated only while the model is in LIST mode. In other modes the call does
        // nothing.
        if (viewModel.getViewMode() == LocationAutocompleteViewModel.ViewMode.LIST) {
            com.ixtaren.common.util.AnimUtils.animateIn(lvLocations, 100, 0, null);
        }
    }

    /**
     * Results come back later through onModelChanged, not through a return value.
     */
    public void search(String query) {
        viewModel.search(this, query);
    }

    /**
     * onLocationSelected gets place as null from every call in this class. geoId is non-null only
     * for geocoder picks, and shortDisplayText is set only for address picks.
     */
    public interface Callbacks {
        ExploreLocation getLocation();
        void onLocationSelected(FoursquareLocation near, FoursquareLocation place, String displayText,
                                String shortDisplayText, String geoId);
        void onVenueSelected(CurrentVenue currentVenue);
        void onInVenueSelected(CurrentVenue currentVenue);
        void onLocationCleared();
    }
}
