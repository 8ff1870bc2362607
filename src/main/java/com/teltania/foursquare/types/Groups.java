package com.teltania.foursquare.types;

import android.os.Parcel;
import android.os.Parcelable;

import com.teltania.foursquare.util.ParcelUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A nested list of objects.
 *
 */
public class Groups<T extends FoursquareType> implements FoursquareType, Parcelable,
        Iterable<Group<T>> {

    public static final Parcelable.Creator<Groups> CREATOR = new Parcelable.Creator<Groups>() {
        public Groups createFromParcel(Parcel in) {
            return new Groups(in);
        }

        public Groups[] newArray(int size) {
            return new Groups[size];
        }
    };

    /**
     * Total element count, kept up to date by hand in the add and remove methods rather than
     * summed from the groups.
     */
    private int mCount;
    private List<Group<T>> mGroups;
    private String mSummary;

    /**
     * Reads the count, the number of groups, each group and then the summary, the same order
     * writeToParcel uses.
     */
    private Groups(Parcel in) {
        mGroups = new ArrayList<Group<T>>();
        mCount = in.readInt();
        int numGroups = in.readInt();
        for (int i = 0; i < numGroups; i++) {
            mGroups.add(in.readParcelable(Group.class.getClassLoader()));
        }
        mSummary = ParcelUtils.readStringFromParcel(in);
    }

    public Groups() {
        mGroups = new ArrayList<Group<T>>();
    }

    public int getCount() {
        return mCount;
    }

    public void setCount(int count) {
        mCount = count;
    }

    public List<Group<T>> getGroups() {
        return mGroups;
    }

    public void setGroups(List<Group<T>> groups) {
        mGroups = groups;
    }

    public String getSummary() {
        return mSummary;
    }

    public void setSummary(String summary) {
        mSummary = summary;
    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(mCount);
        // A null or empty group list is written as 0 groups, so it reads back as an empty list,
        // never null.
        if (mGroups != null && mGroups.size() > 0) {
            out.writeInt(mGroups.size());
            for (int i = 0, m = mGroups.size(); i < m; i++) {
                out.writeParcelable(mGroups.get(i), flags);
            }
        } else {
            out.writeInt(0);
        }
        ParcelUtils.writeStringToParcel(out, mSummary);
    }

    public int describeContents() {
        return 0;
    }

    /**
     * @param type Type of group to retrieve.
     * @return Group matching type or null.
     */
    public Group<T> getGroupByType(String type) {
        if (mGroups != null) {
            for (Group<T> it : mGroups) {
                // Groups with a null type never match, so a null argument always returns null.
                if (it.getType() != null && it.getType().equals(type)) {
                    return it;
                }
            }
        }
        return null;
    }

    /**
     * Returns a single list with all of the content in all lists combined
     * together. Groups and their associated meaning are not taken into
     * consideration.
     * 
     * @return A new, ungrouped list representing all of the elements of the
     *         group.
     */
    public List<T> toList() {
        List<T> items = new ArrayList<T>();
        // Items keep group order first, then their order within each group.
        for (Group<T> it : mGroups) {
            for (T jt : it) {
                items.add(jt);
            }
        }
        return items;
    }

    /**
     * @param groupTypeName Group type to be inserted into.
     * @param element New element to be added.
     */
    public void prependElementTo0thGroup(String groupTypeName, T element) {
        addElementTo0thGroup(groupTypeName, element, true);
    }

    /**
     * @param groupTypeName Group type to be inserted into.
     * @param element New element to be added.
     */
    public void addElementTo0thGroup(String groupTypeName, T element) {
        addElementTo0thGroup(groupTypeName, element, false);
    }

    /**
     * @param groupTypeName Group type to be inserted into.
     * @param element New element to be added.
     * @param prependElement Whether to prepend element (or append if false).
     */
    private void addElementTo0thGroup(String groupTypeName, T element, boolean prependElement) {
        /*
         * If there is a group, the element is added to the group matching
         * groupTypeName, or to the first group if none matches, and counts are
         * bumped. If there is no group, one is created associating it with the
         * groupTypeName as both group name and type.
         */
        if (mGroups.size() >= 1) {
            // Falls back to the first group when no type matches, so the element can land in a
            // group of another type.
            Group<T> target = mGroups.get(0);
            for (Group<T> it : mGroups) {
                if (it.getType() != null && it.getType().equals(groupTypeName)) {
                    target = it;
                    break;
                }
            }

            if (prependElement) {
                target.add(0, element);
            } else {
                target.add(element);
            }
            // Both the group count and the overall count go up by one, e.g. 4 and 10 become 5 and
            // 11.
            target.setCount(target.getCount() + 1);
        } else {
            // With no groups at all, a new group named and typed after groupTypeName is created
            // holding only this element.
            Group<T> group = new Group<T>();
            group.add(element);
            group.setCount(1);
            group.setType(groupTypeName);
            group.setName(groupTypeName);
            mGroups.add(group);
        }

        setCount(getCount() + 1);
    }

    /**
     * Sets the groups associated with groupTypeName to newGroup. If no group can
     * be found matching the type then no action is taken. If a group is found
     * then its place in the group list is preserved.
     * 
     * @param groupTypeName Type name for group to be set.
     * @param newGroup New group to be substituted.
     */
    public void setGroupByType(String groupTypeName, Group<T> newGroup) {
        if (groupTypeName != null) {
            // The loop does not stop at the first match, so every group of that type is replaced
            // in place. Each removal is followed by one insert, so j stays the list size.
            for (int i = 0, j = mGroups.size(); i < j; i++) {
                if (groupTypeName.equals(mGroups.get(i).getType())) {
                    mGroups.remove(i);
                    if (i == j - 1) {
                        mGroups.add(newGroup);
                    } else {
                        mGroups.add(i, newGroup);
                    }
                }
            }
        }
    }

    /**
     * @param groupTypeName Group type to be inserted into.
     * @param element New element to be added.
     * @param addToFrontIfNotFound If no group is found for the type, a new one
     *            is created. This indicates whether that group is added to the
     *            front or end of the list.
     */
    public void addElementToGroup(String groupTypeName, T element, boolean addToFrontIfNotFound) {
        /*
         * If there is a group we find the group adding the element to the list
         * and bumping counts. If there is no group, one is created associating
         * it with the groupTypeName as both group name and type.
         */
        if (groupTypeName != null) {
            // A null type skips the search and always creates a new group whose type and name are
            // null.
            for (Group<T> it : mGroups) {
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
        // Only decides where a new group goes. A found group always gets the element appended.
        if (addToFrontIfNotFound) {
            mGroups.add(0, group);
        } else {
            mGroups.add(group);
        }

        setCount(getCount() + 1);
    }

    /**
     * @param groupTypeName Group to be removed from.
     * @param index Index to be removed.
     * @return The removed item, or null if not found.
     */
    public T removeElementFromGroup(String groupTypeName, int index) {
        T removed = null;
        w : for (Group<T> it : mGroups) {
            // Only the first group of that type whose range holds the index is changed. An
            // out-of-range index leaves all counts alone and returns null.
            if (it.getType() != null && it.getType().equals(groupTypeName) && index > -1 && index < it.size()) {
                // Counts drop before the removal, e.g. group count 5 and total 11 become 4 and 10.
                it.setCount(it.getCount() - 1);
                setCount(getCount() - 1);
                removed = it.remove(index);
                break w;
            }
        }
        return removed;
    }

    /**
     * Replaces the current state with the provided param.
     * 
     * @param groups Group to replace the current object with the contents of.
     */
    public void replaceWith(Groups<T> groups) {
        if (groups != null) {
            // Builds a new outer list, so later changes to the other object's list do not show
            // here, though the Group objects are shared. A null argument leaves this object
            // untouched.
            mGroups = new ArrayList<Group<T>>();
            for (Group<T> it : groups.getGroups()) {
                mGroups.add(it);
            }
            setCount(groups.getCount());
        }
    }

    /**
     * Iterates the live list, so removing through the iterator changes this object.
     */
    public Iterator<Group<T>> iterator() {
        return mGroups.iterator();
    }

}
