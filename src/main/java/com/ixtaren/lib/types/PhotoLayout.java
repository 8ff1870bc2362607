/*
 * Describes a named photo arrangement with up to six slot details: left, right, top, top right,
 * bottom left and bottom right. The NAME_ constants list name values, but nothing here checks name
 * against them or ties a name to which slots are filled. The Parcel constructor and writeToParcel
 * handle the name and then the six slots in one fixed order, and any slot may be null.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class PhotoLayout implements Parcelable, FoursquareType {
    public static final String NAME_SINGLE = "single";
    public static final String NAME_2UP = "2up";
    public static final String NAME_3RIGHT = "3right";
    public static final String NAME_3DOWN = "3down";

    private String name;
    private PhotoLayoutDetail left;
    private PhotoLayoutDetail right;
    private PhotoLayoutDetail top;
    private PhotoLayoutDetail topRight;
    private PhotoLayoutDetail bottomLeft;
    private PhotoLayoutDetail bottomRight;

    /**
     * Protected, so outside code builds instances from a Parcel only through CREATOR.
     */
    protected PhotoLayout(Parcel source) {
        // All six slots share the declared type PhotoLayoutDetail, so one loader serves every
        // read.
        ClassLoader loader = PhotoLayoutDetail.class.getClassLoader();
        this.name = source.readString();
        this.left = source.readParcelable(loader);
        this.right = source.readParcelable(loader);
        this.top = source.readParcelable(loader);
        this.topRight = source.readParcelable(loader);
        this.bottomLeft = source.readParcelable(loader);
        this.bottomRight = source.readParcelable(loader);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes must match the reads in the constructor exactly.
        dest.writeString(this.name);
        dest.writeParcelable(this.left, flags);
        dest.writeParcelable(this.right, flags);
        dest.writeParcelable(this.top, flags);
        dest.writeParcelable(this.topRight, flags);
        dest.writeParcelable(this.bottomLeft, flags);
        dest.writeParcelable(this.bottomRight, flags);
    }

    public static final Parcelable.Creator<PhotoLayout> CREATOR = new Parcelable.Creator<PhotoLayout>() {
        public PhotoLayout createFromParcel(Parcel source) {
            return new PhotoLayout(source);
        }

        public PhotoLayout[] newArray(int size) {
            return new PhotoLayout[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

	public String getName() {
		return name;
	}

	public PhotoLayoutDetail getLeft() {
		return left;
	}

	public PhotoLayoutDetail getRight() {
		return right;
	}

	public PhotoLayoutDetail getTop() {
		return top;
	}

	public PhotoLayoutDetail getTopRight() {
		return topRight;
	}

	public PhotoLayoutDetail getBottomLeft() {
		return bottomLeft;
	}

	public PhotoLayoutDetail getBottomRight() {
		return bottomRight;
	}
}
