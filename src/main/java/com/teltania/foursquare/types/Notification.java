/*
 * Abstract base for notification payloads that stores only a type string and parcels it ahead of
 * any subclass data. Subclasses supply CREATOR and describeContents, and must call the parcel
 * constructor and super.writeToParcel before handling their own fields.
 */
package com.teltania.foursquare.types;

import android.os.Parcel;
import android.os.Parcelable;

import com.teltania.foursquare.util.ParcelUtils;

public abstract class Notification implements FoursquareType, Parcelable {

    private String mType;

    public Notification() {
    }

    protected Notification(Parcel parcel) {
        mType = ParcelUtils.readStringFromParcel(parcel);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeStringToParcel(dest, mType);
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        mType = type;
    }
}
