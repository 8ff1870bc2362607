/*
 * Shows a time picker seeded from the parent filter fragment's openAtCalendar and writes the
 * picked hour and minute back into it. It then rebuilds the open-at filter, redraws the parent's
 * list and tells the filter listener. It works only when shown as a child of
 * BrowseResultsFilterFragment, since both methods cast getParentFragment to it.
 */
package com.teltania.foursquared.fragments.browseresultsfilter;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.format.DateFormat;
import android.widget.TimePicker;

import com.ixtaren.lib.types.OpenAtFilter;

import java.util.Calendar;

/**
 * The open-at time picker of BrowseResultsFilterFragment (its parent): the picked time becomes the
 * results' open-at filter.
 */
public class TimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar calendar = ((BrowseResultsFilterFragment) getParentFragment()).openAtCalendar;
        return new TimePickerDialog(getActivity(), this, calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE), DateFormat.is24HourFormat(getActivity()));
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        BrowseResultsFilterFragment parent = (BrowseResultsFilterFragment) getParentFragment();
        // Only hour and minute are set; the calendar's other fields stay as they were.
        parent.openAtCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        parent.openAtCalendar.set(Calendar.MINUTE, minute);
        parent.getFilters().setOpenAt(new OpenAtFilter(parent.openAtCalendar));
        parent.refreshList();
        if (parent.filterListener != null) {
            parent.filterListener.onFiltersChanged();
        }
    }
}
