/*
 * Wraps a map from each string key to a list of string values so it can travel in a Parcel, with
 * ParcelUtils reading and writing the map. The public constructor keeps the caller's map
 * reference, and getAdditionalParams returns that same map, so an edit made on either side is seen
 * on the other.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtaren.lib.util.ParcelUtils;

import java.util.List;
import java.util.Map;

/**
 * A collection of key/value pairs where each key maps to a list of values.
 */
public final class AdditionalParams implements Parcelable, FoursquareType {

	private Map<String, List<String>> additionalParams;

	public AdditionalParams(Map<String, List<String>> additionalParams) {
		this.additionalParams = additionalParams;
	}

	/**
	 * Must stay paired with writeToParcel, since both go through ParcelUtils' list-map format.
	 */
	protected AdditionalParams(final Parcel in) {
		additionalParams = ParcelUtils.readListMap(in);
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		ParcelUtils.writeListMap(dest, additionalParams);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public Map<String, List<String>> getAdditionalParams() {
		return additionalParams;
	}

	public static final Creator<AdditionalParams> CREATOR = new Creator<AdditionalParams>() {
		@Override
		public AdditionalParams createFromParcel(final Parcel in) {
			return new AdditionalParams(in);
		}

		@Override
		public AdditionalParams[] newArray(final int size) {
			return new AdditionalParams[size];
		}
	};
}
