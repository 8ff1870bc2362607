/*
 * Restores QueryTargetParams from a Parcel through its Parcel constructor, which reads query, ll,
 * radius and noCorrect in order, and allocates typed arrays.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

final class QueryTargetParamsCreator implements Parcelable.Creator<QueryTargetParams> {
    @Override
    public QueryTargetParams createFromParcel(Parcel in) {
        return new QueryTargetParams(in);
    }

    @Override
    public QueryTargetParams[] newArray(int size) {
        return new QueryTargetParams[size];
    }
}
