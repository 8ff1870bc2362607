/*
 * Carries a nearby-venues result, a single venue plus a list of venues, through an Android Parcel
 * and exposes both through getters. The constructor reads the fields in the order writeToParcel
 * writes them: the single venue first, then the typed list.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class VenuesNearbyResponse implements Parcelable, FoursquareType {

	private final Venue hereVenue;
	private final List<Venue> venues;

	protected VenuesNearbyResponse(Parcel in) {
		hereVenue = in.readParcelable(Venue.class.getClassLoader());
		// Pairs with writeTypedList below and builds each element through Venue.CREATOR.
		venues = in.createTypedArrayList(Venue.CREATOR);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(hereVenue, flags);
		dest.writeTypedList(venues);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<VenuesNearbyResponse> CREATOR = new Creator<VenuesNearbyResponse>() {
		@Override
		public VenuesNearbyResponse createFromParcel(Parcel in) {
			return new VenuesNearbyResponse(in);
		}

		@Override
		public VenuesNearbyResponse[] newArray(int size) {
			return new VenuesNearbyResponse[size];
		}
	};

	public Venue getHereVenue() {
		return hereVenue;
	}

	public List<Venue> getVenues() {
		return venues;
	}
}
