/*
 * Ties a User to a token plus venue counts, sub-manager pages and a page venue, and carries all
 * six fields across Android Parcels. The parcel constructor reads fields in the same order
 * writeToParcel writes them. submanagerPages holds further PageUser objects inside a Group, so one
 * parcel can carry a nested tree of pages.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtaren.lib.util.ParcelUtils;

public class PageUser implements Parcelable, FoursquareType {

    private User user;
    private String token;
    private int brandedVenueCount;
    private int venueCount;
    private Group<PageUser> submanagerPages;
    private Venue pageVenue;

    /**
     * Package-private. It reads user, token, the two int counts, submanagerPages and pageVenue in
     * that order, and uses ParcelUtils for the token to match how writeToParcel writes it.
     */
    PageUser(Parcel in) {
        user = in.readParcelable(User.class.getClassLoader());
        token = ParcelUtils.readString(in);
        brandedVenueCount = in.readInt();
        venueCount = in.readInt();
        submanagerPages = in.readParcelable(Group.class.getClassLoader());
        pageVenue = in.readParcelable(Venue.class.getClassLoader());
    }

    public void setUser(User user)
    {
        this.user = user;
    }

    public User getUser()
    {
        return user;
    }

    public void setToken(String token)
    {
        this.token = token;
    }

    public String getToken()
    {
        return token;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(user, flags);
        ParcelUtils.writeString(dest, token);
        dest.writeInt(brandedVenueCount);
        dest.writeInt(venueCount);
        dest.writeParcelable(submanagerPages, flags);
        dest.writeParcelable(pageVenue, flags);
    }

    public static final Parcelable.Creator<PageUser> CREATOR = new Parcelable.Creator<PageUser>() {
        public PageUser createFromParcel(Parcel in) {
            return new PageUser(in);
        }

        public PageUser[] newArray(int size) {
            return new PageUser[size];
        }
    };

}
