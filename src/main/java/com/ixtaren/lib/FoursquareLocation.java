/*
 * Value type that holds a coordinate plus optional accuracy, altitude, speed, time and provider
 * readings. It can be built from raw doubles, a LatLng, an Android Location or a Parcel. The
 * Location constructor first delegates to the coordinate constructor, then copies the extra
 * readings. The Parcel constructor and writeToParcel must agree field by field on order. Equality
 * and hashing both use only latitude, longitude and accuracy.
 */
package com.ixtaren.lib;

import android.location.Location;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import com.ixtaren.lib.types.LatLng;

public class FoursquareLocation implements Parcelable {
    // Private fields
    private double latitude;
    private double longitude;
    private float accuracy;
    /**
     * hasAccuracy and hasAltitude record whether accuracy and altitude hold real readings; when a
     * flag is false, its paired value is not a measurement.
     */
    private boolean hasAccuracy;
    private double altitude;
    private boolean hasAltitude;
    private float speed;
    private long time;
    private long elapsedRealtimeNanos;
    /**
     * Only the Parcel constructor assigns this field.
     */
    private boolean flagged;
    private String provider;

    public FoursquareLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;

        // defaults
        hasAccuracy = false;
        hasAltitude = false;
    }

    public FoursquareLocation(LatLng coordinate) {
        this(coordinate.getLat(), coordinate.getLng());
    }

    public FoursquareLocation(Location location) {
        this(location.getLatitude(), location.getLongitude());

        this.accuracy = location.getAccuracy();
        hasAccuracy = location.hasAccuracy();
        this.altitude = location.getAltitude();
        hasAltitude = location.hasAltitude();
        this.time = location.getTime();
        this.provider = location.getProvider();
        this.speed = location.getSpeed();

        // Location.getElapsedRealtimeNanos exists only from API 17 (JELLY_BEAN_MR1); on older
        // devices the field keeps its default of 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            this.elapsedRealtimeNanos = location.getElapsedRealtimeNanos();
        }
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; the three booleans come back
     * from ints where 1 means true.
     */
    public FoursquareLocation(Parcel in) {
        latitude = in.readDouble();
        longitude = in.readDouble();
        accuracy = in.readFloat();
        altitude = in.readDouble();
        speed = in.readFloat();
        time = in.readLong();
        provider = in.readString();
        hasAccuracy = in.readInt() == 1;
        hasAltitude = in.readInt() == 1;
        flagged = in.readInt() == 1;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public double getAltitude() {
        return altitude;
    }

    public long getTime() {
        return time;
    }

    public long getElapsedRealtimeNanos() {
        return elapsedRealtimeNanos;
    }

    public boolean hasAltitude() {
        return hasAltitude;
    }

    public boolean hasAccuracy() {
        return hasAccuracy;
    }

    @Override
    public String toString() {
        // Prints only the coordinate, e.g. lat,lng(40.7,-74.0).
        return "lat,lng(" + getLatitude() + "," + getLongitude() + ")";
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Writes ten values, and elapsedRealtimeNanos is not among them, so a copy read back from
        // a parcel has it at 0. A new field must be written here and read in the Parcel
        // constructor at the same position.
        parcel.writeDouble(latitude);
        parcel.writeDouble(longitude);
        parcel.writeFloat(accuracy);
        parcel.writeDouble(altitude);
        parcel.writeFloat(speed);
        parcel.writeLong(time);
        parcel.writeString(provider);
        parcel.writeInt(hasAccuracy ? 1 : 0);
        parcel.writeInt(hasAltitude ? 1 : 0);
        parcel.writeInt(flagged ? 1 : 0);
    }

    /**
     * Android rebuilds Parcelables through this static CREATOR field, which delegates to the
     * Parcel constructor.
     */
    public static final Creator<FoursquareLocation> CREATOR = new Creator<FoursquareLocation>() {
        @Override
        public FoursquareLocation createFromParcel(Parcel parcel) {
            return new FoursquareLocation(parcel);
        }

        @Override
        public FoursquareLocation[] newArray(int i) {
            return new FoursquareLocation[i];
        }
    };


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        FoursquareLocation that = (FoursquareLocation) o;

        // Unlike ==, Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, and
        // Float.compare below does the same.
        if (Double.compare(that.latitude, latitude) != 0) return false;
        if (Double.compare(that.longitude, longitude) != 0) return false;
        return Float.compare(that.accuracy, accuracy) == 0;

    }

    @Override
    public int hashCode() {
        int result;
        long temp;
        temp = Double.doubleToLongBits(latitude);
        // Folds the 64-bit pattern into 32 bits by XOR of its high and low halves; for latitude
        // 0.0 the bits are all 0, so result starts at 0.
        result = (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(longitude);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        // -0.0f also compares == to +0.0f, so it hashes to 0 too even though equals tells the two
        // apart. Latitude 0, longitude 0 and accuracy 0 give a hash of 0.
        result = 31 * result + (accuracy != +0.0f ? Float.floatToIntBits(accuracy) : 0);
        return result;
    }
}
