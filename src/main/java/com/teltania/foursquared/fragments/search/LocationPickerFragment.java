/*
 * Shows a location picker in one merged list that combines quick searches, recent locations,
 * popular locations and geocode results, with headers between the sections. The view model loads
 * each section and fires a property key. onPropertyChanged pushes the matching list into its
 * adapter and then recomputes which sections are visible. The headers are built in onCreateView
 * and the merged adapter is assembled in onActivityCreated before any load starts, so the first
 * notifications find their adapters ready. The parent fragment must implement
 * LocationPickerListener, because onAttach casts it.
 */
package com.teltania.foursquared.fragments.search;

import android.app.Activity;
import android.location.Address;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.ixtaren.common.app.support.BaseFragment;
import com.ixtaren.common.app.support.FragmentConfig;
import com.ixtaren.common.app.support.OnPropertyChangedListener;
import com.ixtaren.common.ui.ListViewUtils;
import com.teltania.foursquared.R;
import com.teltania.foursquared.util.DisplayUtils;
import com.teltania.foursquared.widget.AddressAdapter;
import com.teltania.foursquared.widget.AddressClickListener;

import java.util.List;

public class LocationPickerFragment extends BaseFragment implements OnPropertyChangedListener {

    public static final String TAG = LocationPickerFragment.class.getSimpleName();

    public static LocationPickerFragment newInstance() {
        return new LocationPickerFragment();
    }

    @InjectView(android.R.id.list)
    ListView lvLocations;

    LocationPickerViewModel viewModel;
    LocationPickerListener callbacks;

    private com.commonsware.cwac.merge.MergeAdapter adapter;
    private QuickSearchAdapter quickSearchAdapter;
    private AddressAdapter historyAdapter;
    private AddressAdapter resultsAdapter;
    private AddressAdapter suggestionsAdapter;

    private View recentSearchesHeader;
    private View popularLocationsHeader;
    private View suggestionsHeader;


    private final QuickSearchClickListener quickSearchListener = new QuickSearchClickHandler(this);
    private final AddressClickListener locationClickListener = new AddressClickHandler(this);


    @Override
    protected FragmentConfig createViewModel() {
        return new FragmentConfig();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the parent fragment does not implement
        // LocationPickerListener. Without a parent fragment, callbacks becomes null.
        callbacks = (LocationPickerListener) getParentFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the loader manager is passed here. The view model gets its context later, in
        // onActivityCreated.
        viewModel = new LocationPickerViewModel(getLoaderManager());
    }

    @Override
    public boolean hasSearchBar() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_location_picker, container, false);
        ButterKnife.inject(this, v);

        // Headers are created once per view and added to the merged adapter as plain views.
        recentSearchesHeader = DisplayUtils.createSectionHeader(getActivity(), getResources().getString(R.string.recent_location_searches));
        popularLocationsHeader = DisplayUtils.createSectionHeader(getActivity(), getResources().getString(R.string.popular_locations));
        suggestionsHeader = DisplayUtils.createSectionHeader(getActivity(), getResources().getString(R.string.suggestions));

        return v;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initialize();
        viewModel.init(getActivity());
        // The listener is set before the load calls below, so the notifications those loads fire
        // reach this fragment.
        viewModel.setOnPropertyChangedListener(this);

        adapter = new com.commonsware.cwac.merge.MergeAdapter();

        quickSearchAdapter = new QuickSearchAdapter(getActivity(), quickSearchListener);
        historyAdapter = new AddressAdapter(getActivity());
        resultsAdapter = new AddressAdapter(getActivity());
        suggestionsAdapter = new AddressAdapter(getActivity());

        historyAdapter.configure(locationClickListener, false, false);
        resultsAdapter.configure(locationClickListener, true, true);
        suggestionsAdapter.configure(locationClickListener, true, false);

        // The order of addition fixes the display order: quick searches, recent header, history,
        // popular header, suggestions header, results, suggestions. With no query the suggestions
        // header and results are inactive, so the popular header sits directly above the
        // suggestions list. With a query the suggestions header sits directly above the results.
        adapter.addAdapter(quickSearchAdapter);

        adapter.addView(recentSearchesHeader);
        adapter.addAdapter(historyAdapter);

        adapter.addView(popularLocationsHeader);
        adapter.addView(suggestionsHeader);
        adapter.addAdapter(resultsAdapter);
        adapter.addAdapter(suggestionsAdapter);

        // Headers start inactive until their sections have data.
        adapter.setActive(recentSearchesHeader, false);
        adapter.setActive(popularLocationsHeader, false);
        adapter.setActive(suggestionsHeader, false);

        lvLocations.setAdapter(adapter);
        // No notification is fired, so startup does not trigger the VIEW_MODE scroll.
        viewModel.setViewMode(ViewMode.LIST, false);
        viewModel.loadDefaultQuickSearches();
        viewModel.loadSearchHistory();
        viewModel.loadLocationContext();
        // Fires SEARCH_QUERY, which runs the first visibility pass. The view model also searches
        // location history with the empty string.
        viewModel.updateQuery("");
    }

    @Override
    public void onPropertyChanged(String propertyId) {
        // Events that arrive after the view is destroyed are ignored. Keys without a case, such as
        // IS_LOADING, fall through unused.
        if (getView() != null) {
            switch (propertyId) {
                case "VIEW_MODE":
                    scrollToTop();
                    break;
                case "SEARCH_QUERY":
                    updateListVisibility();
                    break;
                case "QUICK_SEARCH":
                    List<QuickSearch> quickSearches = viewModel.getQuickSearches();
                    quickSearchAdapter.setItems(quickSearches);
                    quickSearchAdapter.notifyDataSetChanged();
                    updateListVisibility();
                    break;
                case "SEARCH_HISTORY_LIST":
                    List<Address> history = viewModel.getSearchHistory();
                    historyAdapter.setAddresses(history);
                    historyAdapter.notifyDataSetChanged();
                    updateListVisibility();
                    break;
                case "SEARCH_RESULTS_LIST":
                    // The results list may be the geocoded fallback, since getDisplayedResults
                    // picks whichever list is non-empty.
                    List<Address> results = viewModel.getDisplayedResults();
                    resultsAdapter.setAddresses(results);
                    resultsAdapter.notifyDataSetChanged();
                    updateListVisibility();
                    break;
                case "SUGGESTED_LOCATIONS":
                    List<Address> suggestions = viewModel.getSuggestedLocations();
                    suggestionsAdapter.setAddresses(suggestions);
                    suggestionsAdapter.notifyDataSetChanged();
                    updateListVisibility();
                    break;
            }
        }
    }

    // Without a query the quick searches, history and popular locations show; with one, only the results.
    private void updateListVisibility() {
        if (TextUtils.isEmpty(viewModel.getQuery())) {

            adapter.setActive(quickSearchAdapter, true);

            adapter.setActive(suggestionsHeader, false);
            adapter.setActive(resultsAdapter, false);

            List<Address> history = viewModel.getSearchHistory();
            // A null list and an empty list are treated alike. Each header and its list are passed
            // the same computed flag.
            boolean hasHistory = history != null && !history.isEmpty();
            adapter.b(recentSearchesHeader, hasHistory);
            adapter.a(historyAdapter, hasHistory);

            List<Address> suggestions = viewModel.getSuggestedLocations();
            boolean hasSuggested = suggestions != null && !suggestions.isEmpty();
            adapter.b(popularLocationsHeader, hasSuggested);
            adapter.a(suggestionsAdapter, hasSuggested);
        } else {
            adapter.setActive(quickSearchAdapter, false);

            adapter.setActive(recentSearchesHeader, false);
            adapter.setActive(historyAdapter, false);
            adapter.setActive(popularLocationsHeader, false);
            adapter.setActive(suggestionsAdapter, false);

            List<Address> results = viewModel.getDisplayedResults();
            // For a query such as "par", every other section is switched off, and only the
            // suggestions header and the results depend on hasResults.
            boolean hasResults = results != null && !results.isEmpty();
            adapter.b(suggestionsHeader, hasResults);
            adapter.a(resultsAdapter, hasResults);
        }

    }

    private void scrollToTop() {
        // Scrolling happens only in list mode, so other modes keep their position.
        if (viewModel.getViewMode() == ViewMode.LIST) {
            ListViewUtils.scrollTo(lvLocations, 100, 0, null);
        }
    }

    /**
     * Entry point for the parent to forward search text. Every call notifies SEARCH_QUERY and
     * refreshes visibility.
     */
    public void setQuery(String query) {
        viewModel.updateQuery(query);
    }
}
