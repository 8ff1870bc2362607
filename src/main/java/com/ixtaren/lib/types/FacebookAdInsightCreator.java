/*
 * Pairs a Parcel-reading constructor call with typed array allocation, so the target class can be
 * unparcelled singly or in arrays.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

final class FacebookAdInsightCreator implements Parcelable.Creator<FacebookAdInsight> {
	@Override
	public FacebookAdInsight createFromParcel(Parcel source) {
		return new FacebookAdInsight(source);
	}

	@Override
	public FacebookAdInsight[] newArray(int size) {
		return new FacebookAdInsight[size];
	}
}
