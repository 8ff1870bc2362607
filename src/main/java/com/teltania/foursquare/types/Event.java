/*
 * Holds one event (all-day flag, categories, start and end times, who is here, id, images, name,
 * provider, summary, text and link) and moves it through a Parcel. It also nests a Provider type
 * that is parcelled the same way. writeToParcel writes twelve values in a fixed order, and the
 * private Parcel constructor, reached through CREATOR, reads them back in that same order. The
 * provider is written as a nested Parcelable, so its three fields travel inside the event's data.
 */
package com.teltania.foursquare.types;

import android.os.Parcel;
import android.os.Parcelable;

import com.teltania.foursquare.util.ParcelUtils;

import java.util.List;

/**
 * A foursquare event.
 * 
 */
public class Event implements FoursquareType, Parcelable {

    /**
     * The provider an event comes from.
     * 
     */
    public static class Provider implements FoursquareType, Parcelable {

        /**
         * Rebuilds a Provider through its private constructor. Event's constructor relies on it
         * when it reads mProvider.
         */
        public static final Parcelable.Creator<Provider> CREATOR = new Parcelable.Creator<Provider>() {

            public Provider createFromParcel(Parcel in) {
                return new Provider(in);
            }

            public Provider[] newArray(int size) {
                return new Provider[size];
            }

        };

        /** The icon of the provider. */
        private ImageUrl mIconUrl;

        /** The name of the provider. */
        private String mName;

        /** The url text of the provider. */
        private String mUrlText;

        public Provider() {

        }

        /**
         * Reads icon, name and url text in the order Provider's writeToParcel writes them.
         */
        private Provider(Parcel in) {
            mIconUrl = in.readParcelable(ImageUrl.class.getClassLoader());
            mName = ParcelUtils.readStringFromParcel(in);
            mUrlText = ParcelUtils.readStringFromParcel(in);
        }

        public ImageUrl getIconUrl() {
            return mIconUrl;
        }

        public void setIconUrl(ImageUrl iconUrl) {
            mIconUrl = iconUrl;
        }

        public String getName() {
            return mName;
        }

        public void setName(String name) {
            mName = name;
        }

        public String getUrlText() {
            return mUrlText;
        }

        public void setUrlText(String urlText) {
            mUrlText = urlText;
        }

        public int describeContents() {
            return 0;
        }

        /**
         * These three steps must stay in step with the Provider Parcel constructor. Their data
         * sits inside the enclosing event's data.
         */
        public void writeToParcel(Parcel out, int flags) {
            out.writeParcelable(mIconUrl, flags);
            ParcelUtils.writeStringToParcel(out, mName);
            ParcelUtils.writeStringToParcel(out, mUrlText);
        }

    }

    /**
     * Android calls this by name to rebuild an Event; it forwards to the private constructor
     * below.
     */
    public static final Parcelable.Creator<Event> CREATOR = new Parcelable.Creator<Event>() {

        public Event createFromParcel(Parcel in) {
            return new Event(in);
        }

        public Event[] newArray(int size) {
            return new Event[size];
        }

    };

    /** Does this event last through an entire day? */
    private boolean mAllDay;

    /** The category of the event. */
    private Group<Category> mCategories;

    /** Timestamp of when this event expires. */
    private long mEndAt;

    /** Who is here now. */
    private Groups<Checkin> mHereNow;

    /** The events id. */
    private String mId;

    /** The images that represent this event. */
    private List<String> mImages;

    /** The name of this event. */
    private String mName;

    /** Which provider this event comes from. */
    private Provider mProvider;

    /** Timestamp of when this event begins. */
    private long mStartAt;

    /** A short description of this event. */
    private String mSummary;

    /** Descriptive text of this event. */
    private String mText;

    /** The url where this event points. */
    private String mUrl;

    public Event() {

    }

    /**
     * Values are read in alphabetical field order, the same order writeToParcel uses. That is why
     * the end time comes before the start time.
     */
    private Event(Parcel in) {
        // The flag travels as an int. writeToParcel sends 1 for true and 0 for false, and only an
        // exact 1 reads back as true.
        mAllDay = in.readInt() == 1 ? true : false;
        mCategories = in.readParcelable(Group.class.getClassLoader());
        mEndAt = in.readLong();
        // Uses the Groups class loader because mHereNow is a Groups, unlike the Group held in
        // mCategories.
        mHereNow = in.readParcelable(Groups.class.getClassLoader());
        mId = ParcelUtils.readStringFromParcel(in);

        // The image list was written with the ParcelUtils list helper, so it is read back with its
        // matching reader.
        mImages = ParcelUtils.readStringArrayListFromParcel(in);
        mName = ParcelUtils.readStringFromParcel(in);
        mProvider = in.readParcelable(Provider.class.getClassLoader());
        mStartAt = in.readLong();
        mSummary = ParcelUtils.readStringFromParcel(in);
        mText = ParcelUtils.readStringFromParcel(in);
        mUrl = ParcelUtils.readStringFromParcel(in);
    }

    /**
     * Returns false until setAllDay or unparcelling sets it.
     */
    public boolean getAllDay() {
        return mAllDay;
    }

    public void setAllDay(boolean allDay) {
        mAllDay = allDay;
    }

    public Group<Category> getCategories() {
        return mCategories;
    }

    public void setCategories(Group<Category> categories) {
        mCategories = categories;
    }

    public long getEndAt() {
        return mEndAt;
    }

    public void setEndAt(long endAt) {
        mEndAt = endAt;
    }

    public Groups<Checkin> getHereNow() {
        return mHereNow;
    }

    public void setHereNow(Groups<Checkin> hereNow) {
        mHereNow = hereNow;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public List<String> getImages() {
        return mImages;
    }

    public void setImages(List<String> images) {
        mImages = images;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public Provider getProvider() {
        return mProvider;
    }

    public void setProvider(Provider provider) {
        mProvider = provider;
    }

    public long getStartAt() {
        return mStartAt;
    }

    public void setStartAt(long startAt) {
        mStartAt = startAt;
    }

    public String getSummary() {
        return mSummary;
    }

    public void setSummary(String summary) {
        mSummary = summary;
    }

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        mText = text;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * A new field must be inserted at the same position here and in the Parcel constructor, or
     * every later value shifts.
     */
    public void writeToParcel(Parcel out, int flags) {
        // True becomes 1 and false becomes 0, matching the == 1 test when reading.
        out.writeInt(mAllDay == true ? 1 : 0);
        out.writeParcelable(mCategories, flags);
        out.writeLong(mEndAt);
        out.writeParcelable(mHereNow, flags);
        ParcelUtils.writeStringToParcel(out, mId);

        ParcelUtils.writeStringArrayListToParcel(out, mImages);
        ParcelUtils.writeStringToParcel(out, mName);
        out.writeParcelable(mProvider, flags);
        // Start and end are plain longs stored as given; nothing here relates them to each other.
        out.writeLong(mStartAt);
        ParcelUtils.writeStringToParcel(out, mSummary);
        ParcelUtils.writeStringToParcel(out, mText);
        ParcelUtils.writeStringToParcel(out, mUrl);
    }

}
