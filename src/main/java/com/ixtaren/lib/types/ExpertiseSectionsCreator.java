/*
 * Builds the nested Expertise.ExpertiseSections type from a Parcel, or allocates an array of it.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

final class ExpertiseSectionsCreator implements Parcelable.Creator<Expertise.ExpertiseSections> {
	@Override
	public Expertise.ExpertiseSections createFromParcel(Parcel source) {
		return new Expertise.ExpertiseSections(source);
	}

	@Override
	public Expertise.ExpertiseSections[] newArray(int size) {
		// The returned array holds only nulls.
		return new Expertise.ExpertiseSections[size];
	}
}
