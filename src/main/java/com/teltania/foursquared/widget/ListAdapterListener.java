package com.teltania.foursquared.widget;

import com.ixtaren.lib.types.TipList;

/**
 * Hears the rows of a {@link TipListsAdapter}: a tap on a list and a long press on it.
 */
public interface ListAdapterListener {

    void onListClicked(TipList list);

    void onListLongClicked(TipList list);
}
