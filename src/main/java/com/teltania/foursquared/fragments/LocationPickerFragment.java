/*
 * Shows a location picker as one ListView backed by a merge adapter that stacks a quick-search
 * section and three address sections: history, suggested and search results, each with its own
 * header. The fragment builds the adapters in onActivityCreated, registers itself as the view
 * model's observer, and then asks the model to load history and suggestions. The model reports
 * changes by property name to onViewModelChanged, which refills the matching adapter and
 * recomputes which sections are shown. Queries arrive through setQuery and go straight to the
 * model.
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

import com.ixtaren.common.app.support.BaseFragment;
import com.ixtaren.common.util.ListViewScrollHelper;
import com.ixtaren.common.util.SectionHeaderFactory;
import com.teltania.foursquared.R;
import com.teltania.foursquared.viewmodel.LocationPickerViewMode;
import com.teltania.foursquared.viewmodel.LocationPickerViewModel;
import com.teltania.foursquared.widget.AddressListAdapter;
import com.teltania.foursquared.widget.AddressSelectionListener;

import java.util.List;

public class LocationPickerFragment extends BaseFragment {

    @SuppressWarnings("unused")
    public static final String TAG = LocationPickerFragment.class.getSimpleName();

    /* Listeners */
    private final QuickSearchListener adapterListener = new QuickSearchItemListener(this);
    /**
     * Both listeners are built with this fragment at field initialization. The quick-search
     * listener goes to quickSearchAdapter, and this one is shared by all three address adapters.
     */
    private final AddressSelectionListener addressListener = new AddressItemListener(this);

    /* Underlying Adapter and Sections */
    private com.commonsware.cwac.merge.MergeAdapter adapter;
    /**
     * One adapter per section, all added to the merge adapter, whose adding order fixes their
     * order in the list.
     */
    private QuickSearchAdapter quickSearchAdapter;
    private AddressListAdapter historyAdapter;
    private AddressListAdapter resultsAdapter;
    private AddressListAdapter suggestedAdapter;

    /**
     * Set by ButterKnife.bind in onCreateView, so the inflated layout must contain a view with
     * android.R.id.list.
     */
    @BindView(android.R.id.list) ListView lvLocations;
    LocationPickerViewModel viewModel;
    /**
     * Created in onCreateView and added as rows of the merge adapter; each is toggled separately
     * from its section's adapter.
     */
    private View historyHeader;
    private View suggestedHeader;
    private View resultsHeader;

    LocationPickerListener listener;

    /**
     * Takes no arguments, so no argument bundle is set.
     */
    public static LocationPickerFragment newInstance() {
        LocationPickerFragment fragment = new LocationPickerFragment();
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The parent fragment, not the activity, must implement LocationPickerListener, or the
        // cast throws ClassCastException; with no parent fragment the listener is null.
        listener = (LocationPickerListener)getParentFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created once per fragment instance, before onActivityCreated gives it the context,
        // listener and observer.
        viewModel = new LocationPickerViewModel(getLoaderManager());
    }

    @Override
    public boolean isBackEnabled() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_location_picker, container, false);
        ButterKnife.bind(this, view);

        historyHeader = SectionHeaderFactory.createHeader(getActivity(), getResources().getString(R.string.recently_used));
        suggestedHeader = SectionHeaderFactory.createHeader(getActivity(), getResources().getString(R.string.suggested_locations));
        resultsHeader = SectionHeaderFactory.createHeader(getActivity(), getResources().getString(R.string.search_results));

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initialize();

        viewModel.setContext(getActivity());
        viewModel.setListener(listener);

        viewModel.setObserver(this);

        adapter = new com.commonsware.cwac.merge.MergeAdapter();

        quickSearchAdapter = new QuickSearchAdapter(getActivity(), adapterListener);
        historyAdapter = new AddressListAdapter(getActivity());
        resultsAdapter = new AddressListAdapter(getActivity());
        suggestedAdapter = new AddressListAdapter(getActivity());

        historyAdapter.configure(addressListener, false, false);
        resultsAdapter.configure(addressListener, true, true);
        suggestedAdapter.configure(addressListener, true, false);

        // Adding order is list order: quick search, history header and rows, suggested header,
        // results header, result rows, then suggested rows.
        adapter.addAdapter(quickSearchAdapter);
        adapter.addView(historyHeader);
        adapter.addAdapter(historyAdapter);
        adapter.addView(suggestedHeader);
        adapter.addView(resultsHeader);
        adapter.addAdapter(resultsAdapter);
        adapter.addAdapter(suggestedAdapter);

        // All headers start hidden; updateSectionVisibility turns them on once their lists have
        // content.
        adapter.setActive(historyHeader, false);
        adapter.setActive(suggestedHeader, false);
        adapter.setActive(resultsHeader, false);

        lvLocations.setAdapter(adapter);

        // These calls come after the list adapter is set, so if the model notifies during them,
        // onViewModelChanged already finds every adapter in place.
        viewModel.setViewMode(LocationPickerViewMode.LIST, false);
        viewModel.setSelectedLocation((String) null);

        viewModel.loadSearchHistory();
        viewModel.loadSuggestedLocations();
        viewModel.setSearchQuery("");
    }

    @Override
    public void onViewModelChanged(String property) {
        // Notifications that arrive while the fragment has no view are dropped.
        if (getView() == null) return;

        // Each property name selects one adapter to refill. IS_LOADING and names not listed change
        // nothing.
        switch (property) {
            case "VIEW_MODE":
                scrollListToTop();
                break;
            case "SEARCH_QUERY":
                updateSectionVisibility();
                break;
            case "QUICK_SEARCH":
                List<QuickSearchItem> quickSearchItems = viewModel.getQuickSearchItems();
                // Every data case sets the items, notifies that adapter, then recomputes
                // visibility, because a list turning empty or non-empty can hide or show its
                // section.
                quickSearchAdapter.setItems(quickSearchItems);
                quickSearchAdapter.notifyDataSetChanged();

                updateSectionVisibility();
                break;
            case "SEARCH_HISTORY_LIST":
                List<Address> historyItems = viewModel.getSearchHistory();
                historyAdapter.setAddresses(historyItems);
                historyAdapter.notifyDataSetChanged();

                updateSectionVisibility();
                break;
            case "SUGGESTED_LOCATIONS":
                List<Address> suggestedSearchItems = viewModel.getSuggestedLocations();
                suggestedAdapter.setAddresses(suggestedSearchItems);
                suggestedAdapter.notifyDataSetChanged();

                updateSectionVisibility();
                break;
            case "SEARCH_RESULTS_LIST":
                List<Address> remoteSearchItems = viewModel.getSearchResults();
                resultsAdapter.setAddresses(remoteSearchItems);
                resultsAdapter.notifyDataSetChanged();

                updateSectionVisibility();
                break;
            case "IS_LOADING":
                break;
        }
    }

    /**
     * Quick-search rows are never toggled here. With a non-empty query only the results section
     * may show; with an empty or null query, only the history and suggested sections may. A
     * section counts as present only when its list is non-null and non-empty. For example, the
     * query "cafe" with an empty results list leaves both results parts off, so only quick-search
     * rows remain.
     */
    private void updateSectionVisibility() {
        // If we are searching something, remove all the other sections
        if (!TextUtils.isEmpty(viewModel.getSearchQuery())) {
            adapter.setActive(historyHeader, false);
            adapter.setActive(historyAdapter, false);

            adapter.setActive(suggestedHeader, false);
            adapter.setActive(suggestedAdapter, false);

            List<Address> resultsList = viewModel.getSearchResults();
            boolean hasResults = resultsList != null && !resultsList.isEmpty();

            // A section's header and rows always get the same flag, through b for the header view
            // and a for the adapter.
            adapter.b(resultsHeader, hasResults);
            adapter.a(resultsAdapter, hasResults);
        } else {
            adapter.setActive(resultsHeader, false);
            adapter.setActive(resultsAdapter, false);

            List<Address> historyItems = viewModel.getSearchHistory();
            boolean hasHistory = historyItems != null && !historyItems.isEmpty();

            adapter.b(historyHeader, hasHistory);
            adapter.a(historyAdapter, hasHistory);

            List<Address> suggestedSearchItems = viewModel.getSuggestedLocations();
            boolean hasSuggested = suggestedSearchItems != null && !suggestedSearchItems.isEmpty();

            adapter.b(suggestedHeader, hasSuggested);
            adapter.a(suggestedAdapter, hasSuggested);
        }
    }


    /**
     * Only the LIST view mode resets the position; other modes keep the list where it is.
     */
    private void scrollListToTop() {
        if (viewModel.getViewMode() == LocationPickerViewMode.LIST) {
            ListViewScrollHelper.scrollToPosition(lvLocations, 100, 0, null);
        }
    }

    /**
     * Sections change only when the model later reports SEARCH_QUERY or new results through
     * onViewModelChanged.
     */
    public void setQuery(String query) {
        viewModel.setSearchQuery(query);
    }
}
