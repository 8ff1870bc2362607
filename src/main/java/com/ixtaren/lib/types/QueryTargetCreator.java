/*
 * Lets Parcel readers restore QueryTarget objects by passing the parcel to the QueryTarget
 * constructor, and allocates empty typed arrays.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

final class QueryTargetCreator implements Parcelable.Creator<QueryTarget> {
    @Override
    public QueryTarget createFromParcel(Parcel in) {
        return new QueryTarget(in);
    }

    @Override
    public QueryTarget[] newArray(int size) {
        return new QueryTarget[size];
    }
}
