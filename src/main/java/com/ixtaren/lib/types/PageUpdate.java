/*
 * Holds one page update (a shout with photos, entities, the posting page user, a canonical URL, a
 * creation time, nearby venues, a reason and an attached venue) and carries it across Android
 * Parcels. The parcel constructor and writeToParcel must handle the fields in exactly the same
 * sequence, starting with the FoursquareBase part through super, because a Parcel is a flat stream
 * that is read back by position. CREATOR is how Android rebuilds instances, and toString renders a
 * debug summary from these fields and the inherited like data.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtaren.lib.util.ParcelUtils;

@SuppressWarnings("serial")
public class PageUpdate extends FoursquareBase implements Parcelable, FoursquareType {

    private Group<Photo> photos;
    private Group<Entity> entities;
    private String shout;
    private User page;
    private String canonicalUrl;
    private long createdAt;
    private Group<Venue> nearbyVenues;
    private String reason;
    private Venue mAttachedVenue;

    /**
     * Package-private, so outside code gets instances through CREATOR. Reads the base fields
     * first, then each field in the order writeToParcel wrote it. A nested Parcelable written as
     * null comes back as null, and swapping any two reads would misalign every later value.
     */
    PageUpdate(Parcel in) {
        super(in);
        // Group's class loader lets the Parcel resolve the Group class named in the stream.
        this.photos = in.readParcelable(Group.class.getClassLoader());
        this.entities = in.readParcelable(Group.class.getClassLoader());
        this.shout = ParcelUtils.readString(in);
        this.page = in.readParcelable(User.class.getClassLoader());
        this.canonicalUrl = ParcelUtils.readString(in);
        // createdAt is a raw long with no unit conversion here, so whatever scale the writer used
        // comes back unchanged.
        this.createdAt = in.readLong();
        this.nearbyVenues = in.readParcelable(Group.class.getClassLoader());
        this.reason = ParcelUtils.readString(in);
        this.mAttachedVenue = in.readParcelable(Venue.class.getClassLoader());
    }

    /**
     * @return the photos
     */
    public Group<Photo> getPhotos() {
        return photos;
    }

    /**
     * @param photos the photos to set
     */
    public void setPhotos(Group<Photo> photos) {
        this.photos = photos;
    }

    /**
     * @return the entities
     */
    public Group<Entity> getEntities() {
        return entities;
    }

    /**
     * @param entities the entities to set
     */
    public void setEntities(Group<Entity> entities) {
        this.entities = entities;
    }

    /**
     * @return the shout
     */
    public String getShout() {
        return shout;
    }

    /**
     * @param shout the shout to set
     */
    public void setShout(String shout) {
        this.shout = shout;
    }

    /**
     * @return the page
     */
    public User getPage() {
        return page;
    }

    /**
     * @param page the page to set
     */
    public void setPage(User page) {
        this.page = page;
    }

    /**
     * @return the canonicalUrl
     */
    public String getUrl() {
        return canonicalUrl;
    }

    /**
     * @param url the canonicalUrl to set
     */
    public void setUrl(String url) {
        this.canonicalUrl = url;
    }

    /**
     * @return the createdAt
     */
    public long getCreatedAt() {
        return createdAt;
    }

    /**
     * @param createdAt the createdAt to set
     */
    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    /**
     * @return the nearby venues
     */
    public Group<Venue> getVenues() {
        return nearbyVenues;
    }

    /**
     * Sets the nearby venues
     */
    public void setVenues(Group<Venue> venues) {
        this.nearbyVenues = venues;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The base class writes first so its data sits ahead of this class's fields, matching the
        // super(in) call in the constructor.
        super.writeToParcel(out, flags);
        out.writeParcelable(this.photos, flags);
        out.writeParcelable(this.entities, flags);
        ParcelUtils.writeString(out, this.shout);
        out.writeParcelable(this.page, flags);
        ParcelUtils.writeString(out, this.canonicalUrl);
        out.writeLong(this.createdAt);
        out.writeParcelable(this.nearbyVenues, flags);
        ParcelUtils.writeString(out, this.reason);
        out.writeParcelable(this.mAttachedVenue, flags);
    }

    @Override
    public int describeContents() {
        // Zero declares that the contents hold no file descriptors.
        return 0;
    }

    /**
     * Android looks up this static field by name when it rebuilds a PageUpdate from a Parcel.
     */
    public static final Parcelable.Creator<PageUpdate> CREATOR = new Parcelable.Creator<PageUpdate>() {

        @Override
        public PageUpdate createFromParcel(Parcel source) {
            return new PageUpdate(source);
        }

        @Override
        public PageUpdate[] newArray(int size) {
            return new PageUpdate[size];
        }
    };

    /**
     * Builds a multi-line debug summary. Page and the inherited likes must be non-null because
     * both are dereferenced. Photos may be null: a group of 3 prints photos=3, and a null group
     * prints photos=null.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb
                .append("id=").append(getId()).append("\n")
                .append("shout=").append(getShout()).append("\n")
                .append("url=").append(getUrl()).append("\n")
                .append("page=").append(getPage().getFirstname()).append(" ").append(getPage().getLastname())
                .append("\n")
                .append("photos=").append(getPhotos() == null ? "null" : getPhotos().size()).append("\n")
                .append("like=").append(getLike())
                .append("\n")
                .append("likes=").append(getLikes().getCount())
                .append("\n");
        return sb.toString();
    }
}
