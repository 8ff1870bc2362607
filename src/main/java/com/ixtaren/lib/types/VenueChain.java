/*
 * Represents a chain with an id, a best name, a parent id and a logo, parceled in that order.
 * Equality and hashing depend on the id alone.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class VenueChain implements Parcelable, FoursquareType {

    private String id;
    private Name bestName;
    private String parentId;
    private Photo logo;

    public VenueChain() {
    }

    public String getId() {
        return id;
    }

    public Name getBestName() {
        return bestName;
    }

    public String getParentId() {
        return parentId;
    }

    public Photo getLogo() {
        return logo;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags)
    {
        out.writeString(this.id);
        out.writeParcelable(this.bestName, flags);
        out.writeString(this.parentId);
        out.writeParcelable(this.logo, flags);
    }

    protected VenueChain(Parcel in)
    {
        this.id = in.readString();
        this.bestName = in.readParcelable(Name.class.getClassLoader());
        this.parentId = in.readString();
        this.logo = in.readParcelable(Photo.class.getClassLoader());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass() rather than using instanceof means an instance of a subclass is
        // never equal to a plain VenueChain.
        if (o == null || getClass() != o.getClass()) return false;

        VenueChain that = (VenueChain) o;

        // Two chains are equal when both ids are null or both ids are equal strings. Name, parent
        // id and logo are ignored, so two chains with id "a" but different logos compare equal.
        return !(id != null ? !id.equals(that.id) : that.id != null);

    }

    @Override
    public int hashCode() {
        // Consistent with equals: a null id hashes to 0, so any two chains that compare equal
        // share a hash code.
        return id != null ? id.hashCode() : 0;
    }

    public static final Creator<VenueChain> CREATOR = new Creator<VenueChain>() {
        public VenueChain createFromParcel(Parcel in) {
            return new VenueChain(in);
        }

        public VenueChain[] newArray(int size) {
            return new VenueChain[size];
        }
    };
}
