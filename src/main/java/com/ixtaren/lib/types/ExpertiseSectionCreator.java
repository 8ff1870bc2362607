/*
 * Unparcels Expertise.ExpertiseSection values, leaving all field reading to that class's Parcel
 * constructor.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

final class ExpertiseSectionCreator implements Parcelable.Creator<Expertise.ExpertiseSection> {
	@Override
	public Expertise.ExpertiseSection createFromParcel(Parcel source) {
		// That constructor must read the fields in the same order they were written.
		return new Expertise.ExpertiseSection(source);
	}

	@Override
	public Expertise.ExpertiseSection[] newArray(int size) {
		return new Expertise.ExpertiseSection[size];
	}
}
