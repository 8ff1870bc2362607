/*
 * Describes an opening-hours filter made of a weekday numbered Monday = 1 to Sunday = 7, an HH:mm
 * time string, a flag for whether that moment is now, and optionally the source Calendar.
 * Instances come from a Calendar, from a Parcel, or from openNowFilter, and writeToCal turns the
 * day and time back into Calendar fields. writeToParcel and the Parcel constructor share one fixed
 * field order, and equals and hashCode ignore the Calendar.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class OpenAtFilter implements Parcelable, FoursquareType {

	private String localTime;
	private int localDay;
	private boolean openNow;
	private Calendar calendar;

	public OpenAtFilter(Parcel p) {
		this.openNow = (p.readInt() == 1);
		localDay = p.readInt();
		localTime = p.readString();
		// Calendar is Serializable, so it is read as a serialized object in last place, matching
		// the order in writeToParcel.
		calendar = (Calendar) p.readSerializable();
	}

	private OpenAtFilter(boolean openNow, int localDay, String localStartTime) {
		this.openNow = openNow;
		this.localDay = localDay;
		this.localTime = localStartTime;
	}

	public OpenAtFilter(Calendar cal) {
		Calendar nowCal = Calendar.getInstance();
		// True only when the given moment matches the current weekday, hour and minute; seconds
		// and the date are not compared, so the same weekday and time in another week also match.
		openNow = nowCal.get(Calendar.DAY_OF_WEEK) == cal.get(Calendar.DAY_OF_WEEK)
				&& nowCal.get(Calendar.HOUR_OF_DAY) == cal.get(Calendar.HOUR_OF_DAY)
				&& nowCal.get(Calendar.MINUTE) == cal.get(Calendar.MINUTE);

		// local days run Monday = 1 .. Sunday = 7
		int day = cal.get(Calendar.DAY_OF_WEEK);
		// Calendar counts Sunday = 1 through Saturday = 7, so SUNDAY maps to 7 and MONDAY (2) maps
		// to 1.
		localDay = (day == Calendar.SUNDAY) ? 7 : day - 1;

		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
		localTime = formatter.format(cal.getTime());

		this.calendar = cal;
	}

	public String getLocalTime() {
		return localTime;
	}

	public int getLocalDay() {
		return localDay;
	}

	public boolean isOpenNow() {
		return openNow;
	}
	
	public Calendar getCalendar() {
		return calendar;
	}
	
	public void setCalendar(Calendar cal) {
		this.calendar = cal;
	}


	private boolean valuesEqual(Object a, Object b) {
		return (a == b) || (a != null && a.equals(b));
	}

	public static OpenAtFilter openNowFilter() {
		return new OpenAtFilter(true, 0, null);
	}

	public void writeToCal(Calendar cal) {
		int day = (getLocalDay() == 7) ? Calendar.SUNDAY : getLocalDay() + 1;
		String[] splits = getLocalTime().split(":");

		int hour = Integer.parseInt(splits[0]);
		String[] minuteSplit = splits[1].split(" ");
		int minute = Integer.parseInt(minuteSplit[0]);

		cal.set(Calendar.DAY_OF_WEEK, day);
		cal.set(Calendar.MINUTE, minute);

		// the time may carry an am/pm suffix after the minutes
		if (minuteSplit.length > 1) {
			String amPm = minuteSplit[1];
			// Calendar.HOUR runs 0..11, so "12:15 am" sets hour 0 with AM, and "9:30 pm" sets hour
			// 9 with PM.
			cal.set(Calendar.HOUR, hour % 12);
			cal.set(Calendar.AM_PM, ("am".equalsIgnoreCase(amPm)) ? Calendar.AM : Calendar.PM);
		} else {
			cal.set(Calendar.HOUR_OF_DAY, hour);
		}
	}

	@Override
	public boolean equals(Object o) {
		if (o instanceof OpenAtFilter) {
			OpenAtFilter that = (OpenAtFilter) o;
			return openNow == that.openNow && localDay == that.localDay
					&& valuesEqual(localTime, that.localTime);
		}
		return false;
	}

	@Override
	public int hashCode() {
		return (openNow ? 1 : 0) + localDay + (localTime != null ? localTime.hashCode() : 0);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(openNow ? 1 : 0);
		out.writeInt(this.localDay);
		out.writeString(this.localTime);
		out.writeSerializable(this.calendar);
	}

	public static final Parcelable.Creator<OpenAtFilter> CREATOR = new OpenAtFilterCreator();

	public static Parcelable.Creator<OpenAtFilter> getCreator() {
		return CREATOR;
	}
}
