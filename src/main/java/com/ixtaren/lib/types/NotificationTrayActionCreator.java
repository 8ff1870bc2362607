/*
 * Parcelable factory for the nested NotificationTrayItem.NotificationTrayAction type, written as a
 * separate top-level class, which passes the Parcel to the nested type's constructor and allocates
 * arrays of it.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

final class NotificationTrayActionCreator implements Parcelable.Creator<NotificationTrayItem.NotificationTrayAction> {

	@Override
	public NotificationTrayItem.NotificationTrayAction createFromParcel(Parcel source) {
		return new NotificationTrayItem.NotificationTrayAction(source);
	}

	@Override
	public NotificationTrayItem.NotificationTrayAction[] newArray(int size) {
		return new NotificationTrayItem.NotificationTrayAction[size];
	}

}
