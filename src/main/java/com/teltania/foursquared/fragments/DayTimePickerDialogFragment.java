/*
 * Lets the user pick a day of the week and a time of day, writes both into the Calendar given to
 * newInstance, and reports the result through a DialogPresenter. Day names are pages of a
 * ViewPager whose negative margin keeps neighbouring days visible, and TextSizeTransformer shrinks
 * them by distance from the centre. Confirm changes the caller's Calendar in place and sends it
 * with BUTTON_POSITIVE, while cancel sends BUTTON_NEGATIVE with null. The calendar and callback
 * live only in fields, which is why the instance is retained.
 */
package com.teltania.foursquared.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.TimePicker;

import com.ixtaren.common.R;
import com.ixtaren.common.app.support.DialogPresenter;
import com.ixtaren.common.util.DimensionUtil;

import java.util.Calendar;

public class DayTimePickerDialogFragment extends DialogFragment {

    private ViewPager pager;
    private TimePicker timePicker;
    private Button cancelButton;
    private Button confirmButton;

    private Calendar calendar;
    private DialogPresenter resultCallback;

    private PagerAdapter adapter;

    /**
     * The calendar must not be null, because onCreateView and confirm read it directly. The
     * retained instance keeps both objects across configuration changes, since they are not in the
     * arguments.
     */
    public static DayTimePickerDialogFragment newInstance(
            Calendar calendar,
            DialogPresenter callback) {
        DayTimePickerDialogFragment f = new DayTimePickerDialogFragment();
        f.calendar = calendar;
        f.resultCallback = callback;
        f.setRetainInstance(true);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.view_specials_picker_day_time, container, false);

        pager = (ViewPager) v.findViewById(R.id.vpDayPicker);
        timePicker = (TimePicker) v.findViewById(R.id.tpTimePicker);
        cancelButton = (Button) v.findViewById(R.id.btnCancel);
        confirmButton = (Button) v.findViewById(R.id.btnConfirm);

        adapter = new DayNameAdapter();
        pager.setAdapter(adapter);
        // Keeping every page alive lets the transformer size all the day labels, not just the ones
        // next to the current page.
        pager.setOffscreenPageLimit(adapter.getCount());
        // The negative 120dp margin overlaps the pages, so the days on either side show beside the
        // selected one.
        pager.setPageMargin(-DimensionUtil.dpToPx(120));
        pager.setPageTransformer(false, new TextSizeTransformer());
        pager.setClipChildren(false);

        // DAY_OF_WEEK runs from 1 (Sunday) to 7, and page indexes run from 0 to 6. The day-name
        // array must therefore begin with Sunday.
        pager.setCurrentItem(calendar.get(Calendar.DAY_OF_WEEK) - 1);

        timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
        timePicker.setIs24HourView(DateFormat.is24HourFormat(getActivity()));

        cancelButton.setOnClickListener(cancelClickListener);
        confirmButton.setOnClickListener(confirmClickListener);

        // The title feature is requested here, before the dialog shows its content.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        return v;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Sets the dialog to three quarters of the screen width. A 1080px display gives 1080 - 270
        // = 810px.
        int width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        width -= width / 4;
        getDialog().getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    private final View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (resultCallback != null) {
                resultCallback.onResult(DialogInterface.BUTTON_NEGATIVE, null);
            }
            dismiss();
        }
    };

    private final View.OnClickListener confirmClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Page index plus one gives the Calendar day, so page 2 becomes 3 (TUESDAY). Setting
            // DAY_OF_WEEK moves the date within the calendar's current week, and the date and
            // seconds are left as they were.
            int day = pager.getCurrentItem() + 1;
            calendar.set(Calendar.DAY_OF_WEEK, day);
            calendar.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
            calendar.set(Calendar.MINUTE, timePicker.getCurrentMinute());
            if (resultCallback != null) {
                resultCallback.onResult(DialogInterface.BUTTON_POSITIVE, calendar);
            }
            dismiss();
        }
    };

    private class DayNameAdapter extends PagerAdapter {

        private String[] dayNames;

        public DayNameAdapter() {
            // Reads the day names once. Their count decides how many pages exist and how many stay
            // off screen.
            dayNames = getResources().getStringArray(R.array.days_of_week_capitalized);
        }

        @Override
        public int getCount() {
            return dayNames.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            TextView tv = new TextView(getActivity());
            tv.setTextSize(getResources().getDimensionPixelSize(R.dimen.sp12));
            tv.setText(dayNames[position]);
            tv.setGravity(Gravity.CENTER);
            container.addView(tv);
            return tv;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }

    /**
     * The centred page is 22sp, and each page of distance takes 6sp away on either side. Position
     * ±1 gives 16sp, ±2 gives 10sp, and ±0.5 during a swipe gives 19sp.
     */
    private static class TextSizeTransformer implements ViewPager.PageTransformer {

        private int baseTextSize = 22;
        private int textSizeStep = 6;

        @Override
        public void transformPage(View view, float position) {
            TextView tv = (TextView) view;

            if (position < 0) {
                tv.setTextSize(baseTextSize - (-position) * textSizeStep);
            } else if (position == 0) {
                tv.setTextSize(baseTextSize);
            } else {
                tv.setTextSize(baseTextSize - position * textSizeStep);
            }
        }

    }

}
