package com.ixtaren.core.fragments;

import com.ixtaren.core.R;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixtaren.core.text.TextStyler;
import com.ixtaren.common.util.KeyboardUtils;
import com.ixtaren.core.widget.SegmentedButton;
import com.ixtaren.lib.util.StringUtils;

/**
 * List screen with a segmented button and a search field above it. It calls ensureUi() itself in
 * onActivityCreated, so subclass ensureUi overrides must call super.
 */
public abstract class BaseListWithViewAndHeaderFragment extends BaseListFragment {

    private SegmentedButton segmentedButton;
    private EditText searchEditText;
    protected ImageButton clearButton;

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

        // Assumes the view exists here. A layout without one of these ids leaves that field null.
        segmentedButton = (SegmentedButton) this.getView().findViewById(R.id.segmented_button);
        searchEditText = (EditText) this.getView().findViewById(R.id.search_edit_text);
        clearButton = (ImageButton) this.getView().findViewById(R.id.clear_button);
        if (clearButton != null) {
            clearButton.setOnClickListener(clearClickListener);
        }
        // Runs after the fields are assigned, so an ensureUi override can use them. It also
        // satisfies the onStart check.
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

    /**
     * Needs onActivityCreated to have run and the layout to have a search field.
     */
    public void addSearchTextWatcher(TextWatcher textWatcher) {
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
        if (!StringUtils.isEmpty(searchHint) && searchEditText != null) {
            if (showIcon) {
                // Prefix the hint with an icon glyph and style it
                SpannableStringBuilder text = new SpannableStringBuilder("\uf016");
                text.append(" ").append(searchHint);
                // Offset 0 is where the glyph sits; the space and hint follow it.
                TextStyler.styleIcon(text, 0);
                searchEditText.setHint(text);
            } else {
                searchEditText.setHint(searchHint);
            }
        }
    }

    private void clearSearch() {
        // Setting the text fires registered TextWatchers before onSearchCleared runs.
        searchEditText.setText("");
        KeyboardUtils.hideKeyboard(getActivity());
        if (clearButton != null) {
            clearButton.setVisibility(View.GONE);
        }

        onSearchCleared();
    }

    public void setSearchEnabled(boolean enabled) {
        searchEditText.setEnabled(enabled);
        if (enabled) {
            // Focus is requested only when enabling.
            searchEditText.requestFocus();
        }
        KeyboardUtils.showKeyboard(getActivity(), searchEditText);
    }

    protected void onSearchCleared() {

    }

    @Override
    protected FragmentHelper createHelper() {
        return new FragmentHelper();
    }
}
