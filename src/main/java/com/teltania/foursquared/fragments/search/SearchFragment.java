/*
 * Runs a search screen with two boxes, one for what to search and one for where. Its state lives
 * in a SearchViewModel. On a fresh start it builds that model from the fragment arguments and the
 * stored location settings, and after recreation it restores the model from saved state. The model
 * reports edits back through onLocalQueryChanged, which passes the text on to the autocomplete or
 * location picker child, if one is set. Running a search, picking a location or asking for the map
 * all end in launchExploreResults. That method opens ExploreFragment in a shell activity and
 * finishes this activity with a result saying whether the query was edited.
 */
package com.teltania.foursquared.fragments.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.BindView;

import com.ixtaren.common.api.ExploreArgs.DisplayMode;
import com.ixtaren.common.api.ExploreArgs.ExploreArgsBuilder;
import com.ixtaren.common.api.ExploreArgs.ExploreType;
import com.ixtaren.common.app.FragmentShellActivity;
import com.ixtaren.common.app.support.BaseFragment;
import com.ixtaren.common.app.support.ViewModelCallbacks;
import com.ixtaren.common.util.KeyboardUtils;
import com.ixtaren.lib.FoursquareLocation;
import com.ixtaren.lib.types.BrowseExploreFilters;
import com.ixtaren.lib.types.Suggestion;
import com.teltania.foursquared.R;
import com.teltania.foursquared.settings.AppSettings;
import com.teltania.foursquared.fragments.ExploreFragment;
import com.teltania.foursquared.fragments.locationpicker.LocationPickerFragment;
import com.teltania.foursquared.fragments.locationpicker.LocationPickerListener;
import com.teltania.foursquared.widget.ExploreSearchView;

public class SearchFragment extends BaseFragment implements ViewModelCallbacks, AutocompleteCallbacks, LocationPickerListener {

    private static final String TAG = SearchFragment.class.getSimpleName();

    /**
     * Key under which onSaveInstanceState parcels the view model and onViewCreated reads it back.
     * Every key is prefixed with the class's simple name, so this one is
     * "SearchFragment.SAVED_INSTANCE_VIEW_MODEL".
     */
    public static final String SAVED_INSTANCE_VIEW_MODEL = TAG + ".SAVED_INSTANCE_VIEW_MODEL";

    /**
     * Argument keys read by onViewCreated on a fresh start. EXTRA_QUERY_CHANGED is the exception:
     * launchExploreResults writes it into the result intent instead.
     */
    public static final String EXTRA_SEARCH_QUERY = TAG + ".EXTRA_SEARCH_QUERY";
    public static final String EXTRA_FOCUS_LOCATION = TAG + ".EXTRA_FOCUS_LOCATION";
    public static final String EXTRA_QUERY_CHANGED = TAG + ".EXTRA_QUERY_CHANGED";
    public static final String EXTRA_SHOW_NEARBY_VENUES = TAG + ".EXTRA_SHOW_NEARBY_VENUES";
    public static final String EXTRA_HAS_SEARCHED = TAG + ".EXTRA_HAS_SEARCHED";

    @BindView(R.id.flSearchContainer) LinearLayout mToolbarContainer;
    @BindView(R.id.esvQuery) ExploreSearchView mExploreSearchView;
    @BindView(R.id.esvLocation) ExploreSearchView mLocationSearchView;

    /**
     * Each listener is built once per fragment instance and holds a reference back to it, so the
     * same objects are attached every time onCreateView runs.
     */
    private final View.OnClickListener locationIconClickListener = new LocationIconClickListener(this);
    private final TextView.OnEditorActionListener searchEditorActionListener = new SearchEditorActionListener(this);
    private final TextView.OnEditorActionListener locationEditorActionListener = new LocationEditorActionListener(this);
    private final View.OnFocusChangeListener searchFocusListener = new SearchFocusListener(this);
    private final View.OnFocusChangeListener locationFocusListener = new LocationFocusListener(this);
    private final TextWatcher searchTextWatcher = new SearchTextWatcher(this);
    private final TextWatcher locationTextWatcher = new LocationTextWatcher(this);

    /**
     * Assigned in onViewCreated. onStart, onStop and onSaveInstanceState all dereference it, so
     * they depend on that method having run first.
     */
    SearchViewModel viewModel;
    AutocompleteFragment autocompleteFragment;
    LocationPickerFragment locationPickerFragment;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        ButterKnife.bind(this, view);
        // the layout is shared with fragments/SearchFragment: this screen shows its own boxes, not that one's
        mToolbarContainer.setVisibility(View.VISIBLE);
        view.findViewById(R.id.searchBoxes).setVisibility(View.GONE);

        mExploreSearchView.setLeftIcon(R.drawable.ic_searchglass);
        // Lets the query box show its own clear control, which the location box does not get.
        mExploreSearchView.setAutomaticallyShowClear(true);
        mExploreSearchView.setOnEditorActionListener(searchEditorActionListener);
        mExploreSearchView.setOnFocusChangeListener(searchFocusListener);

        mLocationSearchView.setLeftIcon(R.drawable.ic_compass);
        mLocationSearchView.setHint(getString(R.string.search_location));
        mLocationSearchView.setOnEditorActionListener(locationEditorActionListener);
        mLocationSearchView.setOnFocusChangeListener(locationFocusListener);
        mLocationSearchView.setRightIcon(R.drawable.ic_map);
        mLocationSearchView.setRightIconClickListener(locationIconClickListener);

        return view;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only the arguments of a fresh start can turn this on, so after a restore the query box
        // always takes focus.
        boolean focusLocation = false;

        if (savedInstanceState != null) {
            viewModel = savedInstanceState.getParcelable(SAVED_INSTANCE_VIEW_MODEL);
        } else {
            viewModel = new SearchViewModel(getActivity());

            Bundle args = getArguments();
            if (args != null) {
                focusLocation = args.getBoolean(EXTRA_FOCUS_LOCATION, focusLocation);
                String searchQuery = args.getString(EXTRA_SEARCH_QUERY);
                // When the arguments leave these out, nearby venues default to shown and the
                // has-searched flag defaults to false.
                boolean showNearbyVenues = args.getBoolean(EXTRA_SHOW_NEARBY_VENUES, true);
                boolean hasSearched = args.getBoolean(EXTRA_HAS_SEARCHED, false);

                // The query is stored as both current and last, so hasQueryChanged reports false
                // until the user edits it.
                viewModel.setSearchQuery(searchQuery);
                viewModel.setLastSearchQuery(searchQuery);

                // The location text is resolved from the stored settings and copied as the
                // baseline, so hasLocationChanged also starts out false.
                viewModel.resolveLocationName();
                String locationQuery = viewModel.getLocationQuery();
                viewModel.setLastLocationQuery(locationQuery);
                viewModel.setShowNearbyVenues(showNearbyVenues);
                viewModel.setHasSearched(hasSearched);
            }
        }

        mExploreSearchView.setText(viewModel.getSearchQuery());
        mLocationSearchView.setText(viewModel.getLocationQuery());

        if (focusLocation) {
            mLocationSearchView.focusAndShowKeyboard();
        } else {
            mExploreSearchView.focusAndShowKeyboard();
        }

        // The watchers are added only after the initial setText calls, so filling the boxes from
        // the model does not fire them.
        mExploreSearchView.addTextWatcher(searchTextWatcher);
        mLocationSearchView.addTextWatcher(locationTextWatcher);

        // The fragment is attached as the model's callback last, once both boxes hold the model's
        // text.
        viewModel.setCallbacks(this);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupViews();
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(SAVED_INSTANCE_VIEW_MODEL, viewModel);
    }


    @Override
    public void onStart() {
        super.onStart();
        // This pairs with unregisterListener in onStop, so the AppComponent registration lasts
        // only between onStart and onStop.
        viewModel.registerListener();
    }


    @Override
    public void onStop() {
        super.onStop();
        viewModel.unregisterListener();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up button closes the screen the same way closeScreen does, and returning true
            // consumes the event.
            case android.R.id.home:
                closeScreen();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public void closeScreen() {
        getActivity().finish();
        // Setting both animations to 0 right after finish drops the exit transition.
        getActivity().overridePendingTransition(0, 0);
    }


    @Override
    public boolean isTitleBarVisible() {
        return false;
    }


    @Override
    public void onLocalQueryChanged(String tag) {
        // Changes that arrive while the fragment has no view are ignored.
        if (getView() != null) {
            // The tags are the literal strings that SearchViewModel passes to notifyChanged. Any
            // other tag is ignored.
            switch (tag) {
                case "SEARCH_QUERY":
                    String searchText = viewModel.getSearchQuery();
                    if (autocompleteFragment != null) {
                        autocompleteFragment.setQuery(searchText);
                    }
                    break;
                case "LOCATION_QUERY":
                    String locationText = viewModel.getLocationQuery();
                    if (locationPickerFragment != null) {
                        locationPickerFragment.setQuery(locationText);
                    }
                    break;
            }
        }
    }


    @Override
    public void launchExploreResults(ExploreArgsBuilder exploreArgs) {
        KeyboardUtils.hideKeyboard(getActivity());
        // The results open in a new activity, and this one finishes below, so search replaces
        // itself with the results rather than staying underneath them.
        Intent intent = FragmentShellActivity.createIntent(getActivity(), ExploreFragment.class, R.style.Theme_Batman_Toolbar);
        intent.putExtra(FragmentShellActivity.EXTRA_SHOW_TOOLBAR, true);
        intent.putExtra(FragmentShellActivity.EXTRA_SHOW_HOME_AS_UP, true);
        intent.putExtra("EXTRA_ARGS", exploreArgs.build());
        startActivity(intent);

        // The activity's own launch intent is reused as the result data, so it keeps its original
        // extras and gains the query-changed flag. For example, if it started with "pizza" and the
        // user typed "sushi", the flag is true.
        Intent data = getActivity().getIntent();
        data.putExtra(EXTRA_QUERY_CHANGED, hasQueryChanged());

        getActivity().setResult(Activity.RESULT_OK, data);
        getActivity().finish();
        getActivity().overridePendingTransition(0, 0);
    }


    @Override
    public void onLocationPicked(FoursquareLocation location, String source, String region, String near) {
        // The picked location and its display name are saved before the search runs. Region and
        // near are overwritten only when non-empty, so an empty value keeps the one stored
        // earlier.
        AppSettings.getInstance().setLocation(location);
        AppSettings.getInstance().setLocationName(source);

        if (!TextUtils.isEmpty(region)) {
            AppSettings.getInstance().setRegion(region);
        }
        if (!TextUtils.isEmpty(near)) {
            AppSettings.getInstance().setNear(near);
        }

        // Updates the model, which fires a LOCATION_QUERY notification, and shows the name in the
        // box. The search then runs with the query text as it is now.
        viewModel.setLocationQuery(source);
        mLocationSearchView.setText(source);
        runSearch(viewModel.getSearchQuery());
    }


    /**
     * Leaving the location picker without a pick goes back to the search box and its list.
     */
    @Override
    public void onCancel() {
        mExploreSearchView.focusAndShowKeyboard();
    }


    @Override
    public void onMapSearchRequested() {
        searchOnMap();
    }


    /**
     * Wraps the query in a Suggestion. Only a non-empty query is saved to history, so
     * runSearch("") saves nothing but still launches a search. The filter takes its query from the
     * Suggestion rather than from the raw string.
     */
    final void runSearch(String query) {
        Suggestion sugestion = new Suggestion(query, null, null);
        if (!TextUtils.isEmpty(query)) {
            viewModel.saveSuggestion(sugestion);
        }

        BrowseExploreFilters filters = new BrowseExploreFilters();
        filters.setQuery(sugestion.getQueryString());

        ExploreArgsBuilder exploreArgs = new ExploreArgsBuilder();
        exploreArgs.setFilters(filters);
        exploreArgs.setExploreType(ExploreType.SEARCH);

        launchExploreResults(exploreArgs);
    }


    /**
     * TextUtils.equals treats two nulls as equal. So null against null counts as unchanged, but
     * null against "" counts as changed.
     */
    private boolean hasQueryChanged() {
        String query = viewModel.getSearchQuery();
        return !TextUtils.equals(viewModel.getLastSearchQuery(), query);
    }


    /**
     * Follows the same comparison rule as hasQueryChanged, applied to the location text and its
     * baseline.
     */
    final boolean hasLocationChanged() {
        String locationQuery = viewModel.getLocationQuery();
        return !TextUtils.equals(viewModel.getLastLocationQuery(), locationQuery);
    }


    /**
     * Works like runSearch, with three differences: it uses the model's query as it is, saves no
     * suggestion, and asks for the MAP display mode.
     */
    final void searchOnMap() {
        BrowseExploreFilters filters = new BrowseExploreFilters();
        filters.setQuery(viewModel.getSearchQuery());

        ExploreArgsBuilder exploreArgs = new ExploreArgsBuilder();
        exploreArgs.setFilters(filters);
        exploreArgs.setExploreType(ExploreType.SEARCH);
        exploreArgs.setDisplayMode(DisplayMode.MAP);

        launchExploreResults(exploreArgs);
    }
}
