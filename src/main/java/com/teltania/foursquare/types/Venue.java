/*
 * Models a venue as a mutable bean and round-trips it through an Android Parcel. writeToParcel
 * writes the id and name, the Location and Contact, the category group, the verified flag as an
 * int and the url. Six nested collections follow in a fixed sequence, and the private Parcel
 * constructor reads exactly that sequence. The collections are typed Group or Groups, and each is
 * read back with that class's loader, so the loader used on read must match the collection type
 * written. Location is a nested Parcelable that holds the address parts and coordinates.
 */
package com.teltania.foursquare.types;

import android.os.Parcel;
import android.os.Parcelable;

import com.teltania.foursquare.util.ParcelUtils;

/**
 * A venue with its place, contact, categories and what the API nests in it: who is here
 * now, tips, photos, events, specials and the lists it is on.
 */
public class Venue implements FoursquareType, Parcelable {

    /**
     * Checkin's constructor reaches this through readParcelable with Venue's class loader.
     */
    public static final Parcelable.Creator<Venue> CREATOR = new Parcelable.Creator<Venue>() {
        public Venue createFromParcel(Parcel in) {
            return new Venue(in);
        }

        public Venue[] newArray(int size) {
            return new Venue[size];
        }
    };

    private String mId;
    private String mName;
    private Location mLocation;
    private Contact mContact;
    private Group<Category> mCategories;
    /**
     * Parcelled as an int: 1 for true, 0 for false.
     */
    private boolean mVerified;
    private String mUrl;
    /**
     * hereNow, tips, photos and listed are typed Groups, while categories, events and specials are
     * typed Group. The read side must use the matching class loader for each.
     */
    private Groups<Checkin> mHereNow;
    private Groups<Tip> mTips;
    private Groups<Photo> mPhotos;
    private Group<Event> mEvents;
    private Group<Special> mSpecials;
    private Groups<TipList> mListed;

    public Venue() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    private Venue(Parcel in) {
        mId = ParcelUtils.readStringFromParcel(in);
        mName = ParcelUtils.readStringFromParcel(in);
        mLocation = in.readParcelable(Location.class.getClassLoader());
        mContact = in.readParcelable(Contact.class.getClassLoader());
        mCategories = in.readParcelable(Group.class.getClassLoader());
        // Only an exact 1 restores true. A verified value of true is written as 1 and reads back
        // true, but any other int, such as 2, reads false.
        mVerified = in.readInt() == 1;
        mUrl = ParcelUtils.readStringFromParcel(in);
        // Six collections follow in a fixed order: hereNow, tips, photos, events, specials,
        // listed. The Groups and Group loaders follow the field types, and a null collection reads
        // back as null.
        mHereNow = in.readParcelable(Groups.class.getClassLoader());
        mTips = in.readParcelable(Groups.class.getClassLoader());
        mPhotos = in.readParcelable(Groups.class.getClassLoader());
        mEvents = in.readParcelable(Group.class.getClassLoader());
        mSpecials = in.readParcelable(Group.class.getClassLoader());
        mListed = in.readParcelable(Groups.class.getClassLoader());
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public Location getLocation() {
        return mLocation;
    }

    public void setLocation(Location location) {
        mLocation = location;
    }

    public Contact getContact() {
        return mContact;
    }

    public void setContact(Contact contact) {
        mContact = contact;
    }

    public Group<Category> getCategories() {
        return mCategories;
    }

    public void setCategories(Group<Category> categories) {
        mCategories = categories;
    }

    public boolean getVerified() {
        return mVerified;
    }

    public void setVerified(boolean verified) {
        mVerified = verified;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public Groups<Checkin> getHereNow() {
        return mHereNow;
    }

    public void setHereNow(Groups<Checkin> hereNow) {
        mHereNow = hereNow;
    }

    public Groups<Tip> getTips() {
        return mTips;
    }

    public void setTips(Groups<Tip> tips) {
        mTips = tips;
    }

    public Groups<Photo> getPhotos() {
        return mPhotos;
    }

    public void setPhotos(Groups<Photo> photos) {
        mPhotos = photos;
    }

    public Group<Event> getEvents() {
        return mEvents;
    }

    public void setEvents(Group<Event> events) {
        mEvents = events;
    }

    public Group<Special> getSpecials() {
        return mSpecials;
    }

    public void setSpecials(Group<Special> specials) {
        mSpecials = specials;
    }

    public Groups<TipList> getListed() {
        return mListed;
    }

    public void setListed(Groups<TipList> listed) {
        mListed = listed;
    }

    public void writeToParcel(Parcel out, int flags) {
        ParcelUtils.writeStringToParcel(out, mId);
        ParcelUtils.writeStringToParcel(out, mName);
        // The nested objects sit between the name and the verified int. writeParcelable stores
        // each class name before its fields, which the constructor needs in order to reach the
        // right CREATOR.
        out.writeParcelable(mLocation, flags);
        out.writeParcelable(mContact, flags);
        out.writeParcelable(mCategories, flags);
        // The boolean goes out as 1 or 0, to match the == 1 check on read.
        out.writeInt(mVerified ? 1 : 0);
        ParcelUtils.writeStringToParcel(out, mUrl);
        // The six collections are written in the order the constructor reads them. Inserting a
        // field at a different place on one side only would hand the wrong data to every later
        // read.
        out.writeParcelable(mHereNow, flags);
        out.writeParcelable(mTips, flags);
        out.writeParcelable(mPhotos, flags);
        out.writeParcelable(mEvents, flags);
        out.writeParcelable(mSpecials, flags);
        out.writeParcelable(mListed, flags);
    }

    /**
     * 0 declares that the flattened contents hold no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Where a venue is: its address parts, coordinates, and the distance in meters from the
     * position the request was made at.
     */
    public static class Location implements FoursquareType, Parcelable {

        /**
         * Rebuilds a Location. Venue's constructor reaches it through readParcelable with
         * Location's class loader.
         */
        public static final Parcelable.Creator<Location> CREATOR = new Parcelable.Creator<Location>() {
            public Location createFromParcel(Parcel in) {
                return new Location(in);
            }

            public Location[] newArray(int size) {
                return new Location[size];
            }
        };

        private String mAddress;
        private String mCrossStreet;
        private String mCity;
        private String mState;
        private String mPostalCode;
        private String mCountry;
        /**
         * Latitude and longitude are doubles parcelled with writeDouble/readDouble, so they
         * round-trip without loss. Both start at 0.0, which is also a real coordinate, so 0.0
         * alone does not show that a value was never set.
         */
        private double mLat;
        private double mLng;
        /**
         * Stored as an int, so no fraction of a meter is kept. It is 0 until set.
         */
        private int mDistance;

        public Location() {
        }

        /**
         * Reads the fields in the order writeToParcel writes them.
         */
        private Location(Parcel in) {
            mAddress = ParcelUtils.readStringFromParcel(in);
            mCrossStreet = ParcelUtils.readStringFromParcel(in);
            mCity = ParcelUtils.readStringFromParcel(in);
            mState = ParcelUtils.readStringFromParcel(in);
            mPostalCode = ParcelUtils.readStringFromParcel(in);
            mCountry = ParcelUtils.readStringFromParcel(in);
            // Six strings, then two doubles, then the int. This order is the contract with
            // writeToParcel.
            mLat = in.readDouble();
            mLng = in.readDouble();
            mDistance = in.readInt();
        }

        public String getAddress() {
            return mAddress;
        }

        public void setAddress(String address) {
            mAddress = address;
        }

        public String getCrossStreet() {
            return mCrossStreet;
        }

        public void setCrossStreet(String crossStreet) {
            mCrossStreet = crossStreet;
        }

        public String getCity() {
            return mCity;
        }

        public void setCity(String city) {
            mCity = city;
        }

        public String getState() {
            return mState;
        }

        public void setState(String state) {
            mState = state;
        }

        public String getPostalCode() {
            return mPostalCode;
        }

        public void setPostalCode(String postalCode) {
            mPostalCode = postalCode;
        }

        public String getCountry() {
            return mCountry;
        }

        public void setCountry(String country) {
            mCountry = country;
        }

        public double getLat() {
            return mLat;
        }

        public void setLat(double lat) {
            mLat = lat;
        }

        public double getLng() {
            return mLng;
        }

        public void setLng(double lng) {
            mLng = lng;
        }

        public int getDistance() {
            return mDistance;
        }

        public void setDistance(int distance) {
            mDistance = distance;
        }

        public void writeToParcel(Parcel out, int flags) {
            ParcelUtils.writeStringToParcel(out, mAddress);
            ParcelUtils.writeStringToParcel(out, mCrossStreet);
            ParcelUtils.writeStringToParcel(out, mCity);
            ParcelUtils.writeStringToParcel(out, mState);
            ParcelUtils.writeStringToParcel(out, mPostalCode);
            ParcelUtils.writeStringToParcel(out, mCountry);
            // Latitude goes before longitude, and both go before distance. Swapping the two
            // doubles on one side only would swap the coordinates without any error.
            out.writeDouble(mLat);
            out.writeDouble(mLng);
            out.writeInt(mDistance);
        }

        public int describeContents() {
            return 0;
        }
    }
}
