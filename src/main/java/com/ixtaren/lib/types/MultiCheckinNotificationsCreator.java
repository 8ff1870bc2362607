/*
 * Parcelable factory for MultiCheckinNotifications that leaves all Parcel reading to that type's
 * Parcel constructor, while newArray only allocates null-filled storage.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

final class MultiCheckinNotificationsCreator implements Parcelable.Creator<MultiCheckinNotifications> {

	@Override
	public MultiCheckinNotifications createFromParcel(Parcel source) {
		return new MultiCheckinNotifications(source);
	}

	@Override
	public MultiCheckinNotifications[] newArray(int size) {
		return new MultiCheckinNotifications[size];
	}

}
