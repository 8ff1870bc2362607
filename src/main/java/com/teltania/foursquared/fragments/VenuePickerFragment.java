/*
 * Lets the caller pick one venue and hands it back as the activity result. Text in the action-bar
 * SearchView goes to scheduleSearch, which debounces it through a Handler and a single reusable
 * VenuePickerSearchRunnable; the runnable cancels the previous request and submits a venue search
 * near the fragment's location. VenuePickerSearchCallback stores the returned venues in
 * searchResults and rebuilds the list through ensureUi. The list is a MergeAdapter of a
 * VenueListAdapter plus, while a query is set, a "not listed" row that opens the add-venue form.
 * updateEmptyState shows a prompt leading to location or Wi-Fi settings when providers, network
 * location or Wi-Fi are off.
 */
package com.teltania.foursquared.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.commonsware.cwac.merge.MergeAdapter;
import com.ixtaren.common.api.ApiRequests;
import com.ixtaren.common.app.AddVenueFragment;
import com.ixtaren.common.app.FragmentShellActivity;
import com.ixtaren.common.app.support.BaseListFragment;
import com.ixtaren.common.location.LocationHelper;
import com.ixtaren.common.widget.OverlayRelativeLayout;
import com.ixtaren.device.WifiHelper;
import com.ixtaren.lib.FoursquareLocation;
import com.ixtaren.lib.types.Group;
import com.ixtaren.lib.types.Venue;
import com.ixtaren.lib.types.VenueSearch;
import com.ixtaren.network.RequestExecutor;
import com.teltania.foursquared.R;
import com.teltania.foursquared.util.AddVenueUtils;

public class VenuePickerFragment extends BaseListFragment {

    static final String TAG = VenuePickerFragment.class.getSimpleName();

    public static final String EXTRA_LOCATION_KEY = VenuePickerFragment.class.getName() + ".INTENT_EXTRA_LOCATION";
    public static final String EXTRA_VENUE_KEY = VenuePickerFragment.class.getName() + ".INTENT_EXTRA_VENUE";
    public static final String EXTRA_PICKED_INDEX_KEY = VenuePickerFragment.class.getName() + ".INTENT_EXTRA_PICKED_VENUE_INDEX";
    public static final String EXTRA_REQUEST_ID_KEY = VenuePickerFragment.class.getName() + ".INTENT_EXTRA_REQUEST_ID";
    public static final String EXTRA_PILGRIM_SESSION_ID_KEY = VenuePickerFragment.class.getName() + ".INTENT_EXTRA_PILGRIM_SESSION_ID";

    /**
     * Null until the first scheduleSearch; ensureUi shows venues while it is null and
     * searchResults once it is set, even to an empty string.
     */
    String query;
    FoursquareLocation location;
    Group<Venue> venues = new Group<Venue>();
    Group<Venue> searchResults = new Group<Venue>();
    SearchView searchView;

    /**
     * Bound to the looper of the thread that creates the fragment; every search posts through it.
     */
    Handler handler = new Handler();
    /**
     * One runnable is reused so that removeCallbacks in scheduleSearch can cancel a search that
     * has not started yet.
     */
    VenuePickerSearchRunnable searchRunnable;
    /**
     * requestId and pilgrimSessionId come from the arguments and go back unchanged with a picked
     * venue.
     */
    String requestId;
    String pilgrimSessionId;

    private com.teltania.foursquared.widget.VenueListAdapter adapter;
    private com.commonsware.cwac.merge.MergeAdapter sectionAdapter;
    /**
     * Although called a header, the row is added after the venue adapter in showVenues, so it
     * appears at the end of the list.
     */
    private View headerView;

    VenuePickerSearchCallback searchCallback = new VenuePickerSearchCallback(this);

    private com.teltania.foursquared.widget.OnVenueClickListener venueClickListener = new VenuePickerVenueClickListener(this);
    private View.OnClickListener infoClickListener = new VenuePickerInfoClickListener(this);
    private SearchView.OnQueryTextListener queryListener = new VenuePickerQueryTextListener(this);

    private View.OnClickListener settingsClickListener = new VenuePickerSettingsClickListener(this);
    private View.OnClickListener wifiClickListener = new VenuePickerWifiClickListener(this);



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // getArguments() must be non-null; the location may be absent, and onResume then falls
        // back to the last known location.
        location = getArguments().getParcelable(EXTRA_LOCATION_KEY);
        requestId = getArguments().getString(EXTRA_REQUEST_ID_KEY);
        pilgrimSessionId = getArguments().getString(EXTRA_PILGRIM_SESSION_ID_KEY);

        // Starts with an empty query; setQuery replaces it before each post.
        searchRunnable = new VenuePickerSearchRunnable(this, "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_venue_picker, container, false);
    }

    @Override
    public void onViewCreated(View root, Bundle savedInstanceState) {
        super.onViewCreated(root, savedInstanceState);

        ListView listView = (ListView) root.findViewById(android.R.id.list);
        listView.setOnScrollListener(getScrollListener());
        listView.setDivider(null);

        // Inflated against the list for its layout params but not attached; showVenues adds it to
        // the MergeAdapter.
        headerView = LayoutInflater.from(getActivity()).inflate(
                R.layout.list_item_alternate_venue, listView, false);
        OverlayRelativeLayout info = (OverlayRelativeLayout) headerView.findViewById(R.id.venueInfo);
        info.setOnClickListener(infoClickListener);

        ImageView categoryIcon = (ImageView) headerView.findViewById(R.id.categoryIcon);
        TextView venueName = (TextView) headerView.findViewById(R.id.venueName);
        TextView venueDistance = (TextView) headerView.findViewById(R.id.venueDistanceAddress);

        // The venue row layout is reused as an "add this place" entry with a plus icon.
        categoryIcon.setImageResource(R.drawable.plus);
        categoryIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        venueName.setText(R.string.not_listed);
        venueDistance.setText(R.string.here_search_add_this_place);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ensureUi();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The last known location is used only when none came in the arguments and no search has
        // succeeded yet.
        if (!searchCallback.hasResult() && location == null) {
            location = LocationHelper.getInstance().getLastLocation(getActivity());
        }

        // Run on every resume, so the prompts reflect settings the user may have changed in the
        // settings screens.
        updateEmptyState();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Request 500 is the add-venue form opened by VenuePickerInfoClickListener; the new
            // venue is relayed under EXTRA_VENUE_KEY, without an index or ids.
            case 500:
                if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra(AddVenueFragment.RESULT_VENUE_ADDED_EXTRA)) {
                    Venue venue = data.getParcelableExtra(AddVenueFragment.RESULT_VENUE_ADDED_EXTRA);
                    Intent intent = new Intent();
                    intent.putExtra(EXTRA_VENUE_KEY, venue);
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public void onRefresh() {
        refreshVenues();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Built with the action bar's themed context so the field matches the bar's styling.
        searchView = new SearchView(((AppCompatActivity) getActivity())
                .getSupportActionBar().getThemedContext());
        searchView.setQueryHint(getString(R.string.search_for_a_place));
        searchView.setOnQueryTextListener(queryListener);

        MenuItem item = menu.add(Menu.NONE, Menu.NONE, 1, R.string.search_label);
        MenuItemCompat.setShowAsAction(item, MenuItem.SHOW_AS_ACTION_ALWAYS);
        MenuItemCompat.setActionView(item, searchView);
        // Not iconified, so the search field is shown expanded right away.
        searchView.setIconifiedByDefault(false);
        searchView.requestFocus();
    }

    /**
     * Syncs the loading state, rebuilds the list and recomputes the prompts; the runnable and the
     * callback call it after changing searchResults.
     */
    @Override
    public void ensureUi() {
        super.ensureUi();
        refreshVenues();
        // A null query shows venues; any set query, even "", shows searchResults.
        showVenues(query == null ? venues : searchResults);
        updateEmptyState();
    }

    private void showVenues(Group<Venue> venueList) {
        // The list is rebuilt only when there is something to show or a query is set. For example,
        // query "pizza" with 0 results still builds an adapter, so the "not listed" row appears;
        // an empty query with 0 results leaves the list as it is.
        if (venueList != null && (venueList.size() != 0 || !TextUtils.isEmpty(query)) && getView() != null) {
            if (query == null) {
                // With no query, the adapter receives a copy rather than the venues group itself.
                venueList = new Group<Venue>(venueList);
            }
            ListView listView = (ListView) getView().findViewById(android.R.id.list);

            sectionAdapter = new MergeAdapter();
            adapter = new com.teltania.foursquared.widget.VenueListAdapter(getActivity());
            adapter.setOnVenueClickListener(venueClickListener);
            adapter.setVenues(venueList);
            sectionAdapter.addAdapter(adapter);

            // The "not listed" row is added only while a query is set and AddVenueUtils allows
            // adding venues.
            if (query != null && venueList != null && !AddVenueUtils.isAddVenueDisabled()) {
                sectionAdapter.addView(headerView);
            }

            listView.setAdapter(sectionAdapter);

        }
    }

    /**
     * Despite the name, this only matches the loading indicator to whether the search request is
     * still running.
     */
    public void refreshVenues() {
        if (getView() != null) {
            setLoading(RequestExecutor.getInstance().isRunning(getActivity(), searchCallback.getRequestId()));
        }
    }

    /**
     * Every prompt is hidden first, and then at most one is shown.
     */
    final void updateEmptyState() {
        if (getView() != null) {
            View venueList = getView().findViewById(R.id.venueList);
            venueList.setVisibility(View.GONE);

            View viewNetworkProviderOff = getView().findViewById(R.id.viewNetworkProviderOff);
            viewNetworkProviderOff.setVisibility(View.GONE);

            View viewNoLocationProviders = getView().findViewById(R.id.viewNoLocationProviders);
            viewNoLocationProviders.setVisibility(View.GONE);

            ((ImageView) getView().findViewById(R.id.emptyImage))
                    .setImageResource(R.drawable.filter_no_results_marsbot);

            // Having no location providers at all takes priority, and the venue list stays hidden
            // in that case.
            if (LocationHelper.hasNoProviders(getActivity())) {
                viewNoLocationProviders.setVisibility(View.VISIBLE);
                viewNoLocationProviders.setOnClickListener(settingsClickListener);
                TextView noProviders = (TextView) viewNoLocationProviders.findViewById(R.id.emptyText);
                noProviders.setText(getString(R.string.location_no_providers));
                noProviders.setOnClickListener(settingsClickListener);
            } else {
                venueList.setVisibility(View.VISIBLE);
                boolean networkProviderOff = LocationHelper.isNetworkProviderOff(getActivity());
                boolean wifiOff = !WifiHelper.getInstance().isWifiEnabled(getActivity());
                TextView networkOffTextView = (TextView) getView().findViewById(R.id.tvNetworkProviderOff);
                // With both network location and Wi-Fi off, one prompt covering both leads to
                // location settings; with only Wi-Fi off, the prompt leads to Wi-Fi settings.
                if (networkProviderOff && wifiOff) {
                    viewNetworkProviderOff.setVisibility(View.VISIBLE);
                    viewNetworkProviderOff.setOnClickListener(settingsClickListener);
                    networkOffTextView.setText(getString(R.string.location_prompt_services_wifi));
                } else if (networkProviderOff) {
                    viewNetworkProviderOff.setVisibility(View.VISIBLE);
                    viewNetworkProviderOff.setOnClickListener(settingsClickListener);
                    networkOffTextView.setText(getString(R.string.location_prompt_services));
                } else if (wifiOff) {
                    viewNetworkProviderOff.setVisibility(View.VISIBLE);
                    viewNetworkProviderOff.setOnClickListener(wifiClickListener);
                    networkOffTextView.setText(getString(R.string.location_prompt_wifi));
                }
            }
        }
    }

    /**
     * Removes any pending search, points the shared runnable at the new query, and posts it now or
     * after delay ms. For example, typing "ca" and then "caf" within 300 ms runs only the "caf"
     * search.
     */
    private void scheduleSearch(String query, long delay) {
        // Always remove any pending search that hasn't submitted yet.
        handler.removeCallbacks(searchRunnable);

        // Update the query the runnable will search for.
        searchRunnable.setQuery(query);

        if (delay == 0) {
            handler.post(searchRunnable);
        } else {
            handler.postDelayed(searchRunnable, delay);
        }
        // The query is stored at once, before the search runs, so showVenues and the "not listed"
        // row use the latest text.
        this.query = query;
    }

    /**
     * Searches for the runnable's query around the screen's location; an empty query clears the
     * results.
     */
    static final class VenuePickerSearchRunnable implements Runnable {
        private final VenuePickerFragment fragment;
        private String query;

        VenuePickerSearchRunnable(VenuePickerFragment fragment, String query) {
            this.fragment = fragment;
            this.query = query;
        }

        void setQuery(String query) {
            this.query = query;
        }

        @Override
        public void run() {
            RequestExecutor executor = RequestExecutor.getInstance();
            // The previous search is cancelled in both branches, so a stale response cannot
            // overwrite newer results.
            executor.cancel(fragment.searchCallback.getRequestId());
            // An empty query sends no request: it clears searchResults, detaches the list's
            // adapter and rebuilds the screen.
            if (TextUtils.isEmpty(query)) {
                fragment.searchResults = new Group<Venue>();
                if (fragment.getView() != null) {
                    ((ListView) fragment.getView().findViewById(android.R.id.list)).setAdapter(null);
                }
                fragment.ensureUi();
                return;
            }
            // Up to 30 venues are requested near fragment.location; refreshVenues then turns the
            // loading indicator on.
            executor.submit(ApiRequests.venueSearch(fragment.location, query, 30), fragment.searchCallback);
            fragment.refreshVenues();
        }
    }

    /**
     * Receives the search's venues and shows them.
     */
    static final class VenuePickerSearchCallback extends com.ixtaren.common.app.support.RequestCallback<VenueSearch> {
        private final VenuePickerFragment fragment;
        /**
         * Set only by a successful response; onResume reads it to decide whether to fetch the last
         * known location.
         */
        private boolean result;

        VenuePickerSearchCallback(VenuePickerFragment fragment) {
            this.fragment = fragment;
        }

        boolean hasResult() {
            return result;
        }

        @Override
        public Context getContext() {
            return fragment.getActivity();
        }

        @Override
        public void onRequestStarted(String requestId) {
            // Both the start and the finish of the request resync the loading indicator.
            fragment.refreshVenues();
        }

        @Override
        public void onSuccess(VenueSearch venueSearch) {
            result = true;
            Group<Venue> venues = new Group<Venue>();
            // A null response or a null venue list becomes an empty group, so searchResults is
            // never null after a success.
            if (venueSearch != null && venueSearch.getVenues() != null) {
                venues.addAll(venueSearch.getVenues());
            }
            fragment.searchResults = venues;
            fragment.ensureUi();
        }

        @Override
        public void onRequestFinished(String requestId) {
            fragment.refreshVenues();
        }
    }

    /**
     * A picked venue goes back to the caller with its index and the request ids.
     */
    static final class VenuePickerVenueClickListener implements com.teltania.foursquared.widget.OnVenueClickListener {
        private final VenuePickerFragment fragment;

        VenuePickerVenueClickListener(VenuePickerFragment fragment) {
            this.fragment = fragment;
        }

        /**
         * The list position is returned as the picked index, together with the ids this fragment
         * received.
         */
        @Override
        public void onVenueClicked(Venue venue, int position) {
            Intent intent = new Intent();
            intent.putExtra(EXTRA_VENUE_KEY, venue);
            intent.putExtra(EXTRA_PICKED_INDEX_KEY, position);
            intent.putExtra(EXTRA_REQUEST_ID_KEY, fragment.requestId);
            intent.putExtra(EXTRA_PILGRIM_SESSION_ID_KEY, fragment.pilgrimSessionId);
            fragment.getActivity().setResult(Activity.RESULT_OK, intent);
            fragment.getActivity().finish();
        }
    }

    /**
     * The "not listed" row opens the add-venue form with the query as the name; its result comes
     * back under request code 500.
     */
    static final class VenuePickerInfoClickListener implements View.OnClickListener {
        private final VenuePickerFragment fragment;

        VenuePickerInfoClickListener(VenuePickerFragment fragment) {
            this.fragment = fragment;
        }

        /**
         * This row is shown only while a query is set, so the form is prefilled with that text.
         */
        @Override
        public void onClick(View v) {
            Intent intent = FragmentShellActivity.createIntent(fragment.getActivity(), AddVenueFragment.class);
            intent.putExtra(AddVenueFragment.PREPOPULATE_NAME_EXTRA, fragment.query);
            intent.putExtra(AddVenueFragment.IS_MODAL_EXTRA, true);
            fragment.startActivityForResult(intent, 500);
        }
    }

    /**
     * Each change of the query schedules a search a moment later; submitting searches at once.
     */
    static final class VenuePickerQueryTextListener implements SearchView.OnQueryTextListener {
        private final VenuePickerFragment fragment;

        VenuePickerQueryTextListener(VenuePickerFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public boolean onQueryTextSubmit(String query) {
            // A submitted query is searched with no delay.
            fragment.scheduleSearch(query, 0);
            return true;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            // Each keystroke resets a 300 ms timer in scheduleSearch.
            fragment.scheduleSearch(newText, 300);
            return true;
        }
    }

    /**
     * Opens the system location settings from the no-providers or network-location prompt.
     */
    static final class VenuePickerSettingsClickListener implements View.OnClickListener {
        private final VenuePickerFragment fragment;

        VenuePickerSettingsClickListener(VenuePickerFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            fragment.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        }
    }

    /**
     * Opens the system Wi-Fi settings; updateEmptyState attaches it only when Wi-Fi alone is off.
     */
    static final class VenuePickerWifiClickListener implements View.OnClickListener {
        private final VenuePickerFragment fragment;

        VenuePickerWifiClickListener(VenuePickerFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            fragment.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
        }
    }
}
