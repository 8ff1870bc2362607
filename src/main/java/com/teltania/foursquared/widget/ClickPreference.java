/*
 * A Preference that applies no stored value and only signals change. A click and a state restore
 * both call notifyChanged, so any UI bound to the preference refreshes.
 */
package com.teltania.foursquared.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcelable;
import android.preference.Preference;
import android.util.AttributeSet;

/**
 * Class to provide click event for a {@link android.preference.Preference Preference} object.
 */
public class ClickPreference extends Preference {

    public ClickPreference(Context context) {
        super(context);
    }

    public ClickPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onClick() {
        notifyChanged();
    }

    /**
     * The XML default is read as an integer, with 0 when the attribute is missing.
     */
    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        return a.getInteger(index, 0);
    }

    /**
     * Intentionally left empty.
     */
    @Override
    protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
    }

    /**
     * After the framework restores state, notifyChanged makes the preference's view redraw.
     */
    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
        notifyChanged();
    }
}
