package com.teltania.foursquared.widget;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * The search field's own watcher: passes every change on to the watchers added to the view and,
 * when the view shows its clear button automatically, shows it only while there is text.
 */
class ExploreSearchTextWatcher implements TextWatcher {

    private final ExploreSearchView view;

    ExploreSearchTextWatcher(ExploreSearchView view) {
        this.view = view;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        for (TextWatcher watcher : view.textWatchers) {
            watcher.beforeTextChanged(s, start, count, after);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        for (TextWatcher watcher : view.textWatchers) {
            watcher.onTextChanged(s, start, before, count);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (view.automaticallyShowClear) {
            view.ibRightButton.setVisibility(TextUtils.isEmpty(s) ? View.INVISIBLE : View.VISIBLE);
        }
        for (TextWatcher watcher : view.textWatchers) {
            watcher.afterTextChanged(s);
        }
    }
}
