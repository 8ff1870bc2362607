/*
 * Wraps an ArrayList of items with a separate count, name, summary and type, and can send them
 * through an Android Parcel. The count is kept apart from the list size and changes only through
 * setCount; Groups updates it alongside its adds and removes. writeToParcel and the private
 * constructor share one layout: count, name, summary, type, item count, then, if items follow, the
 * first item's class name and each item.
 */
package com.teltania.foursquare.types;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.teltania.foursquare.util.ParcelUtils;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Group type.
 *
 */
public class Group<T extends FoursquareType> extends ArrayList<T> implements FoursquareType,
        Parcelable {
    /**
     * ArrayList is Serializable, so this subclass fixes its own serial version.
     */
    private static final long serialVersionUID = 1L;

    public static final Parcelable.Creator<Group> CREATOR = new Parcelable.Creator<Group>() {
        public Group createFromParcel(Parcel in) {
            return new Group(in);
        }

        public Group[] newArray(int size) {
            return new Group[size];
        }
    };

    private int mCount;
    private String mType;
    private String mName;
    private String mSummary;

    public Group() {}

    public Group(Collection<T> collection) {
        super(collection);
    }

    // The items are read with the class loader of the item class whose name
    // was written by writeToParcel.
    @SuppressWarnings("unchecked")
    private Group(Parcel in) {
        mCount = in.readInt();
        mName = ParcelUtils.readStringFromParcel(in);
        mSummary = ParcelUtils.readStringFromParcel(in);
        mType = ParcelUtils.readStringFromParcel(in);
        // A size of zero means no class name or items follow. writeToParcel also writes zero when
        // the list is empty or its first item is not Parcelable.
        int size = in.readInt();
        if (size > 0) {
            String classname = in.readString();
            try {
                ClassLoader loader = Class.forName(classname).getClassLoader();
                for (int i = 0; i < size; i++) {
                    add((T) in.readParcelable(loader));
                }
            } catch (ClassNotFoundException e) {
                // When the class name cannot be found, the group is left without items and an
                // error is logged.
                Log.e("Group", "Error loading class: " + classname);
            }
        }
    }

    public int getCount() {
        return mCount;
    }

    public void setCount(int count) {
        mCount = count;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getSummary() {
        return mSummary;
    }

    public void setSummary(String summary) {
        mSummary = summary;
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        mType = type;
    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(mCount);
        ParcelUtils.writeStringToParcel(out, mName);
        ParcelUtils.writeStringToParcel(out, mSummary);
        ParcelUtils.writeStringToParcel(out, mType);
        // Only the first item's class is checked and written. For two users it writes 2, the user
        // class name, then both users, and the reader uses that one class's loader for every item.
        if (size() > 0 && get(0) instanceof Parcelable) {
            out.writeInt(size());
            out.writeString(get(0).getClass().getName());
            for (int i=0; i<size(); i++) {
              out.writeParcelable((Parcelable)get(i), flags);
            }
        } else {
            out.writeInt(0);
        }
    }

    public int describeContents() {
        return 0;
    }
}
