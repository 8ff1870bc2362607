/*
 * Preference that stores no value. The XML default is read as an integer (0 when absent) and the
 * initial-value callback does nothing. Both a click and a state restore only call notifyChanged,
 * so the preference's view is bound again.
 */
package com.ixtaren.core.preferences;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcelable;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;

public class ClickPreference extends Preference {

    public ClickPreference(final Context context,  final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onBindView(final View view) {
        super.onBindView(view);
    }

    @Override
    protected void onClick() {
        notifyChanged();
    }

    @Override
    protected Object onGetDefaultValue(final TypedArray a, final int index) {
        return a.getInteger(index, 0);
    }

    @Override
    protected void onSetInitialValue(final boolean restorePersistedValue, final Object defaultValue) {
    }

    @Override
    protected void onRestoreInstanceState(final Parcelable state) {
        super.onRestoreInstanceState(state);

        notifyChanged();
    }
}
