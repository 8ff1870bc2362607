/*
 * Holds the gallery's state (title query, photos, grid mode, whether more pages exist, and an
 * initialized flag) for NewPhotoGalleryFragment, and parcels it so the fragment can save and
 * restore it. Subclasses supply the page source through createPhotoObservable.
 */
package com.ixtaren.common.app;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtaren.common.app.support.ObservableProperty;
import com.ixtaren.common.app.support.ObservableViewModel;
import com.ixtaren.lib.types.Photo;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public abstract class NewPhotoGalleryViewModel extends ObservableViewModel
    implements Parcelable {

    public ObservableProperty<String> query = new ObservableProperty<>();
    public ObservableProperty<List<Photo>> photos = new ObservableProperty<>(new ArrayList<Photo>());
    public ObservableProperty<Boolean> gridMode = new ObservableProperty<>(true);
    public ObservableProperty<Boolean> hasMore = new ObservableProperty<>(true);

    private boolean initialized;

    public NewPhotoGalleryViewModel() {

    }

    protected NewPhotoGalleryViewModel(Parcel in) {
        // Fields are read in the same order writeToParcel writes them: query, photos, grid mode,
        // hasMore, initialized. Changing one order without the other corrupts restored state.
        setQuery(in.readString());
        updatePhotos(in.createTypedArrayList(Photo.CREATOR), false);
        setGridMode(in.readInt() == 1);
        setHasMore(in.readInt() == 1);
        setInitialized(in.readInt() == 1);
    }

    @Override
    public ObservableProperty[] getObservables() {
        // The initialized flag is a plain field and is not part of this array.
        return new ObservableProperty[] { query, photos, gridMode, hasMore };
    }

    public String getQuery() {
        return query.get();
    }

    public void setQuery(final String query) {
        this.query.set(query);
    }

    public List<Photo> getPhotos() {
        return photos.get();
    }

    /**
     * Both branches replace the list rather than concatenate; the flag chooses set when true and
     * setSilently when false.
     */
    public void updatePhotos(final List<Photo> photos, final boolean append) {
        if (append) {
            this.photos.set(photos);
        } else {
            this.photos.setSilently(photos);
        }
    }

    public Boolean isGridMode() {
        return gridMode.get();
    }

    public void setGridMode(final Boolean gridMode) {
        this.gridMode.set(gridMode);
    }

    public Boolean getHasMore() {
        return hasMore.get();
    }

    public void setHasMore(final Boolean hasMore) {
        this.hasMore.set(hasMore);
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void setInitialized(final boolean isInitialized) {
        this.initialized = isInitialized;
    }

    public abstract Observable<List<Photo>> createPhotoObservable();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(getQuery());
        parcel.writeTypedList(getPhotos());
        // Booleans are written as 1 or 0 and read back by comparing with 1.
        parcel.writeInt(isGridMode() ? 1 : 0);
        parcel.writeInt(getHasMore() ? 1 : 0);
        parcel.writeInt(isInitialized() ? 1 : 0);
    }

}
