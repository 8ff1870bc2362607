/*
 * Adds a search field, a clear button and a segmented button above the list, on top of the
 * imported BaseListFragment. onActivityCreated finds these views, connects the clear button to
 * clearSearch through BackClickListener and calls ensureUi itself. The search methods have filter
 * aliases, and the refresh, error and empty-view calls map onto hooks and onto the superclass's
 * refreshing and empty-state methods.
 */
package com.ixtaren.core.fragments;

import com.ixtaren.core.R;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.ixtaren.common.app.support.BaseListFragment;
import com.ixtaren.core.text.TextStyler;
import com.ixtaren.common.util.KeyboardUtils;
import com.ixtaren.core.widget.SegmentedButton;
import com.ixtaren.lib.util.StringUtils;

public abstract class BaseListWithViewAndHeaderFragment extends BaseListFragment {

    private SegmentedButton segmentedButton;
    private EditText searchEditText;
    /**
     * Null when the layout has no clear_button; clearSearch hides it after clearing.
     */
    protected ImageButton clearButton;

    /**
     * Created with the fragment, so it already exists when onActivityCreated attaches it.
     */
    private View.OnClickListener clearClickListener = new BackClickListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        setRetainInstance(shouldRetainInstance());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_list_with_view_and_header, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Needs the view at this point; onCreateView always returns one, and views missing from
        // the layout leave their fields null.
        segmentedButton = (SegmentedButton) this.getView().findViewById(R.id.segmented_button);
        searchEditText = (EditText) this.getView().findViewById(R.id.search_edit_text);
        clearButton = (ImageButton) this.getView().findViewById(R.id.clear_button);
        if (clearButton != null) {
            clearButton.setOnClickListener(clearClickListener);
        }
        if (segmentedButton != null) {
            // isHeaderEnabled decides whether the segmented button shows; it returns true by
            // default.
            segmentedButton.setVisibility(isHeaderEnabled() ? View.VISIBLE : View.GONE);
        }
        // Called here, so subclasses do not need to call ensureUi in their own onActivityCreated.
        ensureUi();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                getActivity().onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    public EditText getSearchEditText() {
        return this.searchEditText;
    }

    public void addSearchTextWatcher(TextWatcher textWatcher) {
        // Requires the layout to contain search_edit_text, because unlike the setters below there
        // is no null check.
        this.searchEditText.addTextChangedListener(textWatcher);
    }

    public void setSearchEditorActionListener(TextView.OnEditorActionListener actionListener) {
        if (searchEditText != null) {
            searchEditText.setOnEditorActionListener(actionListener);
        }
    }

    public void setSearchText(String text) {
        if (searchEditText != null) {
            searchEditText.setText(text);
        }
    }

    public void setSearchHint(String searchHint, boolean showIcon) {
        // Empty hints and a missing field are ignored. With showIcon, a hint of "Search" becomes
        // the glyph, a space and "Search", and TextStyler.styleIcon styles the text before it is
        // set.
        if (!StringUtils.isEmpty(searchHint) && searchEditText != null) {
            if (showIcon) {
                // Prefix the hint with an icon glyph and style it
                SpannableStringBuilder text = new SpannableStringBuilder("\uf016");
                text.append(" ").append(searchHint);
                TextStyler.styleIcon(text, 0);
                searchEditText.setHint(text);
            } else {
                searchEditText.setHint(searchHint);
            }
        }
    }

    private void clearSearch() {
        // The text is cleared first, then the keyboard and the clear button are hidden, and only
        // then does onSearchCleared run, so the hook sees an empty field.
        searchEditText.setText("");
        KeyboardUtils.hideKeyboard(getActivity());
        if (clearButton != null) {
            clearButton.setVisibility(View.GONE);
        }

        onSearchCleared();
    }

    public void setSearchEnabled(boolean enabled) {
        // Focus is requested only when enabling, but the keyboard call runs in both cases.
        searchEditText.setEnabled(enabled);
        if (enabled) {
            searchEditText.requestFocus();
        }
        KeyboardUtils.showKeyboard(getActivity(), searchEditText);
    }

    protected void onSearchCleared() {

    }

    // ---- the search field as a filter over the list ----

    public EditText getFilterEditText() {
        // The filter methods below forward to the search methods and act on the same field.
        return getSearchEditText();
    }

    public EditText getFilterView() {
        return getSearchEditText();
    }

    public void setFilterHint(String hint, boolean showIcon) {
        setSearchHint(hint, showIcon);
    }

    public void addFilterTextWatcher(TextWatcher textWatcher) {
        addSearchTextWatcher(textWatcher);
    }

    public void setFilterActionListener(TextView.OnEditorActionListener actionListener) {
        setSearchEditorActionListener(actionListener);
    }

    public void setFilterText(String text) {
        setSearchText(text);
    }

    /**
     * Enables the filter field without moving the focus or the keyboard.
     */
    public void setFilterEnabled(boolean enabled) {
        // Unlike setSearchEnabled, this changes neither focus nor the keyboard.
        if (searchEditText != null) {
            searchEditText.setEnabled(enabled);
        }
    }

    /**
     * Shows or hides the row holding the filter field.
     */
    public void showFilter(boolean show) {
        // Does nothing when there is no view or the layout has no textFilterContainer.
        View container = getView() != null ? getView().findViewById(R.id.textFilterContainer) : null;
        if (container != null) {
            container.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    // ---- hooks of the list screens ----

    /**
     * Whether the segmented button above the list shows.
     */
    public boolean isHeaderEnabled() {
        return true;
    }

    /**
     * Called by screens once their views are found, to wire them up.
     */
    public void initViews() {
    }

    /**
     * Called by screens to set up the list and its adapters.
     */
    public void setupList() {
    }

    /**
     * Called by screens when their data changed, to rebind the views.
     */
    public void updateView() {
    }

    /**
     * Reloads the screen's data; pull-to-refresh lands here.
     */
    public void refresh() {
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reaches refresh through this override.
        refresh();
    }

    public void onRefreshComplete() {
        // Uses the superclass's setRefreshing to stop the spinner.
        setRefreshing(false);
    }

    /**
     * Redraws the list's rows.
     */
    protected void notifyDataChanged() {
        ListAdapter adapter = getListAdapter();
        // Adapters that are not a BaseAdapter, null included, are left untouched.
        if (adapter instanceof BaseAdapter) {
            ((BaseAdapter) adapter).notifyDataSetChanged();
        }
    }

    /**
     * A request of the screen came back with an error: the refresh spinner stops and an empty list
     * shows its empty view.
     */
    public void handleError() {
        onRefreshComplete();
        ListAdapter adapter = getListAdapter();
        // A null adapter counts as empty; an adapter with 0 items also turns this into
        // updateEmptyState(true, false).
        updateEmptyState(adapter == null || adapter.isEmpty(), false);
    }

    /**
     * A request of the screen failed without an answer; handled like an error.
     */
    public void handleFailure() {
        handleError();
    }

    /**
     * The empty view with a message and an icon above it (0 for none), in place of the spinner.
     */
    public void showEmptyView(String message, int iconId) {
        // Each part missing from the layout is skipped, and with no view nothing changes.
        View view = getView();
        if (view == null) {
            return;
        }
        View emptyView = view.findViewById(android.R.id.empty);
        TextView title = (TextView) view.findViewById(R.id.empty_title);
        ImageView icon = (ImageView) view.findViewById(R.id.empty_icon);
        if (title != null) {
            // The title is made visible even when the message is empty.
            title.setText(message);
            title.setVisibility(View.VISIBLE);
        }
        if (icon != null) {
            if (iconId > 0) {
                icon.setImageResource(iconId);
                icon.setVisibility(View.VISIBLE);
            } else {
                icon.setVisibility(View.GONE);
            }
        }
        setViewVisible(view, R.id.empty_message_container, true);
        setViewVisible(view, R.id.empty_progress, false);
        if (emptyView != null) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    private static void setViewVisible(View root, int id, boolean visible) {
        // Ids missing from the layout are ignored.
        View child = root.findViewById(id);
        if (child != null) {
            child.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void hideEmptyView() {
        View view = getView();
        if (view != null) {
            setViewVisible(view, android.R.id.empty, false);
        }
    }

    /**
     * Clears the search field; the clear button's click.
     */
    static class BackClickListener implements View.OnClickListener {
        private final BaseListWithViewAndHeaderFragment fragment;

        BackClickListener(BaseListWithViewAndHeaderFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            // clearSearch requires the search field to exist.
            fragment.clearSearch();
        }
    }
}
