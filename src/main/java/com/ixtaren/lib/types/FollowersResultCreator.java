/*
 * Restores FollowersResult objects from a Parcel through FollowersResult's Parcel constructor, and
 * allocates FollowersResult arrays for the Parcel framework.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

class FollowersResultCreator implements Parcelable.Creator<FollowersResult> {
	/**
	 * Set once by the constructor; createFromParcel builds each result from the incoming parcel
	 * and does not copy from this instance.
	 */
	final FollowersResult outer;

	FollowersResultCreator(FollowersResult outer) {
		this.outer = outer;
	}

	@Override
	public FollowersResult createFromParcel(Parcel in) {
		return new FollowersResult(in);
	}

	@Override
	public FollowersResult[] newArray(int size) {
		return new FollowersResult[size];
	}

}
