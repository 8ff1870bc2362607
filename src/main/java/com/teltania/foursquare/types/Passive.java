/*
 * Holds passive checkin data (a sleep time in minutes, a group of suggested venues and a reason
 * text) and carries it across Android Parcels. writeToParcel and the private Parcel constructor,
 * reachable only through CREATOR, handle the fields in the same order.
 */
package com.teltania.foursquare.types;

import android.os.Parcel;
import android.os.Parcelable;

import com.teltania.foursquare.util.ParcelUtils;

import java.util.List;

/**
 * Represents a passive checkin.
 */
public class Passive implements FoursquareType, Parcelable {
	private int mSleepMinutes;
	private Group<Venue> mSuggestedCheckins;
	private String mWhy;
	
	/** Default constructor. */
	public Passive() {
		super();
	}
	
	private Passive(Parcel in) {
		mSleepMinutes = in.readInt();
		mSuggestedCheckins =
			in.readParcelable(Group.class.getClassLoader());
		mWhy = ParcelUtils.readStringFromParcel(in);
	}

	public int getSleepMinutes() {
		return mSleepMinutes;
	}
	
	public void setSleepMinutes(int sleepMinutes) {
		mSleepMinutes = sleepMinutes;
	}
	
	/**
	 * Returns the stored Group typed as a List, which compiles because Group is a List; it is null
	 * until a group is set.
	 */
	public List<Venue> getSuggestedCheckins() {
		return mSuggestedCheckins;
	}

	public void setSuggestedCheckins(Group<Venue> suggestedCheckins) {
		mSuggestedCheckins = suggestedCheckins;
	}
	
	public String getWhy() {
		return mWhy;
	}

	public void setWhy(String why) {
		mWhy = why;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(mSleepMinutes);
		// Kept between the int and the string so the constructor's reads line up.
		dest.writeParcelable(mSuggestedCheckins, flags);
		ParcelUtils.writeStringToParcel(dest, mWhy);
	}

	@Override
	public int describeContents() {
		return 0;
	}
	
	/** Parcelable creator. */
	public static final Parcelable.Creator<Passive> CREATOR =
		new Parcelable.Creator<Passive>() {
		public Passive createFromParcel(Parcel in) {
			return new Passive(in);
		}

		public Passive[] newArray(int size) {
			return new Passive[size];
		}
	};
}
