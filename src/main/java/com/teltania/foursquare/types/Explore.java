/*
 * Holds the parameters of an explore request: a free-text query, a radius and a section. It also
 * holds two nested types. Reason is a parcelable pair of type and message. Section is a set of
 * string constants for the section value. Explore itself is not parcelled; only Reason travels
 * through a Parcel, writing type then message.
 */
package com.teltania.foursquare.types;

import android.os.Parcel;
import android.os.Parcelable;

import com.teltania.foursquare.util.ParcelUtils;

/**
 * Contains suggestions and 'recommended' actions from foursquare.
 * 
 */
public class Explore {

    public static class Reason implements FoursquareType, Parcelable {

        /**
         * These are the values meant for mType. setType does not check that its argument is one of
         * them.
         */
        public static final String GENERAL = "general";
        public static final String PERSONAL = "personal";
        public static final String SOCIAL = "social";

        public static final Parcelable.Creator<Reason> CREATOR = new Parcelable.Creator<Reason>() {

            public Reason createFromParcel(Parcel in) {
                return new Reason(in);
            }

            public Reason[] newArray(int size) {
                return new Reason[size];
            }
        };

        private String mType;

        private String mMessage;

        public Reason() {
        }

        public void setType(String type) {
            mType = type;
        }

        public String getType() {
            return mType;
        }

        public void setMessage(String message) {
            mMessage = message;
        }

        public String getMessage() {
            return mMessage;
        }

        /**
         * Reads type then message, the order writeToParcel uses.
         */
        private Reason(Parcel in) {
            mType = ParcelUtils.readStringFromParcel(in);
            mMessage = ParcelUtils.readStringFromParcel(in);
        }

        public int describeContents() {
            return 0;
        }

        public void writeToParcel(Parcel out, int flags) {
            ParcelUtils.writeStringToParcel(out, mType);
            ParcelUtils.writeStringToParcel(out, mMessage);
        }
    }

    public static class Section {

        /**
         * Each constant holds the string stored in mSection. Several names differ from their
         * values, so compare against the constants rather than the names.
         */
        public static final String AE = "arts";

        public static final String COFFEE = "coffee";

        public static final String FOOD = "food";

        public static final String NIGHTLIFE = "drinks";

        public static final String OUTDOORS = "outdoors";

        public static final String SHOPS = "shops";

        public static final String SPECIALS = "specials";

        public static final String TRENDING = "trending";
    }

    private String mQuery;

    /**
     * Stays 0 until setRadius is called; no range is enforced here.
     */
    private int mRadius;

    private String mSection;

    public Explore() {
    }

    /**
     * Calling equals on the constant means a null section returns false instead of throwing. After
     * setSection("specials") this returns true.
     */
    public boolean getIsSpecialsSearch() {
        return Explore.Section.SPECIALS.equals(mSection);
    }

    public void setQuery(String query) {
        mQuery = query;
    }

    public String getQuery() {
        return mQuery;
    }

    public void setRadius(int radius) {
        mRadius = radius;
    }

    public int getRadius() {
        return mRadius;
    }

    public void setSection(String section) {
        mSection = section;
    }

    public String getSection() {
        return mSection;
    }

}
