package com.teltania.foursquared.widget;

import com.ixtaren.lib.types.TipList;

/**
 * Told by FoursquareListAdapter when one of its list rows is tapped or long-pressed, with the row's
 * position and the user id (or group) the adapter was made for.
 */
public interface FoursquareListAdapterListener {

    void onListClicked(TipList list, int position, String userId);

    void onListLongClicked(TipList list, int position, String userId);
}
