/*
 * Parcelable factory for NotificationTrayItemResponse that defers all field reading to the Parcel
 * constructor and allocates unfilled arrays for typed unparcelling.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

final class NotificationTrayItemResponseCreator implements Parcelable.Creator<NotificationTrayItemResponse> {

	@Override
	public NotificationTrayItemResponse createFromParcel(Parcel in) {
		return new NotificationTrayItemResponse(in);
	}

	@Override
	public NotificationTrayItemResponse[] newArray(int size) {
		return new NotificationTrayItemResponse[size];
	}
	

}
