/*
 * Parcelable factory for Opinion that builds instances through its Parcel constructor and
 * allocates empty arrays.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

final class OpinionCreator implements Parcelable.Creator<Opinion> {

	@Override
	public Opinion createFromParcel(Parcel source) {
		return new Opinion(source);
	}

	@Override
	public Opinion[] newArray(int size) {
		return new Opinion[size];
	}

}
