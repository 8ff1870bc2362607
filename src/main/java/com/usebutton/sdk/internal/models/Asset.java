/*
 * Pairs an image address with its alternative text and passes both through a Parcel. The text is
 * written before the Uri, and CREATOR reads them back in that order.
 */
package com.usebutton.sdk.internal.models;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * An image to show, as the address it is loaded from and a text for when it is not.
 */
public class Asset implements Parcelable {

    public static final Parcelable.Creator<Asset> CREATOR = new Parcelable.Creator<Asset>() {
        @Override
        public Asset createFromParcel(Parcel in) {
            // The read order must match writeToParcel: the text first, then the Uri.
            return new Asset(in.readString(), in.readParcelable(Uri.class.getClassLoader()));
        }

        @Override
        public Asset[] newArray(int size) {
            return new Asset[size];
        }
    };

    private final String altText;
    private final Uri uri;

    public Asset(String altText, Uri uri) {
        this.altText = altText;
        this.uri = uri;
    }

    public String getAltText() {
        return altText;
    }

    public Uri getUri() {
        return uri;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(altText);
        dest.writeParcelable(uri, 0);
    }

    @Override
    public String toString() {
        // Only the address is shown; the alternative text is left out of this string.
        return "Asset{" + uri + "}";
    }
}
