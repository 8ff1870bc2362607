/*
 * Pairs a Promoted record with a Tip, an optional Photo and a Group of users, and parcels the four
 * in that order. getPhoto prefers the photo set directly and falls back to the tip's own photo.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class PromotedTip implements Parcelable, FoursquareType {

	private Promoted promoted;
	private Tip tip;
    private Group<User> facePile;
    private Photo photo;

	public PromotedTip() {}

    /**
     * Reads the four values in the order writeToParcel writes them; each may come back null.
     */
    PromotedTip(Parcel in) {
        promoted = in.readParcelable(Promoted.class.getClassLoader());
        tip = in.readParcelable(Tip.class.getClassLoader());
        facePile = in.readParcelable(Group.class.getClassLoader());
        photo = in.readParcelable(Photo.class.getClassLoader());

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(promoted, flags);
        dest.writeParcelable(tip, flags);
        dest.writeParcelable(facePile, flags);
        dest.writeParcelable(photo, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setPromoted(Promoted promoted) {
		this.promoted = promoted;
	}
	public void setTip(Tip tip) {
		this.tip = tip;
	}
	public void setPhoto(Photo photo) {
		this.photo = photo;
	}


	public Promoted getPromoted() {
		return promoted;
	}
	public Tip getTip() {
		return tip;
	}

    /**
     * The class has no setter for this group; it is filled by the Parcel constructor.
     */
    public Group<User> getFacePile() {
        return facePile;
    }

	/**
	 * Returns the directly set photo when present. If that is null and a tip exists, the tip's
	 * photo is used instead, and otherwise the result is null.
	 */
	public Photo getPhoto() {
        Photo photoToReturn = photo;

        if (photoToReturn == null && tip != null) {
            photoToReturn = tip.getPhoto();
        }

		return photoToReturn;
	}

    public static final Parcelable.Creator<PromotedTip> CREATOR = new Parcelable.Creator<PromotedTip>() {

        @Override
        public PromotedTip createFromParcel(Parcel in) {
            return new PromotedTip(in);
        }

        @Override
        public PromotedTip[] newArray(int size) {
            return new PromotedTip[size];
        }
    };
}
