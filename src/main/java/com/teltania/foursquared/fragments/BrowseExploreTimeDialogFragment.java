/*
 * Shows a time picker that starts at the calendar's hour and minute, in 12- or 24-hour form as the
 * device is set. When a time is set, it writes the hour and minute into that calendar and sends
 * the calendar's Date to the callback.
 */
package com.teltania.foursquared.fragments;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.format.DateFormat;
import android.widget.TimePicker;

import com.ixtaren.core.fragments.DialogCallback;

import java.util.Calendar;

/**
 * Picks the time places should be open at; the picked time (on the calendar's day) goes to the
 * callback as a Date.
 */
public class BrowseExploreTimeDialogFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {

    private Calendar calendar;
    private DialogCallback callback;

    public static BrowseExploreTimeDialogFragment newInstance(Calendar calendar, DialogCallback callback) {
        BrowseExploreTimeDialogFragment fragment = new BrowseExploreTimeDialogFragment();
        // A clone, so picking a time leaves the caller's calendar unchanged; its day, seconds and
        // milliseconds carry over into the result.
        fragment.calendar = (Calendar) calendar.clone();
        fragment.callback = callback;
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Falls back to the current time when no calendar was set, since newInstance is the only
        // place that sets it.
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }
        return new TimePickerDialog(getActivity(), this, calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE), DateFormat.is24HourFormat(getActivity()));
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);
        if (callback != null) {
            callback.setData(calendar.getTime());
        }
    }
}
