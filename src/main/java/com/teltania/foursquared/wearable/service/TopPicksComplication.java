/*
 * Supplies BaseComplication with the top picks label and icon, the category string "toppicks" and
 * index 0, the lowest among the four complications.
 */
package com.teltania.foursquared.wearable.service;

import com.teltania.foursquared.wearable.R;

public class TopPicksComplication extends BaseComplication {

    @Override
    int getLabelRes() {
        return R.string.scope_explore_toppicks;
    }

    @Override
    int getIconRes() {
        return R.drawable.ic_st_icon_category_foursquare_top_picks;
    }

    @Override
    String getCategory() {
        return "toppicks";
    }

    @Override
    int getCategoryIndex() {
        return 0;
    }
}
