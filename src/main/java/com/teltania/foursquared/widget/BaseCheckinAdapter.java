package com.teltania.foursquared.widget;

import android.content.Context;

import com.teltania.foursquare.types.Checkin;

/**
 * Base of the adapters that list check-ins.
 */
public abstract class BaseCheckinAdapter extends BaseGroupAdapter<Checkin> {

    public BaseCheckinAdapter(Context context) {
        super(context);
    }
}
