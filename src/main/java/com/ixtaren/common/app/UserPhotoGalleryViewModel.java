/*
 * Pages through one user's photos for the gallery. setUser stores the user and sets the gallery's
 * query to the user's display name. Each createPhotoObservable call then asks for the PAGE_SIZE
 * photos that follow the ones already in getPhotos(). The user is parcelled after the base class's
 * state, so the view model is saved and restored together with it.
 */
package com.ixtaren.common.app;

import android.os.Parcel;

import com.ixtaren.api.FoursquareApi;
import com.ixtaren.common.util.UserUtils;
import com.ixtaren.lib.types.Photo;
import com.ixtaren.lib.types.PhotoGalleryResponse;
import com.ixtaren.lib.types.User;
import com.ixtaren.network.ApiClient;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * The gallery of a user's photos, titled with the user's name. Each request asks the next page of
 * /users/{id}/photos, after the photos already loaded.
 */
public class UserPhotoGalleryViewModel extends NewPhotoGalleryViewModel {

    /**
     * Photos asked for per request. For example, with 64 photos already held, the next request
     * asks for offset 64 and limit 32.
     */
    private static final int PAGE_SIZE = 32;

    private User user;

    public UserPhotoGalleryViewModel() {
    }

    protected UserPhotoGalleryViewModel(Parcel in) {
        super(in);
        user = in.readParcelable(User.class.getClassLoader());
    }

    /**
     * Must run before the first request, because createPhotoObservable reads the user's id.
     */
    public void setUser(User user) {
        this.user = user;
        setQuery(UserUtils.getDisplayName(user));
    }

    /**
     * A response with no result, or with no photo list, maps to an empty list instead of an error.
     * The request is subscribed on the io scheduler, so it stays off the caller's thread.
     */
    @Override
    public Observable<List<Photo>> createPhotoObservable() {
        return ApiClient.get().<PhotoGalleryResponse>observe(
                FoursquareApi.getUserPhotoGallery(user.getId(), getPhotos().size(), PAGE_SIZE))
            .map(response -> response.getResult() != null && response.getResult().getPhotos() != null
                ? (List<Photo>) response.getResult().getPhotos() : new ArrayList<Photo>())
            .subscribeOn(Schedulers.io());
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The user is written after super's fields, the same order the Parcel constructor reads
        // them in; changing one order without the other misreads the parcel.
        super.writeToParcel(parcel, flags);
        parcel.writeParcelable(user, flags);
    }

    public static final Creator<UserPhotoGalleryViewModel> CREATOR = new Creator<UserPhotoGalleryViewModel>() {
        @Override
        public UserPhotoGalleryViewModel createFromParcel(Parcel in) {
            return new UserPhotoGalleryViewModel(in);
        }

        @Override
        public UserPhotoGalleryViewModel[] newArray(int size) {
            return new UserPhotoGalleryViewModel[size];
        }
    };
}
