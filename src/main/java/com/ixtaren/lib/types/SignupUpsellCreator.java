/*
 * Rebuilds SignupUpsell from a Parcel by calling its public Parcel constructor. newArray returns a
 * sized array of nulls.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

final class SignupUpsellCreator implements Parcelable.Creator<SignupUpsell> {

	@Override
	public SignupUpsell createFromParcel(final Parcel source) {
		return new SignupUpsell(source);
	}

	@Override
	public SignupUpsell[] newArray(final int size) {
		return new SignupUpsell[size];
	}

}
