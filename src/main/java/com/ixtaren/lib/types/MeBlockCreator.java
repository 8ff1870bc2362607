/*
 * Parcelable factory for MeBlock that hands unparcelling to MeBlock's Parcel constructor and
 * allocates unfilled arrays.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

final class MeBlockCreator implements Parcelable.Creator<MeBlock> {

	@Override
	public MeBlock createFromParcel(Parcel source) {
		return new MeBlock(source);
	}

	@Override
	public MeBlock[] newArray(int size) {
		return new MeBlock[size];
	}

}
