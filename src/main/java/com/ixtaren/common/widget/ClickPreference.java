/*
 * A Preference that keeps no stored value and instead calls notifyChanged on each click and after
 * its state is restored, so the list redraws it.
 */
package com.ixtaren.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcelable;
import android.preference.Preference;
import android.util.AttributeSet;

/**
 * Widget that acts more like a button than a preference.
 */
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
    // Reads the XML default as an integer, 0 if absent; onSetInitialValue then ignores it.
    return a.getInteger(index, 0);
  }

  @Override
  protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
  }

  @Override
  protected void onRestoreInstanceState(Parcelable state) {
    super.onRestoreInstanceState(state);
    notifyChanged();
  }
}
