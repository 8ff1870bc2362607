/*
 * Describes one suggestion through eight fields: a query string, a type string, a TextEntities
 * message, a Photo icon, additional text, BrowseExploreFilters, a location display name and
 * GeoBounds. The three constructors set nothing, only the query, or the query, type and icon, and
 * every field they skip stays null until its setter is called. The Parcelable form writes all
 * eight fields and reads them back in the same order.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An autocomplete suggestion: the query it stands for and how it is shown.
 */
public class Suggestion implements FoursquareType, Parcelable {
    private String queryString;
    private String type;
    private TextEntities message;
    private Photo icon;
    private String additionalText;
    private BrowseExploreFilters filters;
    private String locationDisplayName;
    private GeoBounds geoBounds;

    public Suggestion() {
    }

    /**
     * Only queryString is set; type, icon and every other field stay null.
     */
    public Suggestion(String queryString) {
        this.queryString = queryString;
    }

    /**
     * The message, additional text, filters, location name and bounds stay null here.
     */
    public Suggestion(String queryString, String type, Photo icon) {
        this.queryString = queryString;
        this.type = type;
        this.icon = icon;
    }

    /**
     * The order must match writeToParcel exactly: two strings, then message and icon as
     * Parcelables, a string, filters, a string, and bounds. Strings and Parcelables are encoded
     * differently, so one misplaced read would misread everything after it.
     */
    protected Suggestion(Parcel in) {
        queryString = in.readString();
        type = in.readString();
        // Each nested Parcelable is read with its own class's loader, and a field written as null
        // comes back as null.
        message = in.readParcelable(TextEntities.class.getClassLoader());
        icon = in.readParcelable(Photo.class.getClassLoader());
        additionalText = in.readString();
        filters = in.readParcelable(BrowseExploreFilters.class.getClassLoader());
        locationDisplayName = in.readString();
        geoBounds = in.readParcelable(GeoBounds.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(queryString);
        dest.writeString(type);
        // The flags are handed unchanged to each nested Parcelable.
        dest.writeParcelable(message, flags);
        dest.writeParcelable(icon, flags);
        dest.writeString(additionalText);
        dest.writeParcelable(filters, flags);
        dest.writeString(locationDisplayName);
        dest.writeParcelable(geoBounds, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Suggestion> CREATOR = new Parcelable.Creator<Suggestion>() {
        @Override
        public Suggestion createFromParcel(Parcel in) {
            return new Suggestion(in);
        }

        @Override
        public Suggestion[] newArray(int size) {
            return new Suggestion[size];
        }
    };

    public String getQueryString() {
        return queryString;
    }

    public void setQueryString(String queryString) {
        this.queryString = queryString;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public TextEntities getMessage() {
        return message;
    }

    public void setMessage(TextEntities message) {
        this.message = message;
    }

    public Photo getIcon() {
        return icon;
    }

    public void setIcon(Photo icon) {
        this.icon = icon;
    }

    public String getAdditionalText() {
        return additionalText;
    }

    public void setAdditionalText(String additionalText) {
        this.additionalText = additionalText;
    }

    public BrowseExploreFilters getFilters() {
        return filters;
    }

    public void setFilters(BrowseExploreFilters filters) {
        this.filters = filters;
    }

    public String getLocationDisplayName() {
        return locationDisplayName;
    }

    public void setLocationDisplayName(String locationDisplayName) {
        this.locationDisplayName = locationDisplayName;
    }

    public GeoBounds getGeoBounds() {
        return geoBounds;
    }

    public void setGeoBounds(GeoBounds geoBounds) {
        this.geoBounds = geoBounds;
    }

}
