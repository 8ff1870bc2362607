/*
 * Models a geocoder result as a tree of Parcelable values: the outer object holds the text and a
 * Feature, a Feature holds ids, names, a country code and a Geometry, a Geometry holds a center
 * LatLng and Bounds, and Bounds hold two LatLng corners. Each level writes its fields to an
 * Android Parcel and reads them back in the same order through its CREATOR. Nested values go
 * through writeParcelable and readParcelable, so the whole tree is flattened and rebuilt in one
 * pass. Any nested value may be null and is restored as null.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A geocoder result: a named place (feature) with its center and bounds.
 */
public class GeocoderLocation implements FoursquareType, Parcelable {
    /**
     * Free text kept alongside the feature; nothing here links it to the feature's names.
     */
    private String text;
    private Feature feature;

    public GeocoderLocation() {
    }

    protected GeocoderLocation(Parcel in) {
        text = in.readString();
        // Feature's class loader lets the nested Parcelable resolve its CREATOR; this read must
        // come after text because writeToParcel writes text first.
        feature = in.readParcelable(Feature.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
        dest.writeParcelable(feature, flags);
    }

    /**
     * Returns 0 because no field holds a file descriptor; the same holds for each nested class.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this public static CREATOR to unmarshal the type; it delegates to the
     * protected Parcel constructor.
     */
    public static final Parcelable.Creator<GeocoderLocation> CREATOR = new Parcelable.Creator<GeocoderLocation>() {
        @Override
        public GeocoderLocation createFromParcel(Parcel in) {
            return new GeocoderLocation(in);
        }

        @Override
        public GeocoderLocation[] newArray(int size) {
            return new GeocoderLocation[size];
        }
    };

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Feature getFeature() {
        return feature;
    }

    public void setFeature(Feature feature) {
        this.feature = feature;
    }

    /**
     * A box given by its north-east and south-west corners.
     */
    public static class Bounds implements FoursquareType, Parcelable {
        /**
         * Corners of the box; nothing checks that ne really lies north-east of sw.
         */
        private LatLng ne;
        private LatLng sw;

        public Bounds() {
        }

        protected Bounds(Parcel in) {
            // Reads ne then sw, the order writeToParcel uses; both share LatLng's class loader.
            ne = in.readParcelable(LatLng.class.getClassLoader());
            sw = in.readParcelable(LatLng.class.getClassLoader());
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(ne, flags);
            dest.writeParcelable(sw, flags);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Used by readParcelable in Geometry to rebuild Bounds; newArray supplies typed arrays for
         * Parcel array reads.
         */
        public static final Parcelable.Creator<Bounds> CREATOR = new Parcelable.Creator<Bounds>() {
            @Override
            public Bounds createFromParcel(Parcel in) {
                return new Bounds(in);
            }

            @Override
            public Bounds[] newArray(int size) {
                return new Bounds[size];
            }
        };

        public LatLng getNE() {
            return ne;
        }

        public void setNe(LatLng ne) {
            this.ne = ne;
        }

        public LatLng getSW() {
            return sw;
        }

        public void setSw(LatLng sw) {
            this.sw = sw;
        }

    }

    /**
     * Center point and bounding box of a feature; both are written as nested Parcelables, center
     * first and bounds second.
     */
    public static class Geometry implements FoursquareType, Parcelable {
        private LatLng center;
        private Bounds bounds;

        public Geometry() {
        }

        protected Geometry(Parcel in) {
            center = in.readParcelable(LatLng.class.getClassLoader());
            // Bounds brings its own CREATOR, so reading it here in turn reads its two LatLng
            // corners.
            bounds = in.readParcelable(Bounds.class.getClassLoader());
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(center, flags);
            dest.writeParcelable(bounds, flags);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Parcelable.Creator<Geometry> CREATOR = new Parcelable.Creator<Geometry>() {
            @Override
            public Geometry createFromParcel(Parcel in) {
                return new Geometry(in);
            }

            @Override
            public Geometry[] newArray(int size) {
                return new Geometry[size];
            }
        };

        public LatLng getCenter() {
            return center;
        }

        public void setCenter(LatLng center) {
            this.center = center;
        }

        public Bounds getBounds() {
            return bounds;
        }

        public void setBounds(Bounds bounds) {
            this.bounds = bounds;
        }

    }

    /**
     * The place a geocoder result names, with its shape.
     */
    public static class Feature implements FoursquareType, Parcelable {
        /**
         * Six strings are parcelled in declaration order, then the geometry; a new field must be
         * added at the same place in both the Parcel constructor and writeToParcel.
         */
        private String id;
        private String longId;
        private String name;
        private String displayName;
        private String matchedName;
        private String countryCode;
        private Geometry geometry;

        public Feature() {
        }

        protected Feature(Parcel in) {
            // The string reads mirror writeToParcel one to one; Parcel strings carry no field
            // names, so a misordered read puts a value in the wrong field without any error.
            id = in.readString();
            longId = in.readString();
            name = in.readString();
            displayName = in.readString();
            matchedName = in.readString();
            countryCode = in.readString();
            // Geometry comes last, so reading it pulls in its center and bounds after all six
            // strings.
            geometry = in.readParcelable(Geometry.class.getClassLoader());
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(longId);
            dest.writeString(name);
            dest.writeString(displayName);
            dest.writeString(matchedName);
            dest.writeString(countryCode);
            dest.writeParcelable(geometry, flags);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Parcelable.Creator<Feature> CREATOR = new Parcelable.Creator<Feature>() {
            @Override
            public Feature createFromParcel(Parcel in) {
                return new Feature(in);
            }

            @Override
            public Feature[] newArray(int size) {
                return new Feature[size];
            }
        };

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getLongId() {
            return longId;
        }

        public void setLongId(String longId) {
            this.longId = longId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDisplayName() {
            return displayName;
        }

        public void setDisplayName(String displayName) {
            this.displayName = displayName;
        }

        public String getMatchedName() {
            return matchedName;
        }

        public void setMatchedName(String matchedName) {
            this.matchedName = matchedName;
        }

        public String getCountryCode() {
            return countryCode;
        }

        public void setCountryCode(String countryCode) {
            this.countryCode = countryCode;
        }

        public Geometry getGeometry() {
            return geometry;
        }

        public void setGeometry(Geometry geometry) {
            this.geometry = geometry;
        }

    }
}
