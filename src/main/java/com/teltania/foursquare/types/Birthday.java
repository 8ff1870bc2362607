package com.teltania.foursquare.types;

/**
 * A date of birth as the signup form holds it: year, month (0 for January, as Calendar counts)
 * and day of the month.
 */
public class Birthday {

    private final int mYear;
    private final int mMonth;
    private final int mDay;

    public Birthday(int year, int month, int day) {
        mYear = year;
        mMonth = month;
        mDay = day;
    }

    public int getYear() {
        return mYear;
    }

    public int getMonth() {
        return mMonth;
    }

    public int getDay() {
        return mDay;
    }
}
