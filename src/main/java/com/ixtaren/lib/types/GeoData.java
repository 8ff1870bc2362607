/*
 * Extends FoursquareBase with two geoname ids, a GeoDataType, a name, an image, a center point,
 * bounds and a venue count. writeToParcel calls super first, so the five base fields lead the
 * Parcel and these fields follow, and the Parcel constructor calls super(in) to read them in the
 * same order. equals and hashCode build on the base versions, so two instances match only when the
 * base fields and all eight fields here match.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class GeoData extends FoursquareBase implements Parcelable, FoursquareType {

    private long geonameId;
    private long parentGeonameId;
    private GeoDataType geoType;
    private String name;
    private Photo image;
    private LatLng center;
    private GeoBounds bounds;
    private long venueCount;

    /**
     * Sets only type and name. The ids and venueCount stay 0, the other references stay null, and
     * the base fields keep their defaults.
     */
    public GeoData(GeoDataType type, String name) {
        this.geoType     = type;
        this.name        = name;
    }

    public long getGeonameId() { return geonameId; }
    public long getParentGeonameId() { return parentGeonameId; }
    public GeoDataType getGeoType() { return geoType; }
    public String getName() { return name; }
    public Photo getImage() { return image; }
    public LatLng getCenter() { return center; }
    public GeoBounds getBounds() { return bounds; }
    public long getVenueCount() { return venueCount; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(this.geonameId);
        dest.writeLong(this.parentGeonameId);
        // The enum is written as its ordinal, with -1 standing for null. Example: ADMIN1 writes 1,
        // and reading 1 gives values()[1], which is ADMIN1. Reordering GeoDataType constants
        // changes what a stored number reads back as.
        dest.writeInt(this.geoType == null ? -1 : this.geoType.ordinal());
        dest.writeString(this.name);
        dest.writeParcelable(this.image, flags);
        dest.writeParcelable(this.center, flags);
        dest.writeParcelable(this.bounds, flags);
        dest.writeLong(this.venueCount);
    }

    protected GeoData(Parcel in) {
        // Must run first because the base fields were written first.
        super(in);
        this.geonameId = in.readLong();
        this.parentGeonameId = in.readLong();
        int tmpGeoType = in.readInt();
        this.geoType = tmpGeoType == -1 ? null : GeoDataType.values()[tmpGeoType];
        this.name = in.readString();
        this.image = in.readParcelable(Photo.class.getClassLoader());
        this.center = in.readParcelable(LatLng.class.getClassLoader());
        this.bounds = in.readParcelable(GeoBounds.class.getClassLoader());
        this.venueCount = in.readLong();
    }

    public static final Creator<GeoData> CREATOR = new Creator<GeoData>() {
        public GeoData createFromParcel(Parcel source) {
            return new GeoData(source);
        }

        public GeoData[] newArray(int size) {
            return new GeoData[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // The base comparison runs before the fields here, so id, comments and the like state must
        // also match.
        if (!super.equals(o)) return false;
        GeoData geoData = (GeoData) o;
        return geonameId == geoData.geonameId &&
                parentGeonameId == geoData.parentGeonameId &&
                venueCount == geoData.venueCount &&
                geoType == geoData.geoType &&
                !(name != null ? !name.equals(geoData.name) : geoData.name != null) &&
                !(image != null ? !image.equals(geoData.image) : geoData.image != null) &&
                !(center != null ? !center.equals(geoData.center) : geoData.center != null) &&
                !(bounds != null ? !bounds.equals(geoData.bounds) : geoData.bounds != null);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Folds each 64-bit long into an int by XORing its high and low halves. Example: (1L <<
        // 32) | 5 gives 1 ^ 5 = 4.
        result = 31 * result + (int) (geonameId ^ (geonameId >>> 32));
        result = 31 * result + (int) (parentGeonameId ^ (parentGeonameId >>> 32));
        result = 31 * result + (geoType != null ? geoType.hashCode() : 0);
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (image != null ? image.hashCode() : 0);
        result = 31 * result + (center != null ? center.hashCode() : 0);
        result = 31 * result + (bounds != null ? bounds.hashCode() : 0);
        result = 31 * result + (int) (venueCount ^ (venueCount >>> 32));
        return result;
    }
}
