/*
 * Wraps a grouped set of users for a likes response and carries that single field through a
 * Parcel. The Parcel constructor is the only constructor, and CREATOR uses it as well, so every
 * instance is built from parcel data.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class LikesResponse implements Parcelable, FoursquareType {

    private Groups<User> likes;

    public LikesResponse(Parcel in) {
        // Uses the Groups class loader so that the nested parcelable can be resolved while
        // unmarshalling.
        this.likes = in.readParcelable(Groups.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.likes, flags);
    }

    public static final Parcelable.Creator<LikesResponse> CREATOR = new Parcelable.Creator<LikesResponse>() {
        @Override
        public LikesResponse createFromParcel(Parcel source) {
            return new LikesResponse(source);
        }

        @Override
        public LikesResponse[] newArray(int size) {
            return new LikesResponse[size];
        }
    };

    public Groups<User> getLikes() {
        return likes;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
