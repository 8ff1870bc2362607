/*
 * Models a tip list with its owner, counts, flags, categories, followers, collaborators and items,
 * plus two static helpers that classify list types by their type strings. The public constructor
 * starts the four group fields as empty groups. The parcel constructor does not call it, so after
 * a round trip those fields hold whatever was parcelled, which may be null. writeToParcel and the
 * private constructor must keep one field order.
 */
package com.teltania.foursquare.types;

import android.os.Parcel;
import android.os.Parcelable;

import com.teltania.foursquare.util.ParcelUtils;

import java.util.List;

/**
 * A list of items with its owner, categories, followers and collaborators.
 */
public class TipList implements FoursquareType, Parcelable {

    public static final String TYPE_CREATED = "created";
    public static final String TYPE_EDITED = "edited";
    public static final String TYPE_FOLLOWED = "followed";
    public static final String TYPE_FRIENDS = "friends";
    public static final String TYPE_TODO = "todos";
    public static final String TYPE_DONE = "dones";
    public static final String TYPE_SUGGESTED = "suggested";
    public static final String TYPE_OTHERS = "others";

    private String mId;
    private String mName;
    private String mDescription;
    private boolean mEditable;
    private boolean mIsPublic;
    private boolean mIsCollaborative;
    private String mUrl;
    private Photo mPhoto;
    /**
     * Both timestamps are stored and parcelled as raw longs; this class attaches no unit or time
     * zone to them.
     */
    private long mCreatedAt;
    private long mUpdatedAt;
    private int mDoneCount;
    private int mVisitedCount;
    private int mVenueCount;
    private Group<Category> mCategories;
    private boolean mIsFollowing;
    private User mUser;
    private Group<User> mFollowers;
    private Group<User> mCollaborators;
    private Group<ListItem> mListItems;

    /**
     * Because the four groups start empty, getCategories, getFollowers, getCollaborators and
     * getListItems return non-null values until a setter replaces them. The user and photo still
     * start null.
     */
    public TipList() {
        mCategories = new Group<Category>();
        mFollowers = new Group<User>();
        mCollaborators = new Group<User>();
        mListItems = new Group<ListItem>();
    }

    public static boolean isTodoOrDoneList(String type) {
        return type != null && (TYPE_TODO.equals(type) || TYPE_DONE.equals(type));
    }

    public static int getListCountRelatedToUser(List<Group<TipList>> listGroups) {
        int count = 0;

        if (listGroups != null) {
            // Each element must be non-null, because getType is called on it. A group whose type
            // is null simply matches none of the constants, since equals is called on the
            // constant.
            for (Group<TipList> group : listGroups) {
                if (TYPE_TODO.equals(group.getType()) || TYPE_CREATED.equals(group.getType())
                        || TYPE_EDITED.equals(group.getType())
                        || TYPE_FOLLOWED.equals(group.getType())) {
                    count++;
                }
            }
        }

        return count;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getId() {
        return mId;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setUser(User user) {
        mUser = user;
    }

    public User getUser() {
        return mUser;
    }

    public void setIsEditable(boolean editable) {
        mEditable = editable;
    }

    public boolean isEditable() {
        return mEditable;
    }

    public void setIsPublic(boolean isPublic) {
        mIsPublic = isPublic;
    }

    public boolean isPublic() {
        return mIsPublic;
    }

    public void setIsCollaborative(boolean isCollaborative) {
        mIsCollaborative = isCollaborative;
    }

    public boolean isCollaborative() {
        return mIsCollaborative;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setPhoto(Photo photo) {
        mPhoto = photo;
    }

    public Photo getPhoto() {
        return mPhoto;
    }

    public void setCreatedAt(long createdAt) {
        mCreatedAt = createdAt;
    }

    public long getCreatedAt() {
        return mCreatedAt;
    }

    public void setUpdatedAt(long updatedAt) {
        mUpdatedAt = updatedAt;
    }

    public long getUpdatedAt() {
        return mUpdatedAt;
    }

    public void setDoneCount(int doneCount) {
        mDoneCount = doneCount;
    }

    public int getDoneCount() {
        return mDoneCount;
    }

    public void setVisitedCount(int visitedCount) {
        mVisitedCount = visitedCount;
    }

    public int getVisitedCount() {
        return mVisitedCount;
    }

    public void setVenueCount(int venueCount) {
        mVenueCount = venueCount;
    }

    public int getVenueCount() {
        return mVenueCount;
    }

    public void setCategories(Group<Category> categories) {
        mCategories = categories;
    }

    public Group<Category> getCategories() {
        return mCategories;
    }

    public void setIsFollowing(boolean isFollowing) {
        mIsFollowing = isFollowing;
    }

    public boolean isFollowing() {
        return mIsFollowing;
    }

    public void setFollowers(Group<User> followers) {
        mFollowers = followers;
    }

    public Group<User> getFollowers() {
        return mFollowers;
    }

    public void setCollaborators(Group<User> collaborators) {
        mCollaborators = collaborators;
    }

    public Group<User> getCollaborators() {
        return mCollaborators;
    }

    /**
     * Stores the given group reference as is, which may be null; a null here replaces the empty
     * group set by the public constructor.
     */
    public void setListItems(Group<ListItem> tips) {
        mListItems = tips;
    }

    public Group<ListItem> getListItems() {
        return mListItems;
    }

    @Override
    public int describeContents() {
        // Zero: no file descriptors are among the parcelled contents.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Parcel layout: four strings, two longs, three ints, four flags as 1 or 0, then six
        // parcelables. The private constructor reads in exactly this order. Changing one side
        // alone corrupts every later field.
        ParcelUtils.writeStringToParcel(out, mId);
        ParcelUtils.writeStringToParcel(out, mName);
        ParcelUtils.writeStringToParcel(out, mDescription);
        ParcelUtils.writeStringToParcel(out, mUrl);
        out.writeLong(mCreatedAt);
        out.writeLong(mUpdatedAt);
        out.writeInt(mDoneCount);
        out.writeInt(mVisitedCount);
        out.writeInt(mVenueCount);
        out.writeInt(mEditable ? 1 : 0);
        out.writeInt(mIsPublic ? 1 : 0);
        out.writeInt(mIsCollaborative ? 1 : 0);
        out.writeInt(mIsFollowing ? 1 : 0);
        // The six parcelables follow the four flag ints. A field that is null when written, such
        // as a group cleared through its setter, is written as a null marker and reads back as
        // null.
        out.writeParcelable(mUser, flags);
        out.writeParcelable(mPhoto, flags);
        out.writeParcelable(mCategories, flags);
        out.writeParcelable(mFollowers, flags);
        out.writeParcelable(mCollaborators, flags);
        out.writeParcelable(mListItems, flags);
    }

    public static final Creator<TipList> CREATOR = new Creator<TipList>() {
        public TipList createFromParcel(Parcel in) {
            // Delegates to the private constructor, which reads fields in write order.
            return new TipList(in);
        }

        // Returns an array of the requested size with every slot null, as Parcelable.Creator
        // requires.
        public TipList[] newArray(int size) {
            return new TipList[size];
        }
    };

    /**
     * The public constructor does not run here, so the empty-group defaults are not applied; each
     * field takes only what the parcel supplies.
     */
    private TipList(Parcel in) {
        mId = ParcelUtils.readStringFromParcel(in);
        mName = ParcelUtils.readStringFromParcel(in);
        mDescription = ParcelUtils.readStringFromParcel(in);
        mUrl = ParcelUtils.readStringFromParcel(in);
        mCreatedAt = in.readLong();
        mUpdatedAt = in.readLong();
        mDoneCount = in.readInt();
        mVisitedCount = in.readInt();
        mVenueCount = in.readInt();
        // Each of the four flags becomes true only when exactly 1 was read.
        mEditable = in.readInt() == 1;
        mIsPublic = in.readInt() == 1;
        mIsCollaborative = in.readInt() == 1;
        mIsFollowing = in.readInt() == 1;
        // Each class loader must be able to load the class name that writeParcelable recorded at
        // that step.
        mUser = in.readParcelable(User.class.getClassLoader());
        mPhoto = in.readParcelable(Photo.class.getClassLoader());
        mCategories = in.readParcelable(Category.class.getClassLoader());
        mFollowers = in.readParcelable(Group.class.getClassLoader());
        mCollaborators = in.readParcelable(Group.class.getClassLoader());
        mListItems = in.readParcelable(Group.class.getClassLoader());
    }
}
