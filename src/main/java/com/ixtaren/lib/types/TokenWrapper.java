/*
 * Carries one OAuth token string, set either through the String constructor or read from a Parcel.
 * The parcel holds only that string, written with writeString and read with readString, so a null
 * token is restored as null. The no-arg constructor leaves the token null.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class TokenWrapper implements Parcelable, FoursquareType {
    private String oAuthToken;

    @SuppressWarnings("UnusedDeclaration")
    public TokenWrapper() { }

    public TokenWrapper(String oAuthToken) {
        this.oAuthToken = oAuthToken;
    }

    public TokenWrapper(Parcel in) {
        // This must read exactly what writeToParcel writes: one string and nothing else.
        oAuthToken = in.readString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(oAuthToken);
    }

    public static final Creator<TokenWrapper> CREATOR = new Creator<TokenWrapper>() {
        @Override
        public TokenWrapper createFromParcel(Parcel parcel) {
            return new TokenWrapper(parcel);
        }

        @Override
        public TokenWrapper[] newArray(int size) {
            return new TokenWrapper[size];
        }
    };

    public String getOAuthToken() {
        return oAuthToken;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
