/*
 * Passes the home list's callbacks on to the main activity: the "more" item starts speech
 * recognition, and a chosen quick search is run.
 */
package com.teltania.foursquared.wearable;

import com.ixtaren.lib.types.ExploreQuickSearch;
import com.teltania.foursquared.wearable.adapter.HomepageListener;

class MainActivityListener implements HomepageListener {
    final MainActivity activity;

    MainActivityListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMoreClicked() {
        activity.startSpeechRecognition();
    }

    @Override
    public void onQuickSearchSelected(ExploreQuickSearch search) {
        activity.performQuickSearch(search);
    }
}
