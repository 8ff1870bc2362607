/*
 * Wraps a Groups of Share and passes that single object through a Parcel as one nested Parcelable,
 * with writeParcelable on the way out and readParcelable on the way in.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class SavesResponse implements Parcelable, FoursquareType {

    private Groups<Share> saves;

    public SavesResponse(Parcel in) {
        // Groups' class loader lets readParcelable find the nested CREATOR, and a null written out
        // comes back as null.
        saves = in.readParcelable(Groups.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(saves, flags);
    }

    public Groups<Share> getSaves() {
        return saves;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SavesResponse> CREATOR = new Creator<SavesResponse>() {
        public SavesResponse createFromParcel(Parcel source) {
            return new SavesResponse(source);
        }

        public SavesResponse[] newArray(int size) {
            return new SavesResponse[size];
        }
    };
}
