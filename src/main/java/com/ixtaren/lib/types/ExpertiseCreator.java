/*
 * Rebuilds Expertise objects from a Parcel and supplies empty Expertise arrays to Android's parcel
 * machinery.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

final class ExpertiseCreator implements Parcelable.Creator<Expertise> {
	@Override
	public Expertise createFromParcel(Parcel source) {
		return new Expertise(source);
	}

	@Override
	public Expertise[] newArray(int size) {
		return new Expertise[size];
	}
}
