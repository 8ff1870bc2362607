/*
 * Records one user location entry: the user, city, message, creation, last-seen and stop times,
 * coordinates, distance, context lines, display geography and a check-in id string. It is rebuilt
 * from a Parcel only through CREATOR, which calls the private constructor; that constructor reads
 * the thirteen fields in the order writeToParcel writes them, including lastSeenAt and stoppedAt.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class PassiveLocation implements Parcelable, FoursquareType {


    private User user;

    private String city;

    private TextEntities message;

    private long createdAt;

    private long lastSeenAt;

    private long stoppedAt;

    /**
     * A float keeps about seven significant digits, so a longitude like 123.456789 survives only
     * to about 123.4568.
     */
    private float lat;

    private float lng;

    private int distance;

    private String contextLine;

    private DisplayGeo displayGeo;

    private String trumpedByCheckinId;

    private String exactContextLine;


    public PassiveLocation() {

    }

    /**
     * Private, so outside code reaches it only through CREATOR; each read must line up with the
     * matching write in writeToParcel, or every later field is decoded from the wrong bytes.
     */
    private PassiveLocation(Parcel in) {
        // Nested objects are read with their own class loader; a null written earlier comes back
        // as null.
        user = in.readParcelable(User.class.getClassLoader());
        city = in.readString();
        message = in.readParcelable(TextEntities.class.getClassLoader());
        createdAt = in.readLong();
        lastSeenAt = in.readLong();
        stoppedAt = in.readLong();
        // Floats and ints are fixed width, so their position in the sequence matters as much as
        // their type.
        lat = in.readFloat();
        lng = in.readFloat();
        distance = in.readInt();
        contextLine = in.readString();
        displayGeo = in.readParcelable(DisplayGeo.class.getClassLoader());
        trumpedByCheckinId = in.readString();
        exactContextLine = in.readString();
    }


    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public TextEntities getMessage() {
        return message;
    }

    public void setMessage(TextEntities message) {
        this.message = message;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public float getLat() {
        return lat;
    }

    public void setLat(float lat) {
        this.lat = lat;
    }

    public float getLng() {
        return lng;
    }

    public void setLng(float lng) {
        this.lng = lng;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public String getContextLine() {
        return contextLine;
    }

    public void setContextLine(String contextLine) {
        this.contextLine = contextLine;
    }

    public DisplayGeo getDisplayGeo() {
        return displayGeo;
    }

    public void setDisplayGeo(DisplayGeo displayGeo) {
        this.displayGeo = displayGeo;
    }

    public String getTrumpedByCheckinId() {
        return trumpedByCheckinId;
    }

    public void setTrumpedByCheckinId(String trumpedByCheckinId) {
        this.trumpedByCheckinId = trumpedByCheckinId;
    }

    public String getExactContextLine() {
        return exactContextLine;
    }

    public void setExactContextLine(String exactContextLine) {
        this.exactContextLine = exactContextLine;
    }

    /**
     * The write order is the contract the private constructor depends on; keep the two lists in
     * step when fields change.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(user, flags);
        dest.writeString(city);
        dest.writeParcelable(message, flags);
        dest.writeLong(createdAt);
        dest.writeLong(lastSeenAt);
        dest.writeLong(stoppedAt);
        dest.writeFloat(lat);
        dest.writeFloat(lng);
        dest.writeInt(distance);
        dest.writeString(contextLine);
        dest.writeParcelable(displayGeo, flags);
        dest.writeString(trumpedByCheckinId);
        dest.writeString(exactContextLine);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must stay public, static and named CREATOR for Android to find it.
     */
    public static final Parcelable.Creator<PassiveLocation> CREATOR = new Parcelable.Creator<PassiveLocation>() {
        public PassiveLocation createFromParcel(Parcel source) {
            return new PassiveLocation(source);
        }

        public PassiveLocation[] newArray(int size) {
            return new PassiveLocation[size];
        }
    };
}
