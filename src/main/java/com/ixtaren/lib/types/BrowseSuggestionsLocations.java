/*
 * Parcelable holders for browse-suggestion areas: the list of offered locations, a circle, and a
 * bounds record that can carry a geo id, a box and a circle. Each class writes its fields to a
 * Parcel in one order and its Parcel constructor reads them back in that same order. Each also
 * exposes the CREATOR that Android uses to rebuild it.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Locations offered with browse suggestions, and the shapes of an area they use.
 */
public class BrowseSuggestionsLocations implements FoursquareType, Parcelable {
    /**
     * Null until set; a null group goes through a Parcel and comes back null, since
     * writeParcelable and readParcelable carry a null marker.
     */
    private Group<GeocoderLocation> locations;

    public BrowseSuggestionsLocations() {
    }

    /**
     * Must read exactly what writeToParcel writes, in the same order; the Group class's loader is
     * used to find the class stored in the parcel.
     */
    protected BrowseSuggestionsLocations(Parcel in) {
        locations = in.readParcelable(Group.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(locations, flags);
    }

    @Override
    public int describeContents() {
        // Zero, because none of these fields holds a file descriptor.
        return 0;
    }

    /**
     * Android finds this public static field by its name CREATOR when readParcelable or a Bundle
     * rebuilds the object; newArray serves typed arrays.
     */
    public static final Parcelable.Creator<BrowseSuggestionsLocations> CREATOR = new Parcelable.Creator<BrowseSuggestionsLocations>() {
        @Override
        public BrowseSuggestionsLocations createFromParcel(Parcel in) {
            return new BrowseSuggestionsLocations(in);
        }

        @Override
        public BrowseSuggestionsLocations[] newArray(int size) {
            return new BrowseSuggestionsLocations[size];
        }
    };

    public Group<GeocoderLocation> getLocations() {
        return locations;
    }

    public void setLocations(Group<GeocoderLocation> locations) {
        this.locations = locations;
    }

    /**
     * A circle given by its center and radius in meters.
     */
    public static class GeoCircle implements FoursquareType, Parcelable {
        private LatLng center;
        /**
         * Meters; 0 until set.
         */
        private int radius;

        public GeoCircle() {
        }

        /**
         * Reads center, then radius, the order writeToParcel uses; the two methods must change
         * together.
         */
        protected GeoCircle(Parcel in) {
            center = in.readParcelable(LatLng.class.getClassLoader());
            radius = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(center, flags);
            dest.writeInt(radius);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Needed when BrowseSuggestionsGeoBounds reads its circle back from a Parcel.
         */
        public static final Parcelable.Creator<GeoCircle> CREATOR = new Parcelable.Creator<GeoCircle>() {
            @Override
            public GeoCircle createFromParcel(Parcel in) {
                return new GeoCircle(in);
            }

            @Override
            public GeoCircle[] newArray(int size) {
                return new GeoCircle[size];
            }
        };

        public LatLng getCenter() {
            return center;
        }

        public void setCenter(LatLng center) {
            this.center = center;
        }

        public int getRadius() {
            return radius;
        }

        public void setRadius(int radius) {
            this.radius = radius;
        }

    }

    /**
     * The area of a result: a geo id, a box or a circle.
     */
    public static class BrowseSuggestionsGeoBounds implements FoursquareType, Parcelable {
        private String geoId;
        private GeocoderLocation.Bounds box;
        private GeoCircle circle;

        public BrowseSuggestionsGeoBounds() {
        }

        /**
         * Reads geoId, box and circle in the order writeToParcel writes them; any of the three may
         * be null and comes back null.
         */
        protected BrowseSuggestionsGeoBounds(Parcel in) {
            geoId = in.readString();
            box = in.readParcelable(GeocoderLocation.Bounds.class.getClassLoader());
            circle = in.readParcelable(GeoCircle.class.getClassLoader());
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(geoId);
            dest.writeParcelable(box, flags);
            dest.writeParcelable(circle, flags);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Parcelable.Creator<BrowseSuggestionsGeoBounds> CREATOR = new Parcelable.Creator<BrowseSuggestionsGeoBounds>() {
            @Override
            public BrowseSuggestionsGeoBounds createFromParcel(Parcel in) {
                return new BrowseSuggestionsGeoBounds(in);
            }

            @Override
            public BrowseSuggestionsGeoBounds[] newArray(int size) {
                return new BrowseSuggestionsGeoBounds[size];
            }
        };

        public String getGeoId() {
            return geoId;
        }

        public void setGeoId(String geoId) {
            this.geoId = geoId;
        }

        public GeocoderLocation.Bounds getBox() {
            return box;
        }

        public void setBox(GeocoderLocation.Bounds box) {
            this.box = box;
        }

        public GeoCircle getCircle() {
            return circle;
        }

        public void setCircle(GeoCircle circle) {
            this.circle = circle;
        }

    }
}
