/*
 * Represents one autocomplete suggestion built on TextEntities: a type string, a geo id,
 * coordinates, an optional venue id, photo and category, and display text. It can be copied, built
 * from parts, or restored from a Parcel; in the Parcel, the superclass data comes first and this
 * class's seven fields follow. equals and hashCode use type, geoId, ll, venueId and displayText
 * plus the superclass state, and leave out the venue photo and category.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class LocationAutocompleteResult extends TextEntities implements Parcelable, FoursquareType {

    /**
     * Lists the values the type field may hold. The constructors store whatever type string they
     * are given and do not check it against these.
     */
    public static final String TYPE_NEAR_VENUE = "near_venue";
    public static final String TYPE_IN_VENUE = "in_venue";
    public static final String TYPE_ADDRESS = "address";
    public static final String TYPE_GEOCODER = "geocoder";

    private String type;
    private String geoId;
    private LatLng ll;
    private String venueId;
    private Photo venuePhoto;
    private Category venueCategory;
    private String displayText;

    /**
     * Copies the fields one by one. The ll, venuePhoto and venueCategory references are shared
     * with the source object rather than duplicated.
     */
    public LocationAutocompleteResult(LocationAutocompleteResult result) {
        super(result);
        type = result.type;
        geoId = result.geoId;
        ll = result.ll;
        venueId = result.venueId;
        venuePhoto = result.venuePhoto;
        venueCategory = result.venueCategory;
        displayText = result.displayText;
    }

    /**
     * Passes the name to TextEntities with null as its second argument. This constructor sets no
     * venue details, so venueId, venuePhoto and venueCategory stay null.
     */
    public LocationAutocompleteResult(String type, String name, String displayText, String geoId, LatLng ll) {
        super(name, null);
        this.type = type;
        this.geoId = geoId;
        this.ll = ll;
        this.displayText = displayText;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the superclass fields first, so the Parcel constructor must call super(in) before
        // reading its own fields. Changing either order would misread every field that follows.
        super.writeToParcel(dest, flags);
        dest.writeString(this.type);
        dest.writeString(this.geoId);
        dest.writeParcelable(this.ll, flags);
        dest.writeString(this.venueId);
        dest.writeParcelable(this.venuePhoto, flags);
        dest.writeParcelable(this.venueCategory, flags);
        dest.writeString(this.displayText);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    protected LocationAutocompleteResult(Parcel in) {
        super(in);
        this.type = in.readString();
        this.geoId = in.readString();
        this.ll = in.readParcelable(LatLng.class.getClassLoader());
        this.venueId = in.readString();
        this.venuePhoto = in.readParcelable(Photo.class.getClassLoader());
        this.venueCategory = in.readParcelable(Category.class.getClassLoader());
        this.displayText = in.readString();
    }

    public static final Parcelable.Creator<LocationAutocompleteResult> CREATOR = new Parcelable.Creator<LocationAutocompleteResult>() {
        @Override
        public LocationAutocompleteResult createFromParcel(Parcel source) {
            return new LocationAutocompleteResult(source);
        }

        @Override
        public LocationAutocompleteResult[] newArray(int size) {
            return new LocationAutocompleteResult[size];
        }
    };

    public String getType() {
        return type;
    }

    public String getGeoId() {
        return geoId;
    }

    public LatLng getLatLng() {
        return ll;
    }

    public String getVenueId() {
        return venueId;
    }

    public Photo getVenuePhoto() {
        return venuePhoto;
    }

    public Category getVenueCategory() {
        return venueCategory;
    }

    public String getDisplayText() {
        return displayText;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Compares classes with getClass instead of instanceof, so an instance of a subclass never
        // equals an instance of this class. This keeps equals symmetric.
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        LocationAutocompleteResult that = (LocationAutocompleteResult) o;

        // Compares fields in a null-safe way: two nulls count as equal, and one null against a
        // value counts as different. venuePhoto and venueCategory are not compared.
        if (type != null ? !type.equals(that.type) : that.type != null) return false;
        if (geoId != null ? !geoId.equals(that.geoId) : that.geoId != null) return false;
        if (ll != null ? !ll.equals(that.ll) : that.ll != null) return false;
        if (venueId != null ? !venueId.equals(that.venueId) : that.venueId != null) return false;
        return displayText != null ? displayText.equals(that.displayText) : that.displayText == null;

    }

    @Override
    public int hashCode() {
        // Starts from the superclass hash and folds in the same five fields that equals checks,
        // multiplying by 31 at each step and using 0 for null. Equal objects therefore produce
        // equal hashes.
        int result = super.hashCode();
        result = 31 * result + (type != null ? type.hashCode() : 0);
        result = 31 * result + (geoId != null ? geoId.hashCode() : 0);
        result = 31 * result + (ll != null ? ll.hashCode() : 0);
        result = 31 * result + (venueId != null ? venueId.hashCode() : 0);
        result = 31 * result + (displayText != null ? displayText.hashCode() : 0);
        return result;
    }
}
