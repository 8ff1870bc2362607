/*
 * Parcelable holder for a south-west and a north-east LatLng corner, written and read in that same
 * order, so the two methods must stay in step.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class BoundingBox implements Parcelable, FoursquareType {

	public static final Parcelable.Creator<BoundingBox> CREATOR = new Parcelable.Creator<BoundingBox> () {

		@Override
		public BoundingBox createFromParcel(Parcel source) {
			return new BoundingBox(source);
		}

		@Override
		public BoundingBox[] newArray(int size) {
			return new BoundingBox[size];
		}	
	};
	
	private LatLng sw;
	private LatLng ne;
	
	/**
	 * No other constructor is declared, so instances come only from a parcel.
	 */
	BoundingBox(Parcel in) {
	    sw = in.readParcelable(LatLng.class.getClassLoader());
	    ne = in.readParcelable(LatLng.class.getClassLoader());
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	    dest.writeParcelable(sw, flags);
	    dest.writeParcelable(ne, flags);
	}

	@Override
	public int describeContents() {
		return 0;
	}
}
