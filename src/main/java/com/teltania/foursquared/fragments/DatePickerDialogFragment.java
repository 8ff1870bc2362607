/*
 * Shows the platform date picker preset to the year, month and day given to newInstance, or to
 * today's date when no arguments exist. The chosen date goes to the listener from
 * setDateSetListener. That listener is passed to the dialog when the dialog is created, so it must
 * be set before the dialog is shown.
 */
package com.teltania.foursquared.fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import java.util.Calendar;

public class DatePickerDialogFragment extends DialogFragment {

    private Integer year;
    private Integer month;
    private Integer day;
    private DatePickerDialog.OnDateSetListener dateSetListener;

    public static DatePickerDialogFragment newInstance(int year, int month, int day) {
        DatePickerDialogFragment fragment = new DatePickerDialogFragment();
        Bundle args = new Bundle();
        args.putInt("year", year);
        args.putInt("month", month);
        args.putInt("day", day);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The listener is not kept in the bundle, so the retained instance is what keeps it across
        // configuration changes.
        setRetainInstance(true);

        Bundle args = getArguments();
        if (args != null) {
            // getInt gives 0 for a missing key, so these fields are never null once arguments
            // exist. The Calendar fallback applies only when there are no arguments. Month is
            // zero-based, as in Calendar, so 0 is January.
            year = args.getInt("year");
            month = args.getInt("month");
            day = args.getInt("day");
        }

        Calendar cal  = Calendar.getInstance();
        int year = this.year != null ? this.year : cal.get(Calendar.YEAR);
        int month = this.month != null ? this.month : cal.get(Calendar.MONTH);
        int day = this.day != null ? this.day : cal.get(Calendar.DAY_OF_MONTH);

        return new DatePickerDialog(getActivity(), dateSetListener, year, month, day);
    }

    public void setDateSetListener(DatePickerDialog.OnDateSetListener dateSetListener) {
        this.dateSetListener = dateSetListener;
    }

}
