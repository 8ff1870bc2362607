/*
 * Supplies BaseComplication with the food label and icon, the category string "food" and index 2,
 * distinct from the other complications.
 */
package com.teltania.foursquared.wearable.service;

import com.teltania.foursquared.wearable.R;

public class FoodComplication extends BaseComplication {

    @Override
    int getLabelRes() {
        return R.string.scope_explore_food;
    }

    @Override
    int getIconRes() {
        return R.drawable.ic_st_icon_category_food;
    }

    @Override
    String getCategory() {
        return "food";
    }

    @Override
    int getCategoryIndex() {
        return 2;
    }
}
