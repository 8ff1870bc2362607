/*
 * Holds the paged photo gallery state for one user. fetchPhotos requests one page at the current
 * offset using the shared page size, and posts a loading flag while it runs. When the response
 * arrives it appends the photos to the photos LiveData and advances the offset. reload clears the
 * offset and the list, then fetches again. Each response also updates hasMore and totalCount, and
 * getPhotoCountText turns totalCount into a pluralised label.
 */
package com.teltania.foursquared.fragments.photogallery;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.ixtaren.api.FoursquareApi;
import com.ixtaren.common.analytics.AnalyticsEvents;
import com.ixtaren.common.util.extension.ListExtensions;
import com.ixtaren.lib.types.Group;
import com.ixtaren.lib.types.Photo;
import com.ixtaren.lib.types.PhotoGalleryResponse;
import com.ixtaren.network.ApiResponse;
import com.ixtaren.network.RequestExecutor;
import com.teltania.foursquared.App;
import com.teltania.foursquared.R;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;

public final class UserPhotoGalleryViewModel extends ViewModel {

    /**
     * Fixed at construction; used both for the gallery request and for the view analytics event.
     */
    private final String userId;
    private int totalCount;
    /**
     * Starts true so a first page can be requested before any response; a response with no photos
     * turns it false.
     */
    private boolean hasMore = true;

    /**
     * Position of the next page. It grows by the page size per response that has photos, not by
     * the number of photos returned.
     */
    private int offset;

    public static final void setOffset(UserPhotoGalleryViewModel model, int offset) {
        model.offset = offset;
    }

    public static final int getOffset(UserPhotoGalleryViewModel model) {
        return model.offset;
    }

    /**
     * Photos accumulated across pages; its value is null until the first post.
     */
    private final MutableLiveData<List<Photo>> photos = new MutableLiveData<>();

    public final MutableLiveData<List<Photo>> getPhotos() {
        return this.photos;
    }

    /**
     * Posted true when the request is subscribed and false when a response arrives.
     */
    private final MutableLiveData<Boolean> loading = new MutableLiveData<>();

    public final MutableLiveData<Boolean> getLoading() {
        return this.loading;
    }


    public UserPhotoGalleryViewModel(String userId) {
        // Throws instead of storing a null userId.
        Intrinsics.checkParameterIsNotNull(userId, "userId");
        this.userId = userId;
    }

    /**
     * Starting again from offset 0 with an empty list means the next response is appended to
     * nothing rather than to the old pages.
     */
    public final void reload() {
        offset = 0;
        photos.postValue(CollectionsKt.emptyList());
        fetchPhotos();
    }

    public final void fetchPhotos() {
        // Runs the request on the io scheduler. The subscription has no subscriber callbacks, so
        // the response is handled only inside doOnNext.
        RequestExecutor.getInstance()
                .<PhotoGalleryResponse>observe(FoursquareApi.getUserPhotoGallery(this.userId, offset, Companion.getPageSize()))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .doOnSubscribe(new rx.functions.Action0() {
                    @Override
                    public final void call() {
                        getLoading().postValue(Boolean.valueOf(true));
                    }
                })
                .doOnNext(new rx.functions.Action1<ApiResponse<PhotoGalleryResponse>>() {
                    @Override
                    public void call(ApiResponse<PhotoGalleryResponse> it) {
                        getLoading().postValue(Boolean.valueOf(false));
                        // Treats a null result or null photos as a count of 0, so hasMore becomes
                        // false; any non-empty page keeps it true.
                        setHasMore(((it.getResult() == null) || (it.getResult().getPhotos() == null) ? 0 : it.getResult().getPhotos().size()) != 0);
                        // A missing result resets the total to 0, which makes getPhotoCountText
                        // return an empty string.
                        setTotalCount(it.getResult() == null ? 0 : it.getResult().getTotalCount());
                        if (it.getResult() != null) {
                            Group<Photo> newPhotos = it.getResult().getPhotos();
                            if (newPhotos != null) {
                                // The offset moves by the page size of 33, so after two pages it
                                // is 66 even if fewer photos came back.
                                setOffset(UserPhotoGalleryViewModel.this, getOffset(UserPhotoGalleryViewModel.this) + UserPhotoGalleryViewModel.Companion.getPageSize());

                                // Concatenates the current list, or an empty one if none is set
                                // yet, with the new page. It uses postValue because this callback
                                // runs off the main thread.
                                getPhotos().postValue(ListExtensions.concat(getPhotos().getValue() == null ? CollectionsKt.<Photo>emptyList() : getPhotos().getValue(), newPhotos));
                            }
                        }

                    }
                })
                .subscribe();

    }

    public final String getPhotoCountText() {
        // Only a positive total produces a label; for 5 photos it is the plural string chosen for
        // a quantity of 5, with 5 filled in.
        if (totalCount > 0) {
            return App.getContext().getResources().getQuantityString(R.plurals.user_photo_name, totalCount, totalCount);
        }
        else {
            return "";
        }
    }

    public final void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public final boolean getHasMore() {
        return this.hasMore;
    }

    public final void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public final int getTotalCount() {
        return this.totalCount;
    }

    public final void trackView() {
        // Logs the gallery view event for this user.
        AnalyticsEvents.UserPhotoGallery.view(this.userId);
    }

    public static final int readPageSize() {
        return pageSize;
    }

    /**
     * Gives instance-style access to the static page size through getPageSize.
     */
    public static final class Companion {

        private Companion() {
        }

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }

        public final int getPageSize() {
            return UserPhotoGalleryViewModel.readPageSize();
        }


    }

    /**
     * Number of photos asked for per request and the step by which offset advances.
     */
    private static int pageSize = 33;

    public static final Companion Companion = new Companion(null);
}
