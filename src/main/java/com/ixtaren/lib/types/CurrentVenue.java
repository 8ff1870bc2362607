/*
 * Holds an immutable snapshot of a venue: its id, name, coordinates and category, set once by a
 * constructor and copied through a parcel. All four fields are final, so the Parcel constructor
 * must assign each one, in the same order that writeToParcel writes them.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class CurrentVenue implements Parcelable, FoursquareType {

	public CurrentVenue(String venueId, String venueName, LatLng latlng, Category category) {
		this.venueId = venueId;
		this.venueName = venueName;
		this.latlng = latlng;
		this.category = category;
	}
	
	private final String venueId;
	private final String venueName;
	private final LatLng latlng;
	private final Category category;
	
	protected CurrentVenue(Parcel in) {
		venueId = in.readString();
		venueName = in.readString();
		// The two strings come first and the two parcelables after them. Each parcelable is read
		// with its own class loader so the parcel can rebuild the class it recorded, and a null
		// written earlier comes back null.
		latlng = in.readParcelable(LatLng.class.getClassLoader());
		category = in.readParcelable(Category.class.getClassLoader());
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(venueId);
		dest.writeString(venueName);
		dest.writeParcelable(latlng, flags);
		dest.writeParcelable(category, flags);
	}

	@Override
	public int describeContents() {
		return 0;
	}
	
	public String getVenueId() {
		return venueId;
	}

	public String getVenueName() {
		return venueName;
	}

	public LatLng getLatlng() {
		return latlng;
	}

	public Category getCategory() {
		return category;
	}

	public static final Creator<CurrentVenue> CREATOR = new Creator<CurrentVenue>() {

		@Override
		public CurrentVenue createFromParcel(Parcel source) {
			return new CurrentVenue(source);
		}

		@Override
		public CurrentVenue[] newArray(int size) {
			return new CurrentVenue[size];
		}
	};

}
