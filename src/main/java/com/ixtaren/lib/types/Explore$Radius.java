/*
 * Describes an explore search radius as metres, display text and a flag marking it as the
 * suggested radius, and parcels all three in one fixed order.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtaren.lib.util.ParcelHelper;

/**
 * Search radius for explore results.
 */
public class Explore$Radius implements Parcelable {
    /**
     * Kept as given even for a suggested radius; only getRadiusInMetres masks it.
     */
    private int mRadiusInMetres;
    private String mRadiusText;
    private boolean mIsSuggestedRadius;

    public Explore$Radius(String radiusText, int radiusInMetres, boolean isSuggested) {
        mRadiusText = radiusText;
        mRadiusInMetres = radiusInMetres;
        mIsSuggestedRadius = isSuggested;
    }

    public boolean isSuggestedRadius() {
        return mIsSuggestedRadius;
    }

    /**
     * A suggested radius reports 0 whatever was stored; for example new Explore$Radius("1 km",
     * 1000, true) yields 0, while with false it yields 1000.
     */
    public int getRadiusInMetres(){
        return isSuggestedRadius() ? 0 : mRadiusInMetres;
    }

    /**
     * The read order mirrors writeToParcel: metres first, then text, then the suggested flag.
     */
    Explore$Radius(Parcel in) {
        mRadiusInMetres = in.readInt();
        mRadiusText = ParcelHelper.readString(in);
        // Any nonzero int reads as true, though writeToParcel only ever writes 1 or 0.
        mIsSuggestedRadius = in.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mRadiusInMetres);
        ParcelHelper.writeString(dest, mRadiusText);
        dest.writeInt(mIsSuggestedRadius ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Explore$Radius> CREATOR = new Parcelable.Creator<Explore$Radius> () {

        @Override
        public Explore$Radius createFromParcel(Parcel source) {
            return new Explore$Radius(source);
        }

        @Override
        public Explore$Radius[] newArray(int size) {
            return new Explore$Radius[size];
        }
    };
}
