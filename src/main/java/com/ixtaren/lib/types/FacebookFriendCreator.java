/*
 * Creates the target class from a Parcel through its Parcel constructor and returns fresh arrays
 * of the requested size.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

final class FacebookFriendCreator implements Parcelable.Creator<FacebookFriend> {
	@Override
	public FacebookFriend createFromParcel(Parcel source) {
		return new FacebookFriend(source);
	}

	@Override
	public FacebookFriend[] newArray(int size) {
		return new FacebookFriend[size];
	}
}
