/*
 * Holds the venue shown once a venue has been added and carries it across parceling after the
 * BaseViewModel state. setVenue announces each change as VENUE.
 */
package com.ixtaren.common.viewmodel;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.ixtaren.common.app.support.BaseViewModel;
import com.ixtaren.lib.types.Venue;

public class AddVenueSuccessViewModel extends BaseViewModel implements Parcelable {
    public static final String TAG = AddVenueSuccessViewModel.class.getSimpleName();

    public static final Creator<AddVenueSuccessViewModel> CREATOR
            = new Creator<AddVenueSuccessViewModel>() {
        public AddVenueSuccessViewModel createFromParcel(Parcel in) {
            return new AddVenueSuccessViewModel(in);
        }

        public AddVenueSuccessViewModel[] newArray(int size) {
            return new AddVenueSuccessViewModel[size];
        }
    };

    private Venue venue;

    /**
     * venue stays null until setVenue is called.
     */
    public AddVenueSuccessViewModel(Context context) {
        setContext(context);
    }

    /**
     * Superclass fields are read first, matching writeToParcel. A null venue written there reads
     * back as null.
     */
    public AddVenueSuccessViewModel(Parcel in) {
        super(in);

        venue = in.readParcelable(Venue.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);

        out.writeParcelable(venue, flags);
    }

    public Venue getVenue() {
        return venue;
    }

    /**
     * Each call fires VENUE, even when the same venue is set again.
     */
    public void setVenue(Venue venue) {
        this.venue = venue;

        notifyPropertyChanged("VENUE");
    }
}
