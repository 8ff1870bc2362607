package com.teltania.foursquared.widget;

import android.view.View;

/**
 * The automatic clear button: empties the search field.
 */
class ExploreSearchClickListener implements View.OnClickListener {

    private final ExploreSearchView view;

    ExploreSearchClickListener(ExploreSearchView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.etSearch.setText("");
    }
}
