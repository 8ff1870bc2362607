/*
 * Carries one ThirdPartyApps value across Android parcels. The Parcel constructor and
 * writeToParcel touch only that field, so any new field must be added to both at the same
 * position.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class ConnectedThirdPartyAppsResponse implements Parcelable, FoursquareType {
    
    private ThirdPartyApps apps;
    public ConnectedThirdPartyAppsResponse(Parcel in) {
        // The ThirdPartyApps class loader rebuilds the concrete type recorded in the parcel, and a
        // value written as null reads back as null.
        this.apps = in.readParcelable(ThirdPartyApps.class.getClassLoader());
    }

    public ThirdPartyApps getApps() {
        return apps;
    }

    public void setApps(ThirdPartyApps apps) {
        this.apps = apps;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.apps, flags);
    }

    public static final Parcelable.Creator<ConnectedThirdPartyAppsResponse> CREATOR = new Parcelable.Creator<ConnectedThirdPartyAppsResponse>() {

        @Override
        public ConnectedThirdPartyAppsResponse createFromParcel(Parcel source) {
            return new ConnectedThirdPartyAppsResponse(source);
        }

        @Override
        public ConnectedThirdPartyAppsResponse[] newArray(int size) {
            return new ConnectedThirdPartyAppsResponse[size];
        }
    };
}
