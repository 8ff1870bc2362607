/*
 * Lets the user pick the venue a tip will be written for, from a list of recent venues or from a
 * search in the action bar. onActivityCreated reads the last known location, builds the screen
 * through ensureUi, and calls loadVenues unless venueCallback already holds a result. The
 * searching flag is shared state: enterSearchMode and exitSearchMode flip it together with the
 * action bar, the add-venue footer, the adapter's contents and the empty view, and it blocks
 * loadVenues and pull-to-refresh while set. onVenueSelected logs where a pick came from and starts
 * TipComposeFragment, and an AddTip event arriving on the EventBus closes the activity.
 */
package com.teltania.foursquared.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixtaren.common.api.RecentVenuesRequest;
import com.ixtaren.common.app.AddVenueFragment;
import com.ixtaren.common.app.FragmentShellActivity;
import com.ixtaren.common.app.support.BaseListFragment;
import com.ixtaren.common.location.LocationHelper;
import com.ixtaren.common.location.LocationSession;
import com.ixtaren.common.user.CurrentUserHolder;
import com.ixtaren.common.util.KeyboardUtils;
import com.ixtaren.common.util.tracking.TrackingActions;
import com.ixtaren.common.widget.PinnedHeaderListView;
import com.ixtaren.lib.FoursquareLocation;
import com.ixtaren.lib.types.AddTip;
import com.ixtaren.lib.types.Group;
import com.ixtaren.lib.types.RecentVenue;
import com.ixtaren.lib.types.RecentVenues;
import com.ixtaren.lib.types.Venue;
import com.teltania.foursquared.R;
import com.teltania.foursquared.fragments.locationpicker.LocationPickerFragment;
import com.teltania.foursquared.widget.InsightManager;
import com.teltania.foursquared.widget.VenueSearchAutoCompleteEditText;

import de.greenrobot.event.EventBus;

public class TipComposePickerFragment extends BaseListFragment {

    private static final String TAG = TipComposePickerFragment.class.getSimpleName();

    /**
     * Built from TAG, so the key is the class's simple name followed by ".INTENT_TIP"; onCreate
     * reads the AddTip parcelable from the arguments under it.
     */
    public static final String TIP_EXTRA_KEY = TAG + ".INTENT_TIP";

    /**
     * Hosts this fragment in FragmentShellActivity with a toolbar and an up arrow; the intent
     * carries no tip of its own.
     */
    public static Intent createIntent(Context context) {
        Intent intent = FragmentShellActivity.createIntent(context, TipComposePickerFragment.class);
        intent.putExtra(FragmentShellActivity.EXTRA_SHOW_HOME_AS_UP, true);
        intent.putExtra(FragmentShellActivity.EXTRA_SHOW_TOOLBAR, true);
        return intent;
    }

    PinnedHeaderListView listView;

    com.teltania.foursquared.widget.TipVenuePickerAdapter adapter;
    VenueSearchAutoCompleteEditText searchEditText;

    /**
     * True while the action bar shows the search field; loadVenues, isRefreshEnabled and
     * initListView all branch on it.
     */
    boolean searching;
    boolean includeNearby;
    /**
     * Read by onVenuesLoaded, together with locationPending, to choose between the refresh
     * indicator and the loading state.
     */
    boolean pendingRefresh;
    boolean locationPending;

    /**
     * localVenues and remoteVenues make up the recent list, and pickedVenues is what search mode
     * shows; showRecentVenues empties pickedVenues.
     */
    Group<RecentVenue> localVenues = new Group<RecentVenue>();
    Group<RecentVenue> remoteVenues = new Group<RecentVenue>();
    Group<RecentVenue> pickedVenues = new Group<RecentVenue>();
    /**
     * Stays null until a response is stored; while it is null, showPickedVenues and
     * showRecentVenues do nothing and updateEmptyView keeps the empty view hidden.
     */
    RecentVenues recentVenues;
    private FoursquareLocation location;
    private View locationPickerView;
    private View emptyView;
    /**
     * When positive, it is sent to the recent-venues request as a decimal string; zero or a
     * negative value sends null instead.
     */
    long geoId;
    private AddTip tip;
    private View footerView;
    private String locationName;
    private MenuItem searchMenuItem;
    private ImageButton cancelSearchButton;
    /**
     * Keeps the tip insight from being shown a second time when onActivityCreated runs again on
     * the same instance.
     */
    private boolean insightShown;

    /**
     * Each listener is built at field initialisation and holds this fragment, so it can call back
     * into the package-private methods below.
     */
    private final AbsListView.OnScrollListener scrollListener = new TipComposeScrollListener(this);
    private final View.OnClickListener locationClickListener = new TipComposeClickListener(this);
    private final TipComposeRecentVenuesCallback venueCallback = new TipComposeRecentVenuesCallback(this);
    private final View.OnTouchListener searchTouchListener = new TipComposeSearchTouchListener(this);
    private final com.teltania.foursquared.widget.VenueSearchListener searchTextListener = new TipComposeSearchListener(this);
    private final View.OnClickListener addVenueClickListener = new TipComposeAddVenueClickListener(this);
    private final View.OnClickListener pickVenueClickListener = new TipComposePickVenueClickListener(this);
    private final View.OnClickListener cancelClickListener = new TipComposeCancelClickListener(this);
    private final View.OnLongClickListener venueLongClickListener = new TipComposeVenueLongClickListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets onEventMainThread receive AddTip events; onDestroy unregisters, so
        // delivery lasts for the fragment's whole lifetime.
        EventBus.getDefault().register(this);

        // getArguments() must be non-null here, but the tip itself may be absent;
        // onActivityCreated checks for a null tip before using it.
        tip = getArguments().getParcelable(TIP_EXTRA_KEY);

        CurrentUserHolder.init(getActivity());
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * The EventBus calls this on the main thread for every posted AddTip; any non-null tip closes
     * the activity, and the picker with it.
     */
    public void onEventMainThread(AddTip tip) {
        if (tip != null) {
            getActivity().finish();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without this call, onCreateOptionsMenu never runs and the search item never appears.
        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.fragment_tip_compose_venue_picker, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The location is read before ensureUi because the list adapter is built with it.
        location = LocationHelper.getInstance().getLastLocation(getActivity());

        ensureUi();

        //Only show the insight once.
        if (!insightShown && tip != null && tip.getInsight() != null) {
            insightShown = true;
            InsightManager.getInstance().show(tip.getInsight(), getActivity());
        }

        // A callback that already holds a result means the venues were fetched earlier, for
        // example before the view was rebuilt, so no new request is sent.
        if (!venueCallback.hasResult()) {
            loadVenues();
        }
    }

    @Override
    public void onBackPressed() {
        // While searching, back only leaves search mode; outside search mode it closes the
        // activity.
        if (searching) {
            exitSearchMode();
        }
        else {
            getActivity().finish();
        }
    }

    @Override
    public void ensureUi() {
        super.ensureUi();

        // Must run before updateActionBar(false), because the non-search branch hides
        // locationPickerView and would fail on a null field.
        initLocationPicker();
        updateActionBar(false);

        initListView();
        updateEmptyView();
    }

    public void initLocationPicker() {
        locationPickerView = getView().findViewById(R.id.locationPicker);
        locationPickerView.setOnClickListener(locationClickListener);
    }

    /**
     * With true, the title is swapped for the custom search layout, the search item is hidden and
     * the search field is wired up. With false, the title and item come back and the location
     * picker is hidden. searchMenuItem can still be null here when ensureUi runs before the
     * options menu exists.
     */
    public void updateActionBar(boolean searchMode) {
        ActionBar supportActionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();

        //Switch the Action Bar to the right state.
        if (searchMode) {

            supportActionBar.setDisplayShowTitleEnabled(false);
            supportActionBar.setDisplayShowCustomEnabled(true);
            supportActionBar.setCustomView(R.layout.ab_tip_compose_venue_search);

            View customView = supportActionBar.getCustomView();

            if (searchMenuItem != null) {
                searchMenuItem.setVisible(false);
            }

            searchEditText = (VenueSearchAutoCompleteEditText) customView.findViewById(R.id.etVenueFilter);
            searchEditText.requestFocusFromTouch();
            searchEditText.setOnTouchListener(searchTouchListener);
            searchEditText.setup(searchTextListener, 30, location);

            cancelSearchButton = (ImageButton) customView.findViewById(R.id.btnCancelSearch);
            // The cancel button shares locationClickListener with the location picker and the
            // footer.
            cancelSearchButton.setOnClickListener(locationClickListener);

        } else {

            this.getActivity().setTitle(R.string.venue_picker_title);
            supportActionBar.setDisplayShowTitleEnabled(true);
            supportActionBar.setDisplayShowCustomEnabled(false);

            if (searchMenuItem != null) {
                searchMenuItem.setVisible(true);
            }

            // locationPickerView must already be set, which ensureUi arranges by calling
            // initLocationPicker first.
            locationPickerView.setVisibility(View.GONE);
        }

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Item id 1 is the value onOptionsItemSelected matches to enter search mode.
        searchMenuItem = menu.add(Menu.NONE, 1, Menu.NONE, R.string.venue_picker_search_box_hint)
                .setIcon(R.drawable.ic_search_glass_white);

        MenuItemCompat.setShowAsAction(searchMenuItem, MenuItem.SHOW_AS_ACTION_ALWAYS);

        // Applied again now that searchMenuItem exists, so the item's visibility matches the
        // non-search bar.
        updateActionBar(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            // Id 1 is the search item added in onCreateOptionsMenu.
            case 1: {
                enterSearchMode();
            }
            return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void initListView() {
        listView = (PinnedHeaderListView) getView().findViewById(android.R.id.list);
        listView.setOnScrollListener(scrollListener);
        // The adapter gets the location that was read in onActivityCreated, and the tip if there
        // is one.
        adapter = new com.teltania.foursquared.widget.TipVenuePickerAdapter(getActivity(), location,
                pickVenueClickListener, addVenueClickListener, cancelClickListener,
                venueLongClickListener, tip);

        //Prepare the footer for later but keep it hidden until we enter search mode.
        footerView = getLayoutInflater(null).inflate(R.layout.footer_add_venue, getListView(), false);
        footerView.setOnClickListener(locationClickListener);
        // The footer is added before setAdapter, which older ListView versions require for
        // footers; it stays hidden until enterSearchMode shows it.
        listView.addFooterView(footerView);
        hideFooter();

        listView.setAdapter(adapter);

        // When the view is rebuilt after data has arrived, this restores whichever list matches
        // the current mode.
        if (recentVenues != null) {
            if (searching) {
                showPickedVenues();
            }
            else {
                showRecentVenues();
            }
            listView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The view is hidden first, then shown again only when not searching, data has arrived and
     * both the local and remote groups are empty.
     */
    final void updateEmptyView() {
        emptyView = getView().findViewById(R.id.emptyPicker);
        emptyView.setVisibility(View.GONE);

        if (!searching) {
            if (recentVenues != null && remoteVenues.size() == 0 && localVenues.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Three cases. If the request is still running, hide the empty view and show the loading
     * spinner when nothing is listed yet, else show the refresh indicator if a refresh is pending.
     * If the location is still pending, stay in loading. Otherwise show the content.
     */
    public void onVenuesLoaded() {
        if (com.ixtaren.network.RequestExecutor.getInstance().isRunning(getActivity(), venueCallback.getRequestId())) {
            // Only the remote and picked groups count as "listed": with 0 remote and 2 picked
            // venues, the spinner is skipped and the refresh indicator is shown only if a refresh
            // is pending.
            if (remoteVenues.size() < 1 && pickedVenues.size() < 1) {
                showEmptyView(false);
                setLoading(true);
            }
            else {
                if (pendingRefresh) {
                    showRefreshIndicator();
                }
            }
        }
        else if (locationPending) {
            setLoading(true);
        }
        else {
            hideRefreshIndicator();
            showContent();
            setLoading(false);
        }
    }

    @Override
    public void onRefresh() {
        loadVenues();
    }

    /**
     * Pull-to-refresh is off in search mode, matching the guard in loadVenues.
     */
    @Override
    public boolean isRefreshEnabled() {
        return !searching;
    }

    /**
     * Does nothing while searching, or while a request with the callback's id is still running, so
     * repeated calls never stack requests.
     */
    final void loadVenues() {
        if (!searching) {
            if (!com.ixtaren.network.RequestExecutor.getInstance().isRunning(getActivity(), venueCallback.getRequestId())) {
                String ll = null;
                // For example, geoId 123 sends "123"; geoId 0 leaves ll null.
                if (geoId > 0) {
                    ll = String.valueOf(geoId);
                }
                com.ixtaren.common.location.LocationSession session = LocationSession.getCurrent();

                // The session id is sent only when a current LocationSession exists, and null
                // otherwise; results arrive through venueCallback.
                com.ixtaren.network.RequestExecutor.getInstance().submit(getActivity(),
                        new RecentVenuesRequest(30,
                                ll,
                                true,
                                location,
                                session != null ? session.getId() : null,
                                true),
                        venueCallback
                );
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {

            // Request 500 is the add-venue form started by openAddVenue.
            case 500: {
                if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra(AddVenueFragment.RESULT_VENUE_ADDED_EXTRA)) {
                    Venue venue = data.getParcelableExtra(AddVenueFragment.RESULT_VENUE_ADDED_EXTRA);
                    // Store the index as -1 since the venue is not in any of the lists we have.
                    onVenueSelected(venue, null, -1);
                    // The activity closes right after TipComposeFragment is started for the new
                    // venue.
                    this.getActivity().finish();
                }
            }
            break;

            // Request 501 is the location picker; a RESULT_OK result is assumed to carry data.
            case 501: {
                if (resultCode == Activity.RESULT_OK) {
                    location = data.getParcelableExtra(LocationPickerFragment.EXTRA_RESULT_LOCATION);
                    locationName = data.getStringExtra(LocationPickerFragment.EXTRA_RESULT_LOCATION_DISPLAYNAME);

                    // The search field gets the new location, so the next search runs near the
                    // chosen place.
                    searchEditText.setLocation(location);

                    String nearXString = getResources()
                            .getString(R.string.near_x);
                    // With an empty display name the label reads as near the current location;
                    // otherwise near_x is formatted with the name.
                    String placeName = TextUtils.isEmpty(locationName)
                            ? getString(R.string.near_my_current_location)
                            : String.format(nearXString, locationName);
                    TextView locationPickerText = (TextView) locationPickerView
                            .findViewById(R.id.tvLocationPicker);

                    // Update the location picker UI
                    locationPickerText.setText(placeName);

                    // Reissue last search at new location
                    if (!TextUtils.isEmpty(searchEditText.getText())) {
                        String query = searchEditText.getText().toString();
                        searchEditText.search(query);
                    }

                    showKeyboard();
                }
            }
            break;

            default: {
                super.onActivityResult(requestCode, resultCode, data);
            }
            break;
        }
    }

    /**
     * Does nothing until both the view and the search field exist; the search field is created
     * only by updateActionBar(true).
     */
    final void hideKeyboard() {
        if (getView() != null && searchEditText != null) {
            KeyboardUtils.hideKeyboard(getActivity(), new EditText[]{searchEditText});
        }
    }

    final void showKeyboard() {
        if (getView() != null && searchEditText != null) {
            searchEditText.requestFocus();
            // Focus is requested first, and TipComposeKeyboardRunnable runs 100 ms later.
            searchEditText.postDelayed(new TipComposeKeyboardRunnable(this), 100);
        }
    }

    /**
     * The picker opens with current location disallowed, and its result comes back under request
     * code 501.
     */
    final void openLocationPicker() {
        logEvent(TrackingActions.locationPickerOpened());

        Intent intent = FragmentShellActivity.createIntent(getActivity(), LocationPickerFragment.class,
                R.style.Theme_Batman_Toolbar);
        intent.putExtra(FragmentShellActivity.EXTRA_SHOW_HOME_AS_UP, true);
        intent.putExtra(FragmentShellActivity.EXTRA_SHOW_TOOLBAR, true);
        intent.putExtra(LocationPickerFragment.EXTRA_ALLOW_CURRENT_LOCATION, false);

        startActivityForResult(intent, 501);
    }

    /**
     * Opened without waiting for a result; the event is logged first.
     */
    final void openOpinionator() {
        logEvent(TrackingActions.opinionatorOpened());

        Intent intent = OpinionatorFragment.newIntent(getActivity());
        startActivity(intent);
    }

    /**
     * The result comes back under request code 500. searchEditText must already exist, because its
     * text is read below.
     */
    final void openAddVenue() {
        Intent intent = FragmentShellActivity.createIntent(getActivity(), AddVenueFragment.class);
        // The form returns the added venue as the activity result.
        intent.putExtra(AddVenueFragment.IS_MODAL_EXTRA, true);

        if (!TextUtils.isEmpty(searchEditText.getText())) {
            //Indicates that there was a search, so we should prefill the name of the add venue form.
            intent.putExtra(AddVenueFragment.PREPOPULATE_NAME_EXTRA, searchEditText.getText().toString());
        }
        startActivityForResult(intent, 500);
    }

    /**
     * Leaves the searching flag unchanged; it only swaps the adapter to pickedVenues and shows the
     * location picker.
     */
    private void showPickedVenues() {
        if (recentVenues != null) {
            adapter.setPickedVenues(pickedVenues);
            locationPickerView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Clears searching as a side effect, so it also ends search mode when called on its own.
     */
    final void showRecentVenues() {
        if (recentVenues != null) {
            searching = false;
            pickedVenues.clear(); //Just making sure there are no leftovers
            adapter.setRecentVenues(localVenues, remoteVenues, includeNearby);
            locationPickerView.setVisibility(View.GONE);
        }
    }

    /**
     * No-op when not searching. The flag is cleared first, and the bar, footer, list and keyboard
     * are then restored.
     */
    final void exitSearchMode() {
        if (searching) {
            searching = false;
            updateActionBar(false);
            hideFooter();
            showRecentVenues();
            listView.setVisibility(View.VISIBLE);
            hideKeyboard();
            setEmptyVisibility(true);
        }
    }

    /**
     * No-op when already searching. The list is made INVISIBLE rather than GONE, and
     * exitSearchMode makes it VISIBLE again.
     */
    final void enterSearchMode() {
        if (!searching) {
            searching = true;
            updateActionBar(true);
            showFooter();
            showPickedVenues();
            setEmptyVisibility(false);
            listView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Only acts when both venue groups are empty and the empty view exists; with 3 local venues,
     * it leaves the view as it is.
     */
    private void setEmptyVisibility(boolean visible) {
        if (localVenues.size() == 0 && remoteVenues.size() == 0 && emptyView != null) {
            int visibility = visible ? View.VISIBLE : View.GONE;
            emptyView.setVisibility(visibility);
        }
    }


    /**
     * Hides the footer view together with its content.
     */
    private void hideFooter() {
        // Both the footer and its inner content are hidden; the visibility check makes repeated
        // calls harmless.
        if (footerView.getVisibility() == View.VISIBLE) {
            footerView.setVisibility(View.GONE);
            footerView.findViewById(R.id.content).setVisibility(View.GONE);
        }
    }

    /**
     * The opposite of {@link #hideFooter()}.
     */
    private void showFooter() {
        if (footerView.getVisibility() != View.VISIBLE) {
            footerView.setVisibility(View.VISIBLE);
            footerView.findViewById(R.id.content).setVisibility(View.VISIBLE);
        }
    }

    /**
     * pickedIndex is -1 for a venue that appears in no list, and query may be null; both are
     * passed on to TipComposeFragment.
     */
    final void onVenueSelected(Venue venue, String query, int pickedIndex) {

        String venueId = venue.getId();

        //We log analytics for venue selection based on where it came from
        if (searching) { //Picked from search results
            // Search picks and recent picks are logged as separate events with the same index and
            // venue id.
            logEvent(TrackingActions.searchVenuePicked(pickedIndex, venueId));

        } else { //Picked from the recent venues
            logEvent(TrackingActions.recentVenuePicked(pickedIndex, venueId));
        }

        // Once here, open TipComposeFragment to enter the tip text.
        Intent intent = TipComposeFragment.createIntent(getActivity());
        intent.putExtra(TipComposeFragment.EXTRA_VENUE_PARCEL, venue);
        intent.putExtra(TipComposeFragment.EXTRA_QUERY, query);
        intent.putExtra(TipComposeFragment.EXTRA_FROM_PICKER, true);
        startActivity(intent);
    }

}
