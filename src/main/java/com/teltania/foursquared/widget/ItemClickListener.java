package com.teltania.foursquared.widget;

/**
 * Hears a tap on a row, with the row's item.
 */
public interface ItemClickListener {
    void onItemClicked(Object obj);
}
