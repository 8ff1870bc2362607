/*
 * Holds the user's explore filter choices (novelty, friend visits, specials, prices, sorting, open
 * now or open at an hour and day, saved to lists) and moves them through a Parcel, a JSON string
 * and value comparison. The parcel constructor and writeToParcel must handle fields in one shared
 * order, with booleans stored as the ints 1 or 0. equals treats null and empty strings alike, so a
 * filter parsed from JSON, whose missing strings become empty, compares equal to one whose strings
 * are null.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.ixtaren.lib.util.ParcelHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parameters that define how to filter explore results. 
 */
public class Explore$Filter implements Parcelable {
    private boolean mIncludeSpecials;
    private String mNovelty;
    private String mFriendVisits;
    private String mPrices;
    private boolean mSortByDistance;
    private boolean mIsOpenNow;
    private boolean mSavedToLists;
    private boolean mIsOpenAt;
    /**
     * -1 marks an unset hour or day, as set by resetOpenAtHours; the setters enforce no range.
     */
    private int mOpenAtHour;
    private int mOpenAtDay;

    public Explore$Filter() {
        // Without this call both fields would start at 0 rather than the -1 unset value.
        resetOpenAtHours();
    }

    public void resetOpenAtHours() {
        mOpenAtHour = -1;
        mOpenAtDay = -1;
    }

    /**
     * Whether to include special offers.
     */
    public boolean getIncludeSpecials() {
        return mIncludeSpecials;
    }

    public void setIncludeSpecials(boolean includeSpecials) {
        mIncludeSpecials = includeSpecials;
    }

    public String getNovelty() {
        return mNovelty;
    }

    public void setNovelty(String novelty) {
        this.mNovelty = novelty;
    }

    public void setFriendVisits(String friendVisits) {
        this.mFriendVisits = friendVisits;
    }

    public String getFriendVisits() {
        return mFriendVisits;
    }

    public void setPrices(String prices){
        this.mPrices = prices;
    }

    public String getPrices(){
        return mPrices;
    }

    public void setSortByDistance(boolean sortByDistance) {
        this.mSortByDistance = sortByDistance;
    }

    public boolean getSortByDistance() {
        return mSortByDistance;
    }

    public void setIsOpenNow(boolean isOpenNow){
        mIsOpenNow = isOpenNow;
    }

    public boolean getIsOpenNow() {
        return mIsOpenNow;
    }

    public boolean getIsOpenAt() {
        return mIsOpenAt;
    }

    public void setIsOpenAt(boolean isOpenAt) {
        mIsOpenAt = isOpenAt;
    }

    public void setOpenAtHour(int openAtHour) {
        mOpenAtHour = openAtHour;
    }

    public int getOpenAtHour() {
        return mOpenAtHour;
    }

    public void setOpenAtDay(int openAtDay) {
        mOpenAtDay = openAtDay;
    }

    public int getOpenAtDay() {
        return mOpenAtDay;
    }

    public void setSavedToLists(boolean savedToLists) {
        this.mSavedToLists = savedToLists;
    }

    public boolean getSavedToLists() {
        return mSavedToLists;
    }

    /**
     * Reads in the exact order writeToParcel writes: novelty, friend visits, specials, prices,
     * then four flags, hour and day; a boolean comes back true only for 1.
     */
    Explore$Filter(Parcel in) {
        mNovelty = ParcelHelper.readString(in);
        mFriendVisits = ParcelHelper.readString(in);
        mIncludeSpecials = in.readInt() == 1;
        mPrices = ParcelHelper.readString(in);
        mSortByDistance = in.readInt() == 1;
        mIsOpenNow = in.readInt() == 1;
        mSavedToLists = in.readInt() == 1;
        mIsOpenAt = in.readInt() == 1;
        mOpenAtHour = in.readInt();
        mOpenAtDay = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {			
        ParcelHelper.writeString(dest, mNovelty);
        ParcelHelper.writeString(dest, mFriendVisits);
        dest.writeInt(mIncludeSpecials ? 1 : 0);
        ParcelHelper.writeString(dest, mPrices);
        dest.writeInt(mSortByDistance ? 1 : 0);
        dest.writeInt(mIsOpenNow ? 1 : 0);
        dest.writeInt(mSavedToLists ? 1 : 0);
        dest.writeInt(mIsOpenAt ? 1 : 0);
        dest.writeInt(mOpenAtHour);
        dest.writeInt(mOpenAtDay);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Explore$Filter> CREATOR = new Parcelable.Creator<Explore$Filter> () {

        @Override
        public Explore$Filter createFromParcel(Parcel source) {
            return new Explore$Filter(source);
        }

        @Override
        public Explore$Filter[] newArray(int size) {
            return new Explore$Filter[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        // Returns false for null or any other type before the cast.
        boolean eq = (o != null);
        eq = eq && (o instanceof Explore$Filter);
        if (!eq) {
            return false;
        }

        Explore$Filter f = (Explore$Filter) o;

        // Strings match when both are null or empty, or when they are equal; for example null
        // against "" is equal, while "1,2" against "1" is not.
        boolean novelty = (TextUtils.isEmpty(mNovelty) && TextUtils.isEmpty(f.getNovelty())) ||
        (mNovelty != null && mNovelty.equals(f.getNovelty()));
        boolean friendVisits = (TextUtils.isEmpty(mFriendVisits) && TextUtils.isEmpty(f.getFriendVisits())) ||
        (mFriendVisits != null && mFriendVisits.equals(f.getFriendVisits()));
        boolean includeSpecials = mIncludeSpecials == f.getIncludeSpecials();
        boolean prices = (TextUtils.isEmpty(mPrices) && TextUtils.isEmpty(f.getPrices())) ||
        (mPrices != null && mPrices.equals(f.getPrices()));
        boolean sortByDistance = mSortByDistance == f.getSortByDistance();
        boolean isOpenNow = mIsOpenNow == f.getIsOpenNow();
        boolean savedToLists = mSavedToLists == f.getSavedToLists();
        boolean isOpenAt = mIsOpenAt == f.getIsOpenAt();
        boolean openAtHour = mOpenAtHour == f.getOpenAtHour();
        boolean openAtDay = mOpenAtDay == f.getOpenAtDay();

        // Every field must match; hour and day are compared even when the open-at flag is off, so
        // two filters that differ only in an unused hour are unequal.
        eq = eq &&
        novelty &&
        friendVisits &&
        includeSpecials &&
        prices &&
        sortByDistance &&
        isOpenNow &&
        savedToLists &&
        isOpenAt &&
        openAtHour &&
        openAtDay;

        return eq;
    }

    /**
     * Returns a filter with defaults when the string is null, empty or not valid JSON, since only
     * the JSONObject constructor throws here and the exception is caught and ignored.
     */
    public static Explore$Filter getFilterFromSerializedString(String serializedFilter) {
        Explore$Filter filter = new Explore$Filter();

        if (!TextUtils.isEmpty(serializedFilter)) {
            try {
                JSONObject json = new JSONObject(serializedFilter);
                // optString and optBoolean give "" and false for a missing key, so absent fields
                // become empty strings and false rather than null.
                filter.setNovelty(json.optString("novelty"));
                filter.setFriendVisits(json.optString("friendVisits"));
                filter.setIncludeSpecials(json.optBoolean("includeSpecials"));
                // The JSON key here is "price", singular, while the field and accessors use
                // prices.
                filter.setPrices(json.optString("price"));
                filter.setSavedToLists(json.optBoolean("savedToLists"));
                filter.setSortByDistance(json.optBoolean("sortByDistance"));
                filter.setIsOpenNow(json.optBoolean("openNow"));
                filter.setIsOpenAt(json.optBoolean("openAt"));
                // optInt returns 0 for a missing key, so JSON without openAtHour or openAtDay
                // leaves 0 in place of the -1 set by the constructor.
                filter.setOpenAtHour(json.optInt("openAtHour"));
                filter.setOpenAtDay(json.optInt("openAtDay"));

            } catch (JSONException e) {

            }
        }

        return filter;
    }
}
