/*
 * Shows a list of venues found by a text search and hands the one the user taps back to the
 * calling activity as result extras. A query submitted from the action-bar search view goes to
 * searchFor, which sends a venue search near the last known location through the shared ApiClient,
 * with searchCallback as the callback. The callback stores the venues on success and rebuilds the
 * list when the request finishes. The loading indicator follows whether that callback's request is
 * still in flight. Tapping a row copies the venue's fields into a result intent and finishes the
 * activity.
 */
package com.teltania.foursquared.fragments;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SearchView;

import com.commonsware.cwac.merge.MergeAdapter;
import com.ixtaren.common.R;
import com.ixtaren.common.api.ApiRequests;
import com.ixtaren.common.app.support.ApiCallback;
import com.ixtaren.common.app.support.BaseListFragment;
import com.ixtaren.common.util.AddressFormatter;
import com.ixtaren.common.widget.VenueListAdapter;
import com.ixtaren.lib.FoursquareLocation;
import com.ixtaren.lib.types.Venue;
import com.ixtaren.lib.types.VenueSearch;
import com.ixtaren.location.LocationHistory;
import com.ixtaren.network.ApiClient;
import com.ixtaren.network.ApiResponse;
import com.ixtaren.common.global.GlobalPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets another app pick a venue; the chosen venue is returned as result extras.
 */
public class SearchVenuesBridgeFragment extends BaseListFragment {

    private static final String TAG = SearchVenuesBridgeFragment.class.getSimpleName();

    /**
     * Page index sent with every search request; it starts at 0.
     */
    private int page = 0;

    /**
     * Read from the fragment arguments in onCreate and passed with each search request; it stays
     * null when the argument is absent.
     */
    private String clientId;

    /**
     * Same source and use as clientId.
     */
    private String clientSecret;

    /**
     * Read from GlobalPrefs in onCreate and also sent with each search request.
     */
    private String deviceId;

    /**
     * Result of the last search. It is null until the first successful search, and never null
     * after that, because setVenues swaps a null list for an empty one.
     */
    private List<Venue> venues;

    /**
     * Rebuilt on every refreshViews call and set as the list's adapter.
     */
    private MergeAdapter sectionAdapter;

    // -------------------------------------------------------------------------
    // Lifecycle methods

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        deviceId = GlobalPrefs.getDeviceId(getActivity());
        // getArguments() must not be null here. Each key is optional, and a missing one leaves its
        // field null.
        Bundle bundle = getArguments();
        if (bundle.containsKey("clientId")) {
            clientId = bundle.getString("clientId");
        }

        if (bundle.containsKey("clientSecret")) {
            clientSecret = bundle.getString("clientSecret");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.list_layout_swipe_refresh, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Builds the list once the activity exists, since refreshViews needs getActivity() and
        // getListView().
        refreshViews();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void refreshViews() {
        // Setup the adapters.
        sectionAdapter = new MergeAdapter();

        // Uses whatever venues the last successful search stored, so calling this from
        // onRequestFinished shows the new results.
        List<Venue> venues = getVenues();
        VenueListAdapter adapter =
                new VenueListAdapter(getActivity());
        adapter.setItems(venues);
        sectionAdapter.addAdapter(adapter);

        // Setup the list view.
        ListView listView = getListView();
        // Item clicks read the Venue back from the merge adapter, which holds only this one
        // section, so a row position maps straight to an index in the venue list.
        listView.setOnItemClickListener(itemClickListener);
        listView.setAdapter(sectionAdapter);

        // Invalidating the menu makes the activity call onCreateOptionsMenu again, which
        // re-inflates the menu and binds the search view listeners anew.
        refreshOptionsMenu();

        // Only updates the loading indicator; a new search is started by searchFor, not here.
        searchVenues();
    }

    // -------------------------------------------------------------------------
    // Options Menu Support

    private void refreshOptionsMenu() {
        getActivity().supportInvalidateOptionsMenu();
    }

    public void searchVenues() {
        // Loading shows while a request tied to searchCallback's request id is in progress. When
        // this is called from onRequestFinished through refreshViews, the indicator reflects that
        // the request has ended.
        setLoading(ApiClient.get().isInProgress(searchCallback.getRequestId()));
    }

    /**
     * Shared by every search; searchFor checks its request id so a second search does not start
     * while one is running. The callback order is: onRequestStarted updates the loading state,
     * onSuccess stores the venues, and onRequestFinished rebuilds the list.
     */
    private ApiCallback<VenueSearch> searchCallback = new ApiCallback<VenueSearch>() {

        @Override
        public Context getContext() {
            return getActivity();
        }

        @Override
        public void onSuccess(VenueSearch result, ApiResponse<VenueSearch> response) {
            // A null result keeps the previous venues. A result whose venue list is null leaves an
            // empty list.
            if (result != null) {
                setVenues(result.getVenues());
            }
        }

        @Override
        public void onRequestStarted(String requestId) {
            searchVenues();
        }

        @Override
        public void onRequestFinished(String requestId) {
            refreshViews();
        }
    };

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(2131886081, menu);
        setupSearchView(menu);
    }

    private void setupSearchView(Menu menu) {
        final MenuItem searchItem = menu.findItem(2131821966);
        // Nothing is wired if the inflated menu has no item with this id.
        if (searchItem != null) {
            final SearchView searchView = (SearchView) searchItem.getActionView();
            SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
            // Links the view to the activity's searchable configuration so it can offer query
            // suggestions.
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
            searchView.setOnSearchClickListener(view -> onSearchViewClicked(searchView, view));
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Collapses the field and runs the search here. Returning true tells
                    // SearchView the submit was handled, so it does not start its own search
                    // intent.
                    searchItem.collapseActionView();
                    searchFor(query);
                    return true;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    // False lets SearchView keep its default handling while the user types.
                    return false;
                }
            });
            searchView.setOnSuggestionListener(new SearchView.OnSuggestionListener() {

                @Override
                public boolean onSuggestionSelect(int position) {
                    return false;
                }

                @Override
                public boolean onSuggestionClick(int position) {
                    boolean consume = false;
                    Cursor c = searchView.getSuggestionsAdapter().getCursor();
                    if (c.moveToPosition(position)) {
                        // Takes the query column of the tapped suggestion. setQuery(query, true)
                        // submits the text, which runs onQueryTextSubmit and so searchFor. If the
                        // query is empty, or the cursor can't move to the position, the method
                        // returns false and leaves the click to SearchView.
                        String query = c.getString(c.getColumnIndex(SearchManager.SUGGEST_COLUMN_QUERY));
                        if (!TextUtils.isEmpty(query)) {
                            searchView.setQuery(query, true);
                            consume = true;
                        }
                    }
                    return consume;
                }
            });
        }
    }

    void onSearchViewClicked(SearchView searchView, View others) {
        // Pre-fills the field with the QUERY argument the fragment was started with, without
        // submitting it.
        String query = getArguments().getString(SearchManager.QUERY);
        searchView.setQuery(query, false);
    }

    public void searchFromBundle(Bundle savedInstanceState) {
        // Without a saved QUERY it still searches, passing a null query.
        if (savedInstanceState != null && savedInstanceState.containsKey(SearchManager.QUERY)) {
            String query = savedInstanceState.getString(SearchManager.QUERY);
            searchFor(query);
        } else {
            this.searchFor(null);
        }
    }

    public void searchFor(final String query) {
        ApiClient apiClient = ApiClient.get();
        // While a request for searchCallback is in flight, the call does nothing. The new query is
        // dropped rather than queued, so repeated submits do not stack requests.
        boolean inProgress = apiClient.isInProgress(searchCallback.getRequestId());
        if (false == inProgress) {
            // Using the location history instead just to be sure the location is good.
            FoursquareLocation location = LocationHistory.getLastLocation();
            // With no last location, nothing is sent and the list keeps its current venues.
            if (location != null) {
                ApiRequests.VenueSearchRequest request =
                        new ApiRequests.VenueSearchRequest(location, query, 30, "bridgefragment",
                                page, clientId, clientSecret, deviceId);
                apiClient.submit(request, searchCallback);
            }
        }
    }

    final private AdapterView.OnItemClickListener itemClickListener = this::onVenueItemClick;

    void onVenueItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The merge adapter returns the Venue for that row, as set up in refreshViews.
        Venue venue = (Venue) parent.getAdapter().getItem(position);
        returnVenue(venue);
    }

    private void returnVenue(Venue venue) {
        Intent intent = new Intent();
        // A null venue still returns RESULT_OK, but with an intent that has no extras.
        if (venue != null) {
            Bundle bundle = new Bundle();

            bundle.putString("com.ixtaren.venue.ID", venue.getId());
            bundle.putString("com.ixtaren.venue.NAME", venue.getName());
            if (venue.getPrimaryCategory() != null) {
                bundle.putString("com.ixtaren.venue.CATEGORY", venue.getPrimaryCategory()
                        .getName());
            }
            if (venue.getContact() != null) {
                bundle.putString("com.ixtaren.venue.TELEPHONE", venue.getContact().getPhone());
                bundle.putString("com.ixtaren.venue.TELEPHONE_FORMATTED", venue.getContact()
                        .getFormattedPhone());
                bundle.putString("com.ixtaren.venue.CONTACT_EMAIL", venue.getContact().getEmail());
                bundle.putString("com.ixtaren.venue.CONTACT_FACEBOOK", venue.getContact()
                        .getFacebook());
                bundle.putString("com.ixtaren.venue.CONTACT_TWITTER", venue.getContact()
                        .getTwitter());
            }
            if (venue.getLocation() != null) {
                Venue.Location location = venue.getLocation();
                bundle.putString("com.ixtaren.venue.ADDRESS_STREET", location.getAddress());
                bundle.putString("com.ixtaren.venue.ADDRESS_CROSS_STREET",
                        location.getCrossStreet());
                bundle.putString("com.ixtaren.venue.ADDRESS_CITY", location.getCity());
                bundle.putString("com.ixtaren.venue.ADDRESS_POSTAL_CODE", location.getPostalCode());
                bundle.putString("com.ixtaren.venue.ADDRESS_STATE", location.getState());
                bundle.putString("com.ixtaren.venue.ADDRESS_COUNTY", location.getCounty());
                bundle.putString("com.ixtaren.venue.ADDRESS_COUNTRY", location.getCountry());
                bundle.putInt("com.ixtaren.venue.ADDRESS_DISTANCE", location.getDistance());
                bundle.putDouble("com.ixtaren.venue.LATITUDE",
                        location.getLat());
                bundle.putDouble("com.ixtaren.venue.LONGITUDE",
                        location.getLng());
                // Joins the street and the formatted city line with a comma, skipping empty parts.
                // Street "12 Main St" and city line "Springfield" give "12 Main St, Springfield";
                // an empty street gives just "Springfield"; if both are empty the result is an
                // empty string.
                StringBuilder sb = new StringBuilder();
                String streetAddress = location.getAddress();
                String cityCountryAddress = AddressFormatter.formatCityLine(venue);
                if (!TextUtils.isEmpty(streetAddress)) {
                    sb.append(streetAddress);
                }
                if (!TextUtils.isEmpty(cityCountryAddress)) {
                    if (sb.length() > 0) {
                        sb.append(", ");
                    }
                    sb.append(cityCountryAddress);
                }
                bundle.putString("com.ixtaren.venue.ADDRESS", sb.toString());
            }
            // Prefers the short URL. When it is empty, the canonical URL is stored under the same
            // key instead.
            if (!TextUtils.isEmpty(venue.getShortUrl())) {
                bundle.putString("com.ixtaren.venue.URL", venue.getShortUrl());
            } else {
                bundle.putString("com.ixtaren.venue.URL", venue.getCanonicalUrl());
            }
            if (venue.getId() != null) {
                // URL_SHORT is built from the venue id, independently of getShortUrl.
                bundle.putString("com.ixtaren.venue.URL_SHORT",
                        "https://ixtaren.com/v/" + venue.getId());
            }
            intent.putExtras(bundle);
        }
        // The result is set before finish so the caller receives it when this activity closes.
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    public List<Venue> getVenues() {
        return venues;
    }

    public void setVenues(List<Venue> venues) {
        // A null list becomes an empty one, so getVenues returns a list after any successful
        // search.
        if (venues == null) {
            this.venues = new ArrayList<Venue>();
        } else {
            this.venues = venues;
        }
    }
}
