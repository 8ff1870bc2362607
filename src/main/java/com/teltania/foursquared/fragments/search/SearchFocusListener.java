package com.teltania.foursquared.fragments.search;

import android.view.View;

import com.teltania.foursquared.R;

/**
 * The search box took focus: the autocomplete list for its text is shown under the boxes (made
 * once, from the screen's query and flags).
 */
class SearchFocusListener implements View.OnFocusChangeListener {
    private final SearchFragment fragment;

    SearchFocusListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus || fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            return;
        }
        if (fragment.autocompleteFragment == null) {
            SearchViewModel viewModel = fragment.viewModel;
            fragment.autocompleteFragment = AutocompleteFragment.newInstance(viewModel.getSearchQuery(),
                    viewModel.showNearbyVenues(), viewModel.hasSearched());
        }
        fragment.getChildFragmentManager().beginTransaction()
                .replace(R.id.InnerContent, fragment.autocompleteFragment)
                .commit();
    }
}
