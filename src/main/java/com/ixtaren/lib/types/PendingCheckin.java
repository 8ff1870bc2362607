package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A person who's checking in nearby
 */
public class PendingCheckin extends FoursquareBase implements Parcelable, FoursquareType {

    private long createdAt;
    private String type;
    private String shout;
    private Group<Entity> entities;
    private Venue venue;
    private User user;
    private Group<User> with;

    /**
     * Private and the only constructor, so in this code instances come only from CREATOR. Base
     * fields are read first through super, matching the super call in writeToParcel.
     */
    private PendingCheckin(Parcel source) {
        super(source);
        // The remaining fields follow writeToParcel order: createdAt, type, shout, entities,
        // venue, user, with.
        this.createdAt = source.readLong();
        this.type = source.readString();
        this.shout = source.readString();
        this.entities = source.readParcelable(Group.class.getClassLoader());
        this.venue = source.readParcelable(Venue.class.getClassLoader());
        this.user = source.readParcelable(User.class.getClassLoader());
        this.with = source.readParcelable(Group.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must run before the subclass fields are written, because the Parcel constructor reads
        // base fields first.
        super.writeToParcel(dest, flags);
        dest.writeLong(createdAt);
        dest.writeString(type);
        dest.writeString(shout);
        dest.writeParcelable(entities, flags);
        dest.writeParcelable(venue, flags);
        dest.writeParcelable(user, flags);
        dest.writeParcelable(with, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<PendingCheckin> CREATOR = new Parcelable.Creator<PendingCheckin>() {
        public PendingCheckin createFromParcel(Parcel source) {
            return new PendingCheckin(source);
        }

        public PendingCheckin[] newArray(int size) {
            return new PendingCheckin[size];
        }
    };

    /**
     * Sets the date and time the check-in was created
     * @param createdAt
     */
    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    /**
     * Returns the date and time the check-in was created
     */
    public long getCreatedAt() {
        return createdAt;
    }

    /**
     * Sets the type of check-in.
     * @param type
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * Returns the type of check-in.
     */
    public String getType() {
        return type;
    }

    /**
     * Sets the message that was sent with this check-in
     * @param shout
     */
    public void setShout(String shout) {
        this.shout = shout;
    }

    /**
     * Returns the message that was sent with this check-in
     */
    public String getShout() {
        return shout;
    }

    /**
     * Sets a set of entities (links, mentions, etc) that should be linkified in the shout
     * @param entities
     */
    public void setEntities(Group<Entity> entities) {
        this.entities = entities;
    }

    /**
     * Returns a set of entities (links, mentions, etc) that should be linkified in the shout
     */
    public Group<Entity> getEntities() {
        return entities;
    }

    /**
     * Sets the venue for the check-in
     * @param venue
     */
    public void setVenue(Venue venue) {
        this.venue = venue;
    }

    /**
     * Returns the venue for the check-in
     */
    public Venue getVenue() {
        return venue;
    }

    /**
     * Sets people you were with (who were also checked in)
     * @param with
     */
    public void setWith(Group<User> with) {
        this.with = with;
    }

    /**
     * Returns people you were with (who were also checked in)
     */
    public Group<User> getWith() {
        return with;
    }

    /**
     * Returns the user who sent the check-in
     */
    public User getSender() {
        return user;
    }

}
