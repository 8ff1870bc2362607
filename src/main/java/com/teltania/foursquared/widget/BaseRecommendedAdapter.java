package com.teltania.foursquared.widget;

import android.content.Context;

import com.teltania.foursquare.types.Recommended;

/**
 * Base of the adapters that list recommended venues of the explore screens.
 */
public abstract class BaseRecommendedAdapter extends BaseGroupAdapter<Recommended> {

    public BaseRecommendedAdapter(Context context) {
        super(context);
    }
}
