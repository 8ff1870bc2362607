/*
 * Holds the state of the containing-venue step: the location used to scope the search, the
 * suggested venues and the selected venue. The venue list and the selection are also pushed to
 * BehaviorSubjects, so observers get the latest value as soon as they subscribe. The model is
 * Parcelable, so the fragment saves it whole and restores it through CREATOR, which reads the
 * fields back in the order writeToParcel writes them.
 */
package com.ixtaren.common.app.addvenue;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtaren.common.app.support.BaseViewModel;
import com.ixtaren.common.util.extension.ParcelExtensions;
import com.ixtaren.common.util.extension.ParcelableCreators;
import com.ixtaren.lib.FoursquareLocation;
import com.ixtaren.lib.types.Venue;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import rx.subjects.BehaviorSubject;

public final class AddVenueSuperVenueViewModel extends BaseViewModel {
    private FoursquareLocation location;

    public final FoursquareLocation getLocation() {
        return this.location;
    }

    public final void setLocation(FoursquareLocation location) {
        this.location = location;
    }

    /**
     * Receives every value passed to setVenues, including null, and gives the last one to each new
     * subscriber right away.
     */
    private final BehaviorSubject<List<Venue>> searchResultsSubject;

    public final BehaviorSubject<List<Venue>> getSearchResultsSubject() {
        return this.searchResultsSubject;
    }

    private List<? extends Venue> venues;

    public final List<Venue> getVenues() {
        return (List<Venue>) this.venues;
    }

    public final void setVenues(List<? extends Venue> venues) {
        this.venues = venues;
        searchResultsSubject.onNext((List<Venue>) this.venues);
    }

    private Venue selectedVenue;

    /**
     * selectedVenue and this subject change together in setSelectedVenue, so after any call to it
     * the getter and the subject's last value agree.
     */
    private final BehaviorSubject<Venue> selectedVenueSubject;

    public final BehaviorSubject<Venue> getSelectedVenueSubject() {
        return this.selectedVenueSubject;
    }

    public final Venue getSelectedVenue() {
        return this.selectedVenue;
    }

    public final void setSelectedVenue(Venue selectedVenue) {
        this.selectedVenue = selectedVenue;
        this.selectedVenueSubject.onNext(this.selectedVenue);

    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        // The fields are written in the order location, venue list, selected venue;
        // createFromParcel must read them in exactly this order.
        if (parcel != null) {
            parcel.writeParcelable((Parcelable) this.location, flags);
            parcel.writeTypedList((List) this.venues);
            parcel.writeParcelable((Parcelable) this.selectedVenue, flags);
        }
    }

    public AddVenueSuperVenueViewModel(Parcel parcel) {
        super(parcel);
        // Each instance gets new, empty subjects, which hold no value until a setter runs.
        BehaviorSubject subject = BehaviorSubject.create();
        Intrinsics.checkExpressionValueIsNotNull(subject, "BehaviorSubject.create()");
        this.searchResultsSubject = subject;
        subject = BehaviorSubject.create();
        Intrinsics.checkExpressionValueIsNotNull(subject, "BehaviorSubject.create()");
        this.selectedVenueSubject = subject;
    }

    public AddVenueSuperVenueViewModel(Parcel parcel, int defaultsMask, DefaultConstructorMarker marker) {
        // Bit 1 of defaultsMask means the parcel argument was left out: mask 1 passes null on,
        // while mask 0 passes the given parcel.
        this((defaultsMask & 1) != 0 ? (Parcel) null : parcel);
    }

    public AddVenueSuperVenueViewModel() {
        this((Parcel) null, 1, (DefaultConstructorMarker) null);
    }

    public static final Parcelable.Creator<AddVenueSuperVenueViewModel> CREATOR;

    static {
        ParcelableCreators creators = ParcelableCreators.INSTANCE;
        CREATOR = (Parcelable.Creator) (new Parcelable.Creator() {
            @Override
            public AddVenueSuperVenueViewModel createFromParcel(Parcel source) {
                Intrinsics.checkParameterIsNotNull(source, "source");
                // Using the setters rather than the fields pushes the restored list and selection
                // into the subjects, which lets the fragment's subscriptions redraw them after
                // recreation.
                AddVenueSuperVenueViewModel model = new AddVenueSuperVenueViewModel((Parcel) null, 1, (DefaultConstructorMarker) null);
                model.setLocation((FoursquareLocation) source.readParcelable(FoursquareLocation.class.getClassLoader()));
                Parcelable.Creator venueCreator = Venue.CREATOR;
                Intrinsics.checkExpressionValueIsNotNull(venueCreator, "Venue.CREATOR");
                model.setVenues(ParcelExtensions.readTypedList(source, venueCreator));
                model.setSelectedVenue((Venue) source.readParcelable(Venue.class.getClassLoader()));
                return model;
            }

            @Override
            public AddVenueSuperVenueViewModel[] newArray(int size) {
                return new AddVenueSuperVenueViewModel[size];
            }
        });
    }

    public static final AddVenueSuperVenueViewModel.Companion Companion = new AddVenueSuperVenueViewModel
            .Companion((DefaultConstructorMarker) null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
