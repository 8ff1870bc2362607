/*
 * Abstract base for contact lists driven by a typed query. The filter field acts as a search box.
 * Its IME action wraps the text in a Bundle under SearchManager.QUERY and passes it to
 * submitQuery, which stores the text in activeQuery, clears the suggestion history, forces
 * loadContacts and stops the system search. A query can also arrive through the fragment arguments
 * in onCreate. loadContacts does nothing until activeQuery holds non-empty text, and subclasses
 * supply the hint and the request built from that text.
 */
package com.teltania.foursquared.fragments.growth;

import android.app.SearchManager;
import android.content.Context;
import android.os.Bundle;
import android.provider.SearchRecentSuggestions;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.ixtaren.common.util.KeyboardUtils;
import com.ixtaren.network.ApiClient;
import com.teltania.foursquared.R;

public abstract class SearchContactListFragment extends ContactListFragment {

    public static final String NAME = SearchContactListFragment.class.getName();
    public static final String ACTION_SEARCH = NAME + ".INTENT_ACTION_SEARCH";

    /**
     * A mutable holder for the current search text. A null holder or null text both mean no search
     * has been made.
     */
    private static class SearchQuery {
        private String query;

        public void setQuery(String query) {
            this.query = query;
        }

        public String getQuery() {
            return query;
        }
    }

    /**
     * Blank input such as "   " trims to empty and is ignored, but true is still returned so the
     * editor action counts as handled. A fresh SearchQuery is created first because submitQuery
     * calls setQuery on activeQuery.
     */
    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView tv, int actionId, KeyEvent event) {
            String query = tv.getText().toString();
            if (!TextUtils.isEmpty(query) && !TextUtils.isEmpty(query.trim())) {
                activeQuery = new SearchQuery();
                Bundle searchQuery = new Bundle();
                searchQuery.putString(SearchManager.QUERY, query);

                submitQuery(searchQuery);
            }
            return true;
        }
    };

    private SearchQuery activeQuery;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // activeQuery is created only when arguments exist. With null arguments it stays null
        // until the first typed search.
        restoreQuery(getArguments());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        updateViews();
    }

    @Override
    public void updateViews() {
        super.updateViews();

        showHintText();
    }

    private void showHintText() {
        setMessage(getHintText(), 0);
    }

    @Override
    protected void setupFilter() {
        setFilterHint(getString(R.string.search_hint), false);
        setFilterActionListener(editorActionListener);
        showFilter(true);
        // When the view is rebuilt, the last query is put back into the field.
        if (activeQuery != null && !TextUtils.isEmpty(activeQuery.getQuery())) {
            setFilterText(activeQuery.getQuery());
        }

        if (getFilterView() != null) {
            getFilterView().setImeOptions(EditorInfo.IME_ACTION_SEARCH);
            getFilterView().requestFocus();
            // The focus request comes first. Hiding the keyboard is posted 100 ms later, and it is
            // skipped while the contact request is running.
            if (!getContactSource().isLoading()) {
                getFilterView().postDelayed(this::hideKeyboard, 100L);
            }
        }
    }

    void hideKeyboard() {
        KeyboardUtils.hideKeyboard(getActivity(), getFilterView());
    }

    protected void stopSearch() {
        // Dismisses the system search UI once a query has been submitted.
        SearchManager manager = (SearchManager)getActivity().getSystemService(Context.SEARCH_SERVICE);
        manager.stopSearch();
    }

    /**
     * activeQuery must be non-null here; both callers create it beforehand. A null bundle or a
     * missing query key leaves everything unchanged.
     */
    public void submitQuery(Bundle options) {
        if (options != null) {
            String query = options.getString(SearchManager.QUERY);

            if (query != null) {
                activeQuery.setQuery(query);

                clearSearchHistory();
                loadContacts(true);

                stopSearch();
            }
        }
    }

    protected String logSelectAll() {
        // Returns the current query text, or null when there is no query. UserSearchFragment uses
        // it as the search term.
        return activeQuery == null ? null : activeQuery.getQuery();
    }

    @Override
    protected String getEmptyMessage() {
        return getString(R.string.search_placeholder);
    }

    @Override
    protected void loadContacts(boolean force) {
        // A blank or absent query skips everything. With force false, only the loading state is
        // refreshed and no request is sent.
        if (activeQuery != null && !TextUtils.isEmpty(activeQuery.getQuery())) {
            if (force) {
                ApiClient.getInstance().submit(getContactRequester(), getContactSource());
            }

            updateInviteState();
        }
    }

    private void restoreQuery(Bundle args) {
        if (args != null) {
            // Non-null arguments always create an empty SearchQuery, but a search is submitted
            // only if the query key is present.
            activeQuery = new SearchQuery();
            if (args.containsKey(SearchManager.QUERY)) {
                submitQuery(args);
            }
        }
    }

    private void clearSearchHistory() {
        // Each call wipes all stored recent suggestions for this provider authority before the new
        // search runs.
        SearchRecentSuggestions suggestions = new SearchRecentSuggestions(
                getActivity(),
                "com.teltania.foursquared.providers.FriendsSearchSuggestionProvider",
                1);
        suggestions.clearHistory();
    }

    @Override
    public boolean isFirstPage() {
        return false;
    }

    @Override
    protected boolean isFilterActive() {
        return true;
    }

    @Override
    protected boolean isFilterVisible() {
        return true;
    }

    @Override
    protected boolean isInviteVisible() {
        // Search results hide the invite control, unlike the other sources.
        return false;
    }

    @Override
    protected int getSourceType() {
        return 3;
    }

    @Override
    protected String getSourceName() {
        return getString(R.string.find_title_search);
    }

    protected abstract String getHintText();
}
