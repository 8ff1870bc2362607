/*
 * Restores FSListResponseImpl instances from a Parcel and creates null-filled arrays of that type
 * on request.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

final class FSListResponseImplCreator implements Parcelable.Creator<FSListResponseImpl> {
	@Override
	public FSListResponseImpl createFromParcel(Parcel source) {
		return new FSListResponseImpl(source);
	}

	@Override
	public FSListResponseImpl[] newArray(int size) {
		return new FSListResponseImpl[size];
	}
}
