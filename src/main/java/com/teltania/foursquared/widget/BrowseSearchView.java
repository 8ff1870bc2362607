/*
 * Inflates the search box layout into this frame and holds its edit text, clear button, divider
 * and filters button. Focus, enabling and focusability calls are overridden to act on the edit
 * text only, not on the frame. Several public methods are plain aliases of others and do the same
 * work. The constructor tints both icons dark grey and attaches SearchBoxTextWatcher before any
 * caller can add watchers.
 */
package com.teltania.foursquared.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtaren.common.util.ImageLoaderUtils;
import com.ixtaren.common.util.KeyboardUtils;
import com.teltania.foursquared.R;

/**
 * Wrapper for the search box in browse results.
 */
public class BrowseSearchView extends FrameLayout {

    private final EditText searchEditText;
    /**
     * Package-visible, unlike the other child views, so it can be reached from outside this class
     * within the package.
     */
    final ImageButton clearButton;
    private final View divider;
    private final ImageView filtersButton;

    public BrowseSearchView(Context context) {
        this(context, null);
    }

    public BrowseSearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BrowseSearchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The children are looked up only after the layout has been inflated into this frame;
        // before that, the findViewById calls would return null.
        inflate(context, R.layout.view_browse_search, this);
        searchEditText = (EditText) findViewById(R.id.search_edit_text);
        clearButton = (ImageButton) findViewById(R.id.clear_search_button);
        divider = findViewById(R.id.vertical_divider);
        filtersButton = (ImageView) findViewById(R.id.ivViewAllFilters);

        Drawable clear = getResources().getDrawable(R.drawable.abc_ic_clear_mtrl_alpha);
        ImageLoaderUtils.tint(context, R.color.batman_dark_grey, clear);
        clearButton.setImageDrawable(clear);

        Drawable filter = getResources().getDrawable(R.drawable.ic_filters);
        ImageLoaderUtils.tint(context, R.color.batman_dark_grey, filter);
        filtersButton.setImageDrawable(filter);

        // Field initializers run before the constructor body, so queryWatcher is already built
        // here even though it is declared further down.
        searchEditText.addTextChangedListener(queryWatcher);
    }

    TextWatcher queryWatcher = new SearchBoxTextWatcher(this);

    /**
     * Get the search {@link android.widget.EditText}
     */
    public EditText getEditText() {
        return searchEditText;
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener listener) {
        // The listener goes to the edit text, so focus changes of the frame itself are not
        // reported to it.
        searchEditText.setOnFocusChangeListener(listener);
    }

    public void setClearClickListener(OnClickListener listener) {
        clearButton.setOnClickListener(listener);
        // Registering a listener also hides the button with INVISIBLE, which keeps its space;
        // setClearVisible(false) uses GONE, which frees that space.
        clearButton.setVisibility(View.INVISIBLE);
    }

    public void setFiltersClickListener(OnClickListener listener) {
        filtersButton.setOnClickListener(listener);
    }

    public void setFiltersEnabled(boolean enabled) {
        filtersButton.setEnabled(enabled);
    }

    public ImageView getFiltersButton() {
        return filtersButton;
    }

    public void addQueryWatcher(TextWatcher watcher) {
        searchEditText.addTextChangedListener(watcher);
    }

    public void setEditorActionListener(TextView.OnEditorActionListener listener) {
        searchEditText.setOnEditorActionListener(listener);
    }

    @Override
    public void clearFocus() {
        searchEditText.clearFocus();
    }

    @Override
    public void setEnabled(boolean enabled) {
        searchEditText.setEnabled(enabled);
    }

    /**
     * Request focus to the search text and display soft keyboard.
     */
    public boolean requestSearchFocus() {
        boolean handled = searchEditText.requestFocus();
        // The keyboard is shown even when requestFocus fails, and the caller receives that request
        // result.
        KeyboardUtils.showKeyboard(searchEditText);
        return handled;
    }

    public void setClearVisible(boolean visible) {
        clearButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setFiltersMode(boolean enabled) {
        // The divider and filters button are shown or hidden together.
        divider.setVisibility(enabled ? View.VISIBLE : View.GONE);
        filtersButton.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setQueryText(CharSequence text) {
        searchEditText.setText(text);
    }

    public Editable getQueryText() {
        return searchEditText.getText();
    }

    @Override
    public void setFocusable(boolean focusable) {
        searchEditText.setFocusable(focusable);
    }

    @Override
    public void setFocusableInTouchMode(boolean focusableInTouchMode) {
        searchEditText.setFocusableInTouchMode(focusableInTouchMode);
    }

    public void setHintColor(int color) {
        searchEditText.setHintTextColor(color);
    }

    public void setOnEditorActionListener(TextView.OnEditorActionListener listener) {
        // Alias of setEditorActionListener; the same holds for setClearButtonVisible, setQuery,
        // getText, getQueryView, setOnFiltersClickListener, getQuery and addTextChangedListener
        // toward their counterparts.
        setEditorActionListener(listener);
    }

    public void setClearButtonVisible(boolean visible) {
        setClearVisible(visible);
    }

    /**
     * Taps on the search text.
     */
    public void setOnSearchClickListener(OnClickListener listener) {
        searchEditText.setOnClickListener(listener);
    }

    /**
     * Whether the query can be typed in.
     */
    public void setEditable(boolean editable) {
        searchEditText.setFocusable(editable);
        searchEditText.setFocusableInTouchMode(editable);
        searchEditText.setCursorVisible(editable);
    }

    public void setQuery(String query) {
        setQueryText(query);
    }

    public Editable getText() {
        return getQueryText();
    }

    public EditText getQueryView() {
        return searchEditText;
    }

    public void setOnFiltersClickListener(OnClickListener listener) {
        setFiltersClickListener(listener);
    }

    /**
     * The button that switches the results to their map; hidden unless a screen shows it.
     */
    public View getMapToggle() {
        // Looked up by id on every call, so it returns null if the inflated layout has no such
        // view.
        return findViewById(R.id.ivMapToggle);
    }

    /**
     * Readies the box for typing: the clear button shows only once there is text.
     */
    public void setup() {
        setEditable(true);
        // The clear button starts GONE for an empty query and VISIBLE otherwise.
        setClearVisible(!android.text.TextUtils.isEmpty(getQueryText()));
        // This replaces any listener set through setClearClickListener; emptying the text also
        // notifies every text watcher, queryWatcher included.
        clearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setQueryText("");
            }
        });
    }

    /**
     * Tints the box's clear and filter icons.
     */
    public void setIconColor(int color) {
        // A color filter set here replaces the tint applied to these icons in the constructor.
        clearButton.setColorFilter(color);
        filtersButton.setColorFilter(color);
    }

    public Editable getQuery() {
        return getQueryText();
    }

    public void addTextChangedListener(TextWatcher watcher) {
        searchEditText.addTextChangedListener(watcher);
    }
}
