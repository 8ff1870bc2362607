/*
 * Rebuilds RankChange objects from a Parcel through their Parcel constructor, and allocates empty
 * RankChange arrays of the requested size.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

final class RankChangeCreator implements Parcelable.Creator<RankChange> {
	@Override
	public RankChange createFromParcel(Parcel in) {
		return new RankChange(in);
	}

	@Override
	public RankChange[] newArray(int size) {
		return new RankChange[size];
	}
}
