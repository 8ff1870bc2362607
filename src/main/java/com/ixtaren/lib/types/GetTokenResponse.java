/*
 * Wraps one token string and passes it through an Android Parcel via writeToParcel and the
 * CREATOR-backed Parcel constructor.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class GetTokenResponse implements FoursquareType, Parcelable {
    /**
     * The token is stored and returned as given; a null token is parcelled and restored as null.
     */
    private String token;

    public GetTokenResponse() {
    }

    protected GetTokenResponse(Parcel in) {
        token = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(token);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this field by name when unmarshalling, so it must stay public, static and
     * called CREATOR.
     */
    public static final Parcelable.Creator<GetTokenResponse> CREATOR = new Parcelable.Creator<GetTokenResponse>() {
        @Override
        public GetTokenResponse createFromParcel(Parcel in) {
            return new GetTokenResponse(in);
        }

        @Override
        public GetTokenResponse[] newArray(int size) {
            return new GetTokenResponse[size];
        }
    };

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

}
