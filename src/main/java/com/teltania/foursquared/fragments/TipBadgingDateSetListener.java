package com.teltania.foursquared.fragments;

import android.app.DatePickerDialog;
import android.content.Context;
import android.preference.PreferenceManager;
import android.widget.DatePicker;

import com.ixtaren.common.app.support.Toaster;

import java.util.Calendar;

/**
 * The "Last Tip Compose Open Date" picker of DebugSettingsFragment: the picked day (at midnight,
 * default time zone) is stored as the time the tip compose screen was last opened, so the tip
 * badging can be tried out with an older date.
 */
class TipBadgingDateSetListener implements DatePickerDialog.OnDateSetListener {
    static final String PREF_LAST_TIP_COMPOSE_OPEN_DATE = "last_tip_compose_open_date";

    private final DebugSettingsFragment fragment;
    private final Context context;

    TipBadgingDateSetListener(DebugSettingsFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, dayOfMonth);
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putLong(PREF_LAST_TIP_COMPOSE_OPEN_DATE, c.getTimeInMillis())
                .apply();
        Toaster.get().show("Last tip compose open date set");
    }
}
