/*
 * Parcelable factory that rebuilds MayorshipsResponse objects from a Parcel through its Parcel
 * constructor and sizes arrays for them.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

final class MayorshipsResponseCreator implements Parcelable.Creator<MayorshipsResponse> {

	@Override
	public MayorshipsResponse createFromParcel(Parcel source) {
		return new MayorshipsResponse(source);
	}

	@Override
	public MayorshipsResponse[] newArray(int size) {
		return new MayorshipsResponse[size];
	}

}
