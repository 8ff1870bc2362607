/*
 * Carries a title and a Group of VenueDetailedJustification items across a Parcel. The constructor
 * reads the title string first and then the group as a Parcelable, matching the order
 * writeToParcel writes them. Read-only getters expose both.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class VenueDetailJustificationsResponse implements Parcelable, FoursquareType {
    private String title;
    private Group<VenueDetailedJustification> justifications;

    public VenueDetailJustificationsResponse(Parcel in) {
        title = in.readString();
        // Passes Group's class loader so the Parcel can load the stored Parcelable class while
        // reading.
        justifications = in.readParcelable(Group.class.getClassLoader());
    }

    public String getTitle() {
        return title;
    }

    public Group<VenueDetailedJustification> getJustifications() {
        return justifications;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeParcelable(justifications, flags);
    }

    public static final Creator<VenueDetailJustificationsResponse> CREATOR = new VenueDetailJustificationsResponseCreator();
}
