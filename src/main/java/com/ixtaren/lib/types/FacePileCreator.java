/*
 * Turns a Parcel back into a FacePile through its Parcel constructor and sizes FacePile arrays.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

final class FacePileCreator implements Parcelable.Creator<FacePile> {
	@Override
	public FacePile createFromParcel(Parcel source) {
		return new FacePile(source);
	}

	@Override
	public FacePile[] newArray(int size) {
		return new FacePile[size];
	}
}
