/*
 * Extends the parent photo response with one Checkin and keeps it when the object is flattened
 * into a Parcel and rebuilt.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A photo response that also carries an extra checkin object.
 */
public final class PhotoWithCheckinResponse extends PhotoResponse {

    private Checkin checkin;

    /**
     * Leaves checkin null, as nothing else in this class assigns it apart from the Parcel
     * constructor.
     */
    @SuppressWarnings("unused")
    public PhotoWithCheckinResponse() {
    }

    /**
     * The parent constructor consumes its own fields from the parcel first, so checkin must be
     * read after it, mirroring writeToParcel, where the parent writes before checkin.
     */
    public PhotoWithCheckinResponse(Parcel in) {
        super(in);
        checkin = in.readParcelable(Checkin.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(checkin, flags);
    }

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    public Checkin getCheckin() {
        return checkin;
    }

    public static final Creator<PhotoWithCheckinResponse> CREATOR = new Creator<PhotoWithCheckinResponse>() {
        @Override
        public PhotoWithCheckinResponse createFromParcel(Parcel in) {
            return new PhotoWithCheckinResponse(in);
        }

        @Override
        public PhotoWithCheckinResponse[] newArray(int size) {
            return new PhotoWithCheckinResponse[size];
        }
    };
}
