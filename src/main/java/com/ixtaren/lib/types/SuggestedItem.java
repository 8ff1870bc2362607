/*
 * A search suggestion of one of three kinds, geo, venue or category, with a type enum and one slot
 * for each kind's data. getData hands the three slots to ObjectUtils.firstNotNull in the order
 * geo, venue, category. Parcelling writes the enum through ParcelUtils and then the three slots,
 * each possibly null, in the same order that the constructor reads them.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtaren.lib.util.ObjectUtils;
import com.ixtaren.lib.util.ParcelUtils;
import com.google.gson.annotations.SerializedName;

public class SuggestedItem implements Parcelable, FoursquareType {
    public enum Type {
        /**
         * The serialized names map the lowercase JSON values onto these enum constants.
         */
        @SerializedName("geo") GEO,
        @SerializedName("venue") VENUE,
        @SerializedName("category") CATEGORY,
    }

    public Type getType() {
        return ObjectUtils.requireNonNull(type, "SuggestedItem.type cannot be null");
    }

    public FoursquareType getData() {
        // The array order geo, venue, category is the order given to firstNotNull, so it decides
        // which slot is preferred when more than one is set.
        return ObjectUtils.firstNotNull(new FoursquareType[]{geo, venue, category});
    }

    public DisplayGeo getGeo() {
        return geo;
    }

    public Venue getVenue() {
        return venue;
    }

    public Category getCategory() {
        return category;
    }

    private SuggestedItem.Type type;
    private DisplayGeo geo;
    private Venue venue;
    private Category category;

    protected SuggestedItem(Parcel in) {
        // The enum is read first through ParcelUtils, to match writeEnum being the first call in
        // writeToParcel.
        this.type = ParcelUtils.readEnum(Type.class, in);
        this.geo = in.readParcelable(DisplayGeo.class.getClassLoader());
        this.venue = in.readParcelable(Venue.class.getClassLoader());
        this.category = in.readParcelable(Category.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeEnum(dest, this.type);
        dest.writeParcelable(this.geo, flags);
        dest.writeParcelable(this.venue, flags);
        dest.writeParcelable(this.category, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<SuggestedItem> CREATOR = new Parcelable.Creator<SuggestedItem>() {
        @Override
        public SuggestedItem createFromParcel(Parcel source) {
            return new SuggestedItem(source);
        }

        @Override
        public SuggestedItem[] newArray(int size) {
            return new SuggestedItem[size];
        }
    };
}
