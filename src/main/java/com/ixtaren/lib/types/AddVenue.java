/*
 * Bundles two lists of venues, a key string and one venue for transport in a Parcel: CREATOR
 * rebuilds it, and writeToParcel writes the fields back in the same order. The only constructor is
 * the protected Parcel one, so instances come from CREATOR, from subclasses or from code in the
 * same package.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class AddVenue implements Parcelable, FoursquareType {
	private ArrayList<Venue> candidateDuplicateVenues;
	private ArrayList<Venue> closedCandidateDuplicateVenues;
	private String ignoreDuplicatesKey;
	private Venue venue;

	/**
	 * Both lists are read with Venue.CREATOR, first the candidates and then the closed candidates;
	 * a list written as null comes back as null.
	 */
	protected AddVenue(final Parcel in) {
		candidateDuplicateVenues = in.createTypedArrayList(Venue.CREATOR);
		closedCandidateDuplicateVenues = in.createTypedArrayList(Venue.CREATOR);
		ignoreDuplicatesKey = in.readString();
		venue = in.readParcelable(Venue.class.getClassLoader());
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		dest.writeTypedList(candidateDuplicateVenues);
		dest.writeTypedList(closedCandidateDuplicateVenues);
		dest.writeString(ignoreDuplicatesKey);
		dest.writeParcelable(venue, flags);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<AddVenue> CREATOR = new Creator<AddVenue>() {
		@Override
		public AddVenue createFromParcel(final Parcel in) {
			return new AddVenue(in);
		}

		@Override
		public AddVenue[] newArray(final int size) {
			return new AddVenue[size];
		}
	};

	public ArrayList<Venue> getCandidateDuplicateVenues() {
		return candidateDuplicateVenues;
	}

	public ArrayList<Venue> getClosedCandidateDuplicateVenues() {
		return closedCandidateDuplicateVenues;
	}

	public String getIgnoreDuplicateKey() {
		return ignoreDuplicatesKey;
	}

	public Venue getVenue() {
		return venue;
	}

	public void setVenue(Venue venue) {
		this.venue = venue;
	}
}
