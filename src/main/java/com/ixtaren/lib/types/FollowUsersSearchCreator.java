/*
 * Recreates FollowUsersSearch objects from parceled data through their Parcel constructor, and
 * creates FollowUsersSearch arrays of a given size.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

final class FollowUsersSearchCreator implements Parcelable.Creator<FollowUsersSearch> {
	
	public FollowUsersSearch createFromParcel(Parcel in) {
		return new FollowUsersSearch(in);
	}

	@Override
	public FollowUsersSearch[] newArray(int size) {
		return new FollowUsersSearch[size];
	}
}
