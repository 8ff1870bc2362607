/*
 * Supplies BaseComplication with the fun label and icon, the category string "fun" and index 1,
 * distinct from the other complications.
 */
package com.teltania.foursquared.wearable.service;

import com.teltania.foursquared.wearable.R;

public class FunComplication extends BaseComplication {

    @Override
    int getLabelRes() {
        return R.string.scope_explore_fun;
    }

    @Override
    int getIconRes() {
        return R.drawable.ic_st_icon_category_fun;
    }

    @Override
    String getCategory() {
        return "fun";
    }

    @Override
    int getCategoryIndex() {
        return 1;
    }
}
