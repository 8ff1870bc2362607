/*
 * Pages through one venue's photos for the gallery. setVenue stores the venue and sets the
 * gallery's query to the venue's name. Each createPhotoObservable call then asks for the PAGE_SIZE
 * photos that follow the ones already in getPhotos(). The venue is parcelled after the base
 * class's state, so the view model is saved and restored together with it.
 */
package com.ixtaren.common.app;

import android.os.Parcel;

import com.ixtaren.api.FoursquareApi;
import com.ixtaren.lib.types.Photo;
import com.ixtaren.lib.types.PhotosResponse;
import com.ixtaren.lib.types.Venue;
import com.ixtaren.network.ApiClient;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * The gallery of a venue's photos, titled with the venue's name. Each request asks the next page of
 * /venues/{id}/photos, after the photos already loaded.
 */
public class VenuePhotoGalleryViewModel extends NewPhotoGalleryViewModel {

    /**
     * Photos asked for per request, passed as a string like the offset. For example, with 32
     * photos held, the next request asks for offset "32" and limit "32".
     */
    private static final int PAGE_SIZE = 32;

    private Venue venue;

    public VenuePhotoGalleryViewModel() {
    }

    protected VenuePhotoGalleryViewModel(Parcel in) {
        super(in);
        venue = in.readParcelable(Venue.class.getClassLoader());
    }

    /**
     * Takes a non-null venue, since its name is read here. It must run before the first request,
     * because createPhotoObservable reads the venue's id.
     */
    public void setVenue(Venue venue) {
        this.venue = venue;
        setQuery(venue.getName());
    }

    /**
     * A response with no result, or with no photo list, maps to an empty list instead of an error.
     * The request is subscribed on the io scheduler.
     */
    @Override
    public Observable<List<Photo>> createPhotoObservable() {
        return ApiClient.get().<PhotosResponse>observe(FoursquareApi.getVenuePhotosRequest(venue.getId(),
                String.valueOf(getPhotos().size()), String.valueOf(PAGE_SIZE), null, false))
            .map(response -> response.getResult() != null && response.getResult().getPhotos() != null
                ? (List<Photo>) response.getResult().getPhotos() : new ArrayList<Photo>())
            .subscribeOn(Schedulers.io());
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The venue is written after super's fields, the same order the Parcel constructor reads
        // them in; the two orders must match.
        super.writeToParcel(parcel, flags);
        parcel.writeParcelable(venue, flags);
    }

    public static final Creator<VenuePhotoGalleryViewModel> CREATOR = new Creator<VenuePhotoGalleryViewModel>() {
        @Override
        public VenuePhotoGalleryViewModel createFromParcel(Parcel in) {
            return new VenuePhotoGalleryViewModel(in);
        }

        @Override
        public VenuePhotoGalleryViewModel[] newArray(int size) {
            return new VenuePhotoGalleryViewModel[size];
        }
    };
}
