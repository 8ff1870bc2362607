/*
 * Holds a badge set's image, member badge ids, name and type, and flattens them into a Parcel and
 * back. The Parcel constructor reads image, id list, name and type in the order writeToParcel
 * writes them, so both must stay aligned.
 */
package com.teltania.foursquare.types;

import android.os.Parcel;
import android.os.Parcelable;

import com.teltania.foursquare.util.ParcelUtils;

import java.util.List;

/**
 * A category that contains badges.
 * 
 */
public class BadgeSet implements FoursquareType, Parcelable {

    public static final Parcelable.Creator<BadgeSet> CREATOR = new Parcelable.Creator<BadgeSet>() {

        public BadgeSet createFromParcel(Parcel in) {
            return new BadgeSet(in);
        }

        public BadgeSet[] newArray(int size) {
            return new BadgeSet[size];
        }

    };

    /** The icons for the images. */
    private ImageResource mImage;

    /** The badges ids that belong to this set. */
    private List<String> mItems;

    /** The name of the badge set. */
    private String mName;

    /** The type of the badge set. */
    private String mType;

    public BadgeSet() {

    }

    /**
     * Reached only through CREATOR, so the Parcel is always one written by writeToParcel.
     */
    private BadgeSet(Parcel in) {
        mImage = in.readParcelable(ImageResource.class.getClassLoader());
        // The id list is written with a ParcelUtils helper, so it must be read with the matching
        // ParcelUtils reader and not a plain Parcel call.
        mItems = ParcelUtils.readStringArrayListFromParcel(in);
        mName = ParcelUtils.readStringFromParcel(in);
        mType = ParcelUtils.readStringFromParcel(in);
    }

    public ImageResource getImage() {
        return mImage;
    }

    public void setImage(ImageResource image) {
        mImage = image;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it change this set.
     */
    public List<String> getItems() {
        return mItems;
    }

    public void setItems(List<String> items) {
        mItems = items;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        mType = type;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * A new field must go at the same position here and in the Parcel constructor.
     */
    public void writeToParcel(Parcel out, int flags) {
        out.writeParcelable(mImage, flags);
        ParcelUtils.writeStringArrayListToParcel(out, mItems);
        ParcelUtils.writeStringToParcel(out, mName);
        ParcelUtils.writeStringToParcel(out, mType);
    }

}
