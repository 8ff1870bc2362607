/*
 * Rebuilds instances of its target class by passing the Parcel to that class's constructor, and
 * allocates arrays whose slots start null.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

final class FacebookAdCreator implements Parcelable.Creator<FacebookAd> {
	@Override
	public FacebookAd createFromParcel(Parcel source) {
		return new FacebookAd(source);
	}

	@Override
	public FacebookAd[] newArray(int size) {
		return new FacebookAd[size];
	}
}
