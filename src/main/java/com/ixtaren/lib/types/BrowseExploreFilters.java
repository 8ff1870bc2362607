/*
 * Holds the user's explore filters (a query, refinements, intent, subintent and open-at time),
 * with setters so callers can change them, and moves them across a parcel. The parcel order is
 * intent, subintent, refinements, query, openAt, which differs from the field order, so the Parcel
 * constructor and writeToParcel must be changed together. equals compares all five fields
 * null-safely, while hashCode sums the hashes of three.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class BrowseExploreFilters implements Parcelable, FoursquareType {
    private String query;
    private ArrayList<BrowseExploreRefinement> refinements;
    private BrowseExploreIntent intent;
    private BrowseExploreIntent subintent;
    private OpenAtFilter openAt;

    public static final Parcelable.Creator<BrowseExploreFilters> CREATOR
            = new Parcelable.Creator<BrowseExploreFilters>() {
        @Override
        public BrowseExploreFilters createFromParcel(Parcel in) {
            return new BrowseExploreFilters(in);
        }

        @Override
        public BrowseExploreFilters[] newArray(int size) {
            return new BrowseExploreFilters[size];
        }
    };

    /**
     * A new instance has an empty refinement list rather than null, while the query and open-at
     * stay null; setRefinements can still replace the list with null.
     */
    public BrowseExploreFilters() {
        this.intent = null;
        this.subintent = null;
        this.refinements = new ArrayList<>();
    }

    /**
     * Reads follow writeToParcel's order, not the declaration order.
     */
    protected BrowseExploreFilters(Parcel in) {
        this.intent = in.readParcelable(BrowseExploreIntent.class.getClassLoader());
        this.subintent = in.readParcelable(BrowseExploreIntent.class.getClassLoader());
        this.refinements = in.createTypedArrayList(BrowseExploreRefinement.CREATOR);
        this.query = in.readString();
        this.openAt = in.readParcelable(OpenAtFilter.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.intent, flags);
        dest.writeParcelable(this.subintent, flags);
        dest.writeTypedList(this.refinements);
        dest.writeString(this.query);
        dest.writeParcelable(this.openAt, flags);
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public void setRefinements(ArrayList<BrowseExploreRefinement> refinements) {
        this.refinements = refinements;
    }

    public ArrayList<BrowseExploreRefinement> getRefinements() {
        return refinements;
    }

    public BrowseExploreIntent getIntent() {
        return intent;
    }

    public BrowseExploreIntent getSubintent() {
        return subintent;
    }

    public void setIntent(BrowseExploreIntent intent) {
        this.intent = intent;
    }

    public void setSubintent(BrowseExploreIntent subintent) {
        this.subintent = subintent;
    }

    public OpenAtFilter getOpenAt() {
        return openAt;
    }

    public void setOpenAt(OpenAtFilter openAt) {
        this.openAt = openAt;
    }

    public static Parcelable.Creator<BrowseExploreFilters> getCreator() {
        return CREATOR;
    }

    // Basic null-safe equals/hashCode implementations
    private boolean equals(Object a, Object b) {
        // Two nulls count as equal; otherwise the first value's equals decides, so a null query
        // equals only a null query.
        return a == b || (a != null && a.equals(b));
    }

    @Override
    public boolean equals(Object o) {
        boolean equals = false;
        if (o instanceof BrowseExploreFilters) {
            BrowseExploreFilters other = (BrowseExploreFilters) o;
            // These two-argument calls resolve to the private helper, not Object.equals; the list
            // comparison relies on ArrayList.equals, which checks elements in order.
            equals = equals(query, other.query) && equals(intent, other.intent) && equals(subintent, other.subintent)
                    && equals(refinements, other.refinements) && equals(openAt, other.openAt);
        }
        return equals;
    }

    private int getHash(Object obj) {
        return obj == null ? 0 : obj.hashCode();
    }

    @Override
    public int hashCode() {
        // Only intent, subintent and refinements feed the hash, so two filters that differ only in
        // query share a hash yet are unequal; that still meets the hashCode contract, since equal
        // filters agree on these three.
        return getHash(intent) + getHash(subintent) + getHash(refinements);
    }

    /**
     * The open-at filter for the day and time of the calendar.
     */
    public static OpenAtFilter buildOpenAtFromCalendar(java.util.Calendar calendar) {
        return new OpenAtFilter(calendar);
    }
}
