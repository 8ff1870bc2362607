/*
 * Wraps one User as a response value and carries it across an Android Parcel; writeToParcel writes
 * the single User field, and the Parcel constructor, reached through CREATOR, reads it back.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class CreateEmailResponse implements FoursquareType, Parcelable {
    private User user;

    public CreateEmailResponse() {
    }

    protected CreateEmailResponse(Parcel in) {
        // Uses User's class loader so the nested Parcelable's CREATOR can be found when
        // unmarshalling; a null user written by writeParcelable reads back as null.
        user = in.readParcelable(User.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(user, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<CreateEmailResponse> CREATOR = new Parcelable.Creator<CreateEmailResponse>() {
        @Override
        public CreateEmailResponse createFromParcel(Parcel in) {
            return new CreateEmailResponse(in);
        }

        @Override
        public CreateEmailResponse[] newArray(int size) {
            return new CreateEmailResponse[size];
        }
    };

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

}
