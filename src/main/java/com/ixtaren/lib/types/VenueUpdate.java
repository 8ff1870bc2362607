/*
 * Represents an update carrying a creation time, an id, a group of photos, a shout string and a
 * group of venues, each with a getter and setter. writeToParcel and the Parcel constructor used by
 * VenueUpdateCreator handle them in the fixed order: time, id, photos, shout, venues.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtaren.lib.util.ParcelUtils;

public class VenueUpdate implements Parcelable, FoursquareType {

    /**
     * Defaults to 0 when never set, and that 0 is parcelled as it is.
     */
    private long createdAt;
    private String id;
    private Group<Photo> photos;
    private String shout;
    private Group<Venue> venues;

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(final long createdAt) {
        this.createdAt = createdAt;
    }

    public String getId() {
        return id;
    }

    public void setId(final String id) {
        this.id = id;
    }

    public Group<Photo> getPhotos() {
        return photos;
    }

    public void setPhotos(final Group<Photo> photos) {
        this.photos = photos;
    }

    public String getShout() {
        return shout;
    }

    public void setShout(final String shout) {
        this.shout = shout;
    }

    public Group<Venue> getVenues() {
        return venues;
    }

    public void setVenues(final Group<Venue> venues) {
        this.venues = venues;
    }

    public static final Parcelable.Creator<VenueUpdate> CREATOR = new VenueUpdateCreator();

    /**
     * Reads a long first, so the writer's writeLong must also stay first. Both groups load through
     * Group's class loader and come back null if null was written.
     */
    VenueUpdate(Parcel in) {
        this.createdAt = in.readLong();
        this.id = ParcelUtils.readString(in);
        this.photos = in.readParcelable(Group.class.getClassLoader());
        this.shout = ParcelUtils.readString(in);
        this.venues = in.readParcelable(Group.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeLong(createdAt);
        ParcelUtils.writeString(dest, id);
        dest.writeParcelable(photos, flags);
        ParcelUtils.writeString(dest, shout);
        dest.writeParcelable(venues, flags);
    }
}
