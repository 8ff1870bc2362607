/*
 * Bundles a capitalized name with typed lists of Category, VenueChain, Venue (two separate lists)
 * and VenueAddScreen values. Each list is parceled with writeTypedList and rebuilt with the
 * creator for its element type. Both sides handle the fields in the same order, with the name
 * string first.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class VenueAddSuggestions implements Parcelable, FoursquareType {

    private String capitalizedName;
    private List<Category> categories;
    private List<VenueChain> chains;
    private List<Venue> supervenues;
    private List<Venue> duplicates;
    private List<VenueAddScreen> orderOfScreens;

    public VenueAddSuggestions() {
    }

    public String getCapitalizedName() {
        return capitalizedName;
    }

    public List<Category> getCategories() {
        return categories;
    }

    public List<VenueChain> getChains() {
        return chains;
    }

    public List<Venue> getSupervenues() {
        return supervenues;
    }

    public List<Venue> getDuplicates() {
        return duplicates;
    }

    public List<VenueAddScreen> getOrderOfScreens() {
        return orderOfScreens;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.capitalizedName);
        dest.writeTypedList(this.categories);
        dest.writeTypedList(this.chains);
        dest.writeTypedList(this.supervenues);
        dest.writeTypedList(this.duplicates);
        // Each element is an enum constant, which VenueAddScreen.writeToParcel writes as its
        // ordinal.
        dest.writeTypedList(this.orderOfScreens);
    }

    protected VenueAddSuggestions(Parcel in) {
        this.capitalizedName = in.readString();
        // Category supplies its creator through a static method rather than a CREATOR field. Each
        // rebuilt list keeps its original element order.
        this.categories = in.createTypedArrayList(Category.creator());
        this.chains = in.createTypedArrayList(VenueChain.CREATOR);
        this.supervenues = in.createTypedArrayList(Venue.CREATOR);
        // supervenues and duplicates are both List<Venue>, so swapping these two reads would not
        // fail but would put each list into the other field.
        this.duplicates = in.createTypedArrayList(Venue.CREATOR);
        this.orderOfScreens = in.createTypedArrayList(VenueAddScreen.CREATOR);
    }

    public static final Parcelable.Creator<VenueAddSuggestions> CREATOR = new Parcelable.Creator<VenueAddSuggestions>() {
        @Override
        public VenueAddSuggestions createFromParcel(Parcel source) {
            return new VenueAddSuggestions(source);
        }

        @Override
        public VenueAddSuggestions[] newArray(int size) {
            return new VenueAddSuggestions[size];
        }
    };
}
