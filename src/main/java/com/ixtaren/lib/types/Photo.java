/*
 * Holds one image's location data, its metadata, the objects it is attached to (checkin, user,
 * venue, tip), its tags and several display hints, all as plain fields with getters and setters.
 * Every field, nested parcelables included, crosses a Parcel in one fixed order that the Parcel
 * constructor and writeToParcel share. The nested Tag type is parcelled the same way so the tags
 * list can go along with the photo. Nothing in this class builds urls or snaps sizes; it only
 * carries the values that work needs.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A photo or icon. A sized url is built from prefix + size + suffix (for example prefix + "300x300"
 * + suffix); a plain url stands for photos that cannot be resized. Parsed and written by
 * PhotoTypeAdapterFactory.
 */
public class Photo implements FoursquareType, Parcelable {

    /** The sizes category icons come in. */
    public static final int[] CATEGORY_ICON_SIZES = {32, 44, 64, 88, 120};
    /** The square sizes user pictures come in. */
    public static final int[] USER_ICON_SIZES = {36, 60, 100, 110, 128, 300, 500};
    /** The sizes the image resizer serves, used to snap a requested width and height. */
    public static final int[] DEFAULT_IMAGE_RESIZER_SIZES = {36, 100, 150, 200, 300, 500, 720, 960, 1440};

    private String id;
    private long createdAt;
    private String prefix;
    private String suffix;
    private String name;
    private int width;
    private int height;
    private String visibility;
    private String backgroundColor;
    private String url;
    /**
     * setSizes stores the caller's array and getSizes hands back the same reference, so changing
     * the returned array changes this photo.
     */
    private int[] sizes;
    /**
     * This and the four references below are written with writeParcelable, which also records
     * null, so any of them may come back null.
     */
    private Checkin.Source source;
    private Checkin checkin;
    private User user;
    private Venue venue;
    private Tip tip;
    /**
     * Declared as a List, but the Parcel constructor assigns it the ArrayList built by
     * createTypedArrayList, or null.
     */
    private List<Tag> tags;
    private boolean defaultAvatar;
    private boolean categoryIcon;
    /** When set, sized urls snap to DEFAULT_IMAGE_RESIZER_SIZES (or USER_ICON_SIZES for users). */
    private boolean constrainResizerSizes = true;
    /** What the photo shows, e.g. "user"; decides which size list applies. */
    private String typeHint;
    /** A positive scale multiplies the size asked for. */
    private float scale;
    private boolean square;
    private String caption;
    /** A width to height ratio asked for when the photo is shown, e.g. for ad covers. */
    private float customRatio;

    /**
     * Leaves constrainResizerSizes true and every other field at its default (null, 0 or false),
     * so scale and customRatio start at 0.
     */
    public Photo() {
    }

    /**
     * A photo built from a url alone has no prefix or suffix, so only the fixed url is available
     * for it.
     */
    public Photo(String url) {
        this.url = url;
    }

    /**
     * The Parcel constructor and writeToParcel list the same 25 fields in the same order. A new
     * field has to go at the same position in both methods, or every later field reads shifted
     * data.
     */
    protected Photo(Parcel in) {
        id = in.readString();
        // Read with readLong to match writeLong; reading it as an int would misalign every field
        // after it.
        createdAt = in.readLong();
        prefix = in.readString();
        suffix = in.readString();
        name = in.readString();
        width = in.readInt();
        height = in.readInt();
        visibility = in.readString();
        backgroundColor = in.readString();
        url = in.readString();
        // An array written with writeIntArray comes back as a fresh array, or as null when null
        // was written.
        sizes = in.createIntArray();
        // Each nested object is found by the class name that writeParcelable stored, and the class
        // loader given here is the one used to locate its CREATOR.
        source = in.readParcelable(Checkin.Source.class.getClassLoader());
        checkin = in.readParcelable(Checkin.class.getClassLoader());
        user = in.readParcelable(User.class.getClassLoader());
        venue = in.readParcelable(Venue.class.getClassLoader());
        tip = in.readParcelable(Tip.class.getClassLoader());
        // Uses Tag.CREATOR directly because writeTypedList stores only the items, with no class
        // names; a null list reads back as null.
        tags = in.createTypedArrayList(Tag.CREATOR);
        defaultAvatar = in.readInt() == 1;
        categoryIcon = in.readInt() == 1;
        // This read overwrites the true set by the field initializer, so a parcelled photo keeps
        // whatever value was written, false included.
        constrainResizerSizes = in.readInt() == 1;
        typeHint = in.readString();
        // scale and customRatio travel as floats, so each comes back exactly as written.
        scale = in.readFloat();
        square = in.readInt() == 1;
        caption = in.readString();
        customRatio = in.readFloat();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeLong(createdAt);
        dest.writeString(prefix);
        dest.writeString(suffix);
        dest.writeString(name);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeString(visibility);
        dest.writeString(backgroundColor);
        dest.writeString(url);
        dest.writeIntArray(sizes);
        dest.writeParcelable(source, flags);
        dest.writeParcelable(checkin, flags);
        dest.writeParcelable(user, flags);
        dest.writeParcelable(venue, flags);
        dest.writeParcelable(tip, flags);
        dest.writeTypedList(tags);
        // Booleans are written as the ints 1 or 0; the constructor treats only 1 as true.
        dest.writeInt(defaultAvatar ? 1 : 0);
        dest.writeInt(categoryIcon ? 1 : 0);
        dest.writeInt(constrainResizerSizes ? 1 : 0);
        dest.writeString(typeHint);
        dest.writeFloat(scale);
        dest.writeInt(square ? 1 : 0);
        dest.writeString(caption);
        dest.writeFloat(customRatio);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Holders of a Photo, such as PerkInsight through readParcelable, rebuild it with this field,
     * so it must stay public static final and named CREATOR.
     */
    public static final Parcelable.Creator<Photo> CREATOR = new Parcelable.Creator<Photo>() {
        @Override
        public Photo createFromParcel(Parcel in) {
            return new Photo(in);
        }

        @Override
        public Photo[] newArray(int size) {
            return new Photo[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getVisibility() {
        return visibility;
    }

    public void setVisibility(String visibility) {
        this.visibility = visibility;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int[] getSizes() {
        return sizes;
    }

    public void setSizes(int[] sizes) {
        this.sizes = sizes;
    }

    public Checkin.Source getSource() {
        return source;
    }

    public void setSource(Checkin.Source source) {
        this.source = source;
    }

    public Checkin getCheckin() {
        return checkin;
    }

    public void setCheckin(Checkin checkin) {
        this.checkin = checkin;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public Venue getVenue() {
        return venue;
    }

    public void setVenue(Venue venue) {
        this.venue = venue;
    }

    public Tip getTip() {
        return tip;
    }

    public void setTip(Tip tip) {
        this.tip = tip;
    }

    public List<Tag> getTags() {
        return tags;
    }

    public void setTags(List<Tag> tags) {
        this.tags = tags;
    }

    public boolean isDefaultAvatar() {
        return defaultAvatar;
    }

    public void setDefaultAvatar(boolean defaultAvatar) {
        this.defaultAvatar = defaultAvatar;
    }

    public boolean isCategoryIcon() {
        return categoryIcon;
    }

    public void setCategoryIcon(boolean categoryIcon) {
        this.categoryIcon = categoryIcon;
    }

    public boolean isConstrainResizerSizes() {
        return constrainResizerSizes;
    }

    public void setConstrainResizerSizes(boolean constrainResizerSizes) {
        this.constrainResizerSizes = constrainResizerSizes;
    }

    public String getTypeHint() {
        return typeHint;
    }

    public void setTypeHint(String typeHint) {
        this.typeHint = typeHint;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public boolean isSquare() {
        return square;
    }

    public void setSquare(boolean square) {
        this.square = square;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public float getCustomRatio() {
        return customRatio;
    }

    public void setCustomRatio(float customRatio) {
        this.customRatio = customRatio;
    }

    /**
     * A tag on a photo: a taste (id, text) found by a person or by machine learning, or a tagged
     * user.
     */
    public static class Tag implements FoursquareType, Parcelable {
        private String id;
        private String tasteId;
        private String text;
        private User user;
        private boolean machineLearned;

        public Tag() {
        }

        /**
         * Fields are read back in the order writeToParcel writes them: id, tasteId, text, user,
         * then the machine-learned flag.
         */
        protected Tag(Parcel in) {
            id = in.readString();
            tasteId = in.readString();
            text = in.readString();
            // The nested user is rebuilt through the User class loader; a null user reads back as
            // null.
            user = in.readParcelable(User.class.getClassLoader());
            machineLearned = in.readInt() == 1;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(tasteId);
            dest.writeString(text);
            dest.writeParcelable(user, flags);
            dest.writeInt(machineLearned ? 1 : 0);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Photo's tags list is rebuilt through this creator by createTypedArrayList, so it must
         * stay public static final.
         */
        public static final Parcelable.Creator<Tag> CREATOR = new Parcelable.Creator<Tag>() {
            @Override
            public Tag createFromParcel(Parcel in) {
                return new Tag(in);
            }

            @Override
            public Tag[] newArray(int size) {
                return new Tag[size];
            }
        };

        /**
         * Tag exposes getters only; within its own code, the Parcel constructor is the only place
         * its fields are assigned.
         */
        public String getId() {
            return id;
        }

        public String getTasteId() {
            return tasteId;
        }

        public String getText() {
            return text;
        }

        public User getUser() {
            return user;
        }

        /**
         * True only when the flag was written as 1.
         */
        public boolean isMachineLearned() {
            return machineLearned;
        }
    }
}
