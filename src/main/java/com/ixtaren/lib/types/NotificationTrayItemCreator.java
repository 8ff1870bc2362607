/*
 * Parcelable factory for NotificationTrayItem that delegates field reads to its Parcel constructor
 * and returns arrays whose slots all start as null.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

final class NotificationTrayItemCreator implements Parcelable.Creator<NotificationTrayItem> {

	@Override
	public NotificationTrayItem createFromParcel(Parcel source) {
		return new NotificationTrayItem(source);
	}

	@Override
	public NotificationTrayItem[] newArray(int size) {
		return new NotificationTrayItem[size];
	}

}
