/*
 * Carries the values of a radar update reply (a sleep interval, shutdown and primary-device flags,
 * nested pings, a signal scan, highlights and two strings) and moves them across Android Parcels.
 * writeToParcel and the Parcel constructor handle the eight fields in the same order, so any field
 * that is added or moved must change in both together. The nested Pings type wraps a Group of
 * RadarPing and is itself written as one Parcelable inside the outer record.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class RadarUpdateResponse implements Parcelable, FoursquareType {

    /**
     * Held in seconds, as the getter's doc says, and copied through the parcel as a plain int with
     * no range check.
     */
    private int sleep;
    private boolean shutdown;
    private boolean primaryDevice;
    private SignalScan signalScan;
    private Highlights highlights;
    private String requestMarker;
    private String pilgrimSessionId;
    private Pings pings;


    /**
     * Parcelable holder for the ping group. Its whole state is the one items field, written with
     * writeParcelable and read back with Group's class loader.
     */
    public static class Pings implements Parcelable, FoursquareType {
        private Group<RadarPing> items;

        public Pings() {
        }

        public Pings(Parcel in) {
            items = in.readParcelable(Group.class.getClassLoader());
        }

        public static final Creator<Pings> CREATOR = new Creator<Pings>() {
            @Override
            public Pings createFromParcel(Parcel in) {
                return new Pings(in);
            }

            @Override
            public Pings[] newArray(int size) {
                return new Pings[size];
            }
        };

        public Group<RadarPing> getRadarPings() {
            return items;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(items, flags);
        }
    }

    public RadarUpdateResponse() {
        // A response built without a parcel counts as the primary device until it is changed,
        // while shutdown stays false and sleep stays 0.
        primaryDevice = true;
    }

    public RadarUpdateResponse(Parcel in) {
        sleep = in.readInt();
        // Booleans travel as ints, and only exactly 1 reads back as true, which matches the 1 or 0
        // that writeToParcel writes.
        shutdown = in.readInt() == 1;
        primaryDevice = in.readInt() == 1;
        // Each nested object is read with its own type's class loader so its CREATOR can be found,
        // and a null written on the other side reads back as null.
        pings = in.readParcelable(Pings.class.getClassLoader());
        signalScan = in.readParcelable(SignalScan.class.getClassLoader());
        highlights = in.readParcelable(Highlights.class.getClassLoader());
        requestMarker = in.readString();
        pilgrimSessionId = in.readString();
    }


    /**
     * @return - The sleep time in seconds
     */
    public int getSleepTimeInSeconds() {
        return sleep;
    }

    public boolean getShutdown() {
        return shutdown;
    }

    public boolean isPrimaryDevice() {
        return primaryDevice;
    }

    public Pings getPings() {
        return pings;
    }

    /**
     * Pings and highlights are the only fields with setters; every other field is set only by the
     * two constructors.
     */
    public void setPings(Pings pings) {
        this.pings = pings;
    }

    public SignalScan getSignalScan(){
        return signalScan;
    }

    public Highlights getHighlights() {
        return highlights;
    }

    public void setHighlights(Highlights highlights) {
        this.highlights = highlights;
    }

    public String getRequestMarker() {
        return requestMarker;
    }

    public String getPilgrimSessionId() {
        return pilgrimSessionId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(sleep);
        dest.writeInt(shutdown ? 1 : 0);
        dest.writeInt(primaryDevice ? 1 : 0);
        dest.writeParcelable(pings, flags);
        dest.writeParcelable(signalScan, flags);
        dest.writeParcelable(highlights, flags);
        dest.writeString(requestMarker);
        dest.writeString(pilgrimSessionId);
    }

    public static final Creator<RadarUpdateResponse> CREATOR = new Creator<RadarUpdateResponse>() {
        @Override
        public RadarUpdateResponse createFromParcel(Parcel in) {
            return new RadarUpdateResponse(in);
        }

        @Override
        public RadarUpdateResponse[] newArray(int size) {
            return new RadarUpdateResponse[size];
        }
    };
}
