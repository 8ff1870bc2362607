/*
 * Holds one list's data: text fields, owner, photos, categories, followers, collaborators, saving
 * users and items. The no-argument constructor starts the collections empty. Instances travel
 * between Android components through writeToParcel, the parcel constructor and CREATOR, which must
 * handle the same fields in the same order. isBillboard and getCompletedItemsCount derive answers
 * from the stored fields rather than storing them.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class TipList implements Parcelable, FoursquareType {

    /**
     * Android calls this to rebuild instances from a Parcel; each instance goes through the
     * package-private parcel constructor, so the field order there decides what comes back.
     */
    public static final Creator<TipList> CREATOR = new Creator<TipList>() {
        @Override
        public TipList createFromParcel(final Parcel parcel) {
            return new TipList(parcel);
        }

        @Override
        public TipList[] newArray(final int size) {
            return new TipList[size];
        }
    };

    private String id;
    private String name;
    private String description;
    private String url;
    private String canonicalUrl;
    private String type;
    private String guideType;
    private long createdAt;
    private long updatedAt;
    private Photo photo;
    private User user;
    private Groups<Photo> photos;
    private Group<User> followers;
    private int doneCount;
    private int visitedCount;
    private boolean editable;
    private boolean collaborative;
    private boolean following;
    private boolean guide;
    /**
     * Values that the type string can hold. TYPE_BILLBOARD is instead compared against guideType
     * in isBillboard.
     */
    public static final String TYPE_CREATED = "created";
    public static final String TYPE_FOLLOWED = "followed";
    public static final String TYPE_LIKED = "liked";
    public static final String TYPE_SAVES = "todos";
    public static final String TYPE_SUGGESTED = "suggested";
    public static final String TYPE_YOURS = "yours";
    public static final String TYPE_BILLBOARD = "billboard";
    private Group<Share> listItems;
    private Group<Category> categories;
    private String readMoreUrl;
    private String sort;
    /**
     * "public" is a Java keyword and cannot be a field name, so the Gson annotation maps that JSON
     * key onto this field.
     */
    @SerializedName("public") private boolean mIsPublic;

    private Group<User> collaborators;

    private Group<User> saves;

    /** The place a travel guide is about (its name and geo id), when the list is one. */
    private String travelGeoName;
    private String travelGeoId;

    /**
     * Categories, followers, collaborators, saves and listItems start as empty groups, so
     * getCompletedItemsCount can loop over a fresh instance and return 0. Photos, photo and user
     * stay null.
     */
    public TipList() {
        this.categories = new Group<Category>();
        this.followers = new Group<User>();
        this.collaborators = new Group<User>();
        this.saves = new Group<User>();
        this.listItems = new Group<Share>();
    }

    /**
     * Reads values in exactly the order writeToParcel writes them; a Parcel has no field names, so
     * adding, removing or reordering a field here without the same change there shifts every later
     * value.
     */
    TipList(final Parcel parcel) {
        this.id = parcel.readString();
        this.name = parcel.readString();
        this.description = parcel.readString();
        this.canonicalUrl = parcel.readString();
        this.url = parcel.readString();
        this.type = parcel.readString();
        this.guideType = parcel.readString();
        this.createdAt = parcel.readLong();
        this.updatedAt = parcel.readLong();
        this.doneCount = parcel.readInt();
        this.visitedCount = parcel.readInt();
        // Booleans travel as ints, and only 1 counts as true, matching the 1/0 that writeToParcel
        // writes.
        this.editable = parcel.readInt() == 1;
        this.mIsPublic = parcel.readInt() == 1;
        this.collaborative = parcel.readInt() == 1;
        this.following = parcel.readInt() == 1;
        this.guide = parcel.readInt() == 1;
        // Each nested object is read back with a class loader so the Parcel can find its concrete
        // class; the reads follow the same user, photo, photos, categories, followers,
        // collaborators, listItems, saves order as the writes.
        this.user = parcel.readParcelable(User.class.getClassLoader());
        this.photo = parcel.readParcelable(Photo.class.getClassLoader());
        this.photos = parcel.readParcelable(Groups.class.getClassLoader());
        this.categories = parcel.readParcelable(Category.class.getClassLoader());
        this.followers = parcel.readParcelable(Group.class.getClassLoader());
        this.collaborators = parcel.readParcelable(Group.class.getClassLoader());
        this.listItems = parcel.readParcelable(Group.class.getClassLoader());
        this.saves = parcel.readParcelable(User.class.getClassLoader());
        // The trailing strings come after the nested objects here and in writeToParcel; both sides
        // must keep that position.
        this.readMoreUrl = parcel.readString();
        this.sort = parcel.readString();
        this.travelGeoName = parcel.readString();
        this.travelGeoId = parcel.readString();
    }

    /**
     * Writes strings, then longs, then counts, then five flags as 1 or 0, then nested parcelables,
     * then the trailing strings; the parcel constructor depends on this exact sequence.
     */
    @Override
    public void writeToParcel(final Parcel parcel, final int i) {
        parcel.writeString(id);
        parcel.writeString(name);
        parcel.writeString(description);
        parcel.writeString(canonicalUrl);
        parcel.writeString(url);
        parcel.writeString(type);
        parcel.writeString(guideType);
        parcel.writeLong(createdAt);
        parcel.writeLong(updatedAt);
        parcel.writeInt(doneCount);
        parcel.writeInt(visitedCount);
        parcel.writeInt(editable ? 1 : 0);
        parcel.writeInt(mIsPublic ? 1 : 0);
        parcel.writeInt(collaborative ? 1 : 0);
        parcel.writeInt(following ? 1 : 0);
        parcel.writeInt(guide ? 1 : 0);
        // The flags argument i is passed on unchanged to each nested object.
        parcel.writeParcelable(user, i);
        parcel.writeParcelable(photo, i);
        parcel.writeParcelable(photos, i);
        parcel.writeParcelable(categories, i);
        parcel.writeParcelable(followers, i);
        parcel.writeParcelable(collaborators, i);
        parcel.writeParcelable(listItems, i);
        parcel.writeParcelable(saves, i);
        parcel.writeString(readMoreUrl);
        parcel.writeString(sort);
        parcel.writeString(travelGeoName);
        parcel.writeString(travelGeoId);
    }

    public String getTravelGeoName() {
        return travelGeoName;
    }

    public String getTravelGeoId() {
        return travelGeoId;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    public void setType(final String value) {
        this.type = value;
    }

    public String getType() {
        return this.type;
    }

    public void setId(final String value) {
        this.id = value;
    }

    public String getId() {
        return this.id;
    }

    public void setName(final String value) {
        this.name = value;
    }

    public String getName() {
        return this.name;
    }

    public void setDescription(final String value) {
        this.description = value;
    }

    public String getDescription() {
        return this.description;
    }

    public void setUser(final User value) {
        this.user = value;
    }

    public User getUser() {
        return this.user;
    }

    public boolean isEditable() {
        return this.editable;
    }

    public String getCanonicalUrl() {
        return this.canonicalUrl;
    }

    public void setCanonicalUrl(final String canonicalUrl) {
        this.canonicalUrl = canonicalUrl;
    }

    public void setUrl(final String value) {
        this.url = value;
    }

    public String getUrl() {
        return this.url;
    }

    public void setPhoto(final Photo value) {
        this.photo = value;
    }

    public Photo getPhoto() {
        return this.photo;
    }

    public Groups<Photo> getPhotos() {
        return photos;
    }

    public void setPhotos(final Groups<Photo> photos) {
        this.photos = photos;
    }

    public void setCreatedAt(final long value) {
        this.createdAt = value;
    }

    public long getCreatedAt() {
        return this.createdAt;
    }

    public long getUpdatedAt() {
        return this.updatedAt;
    }

    public void setCategories(final Group<Category> value) {
        this.categories = value;
    }

    public Group<Category> getCategories() {
        return this.categories;
    }

    public boolean isFollowing() {
        return this.following;
    }

    public void setFollowers(final Group<User> value) {
        this.followers = value;
    }

    public Group<User> getFollowers() {
        return this.followers;
    }

    public Group<Share> getListItems() {
        return this.listItems;
    }

    public String getReadMoreUrl() {
        return readMoreUrl;
    }

    public String getSort() {
        return sort;
    }

    public boolean isGuide() {
        return this.guide;
    }

    public void setGuide(final boolean value) {
        this.guide = value;
    }

    /**
     * True only when the guide flag is set and guideType equals "billboard". Calling equals on the
     * constant keeps a null guideType from throwing; it simply gives false. For example, guide
     * true with guideType "billboard" gives true, while guide false gives false whatever guideType
     * holds.
     */
    public boolean isBillboard() {
        return this.isGuide() && TYPE_BILLBOARD.equals(this.guideType);
    }

    /**
     * Counts items whose associated venue has a beenHere value that is marked. Each null along the
     * way skips the item rather than failing. For example, with three items, one with no venue,
     * one whose venue has no beenHere and one marked, the result is 1. An empty listItems group
     * gives 0.
     */
    public int getCompletedItemsCount() {
        int completedItemsCount = 0;
        for (Share share : this.getListItems()) {
            final Venue venue = share.getAssociatedVenue();
            if (venue != null && venue.getBeenHere() != null && venue.getBeenHere().isMarked()) {
                completedItemsCount++;
            }
        }
        return completedItemsCount;
    }
}
