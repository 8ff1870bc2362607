/*
 * Restores FollowingResult objects from a Parcel through FollowingResult's Parcel constructor, and
 * allocates FollowingResult arrays for the Parcel framework.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

class FollowingResultCreator implements Parcelable.Creator<FollowingResult> {
	/**
	 * Set once by the constructor; createFromParcel builds each result from the incoming parcel
	 * and does not copy from this instance.
	 */
	final FollowingResult outer;

	FollowingResultCreator(FollowingResult outer) {
		this.outer = outer;
	}

	@Override
	public FollowingResult createFromParcel(Parcel in) {
		return new FollowingResult(in);
	}

	@Override
	public FollowingResult[] newArray(int size) {
		return new FollowingResult[size];
	}

}
