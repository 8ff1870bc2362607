/*
 * Gathers a user's badge metadata: a default set type, the badge sets, and a map of badges by
 * string key, and moves it through a Parcel. writeToParcel writes the type, then a count followed
 * by each set one by one, then the map. The Parcel constructor reads them in that order, and the
 * count drives its read loop.
 */
package com.teltania.foursquare.types;

import android.os.Parcel;
import android.os.Parcelable;

import com.teltania.foursquare.util.ParcelUtils;

import java.util.Map;

/**
 * Class that acts as a 'container' for the badge meta data required for a
 * user.
 * 
 */
public class BadgeSetMaster implements FoursquareType, Parcelable {

    public static final Parcelable.Creator<BadgeSetMaster> CREATOR = new Parcelable.Creator<BadgeSetMaster>() {

        public BadgeSetMaster createFromParcel(Parcel in) {
            return new BadgeSetMaster(in);
        }

        public BadgeSetMaster[] newArray(int size) {
            return new BadgeSetMaster[size];
        }

    };

    /** The badges, keyed by string. */
    private Map<String, Badge> mBadges;

    /** The default type of sets to display. */
    private String mDefaultSetType;

    /** The badge sets. */
    private Group<BadgeSet> mSets;

    public BadgeSetMaster() {

    }

    private BadgeSetMaster(Parcel in) {
        mDefaultSetType = ParcelUtils.readStringFromParcel(in);
        // Count written by writeToParcel; 0 also stands for a null group of sets.
        int length = in.readInt();
        // With a count of 0, mSets stays null, so an empty group comes back as null rather than
        // empty. A count of 2 builds a new group and reads two BadgeSet entries.
        if (length > 0) {
            mSets = new Group<BadgeSet>();
            for (int i = 0; i < length; i++) {
                mSets.add(in.readParcelable(BadgeSet.class.getClassLoader()));
            }
        }
        // Uses Badge's class loader so each map value can be rebuilt as a Badge.
        mBadges = in.readHashMap(Badge.class.getClassLoader());
    }

    public String getDefaultSetType() {
        return mDefaultSetType;
    }

    public void setDefaultSetType(String defaultSetType) {
        mDefaultSetType = defaultSetType;
    }

    public Group<BadgeSet> getSets() {
        return mSets;
    }

    public void setSets(Group<BadgeSet> sets) {
        mSets = sets;
    }

    public Map<String, Badge> getBadges() {
        return mBadges;
    }

    public void setBadges(Map<String, Badge> badges) {
        mBadges = badges;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        ParcelUtils.writeStringToParcel(out, mDefaultSetType);
        if (mSets != null) {
            out.writeInt(mSets.size());
            for (int i = 0, m = mSets.size(); i < m; i++) {
                out.writeParcelable(mSets.get(i), flags);
            }
        } else {
            // Writing 0 keeps the layout fixed, so the reader still finds the map right after the
            // count.
            out.writeInt(0);
        }
        out.writeMap(mBadges);
    }

}
