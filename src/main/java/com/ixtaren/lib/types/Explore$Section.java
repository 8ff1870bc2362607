/*
 * Lists the explore sections with their display keys and parcels each one as its ordinal, so
 * CREATOR maps the int back through values().
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Sections of explore results.
 */
public enum Explore$Section implements Parcelable {
    BEST_NEARBY    ("Best Nearby"),
    SPECIALS       ("Specials"),
    FOOD           ("Food"), 
    NIGHTLIFE      ("Nightlife"),
    COFFEE         ("Coffee"),
    SHOPS          ("Shops"),
    SIGHTS         ("Sights"),
    AE             ("Arts"),
    OUTDOORS       ("Outdoors"),
    SAVED          ("Saved"),
    TRENDING       ("Trending"),
    NEW_PLACES     ("New Places"),
    /**
     * NONE has a null key, so its toString returns null.
     */
    NONE           (null);

    public static final Parcelable.Creator<Explore$Section> CREATOR = new Parcelable.Creator<Explore$Section> () {

        @Override
        public Explore$Section createFromParcel(Parcel source) {
            // The ordinal ties parcel data to declaration order: inserting or reordering constants
            // changes which section a written int reads back as, and an int out of range throws
            // ArrayIndexOutOfBoundsException.
            return Explore$Section.values()[source.readInt()];
        }

        @Override
        public Explore$Section[] newArray(int size) {
            return new Explore$Section[size];
        }
    };

    private String mSectionKey;

    Explore$Section(String sectionKey){
        this.mSectionKey = sectionKey;
    }

    @Override
    public String toString() {
        return mSectionKey;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ordinal());
    }
}
