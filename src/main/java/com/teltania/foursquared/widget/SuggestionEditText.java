package com.teltania.foursquared.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.ixtaren.lib.types.FoursquareType;

/**
 * A search box that asks for suggestions as the user types. Subclasses send the request for a
 * query in onTextChanged(String) and hand the answer to the listener; the box tells its
 * InstantSearchListener what happens.
 */
public abstract class SuggestionEditText extends EditText {

    /** Forwards the box's events to the search listener; null until one is set. */
    protected SuggestionListener listener;

    /** The id of the latest suggestion request; only its answer is shown. */
    protected String requestId;

    /** The text last typed. */
    protected String currentQuery;

    private boolean suggestionsShown;

    public SuggestionEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                onQueryTyped(s.toString());
            }
        });
        setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
                    if (listener != null) {
                        listener.searchListener.onQuerySubmitted(getText().toString());
                    }
                    return true;
                }
                return false;
            }
        });
        setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (listener != null) {
                    listener.searchListener.onSearchFocusChanged(hasFocus);
                }
            }
        });
    }

    public void setSearchListener(InstantSearchListener searchListener) {
        this.listener = searchListener != null ? new SuggestionListener(this, searchListener) : null;
    }

    void onQueryTyped(String query) {
        currentQuery = query;
        if (listener != null) {
            listener.searchListener.onQueryChanged(query);
            if (query.length() == 0) {
                listener.searchListener.onSearchCancelled();
            }
        }
        onTextChanged(query);
    }

    /**
     * The text changed to the query: ask for suggestions when it is a valid one.
     */
    public abstract void onTextChanged(String query);

    public abstract boolean isValidQuery(String query);

    public boolean hasSuggestions() {
        return suggestionsShown;
    }

    /**
     * Forgets the suggestions shown, before the ones for a new query come.
     */
    public void clearSuggestions() {
        suggestionsShown = false;
    }

    /**
     * The box's side of the search listener: what the suggestion requests report.
     */
    public static class SuggestionListener {
        private final SuggestionEditText editText;
        final InstantSearchListener searchListener;

        SuggestionListener(SuggestionEditText editText, InstantSearchListener searchListener) {
            this.editText = editText;
            this.searchListener = searchListener;
        }

        /** A suggestion request is (or is no longer) under way. */
        public void setLoading(boolean loading) {
        }

        public void showSuggestions(FoursquareType suggestions) {
            editText.suggestionsShown = suggestions != null;
            searchListener.onSearchResults(suggestions);
        }

        public void onAutoCompleteStart(String query) {
            searchListener.onQueryEntered(query);
        }
    }
}
