/*
 * Immutable-looking value types for a carousel: a titled, typed, timestamped list of items, where
 * each item carries a type string plus an optional venue perk and an optional link perk. Each
 * class is rebuilt only through its protected Parcel constructor, which its CREATOR calls. Its
 * writeToParcel must emit fields in exactly the order that constructor reads them. Nested objects
 * travel either as a typed list or via writeParcelable, so a null perk or target survives the
 * round trip as null.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Carousel implements FoursquareType, Parcelable {
    String id;
    String title;
    String type;
    long createdAt;
    List<CarouselItem> items;

    /**
     * Reads id, title, type, createdAt, items in the same order writeToParcel writes them;
     * swapping either side shifts every later value into the wrong field.
     */
    protected Carousel(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.type = in.readString();
        this.createdAt = in.readLong();
        // A list written as null comes back null here, not empty, so getItems can return null.
        this.items = in.createTypedArrayList(CarouselItem.CREATOR);
    }

    /**
     * The Parcelable framework uses this to rebuild a Carousel from a parcel and to allocate typed
     * arrays of it.
     */
    public static final Creator<Carousel> CREATOR = new Creator<Carousel>() {
        @Override
        public Carousel createFromParcel(Parcel source) {
            return new Carousel(source);
        }

        @Override
        public Carousel[] newArray(int size) {
            return new Carousel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.type);
        dest.writeLong(this.createdAt);
        dest.writeTypedList(this.items);
    }

    /**
     * Zero means no file descriptors are stored in the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public String getId() {
        return id;
    }

    public List<CarouselItem> getItems() {
        return items;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    /**
     * Pairs a type string with two payload fields; nothing in this class ties the type value to
     * which payload is non-null.
     */
    public static class CarouselItem implements FoursquareType, Parcelable {
        public static final String TYPE_PERKVENUE = "perkVenue";
        public static final String TYPE_PERKLINK = "perkLink";
        private PerkVenue perkVenue;
        private PerkLink perkLink;

        private String type;

        public PerkVenue getPerkVenue() {
            return perkVenue;
        }

        public PerkLink getPerkLink() {
            return perkLink;
        }

        public String getType() {
            return type;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Order type, perkVenue, perkLink must match the constructor below.
            dest.writeString(this.type);
            // writeParcelable records the class name, and writes a null marker when the payload is
            // absent.
            dest.writeParcelable(this.perkVenue, flags);
            dest.writeParcelable(this.perkLink, flags);
        }

        protected CarouselItem(Parcel in) {
            this.type = in.readString();
            // The class loader resolves the class name stored by writeParcelable; an absent
            // payload is read back as null.
            this.perkVenue = in.readParcelable(PerkVenue.class.getClassLoader());
            this.perkLink = in.readParcelable(PerkLink.class.getClassLoader());
        }

        public static final Creator<CarouselItem> CREATOR = new Creator<CarouselItem>() {
            @Override
            public CarouselItem createFromParcel(Parcel source) {
                return new CarouselItem(source);
            }

            @Override
            public CarouselItem[] newArray(int size) {
                return new CarouselItem[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

    }

    /**
     * Bundles a venue, a summary text and a facepile group, each parcelled with writeParcelable,
     * so any of them may be null after a round trip.
     */
    public static class PerkVenue implements FoursquareType, Parcelable {
        private Venue venue;
        private TextEntities summary;
        private Group<FacePile> facepile;

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(this.venue, flags);
            dest.writeParcelable(this.summary, flags);
            dest.writeParcelable(this.facepile, flags);
        }

        protected PerkVenue(Parcel in) {
            this.venue = in.readParcelable(Venue.class.getClassLoader());
            this.summary = in.readParcelable(TextEntities.class.getClassLoader());
            // Only the raw Group class is known at runtime, so the FacePile element type is not
            // checked when reading back.
            this.facepile = in.readParcelable(Group.class.getClassLoader());
        }

        public static final Creator<PerkVenue> CREATOR = new Creator<PerkVenue>() {
            @Override
            public PerkVenue createFromParcel(Parcel source) {
                return new PerkVenue(source);
            }

            @Override
            public PerkVenue[] newArray(int size) {
                return new PerkVenue[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        public Venue getVenue() {
            return venue;
        }

        public TextEntities getSummary() {
            return summary;
        }

        public Group<FacePile> getFacepile() {
            return facepile;
        }

    }

    /**
     * Wraps a single target; the parcel holds nothing else for this type.
     */
    public static class PerkLink implements FoursquareType, Parcelable {
        Target target;

        protected PerkLink(Parcel in) {
            this.target = in.readParcelable(Target.class.getClassLoader());
        }

        public static final Creator<PerkLink> CREATOR = new Creator<PerkLink>() {
            @Override
            public PerkLink createFromParcel(Parcel source) {
                return new PerkLink(source);
            }

            @Override
            public PerkLink[] newArray(int size) {
                return new PerkLink[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        public Target getTarget() {
            return target;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes only the target, matching the single read in the constructor.
            dest.writeParcelable(this.target, flags);
        }
    }
}
