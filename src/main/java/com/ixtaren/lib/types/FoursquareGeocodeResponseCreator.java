/*
 * Rebuilds FoursquareGeocodeResponse objects from a Parcel through that type's Parcel constructor;
 * newArray gives a typed array of the requested size with null slots.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

final class FoursquareGeocodeResponseCreator implements Parcelable.Creator<FoursquareGeocodeResponse> {
	
	public FoursquareGeocodeResponse createFromParcel(Parcel in) {
		return new FoursquareGeocodeResponse(in);
	}

	@Override
	public FoursquareGeocodeResponse[] newArray(int size) {
		return new FoursquareGeocodeResponse[size];
	}
}
