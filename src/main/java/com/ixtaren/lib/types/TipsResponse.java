/*
 * Carries a Group of Tip through a Parcel. The only constructor reads that one value, so instances
 * come from a Parcel, and a null group survives as null.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class TipsResponse implements Parcelable, FoursquareType {

    private Group<Tip> tips;

    public TipsResponse(Parcel parcel) {
        // Uses the Group class loader to resolve the class that writeToParcel records together
        // with the group.
        tips = parcel.readParcelable(Group.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeParcelable(tips, flags);
    }

    public Group<Tip> getTips() {
        return tips;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TipsResponse> CREATOR = new Creator<TipsResponse>() {
        @Override
        public TipsResponse createFromParcel(Parcel parcel) {
            return new TipsResponse(parcel);
        }

        @Override
        public TipsResponse[] newArray(int size) {
            return new TipsResponse[size];
        }
    };
}
