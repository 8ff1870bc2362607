/*
 * Parcelable creator for ConnectedThirdPartyAppsResponse: createFromParcel passes the parcel to
 * that class's Parcel constructor, which decides what is read, and newArray returns a null-filled
 * array of the given size.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

final class ConnectedThirdPartyAppsResponseCreator implements Parcelable.Creator<ConnectedThirdPartyAppsResponse> {

    ConnectedThirdPartyAppsResponseCreator() {}

    @Override
    public ConnectedThirdPartyAppsResponse createFromParcel(Parcel source) {
        return new ConnectedThirdPartyAppsResponse(source);
    }

    @Override
    public ConnectedThirdPartyAppsResponse[] newArray(int size) {
        return new ConnectedThirdPartyAppsResponse[size];
    }
}
