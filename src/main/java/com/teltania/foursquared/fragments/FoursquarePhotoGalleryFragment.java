package com.teltania.foursquared.fragments;

import com.ixtaren.common.api.ApiRequests;
import com.ixtaren.lib.types.Group;
import com.ixtaren.lib.types.Photo;
import com.ixtaren.lib.types.PhotosResponse;
import com.ixtaren.lib.types.Venue;
import com.ixtaren.network.ApiClient;
import com.ixtaren.network.request.ApiRequest;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * The full-screen gallery of a venue's photos, opened from the venue page with the venue: the
 * photos are fetched for it. Without a venue it shows the photos it was given, like
 * PhotoGalleryFragment.
 */
public class FoursquarePhotoGalleryFragment extends PhotoGalleryFragment {

    /**
     * The venue whose photos are shown.
     */
    public static final String EXTRA_VENUE = "INTENT_EXTRA_VENUE";

    /**
     * How many of the venue's photos the gallery fetches.
     */
    private static final String PHOTOS_LIMIT = "100";

    @Override
    protected Observable<Group<Photo>> loadPhotos() {
        final Venue venue = getArguments() != null ? (Venue) getArguments().getParcelable(EXTRA_VENUE) : null;
        if (venue == null) {
            return super.loadPhotos();
        }
        ApiRequest<PhotosResponse> request = ApiRequests.venuePhotos(venue.getId(), "0", PHOTOS_LIMIT, null, false);
        return ApiClient.get().<PhotosResponse>submit(request)
                .map(response -> response.getResult() != null && response.getResult().getPhotos() != null
                        ? response.getResult().getPhotos() : new Group<Photo>())
                .subscribeOn(Schedulers.io());
    }
}
