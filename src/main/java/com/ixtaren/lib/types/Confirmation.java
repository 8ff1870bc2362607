/*
 * Adds one confirmation string to the fields of FoursquareBase and carries both through a Parcel.
 * The base fields always come first.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtaren.lib.util.ParcelUtils;

public class Confirmation extends FoursquareBase implements Parcelable {

	private String confirmation;

	Confirmation(Parcel source){
		// The base fields must be read before the confirmation string because super.writeToParcel
		// writes them first.
		super(source);
		confirmation = ParcelUtils.readString(source);
	}

	public String getConfirmation() {
		return confirmation;
	}

	public void setConfirmation(String confirmation) {
		this.confirmation = confirmation;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		ParcelUtils.writeString(dest, confirmation);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator<Confirmation> CREATOR = new Parcelable.Creator<Confirmation>() {
		@Override
		public Confirmation createFromParcel(Parcel source) {
			return new Confirmation(source);
		}

		@Override
		public Confirmation[] newArray(int size) {
			return new Confirmation[size];
		}
	};
}
