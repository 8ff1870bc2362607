/*
 * Parcelable creator for TasteSuggestionsResponse: each read hands the Parcel to the response's
 * Parcel constructor, and newArray allocates an empty array of the given length.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

final class TasteSuggestionsResponseCreator implements Parcelable.Creator<TasteSuggestionsResponse> {
    @Override
    public TasteSuggestionsResponse createFromParcel(Parcel source) {
        return new TasteSuggestionsResponse(source);
    }

    @Override
    public TasteSuggestionsResponse[] newArray(int size) {
        return new TasteSuggestionsResponse[size];
    }
}
