/*
 * Category of a place, with names, rank, counts, an icon and a tree of child categories that can
 * be read from JSON or a parcel. Code can also build one through three constructors that leave
 * counts and lists empty or null. getImage lends out the icon after filling in default sizes, and
 * isIntrinsicallyPrivate checks the id against one fixed constant. Parcelling writes child
 * categories recursively through this same class.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class Category implements FoursquareType, Parcelable {
    /**
     * The only id isIntrinsicallyPrivate treats as private.
     */
    public static final String CATEGORY_ID_HOME_PRIVATE = "4bf58dd8d48988d103941735";

    private final String id;
    private final String name;
    private boolean primary;
    private final String pluralName;
    private final String shortName;
    private final int rank;
    private final boolean visited;

    private final List<String> subCategoryIds;
    private final int count;

    /**
     * Gson fills this from the JSON key "categories"; each child is itself a Category, so the
     * field forms a tree.
     */
    @SerializedName("categories")
    private final List<Category> childCategories;
    /**
     * Not final, so setIcon can replace it after construction.
     */
    @SerializedName("icon")
    private Photo icon;

    /**
     * Mutates and returns the same Photo that getIcon holds: when its sizes are null,
     * Photo.CATEGORY_ICON_SIZES is set in place, so later reads see them too. A null icon returns
     * null.
     */
    public Photo getImage() {
        Photo sizedImage = getIcon();
        if (sizedImage != null && sizedImage.getSizes() == null) {
            sizedImage.setSizes(Photo.CATEGORY_ICON_SIZES);
        }
        return sizedImage;
    }

    /**
     * Null and empty child lists both give false.
     */
    public boolean hasChildren() {
        List<Category> childCategories = getChildCategories();
        return childCategories != null && !childCategories.isEmpty();
    }

    /**
     * A null id, as set by the name-and-subcategories constructor, gives false; otherwise it is
     * true only on an exact match with CATEGORY_ID_HOME_PRIVATE.
     */
    public boolean isIntrinsicallyPrivate() {
        String id = getId();
        if (id == null) {
            return false;
        }

        if (id.equals(CATEGORY_ID_HOME_PRIVATE)) {
            return true;
        }
        return false;
    }

    /**
     * Booleans are written as bytes 1 or 0; the Parcel constructor must read fields in this exact
     * order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeByte(primary ? (byte) 1 : (byte) 0);
        dest.writeString(this.pluralName);
        dest.writeString(this.shortName);
        dest.writeInt(this.rank);
        dest.writeByte(visited ? (byte) 1 : (byte) 0);
        dest.writeStringList(this.subCategoryIds);
        dest.writeInt(this.count);
        // Each child is written by this same method, so the whole subtree is serialized
        // depth-first.
        dest.writeTypedList(this.childCategories);
        dest.writeParcelable(this.icon, flags);
    }

    /**
     * Builds a leaf with no plural name, no sub-category ids, no children, rank and count 0, and
     * visited false.
     */
    public Category(String id, String name, boolean primary, String shortName, Photo icon) {
        this.id = id;
        this.name = name;
        this.primary = primary;
        this.pluralName = null;
        this.shortName = shortName;
        this.rank = 0;
        this.visited = false;
        this.subCategoryIds = null;
        this.count = 0;
        this.childCategories = null;
        this.icon = icon;
    }

    /**
     * Same as the previous constructor, but also keeps the plural name.
     */
    public Category(String id, String name, boolean primary, String pluralName, String shortName, Photo icon) {

        this.id = id;
        this.name = name;
        this.primary = primary;
        this.pluralName = pluralName;
        this.shortName = shortName;
        this.rank = 0;
        this.visited = false;
        this.subCategoryIds = null;
        this.count = 0;
        this.childCategories = null;
        this.icon = icon;
    }

    /**
     * Creates a basic category object, with name and sub-categories, no icon
     */
    public Category(String name, List<Category> subCategories) {
        // A null id makes isIntrinsicallyPrivate false; the passed list is stored as is, so later
        // changes to it show through getChildCategories.
        this.id = null;
        this.name = name;
        this.primary = false;
        this.pluralName = null;
        this.shortName = null;
        this.rank = 0;
        this.visited = false;
        this.subCategoryIds = null;
        this.count = 0;
        this.childCategories = subCategories;
        this.icon = null;
    }

    protected Category(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        // Any non-zero byte decodes to true.
        this.primary = in.readByte() != 0;
        this.pluralName = in.readString();
        this.shortName = in.readString();
        this.rank = in.readInt();
        this.visited = in.readByte() != 0;
        this.subCategoryIds = in.createStringArrayList();
        this.count = in.readInt();
        // Uses this class's own CREATOR, recursing into each child; a null list written earlier
        // reads back as null.
        this.childCategories = in.createTypedArrayList(Category.CREATOR);
        this.icon = in.readParcelable(Photo.class.getClassLoader());
    }

    /**
     * Returns the same static CREATOR instance.
     */
    public static Parcelable.Creator<Category> creator() {
        return CREATOR;
    }

    public static final Creator<Category> CREATOR = new Creator<Category>() {
        @Override
        public Category createFromParcel(Parcel source) {
            return new Category(source);
        }

        @Override
        public Category[] newArray(int size) {
            return new Category[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public List<Category> getChildCategories() {
        return childCategories;
    }

    public int getCount() {
        return count;
    }

    /**
     * Package-private and unsized; callers outside the package use getImage, which fills in
     * default sizes.
     */
    Photo getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPluralName() {
        return pluralName;
    }

    public int getRank() {
        return rank;
    }

    public String getShortName() {
        return shortName;
    }

    public List<String> getSubCategoryIds() {
        return subCategoryIds;
    }

    public boolean isPrimary() {
        return primary;
    }

    public boolean isVisited() {
        return visited;
    }

    public void setIcon(Photo icon) {
        this.icon = icon;
    }

    /**
     * Primary is non-final, unlike most fields, so it can be toggled after construction.
     */
    public void setPrimary(boolean primary) {
        this.primary = primary;
    }
}
