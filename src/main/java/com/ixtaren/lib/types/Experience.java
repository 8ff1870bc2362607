/*
 * Holds one experience entry whose raw type string says which of three payloads (tip, event or
 * venue) it refers to, and carries all four fields across Android Parcels. The parcel constructor
 * reads fields in exactly the order writeToParcel writes them, so the two must always change
 * together. getType turns the stored string into the Type enum without regard to letter case.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtaren.lib.util.ParcelUtils;

public class Experience implements Parcelable, FoursquareType {
    public enum Type {
        TIP, EVENT, VENUE, UNKNOWN;
    }

    /**
     * Raw type text as set or unparcelled; it stays a string, so a value outside the enum still
     * survives a parcel round trip and only becomes Type.UNKNOWN when getType is called.
     */
    private String type;
    private Tip tip;
    private Event event;
    private Venue venue;

    public Experience(Parcel in) {
        type = ParcelUtils.readString(in);
        tip = in.readParcelable(Tip.class.getClassLoader());
        event = in.readParcelable(Tip.class.getClassLoader());
        venue = in.readParcelable(Tip.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        ParcelUtils.writeString(out, type);
        out.writeParcelable(tip, flags);
        out.writeParcelable(event, flags);
        out.writeParcelable(venue, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Compares without case, so "Venue" gives VENUE. Null or any other text, such as "photo",
     * falls through to UNKNOWN, because equalsIgnoreCase called on a literal returns false for
     * null.
     */
    public Type getType() {
        Type type = Type.UNKNOWN;
        if ("tip".equalsIgnoreCase(this.type)) {
            type = Type.TIP;
        } else if ("event".equalsIgnoreCase(this.type)) {
            type = Type.EVENT;
        } else if ("venue".equalsIgnoreCase(this.type)) {
            type = Type.VENUE;
        }
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Event getEvent() {
        return event;
    }

    public void setEvent(Event event) {
        this.event = event;
    }

    public Tip getTip() {
        return tip;
    }

    public void setTip(Tip tip) {
        this.tip = tip;
    }

    public Venue getVenue() {
        return venue;
    }

    public void setVenue(Venue venue) {
        this.venue = venue;
    }

    public static final Parcelable.Creator<Experience> CREATOR = new Parcelable.Creator<Experience>() {
        public Experience createFromParcel(Parcel in) {
            return new Experience(in);
        }
        public Experience[] newArray(int size) {
            return new Experience[size];
        }
    };
}
