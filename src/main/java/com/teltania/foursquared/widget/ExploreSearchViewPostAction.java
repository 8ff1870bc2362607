package com.teltania.foursquared.widget;

import android.text.TextUtils;
import android.view.View;

/**
 * Runs once the view is set up by its owner: with the automatic clear button, the right button
 * clears the field and shows only while there is text.
 */
class ExploreSearchViewPostAction implements Runnable {

    private final ExploreSearchView view;

    ExploreSearchViewPostAction(ExploreSearchView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (view.automaticallyShowClear) {
            view.ibRightButton.setOnClickListener(view.clickListener);
            view.ibRightButton.setVisibility(TextUtils.isEmpty(view.etSearch.getText()) ? View.INVISIBLE : View.VISIBLE);
        }
    }
}
