/*
 * Models a check-in as a mutable bean that Android can flatten into a Parcel and rebuild. The
 * strings and the creation time go first, then the user, venue and source as nested Parcelables;
 * writeParcelable stores each one's class name before its fields. The private Parcel constructor
 * reads them back in that sequence, and any mismatch misreads every later value. Source is nested
 * here and is also used by Photo for the app a photo came from.
 */
package com.teltania.foursquare.types;

import android.os.Parcel;
import android.os.Parcelable;

import com.teltania.foursquare.util.ParcelUtils;

/**
 * A check-in of a user at a venue, with the app it came from.
 */
public class Checkin implements FoursquareType, Parcelable {

    /**
     * Public, static, final and named CREATOR so Android can find it by reflection when rebuilding
     * a Checkin from a Parcel.
     */
    public static final Parcelable.Creator<Checkin> CREATOR = new Parcelable.Creator<Checkin>() {
        public Checkin createFromParcel(Parcel in) {
            return new Checkin(in);
        }

        public Checkin[] newArray(int size) {
            return new Checkin[size];
        }
    };

    private String mId;
    /**
     * Kept as a long and parcelled with writeLong/readLong, so the full 64-bit value survives the
     * round trip. It stays 0 until set.
     */
    private long mCreatedAt;
    private String mType;
    private String mShout;
    private User mUser;
    private Venue mVenue;
    private Source mSource;

    public Checkin() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    private Checkin(Parcel in) {
        mId = ParcelUtils.readStringFromParcel(in);
        mCreatedAt = in.readLong();
        mType = ParcelUtils.readStringFromParcel(in);
        mShout = ParcelUtils.readStringFromParcel(in);
        // Each nested object is read with its own class's loader so the class name stored by
        // writeParcelable resolves. A null user, venue or source reads back as null.
        mUser = in.readParcelable(User.class.getClassLoader());
        mVenue = in.readParcelable(Venue.class.getClassLoader());
        mSource = in.readParcelable(Source.class.getClassLoader());
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public long getCreatedAt() {
        return mCreatedAt;
    }

    public void setCreatedAt(long createdAt) {
        mCreatedAt = createdAt;
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        mType = type;
    }

    public String getShout() {
        return mShout;
    }

    public void setShout(String shout) {
        mShout = shout;
    }

    public User getUser() {
        return mUser;
    }

    public void setUser(User user) {
        mUser = user;
    }

    public Venue getVenue() {
        return mVenue;
    }

    public void setVenue(Venue venue) {
        mVenue = venue;
    }

    public Source getSource() {
        return mSource;
    }

    public void setSource(Source source) {
        mSource = source;
    }

    public void writeToParcel(Parcel out, int flags) {
        ParcelUtils.writeStringToParcel(out, mId);
        // The long sits between the id and type strings. Moving it on one side only would shift
        // every read that follows.
        out.writeLong(mCreatedAt);
        ParcelUtils.writeStringToParcel(out, mType);
        ParcelUtils.writeStringToParcel(out, mShout);
        out.writeParcelable(mUser, flags);
        out.writeParcelable(mVenue, flags);
        out.writeParcelable(mSource, flags);
    }

    public int describeContents() {
        return 0;
    }

    /**
     * The app a check-in or photo was made with.
     */
    public static class Source implements FoursquareType, Parcelable {

        /**
         * Rebuilds a Source from a Parcel. Photo's constructor also reaches it, through
         * readParcelable with the Source class loader.
         */
        public static final Parcelable.Creator<Source> CREATOR = new Parcelable.Creator<Source>() {
            public Source createFromParcel(Parcel in) {
                return new Source(in);
            }

            public Source[] newArray(int size) {
                return new Source[size];
            }
        };

        private String mName;
        private String mUrl;

        public Source() {
        }

        /**
         * Reads the fields in the order writeToParcel writes them.
         */
        private Source(Parcel in) {
            mName = ParcelUtils.readStringFromParcel(in);
            mUrl = ParcelUtils.readStringFromParcel(in);
        }

        public String getName() {
            return mName;
        }

        public void setName(String name) {
            mName = name;
        }

        public String getUrl() {
            return mUrl;
        }

        public void setUrl(String url) {
            mUrl = url;
        }

        public void writeToParcel(Parcel out, int flags) {
            // Writes name then url, the same order the private constructor reads them.
            ParcelUtils.writeStringToParcel(out, mName);
            ParcelUtils.writeStringToParcel(out, mUrl);
        }

        public int describeContents() {
            return 0;
        }
    }
}
