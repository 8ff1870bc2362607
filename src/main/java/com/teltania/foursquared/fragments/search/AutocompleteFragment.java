/*
 * Shows the search autocomplete list inside a parent fragment that must implement
 * AutocompleteCallbacks. Creation arguments carry the query and two flags, which onCreate applies
 * to a view model that is restored from saved state or built fresh, before registering the
 * fragment as its listener. The view model reports changes by section name through
 * onSectionChanged; each case copies that one section into the list builder and hands the rebuilt
 * list to the adapter, both created in onViewStateRestored. Listening runs between onStart and
 * onStop, and nearby venues are reloaded on every resume.
 */
package com.teltania.foursquared.fragments.search;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.BindView;

import com.ixtaren.common.app.support.BaseFragment;
import com.ixtaren.common.app.support.ViewModelListener;
import com.ixtaren.lib.types.Venue;
import com.teltania.foursquared.R;
import com.teltania.foursquared.util.ExploreUtils;

import java.util.List;

public class AutocompleteFragment extends BaseFragment implements ViewModelListener {
  private static final String TAG = AutocompleteFragment.class.getSimpleName();
  /**
   * Each key is prefixed with the class's simple name, giving for example
   * "AutocompleteFragment.QUERY".
   */
  private static final String VIEW_MODEL_KEY = TAG + ".VIEW_MODEL";
  private static final String QUERY_KEY = TAG + ".QUERY";
  private static final String SHOW_NEARBY_VENUES_KEY = TAG + ".SHOW_NEARBY_VENUES";
  private static final String HAS_SEARCHED_KEY = TAG + ".HAS_SEARCHED";

  /**
   * Parcelled into saved state in onSaveInstanceState and read back in onCreate, so its state
   * outlives recreation.
   */
  AutocompleteViewModel viewModel;
  AutocompleteRecyclerAdapter adapter;
  /**
   * Receives each section from onSectionChanged; its build() output replaces the adapter's results
   * on every change.
   */
  private AutocompleteListBuilder listBuilder;
  AutocompleteCallbacks callbacks;

  @BindView(R.id.rvAutocompleteResults) RecyclerView rvAutocompleteResults;

  private final RecyclerView.OnScrollListener scrollListener = new AutocompleteScrollListener(this);
  private final AutocompleteAdapterListener adapterListener = new AdapterListenerImpl(this);

  public static AutocompleteFragment newInstance(String query, boolean showNearbyVenues, boolean hasSearched) {
    Bundle args = new Bundle();
    args.putString(QUERY_KEY, query);
    args.putBoolean(SHOW_NEARBY_VENUES_KEY, showNearbyVenues);
    args.putBoolean(HAS_SEARCHED_KEY, hasSearched);

    AutocompleteFragment fragment = new AutocompleteFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override public void onAttach(Activity activity) {
    super.onAttach(activity);
    Fragment parent = getParentFragment();
    // getParentFragment is null for a fragment hosted directly by an activity, and null fails
    // instanceof, so that case throws too.
    if (!(parent instanceof AutocompleteCallbacks)) {
      throw new IllegalStateException("Parent fragment must implement callbacks");
    }

    callbacks = (AutocompleteCallbacks) parent;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (savedInstanceState != null) {
      viewModel = savedInstanceState.getParcelable(VIEW_MODEL_KEY);
    }

    if (viewModel == null) {
      viewModel = new AutocompleteViewModel(getActivity());
    }

    Bundle args = getArguments();
    if (args != null) {
      // Missing keys default to showing nearby venues and to no previous search.
      boolean showNearbyVenues = args.getBoolean(SHOW_NEARBY_VENUES_KEY, true);
      boolean hasSearched = args.getBoolean(HAS_SEARCHED_KEY, false);

      viewModel.setNearbyVenuesEnabled(showNearbyVenues);
      // The hasSearched flag decides whether the view model's results are location-biased.
      viewModel.setLocationBiased(hasSearched);

      String query = args.getString(QUERY_KEY);
      // A null query leaves whatever query a restored view model already holds.
      if (query != null) {
        viewModel.updateQuery(query);
      }
    }

    viewModel.setPrimaryQuickSearches(ExploreUtils.getPrimaryQuickSearches(getActivity()));
    viewModel.setSecondaryQuickSearches(ExploreUtils.getSecondaryQuickSearches(getActivity()));
    // Registered last, after the arguments and quick searches are applied.
    viewModel.setListener(this);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_autocomplete, container, false);
    ButterKnife.bind(this, view);
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
    linearLayoutManager.setSmoothScrollbarEnabled(true);

    rvAutocompleteResults.setLayoutManager(linearLayoutManager);

    RecyclerView.ItemAnimator itemAnimator = new jp.wasabeef.recyclerview.animators.FadeInAnimator();
    // Added rows fade in over 300 ms.
    itemAnimator.setAddDuration(300);
    rvAutocompleteResults.setItemAnimator(itemAnimator);
    rvAutocompleteResults.setOnScrollListener(scrollListener);

    return view;
  }

  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    setupActionBar();
  }

  @Override public void onViewStateRestored(Bundle savedInstanceState) {
    super.onViewStateRestored(savedInstanceState);
    // Adapter and list builder are created anew each time view state is restored, so a recreated
    // view starts with a fresh adapter and builder.
    adapter = new AutocompleteRecyclerAdapter(getActivity());
    adapter.setListener(adapterListener);
    rvAutocompleteResults.setAdapter(adapter);

    listBuilder = new AutocompleteListBuilder();
    // Only a first-time start marks the view model initialized and loads unified results
    if (viewModel.isInitialized()) {
      // A restored view model is only cleared; its unified results are not loaded again here.
      viewModel.clear();
    } else {
      viewModel.setInitialized(true);
      viewModel.clear();
      viewModel.loadUnified();
    }
  }

  /**
   * The host's title bar is hidden while the search boxes stand in its place.
   */
  private void setupActionBar() {
    ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
    // Because isSearchHidden returns false in this class, the second test is always true here, so
    // the bar is hidden whenever it exists, whatever isTitleBarVisible returns.
    if (actionBar != null && (!isTitleBarVisible() || !isSearchHidden())) {
      actionBar.hide();
    }
  }

  @Override public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putParcelable(VIEW_MODEL_KEY, viewModel);
  }

  @Override public void onStart() {
    super.onStart();
    // Paired with stopListening in onStop.
    viewModel.startListening();
  }

  @Override public void onResume() {
    super.onResume();
    // Nearby venues are requested on every resume, not only the first.
    viewModel.loadNearbyVenues();
  }

  @Override public void onStop() {
    super.onStop();
    viewModel.stopListening();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean handled;
    switch (item.getItemId()) {
      case android.R.id.home:
        // The Up button goes back and consumes the event; other items fall through to the base
        // class.
        goBack();
        handled = true;
        break;
      default:
        handled = super.onOptionsItemSelected(item);
        break;
    }

    return handled;
  }

  /**
   * Reported as false, which makes setupActionBar hide the action bar.
   */
  @Override public boolean isSearchHidden() {
    return false;
  }

  @Override public void onSectionChanged(String sectionName) {
    // Updates arriving while no view exists are dropped; names must match the view model's section
    // strings exactly, and unknown names are ignored.
    if (getView() != null) {
      switch (sectionName) {
        case "QUERY":
          // A null query is passed to the builder as the empty string.
          String query = viewModel.getQuery() != null ? viewModel.getQuery() : "";
          listBuilder.setQuery(query);
          adapter.setResults(listBuilder.build());
          break;
        case "NEARBY_VENUES":
          List<Venue> venueList = viewModel.getNearbyVenues();
          listBuilder.setNearbyVenues(venueList);
          adapter.setResults(listBuilder.build());

          break;
        case "NEARBY_VENUES_LOADING":
          boolean loading = viewModel.isNearbyVenuesLoading();
          listBuilder.setNearbyVenuesLoading(loading);
          adapter.setResults(listBuilder.build());
          break;
        case "HISTORY":
          listBuilder.setHistory(viewModel.getHistory());
          adapter.setResults(listBuilder.build());
          break;
        case "PRIMARY_QUICK_SEARCHES":
          listBuilder.setPrimaryQuickSearches(viewModel.getPrimaryQuickSearches());
          adapter.setResults(listBuilder.build());
          break;
        case "SECONDARY_QUICK_SEARCHES":
          listBuilder.setSecondaryQuickSearches(viewModel.getSecondaryQuickSearches());
          adapter.setResults(listBuilder.build());
          break;
        case "UNIFIED":
          listBuilder.setUnifiedResults(viewModel.getUnifiedResults());
          adapter.setResults(listBuilder.build());
          break;
        default:
          break;
      }
    }
  }

  /**
   * Forwards to the view model through the same call onCreate uses for the argument query.
   */
  public void setQuery(String query) {
    viewModel.updateQuery(query);
  }
}
