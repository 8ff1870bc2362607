package com.teltania.foursquared.widget;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * BrowseSearchView's own watcher on its search box: the clear button shows only while there is
 * text to clear.
 */
class SearchBoxTextWatcher implements TextWatcher {

    private final BrowseSearchView view;

    SearchBoxTextWatcher(BrowseSearchView view) {
        this.view = view;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        view.clearButton.setVisibility(TextUtils.isEmpty(s) ? View.INVISIBLE : View.VISIBLE);
    }
}
