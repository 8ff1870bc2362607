/*
 * An insight carrying one image ad, reporting its type as "imageAd". It parcels the AbsInsight
 * state first and the ad after it, and the Parcel constructor reads them back in that same order.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class ImageAdInsight extends AbsInsight {
    private ImageAd imageAd;

    public ImageAd getImageAd() {
        return imageAd;
    }

    public void setImageAd(final ImageAd imageAd) {
        this.imageAd = imageAd;
    }

    @Override
    public String getType() {
        return "imageAd";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // The superclass writes its fields first, and super(in) reads them first; swapping either
        // side would make the ad read from the wrong bytes.
        super.writeToParcel(dest, flags);
        dest.writeParcelable(imageAd, flags);
    }

    public ImageAdInsight() {

    }

    protected ImageAdInsight(final Parcel in) {
        super(in);
        imageAd = in.readParcelable(ImageAd.class.getClassLoader());
    }

    public static final Parcelable.Creator<ImageAdInsight> CREATOR = new Parcelable.Creator<ImageAdInsight>() {
        @Override
        public ImageAdInsight createFromParcel(final Parcel in) {
            return new ImageAdInsight(in);
        }

        @Override
        public ImageAdInsight[] newArray(final int size) {
            return new ImageAdInsight[size];
        }
    };
}
