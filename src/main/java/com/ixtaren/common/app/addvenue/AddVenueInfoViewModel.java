/*
 * Holds the location picked while adding a venue in a BehaviorSubject, so each new subscriber gets
 * the latest value at once. It also carries that location through a Parcel after the base view
 * model's own data. The Parcel constructor reads the location only after super(parcel) has read
 * its part, and writeToParcel writes it after super.writeToParcel, so the two orders must stay
 * matched. It also checks whether the current user's settings exclude the device's country from
 * venue address autocomplete.
 */
package com.ixtaren.common.app.addvenue;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtaren.common.app.support.BaseViewModel;
import com.ixtaren.common.user.CurrentUserHolder;
import com.ixtaren.lib.types.Settings;
import com.ixtaren.lib.types.Venue;

import java.util.Locale;
import java.util.Set;

import rx.subjects.BehaviorSubject;

public final class AddVenueInfoViewModel extends BaseViewModel {

    public static final Companion Companion = new Companion();

    /**
     * Always seeded by the constructor, so subscribers receive a value straight away, possibly
     * null.
     */
    private final BehaviorSubject<Venue.Location> locationSubject = BehaviorSubject.create();

    public AddVenueInfoViewModel() {
        this(null);
    }

    public AddVenueInfoViewModel(Parcel parcel) {
        super(parcel);
        if (parcel != null) {
            // Read after the superclass has consumed its fields, mirroring the write order in
            // writeToParcel.
            locationSubject.onNext((Venue.Location) parcel.readParcelable(Venue.Location.class.getClassLoader()));
        } else {
            // Emitting null here means new subscribers see an explicit null location rather than
            // waiting for a first value.
            locationSubject.onNext(null);
        }
    }

    public static final Parcelable.Creator<AddVenueInfoViewModel> CREATOR = new Parcelable.Creator<AddVenueInfoViewModel>() {
        @Override
        public AddVenueInfoViewModel createFromParcel(Parcel source) {
            return new AddVenueInfoViewModel(source);
        }

        @Override
        public AddVenueInfoViewModel[] newArray(int size) {
            return new AddVenueInfoViewModel[size];
        }
    };

    public final BehaviorSubject<Venue.Location> getLocationSubject() {
        return locationSubject;
    }

    public final Venue.Location getLocation() {
        return locationSubject.getValue();
    }

    public final void setLocation(Venue.Location location) {
        this.locationSubject.onNext(location);
    }

    /**
     * True when the settings hold no exclusion set; otherwise false only if the set contains the
     * default locale's region code, e.g. a set holding "DE" with a de_DE device locale gives
     * false.
     */
    public final boolean isCountryAllowed() {
        Settings settings = CurrentUserHolder.get().getSettings();
        Set<String> excludedCountries = settings.getExcludeCountriesFromVenueAddressAutocomplete();
        return excludedCountries == null ||
            !excludedCountries.contains(Locale.getDefault().getCountry());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        if (parcel != null) {
            // Written last so the Parcel constructor, which reads after super, finds it in the
            // same position.
            parcel.writeParcelable(locationSubject.getValue(), flags);
        }
    }

    public static final class Companion {
        private Companion() {}
    }
}
