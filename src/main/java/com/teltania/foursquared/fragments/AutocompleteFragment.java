/*
 * Shows search autocomplete results for a query and turns taps on them into navigation. The parent
 * fragment supplies ParentCallbacks, and newInstance supplies the starting query, flags and
 * location as arguments. onViewCreated builds or restores an AutocompleteViewModel, feeds it those
 * arguments and registers this fragment as its listener. Each change the model reports arrives in
 * onPropertyChanged, which folds the new piece into a shared SuggestionsResponse builder and hands
 * the adapter a freshly built response. Taps come back through the adapter listener: suggestions
 * go to the parent's openExplore, and venues start VenueActivity. The model is parcelled on save
 * and unsubscribed on pause.
 */
package com.teltania.foursquared.fragments;

import com.teltania.foursquared.R;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.ActionBar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtaren.common.api.ExploreArgs;
import com.ixtaren.common.app.support.BaseFragment;
import com.ixtaren.common.global.ExploreLocation;
import com.ixtaren.common.util.KeyboardUtils;
import com.ixtaren.common.util.analytics.ActionFactory;
import com.ixtaren.lib.types.BrowseExploreFilters;
import com.ixtaren.lib.types.GeoBounds;
import com.ixtaren.lib.types.Suggestion;
import com.ixtaren.lib.types.Venue;
import com.teltania.foursquared.VenueActivity;
import com.teltania.foursquared.adapter.AutocompleteRecyclerAdapter;
import com.teltania.foursquared.viewmodel.AutocompleteViewModel;

import java.util.List;
import java.util.Map;

public class AutocompleteFragment extends BaseFragment {
    private static final String TAG = AutocompleteFragment.class.getSimpleName();
    /**
     * Bundle key for the parcelled view model, built from the class name, so it reads
     * "AutocompleteFragment.VIEW_MODEL". It is written in onSaveInstanceState and read back in
     * onViewCreated.
     */
    private static final String VIEW_MODEL_KEY = TAG + ".VIEW_MODEL";

    /**
     * Set in onAttach from the parent fragment; used for openExplore and also handed to the view
     * model on restore.
     */
    private ParentCallbacks callbacks;
    private AutocompleteViewModel viewModel;

    private AutocompleteRecyclerAdapter adapter;
    /**
     * Keeps the latest query, nearby venues, loading flag and groups between property changes, so
     * every build carries all of them and not just the piece that changed. It is recreated with
     * each new view.
     */
    private AutocompleteRecyclerAdapter.SuggestionsResponse.Builder resultsBuilder;

    @BindView(R.id.rvAutocompleteResults) RecyclerView rvAutocompleteResults;

    /**
     * Hides the soft keyboard as soon as a drag begins; settling and idle states are ignored.
     */
    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                KeyboardUtils.hideKeyboard(getActivity());
            }
        }
    };

    /**
     * Each click handler logs a tracking event with the item position and list title before
     * acting. The two suggestion kinds share openSuggestion and the three venue kinds share
     * openVenue, so only the tracked action differs between them.
     */
    private final AutocompleteRecyclerAdapter.SuggestionListener adapterListener = new AutocompleteRecyclerAdapter.SuggestionListener() {
        @Override
        public void onSuggestionClick(Suggestion suggestion, int itemPosition, String listTitle, Map<String, List<String>> extraTrackingInfo) {
            trackEvent(ActionFactory.suggestionClick(itemPosition, listTitle));
            openSuggestion(suggestion, listTitle, extraTrackingInfo);
        }

        @Override
        public void onRecentSuggestionClick(Suggestion suggestion, int itemPosition, String listTitle, Map<String, List<String>> extraTrackingInfo) {
            trackEvent(ActionFactory.recentSuggestionClick(itemPosition, listTitle));
            openSuggestion(suggestion, listTitle, extraTrackingInfo);
        }

        // Turns the suggestion into a SEARCH explore request whose filter query is the
        // suggestion's query string, with the tracking extras attached; the parent performs the
        // navigation itself.
        private void openSuggestion(Suggestion suggestion, String listTitle, Map<String, List<String>> extraTrackingInfo) {
            ExploreArgs.ExploreArgsBuilder exploreArgsBuilder = new ExploreArgs.ExploreArgsBuilder();
            BrowseExploreFilters filters = new BrowseExploreFilters();
            filters.setQuery(suggestion.getQueryString());

            exploreArgsBuilder.setExploreType(ExploreArgs.ExploreType.SEARCH);
            exploreArgsBuilder.setFilters(filters);
            exploreArgsBuilder.setExtraParams(extraTrackingInfo);
            // A null or empty list title sets no search tag, leaving whatever the builder has by
            // default.
            if (!TextUtils.isEmpty(listTitle)) {
                exploreArgsBuilder.setSearchTag(listTitle);
            }

            final String geoDisplayName = suggestion.getLocationDisplayName();
            final GeoBounds geoBounds = suggestion.getGeoBounds();
            // A suggestion without geo bounds passes a null geo id, alongside whatever display
            // name it carries.
            final String geoId = geoBounds == null ? null : geoBounds.getGeoId();
            callbacks.openExplore(exploreArgsBuilder, geoDisplayName, geoId);
        }

        @Override
        public void onVenueClick(Venue venue, int itemPosition, String listTitle, Map<String, List<String>> extraTrackingInfo) {
            trackEvent(ActionFactory.venueClick(itemPosition, venue.getId(), listTitle));
            openVenue(venue, listTitle, extraTrackingInfo);
        }

        @Override
        public void onNearbyVenueClick(Venue venue, int itemPosition, String listTitle, Map<String, List<String>> extraTrackingInfo) {
            trackEvent(ActionFactory.nearbyVenueClick(itemPosition, venue.getId(), listTitle));
            openVenue(venue, listTitle, extraTrackingInfo);
        }

        @Override
        public void onRecentVenueClick(Venue venue, int itemPosition, String listTitle, Map<String, List<String>> extraTrackingInfo) {
            trackEvent(ActionFactory.recentVenueClick(itemPosition, venue.getId(), listTitle));
            openVenue(venue, listTitle, extraTrackingInfo);
        }

        private void openVenue(Venue venue, String listTitle, Map<String, List<String>> extraTrackingInfo) {
            // The fixed string "autocomplete" goes into the intent together with the venue, list
            // title and tracking extras.
            Intent venueIntent = VenueActivity.createIntentWithParams(getContext(), venue, "autocomplete", listTitle, extraTrackingInfo);
            startActivity(venueIntent);
        }

        // Expands a truncated section in place, with no tracking event and no navigation.
        @Override
        public void onSeeMoreClick(List<AutocompleteRecyclerAdapter.ListItem> moreItems) {
            adapter.showMoreSuggestions(moreItems);
        }
    };

    /**
     * Packs the starting state under the view model's own keys; onViewCreated later hands this
     * bundle to viewModel.restore.
     */
    public static AutocompleteFragment newInstance(String query, boolean showNearbyVenues, boolean hasSearched, ExploreLocation location) {
        Bundle args = new Bundle();
        args.putString(AutocompleteViewModel.QUERY, query);
        args.putBoolean(AutocompleteViewModel.SHOW_NEARBY_VENUES, showNearbyVenues);
        args.putBoolean(AutocompleteViewModel.HAS_SEARCHED, hasSearched);
        args.putParcelable(AutocompleteViewModel.EXTRA_LOCATION, location);

        AutocompleteFragment fragment = new AutocompleteFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The fragment must be added as a child of a fragment that implements ParentCallbacks.
     * Attaching it directly to an activity, or under any other parent, throws
     * IllegalStateException.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Fragment parent = getParentFragment();
        if (parent instanceof ParentCallbacks) {
            callbacks = (ParentCallbacks)parent;
        } else {
            throw new IllegalStateException("Parent fragment must implement callbacks");
        }
    }

    /**
     * Returning false makes onActivityCreated hide the host's support action bar.
     */
    @Override
    public boolean showsActionBar() {
        return false;
    }

    /**
     * ButterKnife.bind has to run before rvAutocompleteResults is touched, because it fills that
     * field from the inflated view. Items fade in over 300 ms as the adapter adds them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(2130903144, container, false);
        ButterKnife.bind(this, view);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        layoutManager.setSmoothScrollbarEnabled(true);
        rvAutocompleteResults.setLayoutManager(layoutManager);
        RecyclerView.ItemAnimator itemAnimator = new jp.wasabeef.recyclerview.animators.FadeInAnimator();
        itemAnimator.setAddDuration(300);
        rvAutocompleteResults.setItemAnimator(itemAnimator);
        rvAutocompleteResults.setOnScrollListener(scrollListener);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A non-null saved state is taken to hold the parcelled model. If the key is absent,
        // getParcelable returns null and the check below throws rather than running with no model.
        boolean viewModelExists = savedInstanceState != null;
        if (viewModelExists) {
            viewModel = savedInstanceState.getParcelable(VIEW_MODEL_KEY);
        } else {
            viewModel = new AutocompleteViewModel(getActivity());
        }

        if (viewModel == null) {
            throw new IllegalStateException("ViewModel is null, can't continue");
        }

        // Arguments go to the model together with the parent callbacks on restores as well as on
        // first creation.
        final Bundle args = getArguments();
        if (args != null) {
            viewModel.restore(args, callbacks);
        }

        // From here on, model changes reach onPropertyChanged.
        viewModel.setListener(this);

        adapter = new AutocompleteRecyclerAdapter(getActivity());
        adapter.setListener(adapterListener);
        rvAutocompleteResults.setAdapter(adapter);
        // A fresh builder per view means each response built after recreation holds only the
        // pieces reported since this view was created.
        resultsBuilder = new AutocompleteRecyclerAdapter.SuggestionsResponse.Builder();

        // The first run marks the model initialized. On every run nearby venues are requested
        // here, and again in onResume.
        if (!viewModel.isInitialized()) {
            viewModel.setInitialized(true);
            viewModel.loadNearbyVenues();
        } else {
            viewModel.loadNearbyVenues();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The search boxes of the parent screen stand in for the action bar.
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null && !showsActionBar()) {
            actionBar.hide();
        }
    }

    /**
     * The whole view model is parcelled, so a recreated fragment picks it up in onViewCreated
     * instead of constructing a new one.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(VIEW_MODEL_KEY, viewModel);
    }

    @Override
    public void onResume() {
        // Paired with unsubscribe in onPause: work is dropped while paused and nearby venues are
        // requested again on return.
        super.onResume();
        viewModel.loadNearbyVenues();
    }

    @Override
    public void onPause() {
        super.onPause();
        viewModel.unsubscribe();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        switch (item.getItemId()) {
        // Up navigation is handled here; every other item falls back to the base class's result.
        case android.R.id.home:
            navigateUp();
            handled = true;
            break;
        default:
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    @Override
    public void onPropertyChanged(String key) {
        // Changes that arrive while there is no view are dropped, because the builder and adapter
        // belong to the view. Keys outside the four cases below are ignored.
        if (getView() == null) {
            return;
        }

        // Each change is fed into the builder and a freshly built response is handed to the adapter.
        switch (key) {
            case "QUERY": {
                resultsBuilder.setQuery(viewModel.getQuery());
                adapter.setResponse(resultsBuilder.build());
                break;
            }
            case "NEARBY_VENUES": {
                // Takes the model's visible subset of nearby venues rather than a full list.
                List<Venue> venues = viewModel.getVisibleNearbyVenues();
                resultsBuilder.setNearbyVenues(venues);
                adapter.setResponse(resultsBuilder.build());
                break;
            }
            case "NEARBY_VENUES_LOADING": {
                boolean loading = viewModel.isNearbyVenuesLoading();
                resultsBuilder.setShowLoading(loading);
                adapter.setResponse(resultsBuilder.build());
                break;
            }
            case "AUTOCOMPLETE_GROUPS": {
                resultsBuilder.setGroups(viewModel.getAutocompleteGroups());
                adapter.setResponse(resultsBuilder.build());
                break;
            }
        }
    }

    /**
     * Needs the view model, so it is valid only after onViewCreated. It does not touch the
     * adapter; new results reach the list only through onPropertyChanged.
     */
    public void setQuery(String query) {
        viewModel.updateQuery(query);
    }

    /**
     * Implemented by the parent fragment. getLocation is not called here, but the callbacks object
     * reaches the view model through restore.
     */
    public interface ParentCallbacks {
        ExploreLocation getLocation();

        void openExplore(ExploreArgs.ExploreArgsBuilder exploreArgsBuilder, String geoDisplayName, String geoId);
    }
}
