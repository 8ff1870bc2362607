/*
 * Concrete list response that keeps its items in its own field and adds them to the parcel after
 * the parent's count, name, summary and type. After those parent fields the parcel holds an int
 * item count and, when it is nonzero, the class name of the first item followed by each item
 * written with writeParcelable. The Parcel constructor reads the same layout back and refills the
 * list through add(), which relies on the parent's ensureList to create the list lazily.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Default implementation of FSListResponse
 */
public class FSListResponseImpl<T> extends FSListResponse<T> {

    /**
     * Null until setItems is called or a parent list method runs ensureList, which installs an
     * empty ArrayList.
     */
    private List<T> items;

    public static final Parcelable.Creator<FSListResponseImpl> CREATOR = new Parcelable.Creator<FSListResponseImpl>() {
        @Override
        public FSListResponseImpl createFromParcel(Parcel in) {
            return new FSListResponseImpl(in);
        }

        @Override
        public FSListResponseImpl[] newArray(int size) {
            return new FSListResponseImpl[size];
        }
    };

    public FSListResponseImpl() {
    }

    @Override
    public List<T> getItems() {
        return items;
    }

    @Override
    public void setItems(List<T> items) {
        this.items = items;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // Items are only written when the first one is Parcelable; the item class name precedes them.
    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        // size() goes through ensureList, so a null list becomes an empty ArrayList here and takes
        // the zero branch.
        if (size() > 0) {
            if (get(0) instanceof Parcelable) {
                out.writeInt(this.size());
                // Only the first item's class is recorded; the reader loads that class and uses
                // its class loader for every item.
                out.writeString(get(0).getClass().getName());
                for (int i = 0; i < size(); i++) {
                    out.writeParcelable((Parcelable) get(i), flags);
                }
            }
            else {
                // A zero count tells the reader that no class name or items follow.
                out.writeInt(0);
            }
        }
        else {
            out.writeInt(0);
        }
    }

    protected FSListResponseImpl(Parcel in) {
        super(in);
        // This is the item count written after the parent fields, separate from the parent's count
        // field already read by super(in).
        int count = in.readInt();
        if (count > 0) {
            String itemClass = in.readString();
            try {
                // If the class cannot be found, the loop is skipped and the list keeps whatever it
                // held before, possibly still null.
                Class<?> clazz = Class.forName(itemClass);
                ClassLoader classLoader = clazz.getClassLoader();
                for (int i = 0; i < count; i++) {
                    // add() creates the list on the first item, so the list exists only when count
                    // was positive and the class was found.
                    add((T) in.readParcelable(classLoader));
                }
            }
            catch (ClassNotFoundException e) {
            }
        }
    }
}
