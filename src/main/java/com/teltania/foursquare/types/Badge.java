/*
 * Holds one badge's data and lets Android flatten it into a Parcel and rebuild it, so a badge can
 * pass between components. writeToParcel writes six values in a fixed order. The private Parcel
 * constructor, reached through CREATOR, reads them back in that same order, so the two must change
 * together. Other code builds badges with the public constructor and setters.
 */
package com.teltania.foursquare.types;

import android.os.Parcel;
import android.os.Parcelable;

import com.teltania.foursquare.util.ParcelUtils;

/**
 * A badge is a user's achievement.
 * 
 */
public class Badge implements FoursquareType, Parcelable {

    /**
     * Android looks up this static field by name to rebuild a Badge from a Parcel. It forwards to
     * the private Parcel constructor.
     */
    public static final Parcelable.Creator<Badge> CREATOR = new Parcelable.Creator<Badge>() {

        public Badge createFromParcel(Parcel in) {
            return new Badge(in);
        }

        // Returns a typed array of the requested size with every slot null.
        public Badge[] newArray(int size) {
            return new Badge[size];
        }

    };

    /** The badge's description. */
    private String mDescription;

    /** A hint to help users complete the badge. */
    private String mHint;

    /** The badge's id */
    private String mId;

    /** The icons for the images. */
    private ImageResource mImage;

    /** The name of the badge. */
    private String mName;

    /** The checkins that unlock this badge. */
    private Group<Checkin> mUnlocksCheckins;

    public Badge() {

    }

    /**
     * Reads description, hint, id, image, name and unlocking checkins, exactly as writeToParcel
     * writes them. One step out of place would shift every later value.
     */
    private Badge(Parcel in) {
        mDescription = ParcelUtils.readStringFromParcel(in);
        mHint = ParcelUtils.readStringFromParcel(in);
        mId = ParcelUtils.readStringFromParcel(in);
        // The expected type's class loader lets the Parcel load the concrete class it recorded
        // while writing.
        mImage = in.readParcelable(ImageResource.class.getClassLoader());
        mName = ParcelUtils.readStringFromParcel(in);
        mUnlocksCheckins = in.readParcelable(Group.class.getClassLoader());
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public String getHint() {
        return mHint;
    }

    public void setHint(String hint) {
        mHint = hint;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public ImageResource getImage() {
        return mImage;
    }

    public void setImage(ImageResource image) {
        mImage = image;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public Group<Checkin> getUnlocksCheckins() {
        return mUnlocksCheckins;
    }

    public void setUnlocksCheckins(Group<Checkin> unlocksCheckins) {
        mUnlocksCheckins = unlocksCheckins;
    }

    /**
     * 0 means the flattened badge carries no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        ParcelUtils.writeStringToParcel(out, mDescription);
        ParcelUtils.writeStringToParcel(out, mHint);
        ParcelUtils.writeStringToParcel(out, mId);
        out.writeParcelable(mImage, flags);
        ParcelUtils.writeStringToParcel(out, mName);
        out.writeParcelable(mUnlocksCheckins, flags);
    }

}
