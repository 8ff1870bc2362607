package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A list of API objects with the group's own count, type and name, as the API sends them:
 * {"count": 3, "type": "...", "name": "...", "items": [...]}.
 */
public class Group<T extends FoursquareType> extends ArrayList<T> implements FoursquareType, Parcelable {
    private static final long serialVersionUID = 1L;

    /**
     * Items of any Parcelable kind are written with their class names, so one group may hold
     * several kinds.
     */
    public static final Parcelable.Creator<Group> CREATOR = new Parcelable.Creator<Group>() {
        public Group createFromParcel(Parcel in) {
            return new Group(in);
        }

        public Group[] newArray(int size) {
            return new Group[size];
        }
    };

    /**
     * The count the server reports, which may be larger than the items sent (paging).
     */
    private int count;
    private String type;
    private String name;
    private String summary;
    private String cursor;
    /** Autocomplete groups: how many entries show before a see-more row. */
    private int initialCountToShow;
    /** Autocomplete groups: whether the entries stand in for results still loading. */
    private boolean placeholder;
    /** Autocomplete groups: how many placeholder entries may be replaced. */
    private int placeholderLimit;

    public Group() {
    }

    public Group(Collection<? extends T> collection) {
        super(collection);
    }

    @SuppressWarnings("unchecked")
    protected Group(Parcel in) {
        count = in.readInt();
        type = in.readString();
        name = in.readString();
        summary = in.readString();
        int size = in.readInt();
        for (int i = 0; i < size; i++) {
            add((T) in.readParcelable(Group.class.getClassLoader()));
        }
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSummary() {
        return summary;
    }

    /** Where the next page of a paged group starts; null on the last page. */
    public String getCursor() {
        return cursor;
    }

    public void setCursor(String cursor) {
        this.cursor = cursor;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public int getInitialCountToShow() {
        return initialCountToShow;
    }

    public void setInitialCountToShow(int initialCountToShow) {
        this.initialCountToShow = initialCountToShow;
    }

    public boolean isPlaceholderGroup() {
        return placeholder;
    }

    public void setPlaceholderGroup(boolean placeholder) {
        this.placeholder = placeholder;
    }

    public int getPlaceholderLimit() {
        return placeholderLimit;
    }

    public void setPlaceholderLimit(int placeholderLimit) {
        this.placeholderLimit = placeholderLimit;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(count);
        dest.writeString(type);
        dest.writeString(name);
        dest.writeString(summary);
        dest.writeInt(size());
        for (T item : this) {
            // Items that are not Parcelable are written as null and read back as null.
            dest.writeParcelable(item instanceof Parcelable ? (Parcelable) item : null, flags);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
