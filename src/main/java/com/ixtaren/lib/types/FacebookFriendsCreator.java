/*
 * Unparcels its target class and allocates arrays of it; unlike the other creators here, this
 * class is not final.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

class FacebookFriendsCreator implements Parcelable.Creator<FacebookFriends> {
	@Override
	public FacebookFriends createFromParcel(Parcel source) {
		return new FacebookFriends(source);
	}

	@Override
	public FacebookFriends[] newArray(int size) {
		return new FacebookFriends[size];
	}	
}
