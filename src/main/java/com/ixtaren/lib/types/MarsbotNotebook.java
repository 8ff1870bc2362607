/*
 * Gathers a notebook's data: a waitlist string, lists of tastes, neighborhoods, categories, venues
 * and lenses, and a happiness value. The class is final and has no setters, so its fields are
 * filled either by the Parcel constructor or left null by the no-arg constructor. writeToParcel
 * and the Parcel constructor walk the same seven fields in the same order. The nested Neighborhood
 * and Happiness types are each parcelable on their own and are restored through their CREATOR or
 * class loader.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public final class MarsbotNotebook implements Parcelable, FoursquareType {

    private String onWaitlist;

    public String getOnWaitlist() {
        return onWaitlist;
    }

    /**
     * Returns the stored list itself, so a caller that modifies it changes this notebook. The
     * other list getters behave the same way.
     */
    public List<Taste> getTastes() {
        return tastes;
    }

    public List<Neighborhood> getNeighborhoods() {
        return neighborhoods;
    }

    public List<Category> getCategories() {
        return categories;
    }

    public List<Venue> getVenues() {
        return venues;
    }

    public List<Lens> getLenses() {
        return lenses;
    }

    public Happiness getHappiness() {
        return happiness;
    }

    private List<Taste> tastes;
    private List<Neighborhood> neighborhoods;
    private List<Category> categories;
    private List<Venue> venues;
    private List<Lens> lenses;
    private Happiness happiness;

    /**
     * Leaves every field null. Because the class is final, this protected constructor is reachable
     * only from the same package.
     */
    protected MarsbotNotebook() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.onWaitlist);
        // Writes each typed list as a length prefix followed by its elements. A null list writes
        // -1, and createTypedArrayList reads it back as null.
        dest.writeTypedList(this.tastes);
        dest.writeTypedList(this.neighborhoods);
        dest.writeTypedList(this.categories);
        dest.writeTypedList(this.venues);
        dest.writeTypedList(this.lenses);
        dest.writeParcelable(this.happiness, flags);
    }

    protected MarsbotNotebook(Parcel in) {
        this.onWaitlist = in.readString();
        this.tastes = in.createTypedArrayList(Taste.CREATOR);
        this.neighborhoods = in.createTypedArrayList(Neighborhood.CREATOR);
        // Gets the categories' creator through Category.creator(), whereas the other element types
        // expose a CREATOR field.
        this.categories = in.createTypedArrayList(Category.creator());
        this.venues = in.createTypedArrayList(Venue.CREATOR);
        this.lenses = in.createTypedArrayList(Lens.CREATOR);
        // Reads happiness last, matching its position in writeToParcel.
        this.happiness = in.readParcelable(Happiness.class.getClassLoader());
    }

    public static final Parcelable.Creator<MarsbotNotebook> CREATOR = new Parcelable.Creator<MarsbotNotebook>() {
        @Override
        public MarsbotNotebook createFromParcel(Parcel source) {
            return new MarsbotNotebook(source);
        }

        @Override
        public MarsbotNotebook[] newArray(int size) {
            return new MarsbotNotebook[size];
        }
    };

    /**
     * Holds a single name, parceled as one string. Its only constructor reads from a Parcel.
     */
    public static class Neighborhood implements Parcelable, FoursquareType {

        private String name;

        protected Neighborhood(Parcel in) {
            this.name = in.readString();
        }

        public String getName() {
            return name;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.name);
        }

        public static final Parcelable.Creator<Neighborhood> CREATOR = new Parcelable.Creator<Neighborhood>() {
            @Override
            public Neighborhood createFromParcel(Parcel source) {
                return new Neighborhood(source);
            }

            @Override
            public Neighborhood[] newArray(int size) {
                return new Neighborhood[size];
            }
        };
    }

    /**
     * Holds an int score and two strings, parceled in the order score, name, label. Its only
     * constructor reads them back in that same order.
     */
    public static class Happiness implements Parcelable, FoursquareType {

        private int score;
        private String name;
        private String label;

        protected Happiness(Parcel in) {
            this.score = in.readInt();
            this.name = in.readString();
            this.label = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.score);
            dest.writeString(this.name);
            dest.writeString(this.label);
        }

        public static final Parcelable.Creator<Happiness> CREATOR = new Parcelable.Creator<Happiness>() {
            @Override
            public Happiness createFromParcel(Parcel source) {
                return new Happiness(source);
            }

            @Override
            public Happiness[] newArray(int size) {
                return new Happiness[size];
            }
        };
    }

}
