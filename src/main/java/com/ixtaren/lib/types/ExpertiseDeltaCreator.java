/*
 * Recreates the nested Expertise.ExpertiseDelta type from a Parcel and allocates typed arrays for
 * it.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

final class ExpertiseDeltaCreator implements Parcelable.Creator<Expertise.ExpertiseDelta> {
	@Override
	public Expertise.ExpertiseDelta createFromParcel(Parcel source) {
		return new Expertise.ExpertiseDelta(source);
	}

	@Override
	public Expertise.ExpertiseDelta[] newArray(int size) {
		// Every slot starts null, and a negative size throws.
		return new Expertise.ExpertiseDelta[size];
	}
}
