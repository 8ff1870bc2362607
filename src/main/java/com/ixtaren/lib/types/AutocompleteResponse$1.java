package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Used through CREATOR to rebuild instances from a Parcel.
 */
final class AutocompleteResponse$1 implements Parcelable.Creator<AutocompleteResponse> {
    @Override
    public AutocompleteResponse createFromParcel(Parcel parcel) {
        return new AutocompleteResponse(parcel);
    }

    @Override
    public AutocompleteResponse[] newArray(int i) {
        return new AutocompleteResponse[i];
    }
}
