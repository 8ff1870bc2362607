/*
 * Restores FollowSuggestionsResponse instances from a Parcel through the type's Parcel
 * constructor; newArray returns an array of the requested size whose slots all start null.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

final class FollowSuggestionsResponseCreator implements Parcelable.Creator<FollowSuggestionsResponse> {
	
	public FollowSuggestionsResponse createFromParcel(Parcel in) {
		return new FollowSuggestionsResponse(in);
	}

	@Override
	public FollowSuggestionsResponse[] newArray(int size) {
		return new FollowSuggestionsResponse[size];
	}
}
