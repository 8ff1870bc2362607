/*
 * Describes one photo by a Uri, a Location, a Date and a distance, and moves them through a
 * Parcel. The public constructor sets uri, location and date but leaves distance at 0.0 until
 * setDistance is called. writeToParcel writes uri, location, distance, then date, and the Parcel
 * constructor reads them in that same order.
 */
package com.ixtaren.lib.types;

import android.location.Location;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class GalleryPhoto implements Parcelable, FoursquareType {
    private Uri uri;
    private Location location;
    private Date date;
    private double distance;

    public GalleryPhoto(Uri uri, Location location, Date date) {
        this.uri = uri;
        this.location = location;
        this.date = date;
    }

    protected GalleryPhoto(Parcel source) {
        uri = source.readParcelable(Uri.class.getClassLoader());
        location = source.readParcelable(Location.class.getClassLoader());
        distance = source.readDouble();
        // Date is not Parcelable, so it goes through Java serialization. The cast relies on
        // writeToParcel having put a Date, or null, in this slot.
        this.date = (Date) source.readSerializable();

    }

    public Date getDate() {
        return date;
    }

    public void setUri(Uri uri) { this.uri = uri; }
    public Uri getUri() { return this.uri; }

    public Location getLocation() { return this.location; }
    public void setLocation(Location location) { this.location = location; }

    public void setDistance(double distance) { this.distance = distance; }
    public double getDistance() { return this.distance; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(uri, flags);
        dest.writeParcelable(location, flags);
        dest.writeDouble(distance);
        dest.writeSerializable(date);
    }

    public static final Creator<GalleryPhoto> CREATOR = new Creator<GalleryPhoto>() {
        public GalleryPhoto createFromParcel(Parcel source) {
            return new GalleryPhoto(source);
        }

        public GalleryPhoto[] newArray(int size) {
            return new GalleryPhoto[size];
        }
    };
}
