/*
 * Rebuilds PromotedTip objects from a Parcel through their Parcel constructor, and supplies empty
 * typed arrays of the requested size.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

final class PromotedTipCreator implements Parcelable.Creator<PromotedTip> {
	@Override
	public PromotedTip createFromParcel(Parcel in) {
		return new PromotedTip(in);
	}

	@Override
	public PromotedTip[] newArray(int size) {
		return new PromotedTip[size];
	}
}
