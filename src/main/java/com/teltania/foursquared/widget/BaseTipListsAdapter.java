package com.teltania.foursquared.widget;

import android.content.Context;

import com.teltania.foursquare.types.TipList;

/**
 * Base of the adapters that list tip lists.
 */
public abstract class BaseTipListsAdapter extends BaseGroupAdapter<TipList> {

    public BaseTipListsAdapter(Context context) {
        super(context);
    }
}
