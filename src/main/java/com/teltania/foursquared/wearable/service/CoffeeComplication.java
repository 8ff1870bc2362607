/*
 * Supplies BaseComplication with the coffee label and icon, the category string "coffee" and index
 * 3; the four complications use indices 0 to 3.
 */
package com.teltania.foursquared.wearable.service;

import com.teltania.foursquared.wearable.R;

public class CoffeeComplication extends BaseComplication {
    @Override
    int getLabelRes() {
        return R.string.scope_explore_coffee;
    }

    @Override
    int getIconRes() {
        return R.drawable.ic_st_icon_category_coffee;
    }

    @Override
    String getCategory() {
        return "coffee";
    }

    @Override
    int getCategoryIndex() {
        return 3;
    }
}
