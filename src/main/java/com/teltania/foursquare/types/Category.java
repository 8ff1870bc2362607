/*
 * Holds one venue category as a mutable bean and flattens it into an Android Parcel so it can move
 * between components. writeToParcel and the private Parcel constructor form a pair: five strings,
 * then the primary flag as an int, then the nested subcategory group. The two must keep that exact
 * sequence, or every later field reads shifted data. CREATOR is what Android uses to rebuild the
 * object, and it hands the Parcel to that private constructor.
 */
package com.teltania.foursquare.types;

import android.os.Parcel;
import android.os.Parcelable;

import com.teltania.foursquare.util.ParcelUtils;

/**
 * A venue category. The icon is a url; primary marks the venue's main category. A category
 * may hold its subcategories.
 */
public class Category implements FoursquareType, Parcelable {

    /**
     * Android looks this field up by name when unparcelling, so it must stay public, static, final
     * and called CREATOR.
     */
    public static final Parcelable.Creator<Category> CREATOR = new Parcelable.Creator<Category>() {
        public Category createFromParcel(Parcel in) {
            return new Category(in);
        }

        public Category[] newArray(int size) {
            return new Category[size];
        }
    };

    private String mId;
    private String mName;
    private String mPluralName;
    private String mShortName;
    private String mIcon;
    private boolean mPrimary;
    private Group<Category> mCategories;

    public Category() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    private Category(Parcel in) {
        mId = ParcelUtils.readStringFromParcel(in);
        mName = ParcelUtils.readStringFromParcel(in);
        mPluralName = ParcelUtils.readStringFromParcel(in);
        mShortName = ParcelUtils.readStringFromParcel(in);
        mIcon = ParcelUtils.readStringFromParcel(in);
        // Only the exact value 1 restores true. writeToParcel writes 1 for true and 0 for false,
        // so true comes back true, but any other int read here, such as 2, gives false.
        mPrimary = in.readInt() == 1;
        // The Group class loader resolves the class name that writeParcelable stored. A null group
        // written there comes back as null.
        mCategories = in.readParcelable(Group.class.getClassLoader());
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getPluralName() {
        return mPluralName;
    }

    public void setPluralName(String pluralName) {
        mPluralName = pluralName;
    }

    public String getShortName() {
        return mShortName;
    }

    public void setShortName(String shortName) {
        mShortName = shortName;
    }

    public String getIcon() {
        return mIcon;
    }

    public void setIcon(String icon) {
        mIcon = icon;
    }

    public boolean getPrimary() {
        return mPrimary;
    }

    public void setPrimary(boolean primary) {
        mPrimary = primary;
    }

    public Group<Category> getCategories() {
        return mCategories;
    }

    public void setCategories(Group<Category> categories) {
        mCategories = categories;
    }

    public void writeToParcel(Parcel out, int flags) {
        ParcelUtils.writeStringToParcel(out, mId);
        ParcelUtils.writeStringToParcel(out, mName);
        ParcelUtils.writeStringToParcel(out, mPluralName);
        ParcelUtils.writeStringToParcel(out, mShortName);
        ParcelUtils.writeStringToParcel(out, mIcon);
        out.writeInt(mPrimary ? 1 : 0);
        // Written last, after every scalar field, to match the read in the constructor. A new
        // field has to go in the same position on both sides.
        out.writeParcelable(mCategories, flags);
    }

    /**
     * 0 declares that the flattened contents hold no file descriptors.
     */
    public int describeContents() {
        return 0;
    }
}
