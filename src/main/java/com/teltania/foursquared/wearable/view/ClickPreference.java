/*
 * Defines a preference that keeps no value of its own; clicks and restored instance state only
 * call notifyChanged so its view is refreshed.
 */
package com.teltania.foursquared.wearable.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcelable;
import android.preference.Preference;
import android.util.AttributeSet;

// A preference that can be selected repeatedly; every click notifies that it changed.
public class ClickPreference extends Preference {

    public ClickPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onClick() {
        notifyChanged();
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        // Reads the XML default as an integer, with 0 when the attribute gives none.
        int n = a.getInteger(index, 0);
        return n;
    }

    /**
     * Empty, so the default from onGetDefaultValue is never applied.
     */
    @Override
    protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
    }

    @Override
    protected void onRestoreInstanceState(android.os.Parcelable state) {
        super.onRestoreInstanceState(state);
        // Runs after the superclass restore, so the refresh reflects restored state.
        notifyChanged();
    }

}
