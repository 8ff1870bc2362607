/*
 * Wraps a single PlansRecent and passes it through a Parcel as one nested parcelable.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class PlansRecentResponse implements Parcelable, FoursquareType {

    private PlansRecent plans;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(plans, flags);
    }

    public PlansRecent getPlans() {
        return plans;
    }

    /**
     * This is the only constructor; it needs a Parcel and rebuilds plans through PlansRecent's
     * CREATOR, giving null when null was written.
     */
    public PlansRecentResponse(Parcel in) {
        plans = in.readParcelable(PlansRecent.class.getClassLoader());
    }

    public static final Parcelable.Creator<PlansRecentResponse> CREATOR
            = new Parcelable.Creator<PlansRecentResponse>() {
        public PlansRecentResponse createFromParcel(Parcel in) {
            return new PlansRecentResponse(in);
        }

        public PlansRecentResponse[] newArray(int size) {
            return new PlansRecentResponse[size];
        }
    };
}
