/*
 * Event data that Android can flatten into a Parcel and rebuild later. writeToParcel writes
 * sixteen fields in a fixed order, and the private Parcel constructor, reached through CREATOR,
 * reads them back in the same order. Adding, removing or reordering a field therefore needs the
 * same change in both places. Location lookups are handed to the held Venue, and
 * getPrimaryCategory chooses one category from the categories group. The nested Provider type
 * follows the same write-then-read pattern for its three fields.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class Event implements FoursquareType, Parcelable, LocationProducer {
	private Group<Category> categories;
	private String id;
	private Group<Photo> images;
	private String name;
	private Venue venue;

    private Provider provider;
    private String summary;
    private String text;
    private String rating;

    private Groups<Checkin> hereNow;

    private boolean allDay;
    private long startAt;
    private long endAt;

    private String genres;
    private String runningTime;

    private String url;

    public Event() {};

    /**
     * Rebuilds an Event from a Parcel. Each read must mirror the matching write in writeToParcel,
     * because Parcel values carry no field names and any mismatch shifts every later read onto the
     * wrong data.
     */
    private Event(Parcel in) {
        // The flag travels as an int: 1 means true, and any other value, including 0, reads back
        // as false.
        allDay = (in.readInt() == 1);
        // The cast is unchecked because the generic element type is erased at runtime. The class
        // loader is passed so the nested Parcelable types can be resolved while reading.
        categories = (Group<Category>) in.readParcelable(Group.class.getClassLoader());
        startAt = in.readLong();
        endAt = in.readLong();
        hereNow = (Groups<Checkin>) in.readParcelable(Groups.class.getClassLoader());
        id = in.readString();
        images = (Group<Photo>) in.readParcelable(Group.class.getClassLoader());
        name = in.readString();
        provider = (Provider) in.readParcelable(Provider.class.getClassLoader());
        summary = in.readString();
        text = in.readString();
        url = in.readString();
        venue = (Venue) in.readParcelable(Venue.class.getClassLoader());
        genres = in.readString();
        rating = in.readString();
        runningTime = in.readString();
    }

    @Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Returns the first category whose isPrimary is true. If none is primary it returns the first
	 * category in the group, and it returns null when the group is null or empty. For example,
	 * categories [A, B] with only B primary give B, while [A, B] with neither primary give A.
	 */
	public Category getPrimaryCategory() {
    	if (getCategories() != null && getCategories().size() > 0) {
    		for (int i=0; i < getCategories().size(); i++) {
    			Category cat = getCategories().get(i);
    			if (cat.isPrimary()) {
    				return cat;
    			}
    		}
    		return getCategories().get(0);
    	}
    	return null;
    }


    public Group<Category> getCategories() {
        return categories;
    }

    public String getId() {
        return id;
    }

    /**
     * Hands the lookup to the venue, so a venue must be set before this is called.
     */
    @Override
    public Venue.Location getLocation() {
        return venue.getLocation();
    }

    public String getName() {
        return name;
    }

    public Group<Photo> getPhotos() {
        return images;
    }

    public Provider getProvider() {
        return provider;
    }

    public String getRating() {
        return rating;
    }

    public String getSummary() {
        return summary;
    }

    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }

    public Venue getVenue() {
        return venue;
    }

    public void setCategories(Group<Category> categories) {
        this.categories = categories;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhotos(Group<Photo> images) {
        this.images = images;
    }

    public void setProvider(Provider provider) {
        this.provider = provider;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVenue(Venue venue) {
        this.venue = venue;
    }

    /**
     * Android finds this static field by name to recreate Event instances from a Parcel. newArray
     * supplies correctly typed arrays of Event.
     */
    public static final Parcelable.Creator<Event> CREATOR = new Parcelable.Creator<Event>() {
        public Event createFromParcel(Parcel in) {
            return new Event(in);
        }

        public Event[] newArray(int size) {
            return new Event[size];
        }
    };

    /**
     * The write order here is the contract that the Parcel constructor reads against. For example,
     * genres comes after venue and before rating on both sides.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(allDay ? 1 : 0);
        dest.writeParcelable(categories, flags);
        dest.writeLong(startAt);
        dest.writeLong(endAt);
        dest.writeParcelable(hereNow, flags);
        dest.writeString(id);
        dest.writeParcelable(images, flags);
        dest.writeString(name);
        dest.writeParcelable(provider, flags);
        dest.writeString(summary);
        dest.writeString(text);
        dest.writeString(url);
        dest.writeParcelable(venue, flags);
        dest.writeString(genres);
        dest.writeString(rating);
        dest.writeString(runningTime);
    }

    /**
     * Holds an event's provider details. Its Parcel constructor reads iconUrl, name and urlText in
     * the same order that writeToParcel writes them, so the two must change together.
     */
    public static class Provider implements FoursquareType, Parcelable {
        private Photo iconUrl;
        private String name;
        private String urlText;

        public Provider() {};

        private Provider(Parcel in) {
            iconUrl = (Photo) in.readParcelable(Photo.class.getClassLoader());
            name = in.readString();
            urlText = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public String getName() {
            return name;
        }

        public Photo getPhoto() {
            return iconUrl;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPhoto(Photo iconUrl) {
            this.iconUrl = iconUrl;
        }

        public static final Parcelable.Creator<Provider> CREATOR = new Parcelable.Creator<Provider>() {
            public Provider createFromParcel(Parcel in) {
                return new Provider(in);
            }

            public Provider[] newArray(int size) {
                return new Provider[size];
            }
        };

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(iconUrl, flags);
            dest.writeString(name);
            dest.writeString(urlText);
        }
    }
}
