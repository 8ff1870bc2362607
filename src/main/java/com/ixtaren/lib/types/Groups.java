package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A list of groups with a total count: {"count": 12, "groups": [{...}, {...}]}.
 */
public class Groups<T extends FoursquareType> implements FoursquareType, Parcelable, Iterable<Group<T>> {

    public static final Parcelable.Creator<Groups> CREATOR = new Parcelable.Creator<Groups>() {
        public Groups createFromParcel(Parcel in) {
            return new Groups(in);
        }

        public Groups[] newArray(int size) {
            return new Groups[size];
        }
    };

    private int count;
    private List<Group<T>> groups;
    private String summary;
    /**
     * The logo of the source the groups come from (e.g. a partner that supplied the tips), if any.
     */
    private AttributionLogo attributionLogo;

    public Groups() {
        groups = new ArrayList<>();
    }

    @SuppressWarnings("unchecked")
    protected Groups(Parcel in) {
        groups = new ArrayList<>();
        count = in.readInt();
        int size = in.readInt();
        for (int i = 0; i < size; i++) {
            groups.add((Group<T>) in.readParcelable(Group.class.getClassLoader()));
        }
        summary = in.readString();
        attributionLogo = in.readParcelable(AttributionLogo.class.getClassLoader());
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<Group<T>> getGroups() {
        return groups;
    }

    public void setGroups(List<Group<T>> groups) {
        this.groups = groups;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public AttributionLogo getAttributionLogo() {
        return attributionLogo;
    }

    /**
     * The first group whose type equals the given one, or null.
     */
    public Group<T> getGroupByType(String type) {
        if (groups != null && type != null) {
            for (Group<T> group : groups) {
                if (type.equals(group.getType())) {
                    return group;
                }
            }
        }
        return null;
    }

    /**
     * The items of all groups in one list, in group order.
     */
    public List<T> toList() {
        List<T> items = new ArrayList<>();
        if (groups != null) {
            for (Group<T> group : groups) {
                items.addAll(group);
            }
        }
        return items;
    }

    /**
     * Adds the element to the first group of the given type, bumping its count; without such a
     * group, a new one of that type and name is created, at the front or at the end.
     */
    public void addElementToGroup(String groupTypeName, T element, boolean addToFrontIfNotFound) {
        if (groupTypeName != null) {
            for (Group<T> it : groups) {
                if (groupTypeName.equals(it.getType())) {
                    it.add(element);
                    it.setCount(it.getCount() + 1);
                    setCount(getCount() + 1);
                    return;
                }
            }
        }

        Group<T> group = new Group<T>();
        group.add(element);
        group.setCount(1);
        group.setType(groupTypeName);
        group.setName(groupTypeName);
        if (addToFrontIfNotFound) {
            groups.add(0, group);
        } else {
            groups.add(group);
        }

        setCount(getCount() + 1);
    }

    /**
     * The number of items over all groups.
     */
    public int getElementsCount() {
        int total = 0;
        if (groups != null) {
            for (Group<T> group : groups) {
                total += group.size();
            }
        }
        return total;
    }

    public int size() {
        return groups == null ? 0 : groups.size();
    }

    public Group<T> get(int index) {
        return groups.get(index);
    }

    @Override
    public Iterator<Group<T>> iterator() {
        return groups.iterator();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(count);
        int size = groups == null ? 0 : groups.size();
        dest.writeInt(size);
        for (int i = 0; i < size; i++) {
            dest.writeParcelable(groups.get(i), flags);
        }
        dest.writeString(summary);
        dest.writeParcelable(attributionLogo, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
