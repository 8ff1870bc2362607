package com.teltania.foursquared.wearable.service;

import com.teltania.foursquared.wearable.R;

public class TopPicksComplication extends BaseComplication {

    @Override
    int getLabelRes() {
        return R.string.scope_explore_toppicks;
    }

    @Override
    int getIconRes() {
        return 2130903062;
    }

    @Override
    String getCategory() {
        return "toppicks";
    }

    @Override
    int getCategoryIndex() {
        // Index 0, the first of the four complication categories.
        return 0;
    }
}
