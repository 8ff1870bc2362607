package com.teltania.foursquared.app.callbacks;

/**
 * What a saves screen asks of the activity hosting it: a tap on its title opens the picker of tip
 * lists.
 */
public interface ExploreFragmentCallbacks {
    void openTipListPicker();
}
