/*
 * Drives a swipeable photo viewer, keeping the photo list and selected index, the shown user, and
 * one-shot events in LiveData for a fragment to observe. loadPhotos seeds the state,
 * setCurrentPosition follows swipes, and flagging or deleting acts on whichever photo
 * getCurrentPhoto resolves from the last delivered list and currentPosition. A successful delete
 * removes the photo from a copy of the list, adjusts the index and posts a new PhotoListData. Once
 * the list is empty, it instead emits an OnBackPressed event with the deleted ids and the
 * remaining photos.
 */
package com.ixtaren.common.app.photo;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.ixtaren.api.FoursquareApi;
import com.ixtaren.api.FoursquareApi.FlagPhotoRequest.FlagAction;
import com.ixtaren.architecture.BaseViewModel;
import com.ixtaren.architecture.EventLiveData;
import com.ixtaren.common.R;
import com.ixtaren.common.app.support.ToastManager;
import com.ixtaren.common.util.ListUtils;
import com.ixtaren.lib.types.Empty;
import com.ixtaren.lib.types.Photo;
import com.ixtaren.lib.types.User;
import com.ixtaren.network.ApiResponse;
import com.ixtaren.network.RequestExecutor;
import com.ixtaren.network.request.ApiRequest2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import rx.schedulers.Schedulers;

public class PhotoFragmentViewModel extends BaseViewModel {

    private final RequestExecutor requestExecutor;
    private final MutableLiveData<PhotoListData> photoListData = new MutableLiveData<PhotoListData>();
    private final MutableLiveData<User> userData = new MutableLiveData<User>();
    private final EventLiveData<PhotoFragmentEvent> eventData = new EventLiveData<PhotoFragmentEvent>();

    /**
     * Holds the selected index into the photo list; it may be out of range, in which case
     * getCurrentPhoto falls back to the first photo.
     */
    private int currentPosition;

    /**
     * Grows with every successful delete for the life of the model, and the same list instance is
     * handed to each OnBackPressed event.
     */
    private List<String> deletedPhotoIds = new ArrayList<>();
    private boolean privacyChanged;

    public PhotoFragmentViewModel(RequestExecutor requestExecutor) {
        this.requestExecutor = requestExecutor;
    }

    /**
     * Sets currentPosition before calling showPhotos because showPhotos builds PhotoListData from
     * it; the reverse order would post the previous index.
     */
    public final void loadPhotos(List<? extends Photo> photoList, User user, int selectedPosition) {
        showUser(user);
        currentPosition = selectedPosition;
        showPhotos(photoList, user);
    }

    /**
     * postValue delivers later on the main thread, so getPhotoList, which reads getValue, keeps
     * returning the older list until this one arrives.
     */
    public void showPhotos(List<? extends Photo> photoList, User user) {
        photoListData.postValue(new PhotoListData(photoList, currentPosition, getCurrentPhoto(photoList)));
    }

    public void showUser(User user) {
        userData.postValue(user);
    }

    public final RequestExecutor getRequestExecutor() {
        return requestExecutor;
    }

    /**
     * which is a menu index: 0 spam, 1 nudity, 2 blurry, 3 hate or violence, 4 illegal, and 5 or
     * any other value unrelated. Nothing is sent when there is no current photo or it has no id.
     */
    public final void flagCurrentPhoto(int which) {
        Photo photo = getCurrentPhoto();
        if (photo != null) {
            final String id = photo.getId();
            if (id != null) {
                FlagAction flagAction;
                switch (which) {
                    case 0:
                        flagAction = FlagAction.SPAM;
                        break;
                    case 1:
                        flagAction = FlagAction.NUDITY;
                        break;
                    case 2:
                        flagAction = FlagAction.BLURRY;
                        break;
                    case 3:
                        flagAction = FlagAction.HATE_VIOLENCE;
                        break;
                    case 4:
                        flagAction = FlagAction.ILLEGAL;
                        break;
                    case 5:
                        flagAction = FlagAction.UNRELATED;
                        break;
                    default:
                        flagAction = FlagAction.UNRELATED;
                }
                FoursquareApi.FlagPhotoRequest flagRequest = new FoursquareApi.FlagPhotoRequest(id, flagAction);
                // The progress toast fires at subscription and the done toast on each emitted
                // response; the request is subscribed on the io scheduler.
                RequestExecutor.get().submit((ApiRequest2) flagRequest).subscribeOn(Schedulers.io()).doOnSubscribe(FlagPhotoProgressAction.INSTANCE).subscribe(FlagPhotoDoneAction.INSTANCE);
            }
        }
    }

    /**
     * Local state changes only once the delete response arrives, not when the request is sent.
     */
    public final void deleteCurrentPhoto() {
        Photo photo = getCurrentPhoto();
        if (photo != null) {
            final String photoId = photo.getId();
            if (photoId != null) {
                ApiRequest2 deleteRequest = FoursquareApi.deletePhoto(photoId);
                requestExecutor.submit(deleteRequest).subscribeOn(Schedulers.io()).doOnSubscribe(PhotoDeleteProgressAction.INSTANCE).subscribe(new rx.functions.Action1<Object>() {

                    @Override
                    public void call(Object result) {
                        onDeleteResult((ApiResponse<Empty>) result);
                    }

                    // Records the id even when the photo is no longer in the list, so it is still
                    // reported by a later OnBackPressed event.
                    public final void onDeleteResult(ApiResponse<Empty> result) {
                        PhotoFragmentViewModel.this.deletedPhotoIds.add(photoId);
                        ToastManager.get().showMessage(R.string.flag_photo_delete_done);

                        List<Photo> currentList = PhotoFragmentViewModel.this.getPhotoList();
                        if (currentList != null) {
                            // Works on a copy, so the list inside the currently held PhotoListData
                            // is not changed in place.
                            currentList = CollectionsKt.toMutableList(currentList);
                        }
                        // With nothing left to show, this emits the OnBackPressed event instead of
                        // posting an empty list.
                        if (currentList == null || currentList.isEmpty()) {
                            PhotoFragmentViewModel.this.notifyPhotosChanged();
                            return;
                        }

                        // Position of the first photo with the deleted id, -1 if none
                        int indexToRemove = -1;
                        int index = 0;
                        Iterator<Photo> iterator = currentList.iterator();
                        while (iterator.hasNext()) {
                            if (Intrinsics.areEqual(iterator.next().getId(), photoId)) {
                                indexToRemove = index;
                                break;
                            }
                            index++;
                        }

                        // If the id is not found, nothing is posted and the position stays as it
                        // was.
                        if (indexToRemove >= 0) {
                            currentList.remove(indexToRemove);

                            if (currentList.isEmpty()) {
                                PhotoFragmentViewModel.this.notifyPhotosChanged();
                                return;
                            }

                            // The position moves back only when the removed item was the last one.
                            // Example: with three photos, position 2 and index 2 deleted, the size
                            // drops to 2, 2 >= 2 holds, and the position becomes 1. With position
                            // 1 and index 0 deleted, the position stays 1, which now shows the
                            // former third photo.
                            int newPosition = PhotoFragmentViewModel.this.getCurrentPosition();
                            if (indexToRemove >= currentList.size()) {
                                newPosition--;
                            }
                            PhotoFragmentViewModel.this.currentPosition = newPosition;
                            PhotoFragmentViewModel.this.photoListData.postValue(
                                    new PhotoListData(currentList, newPosition, PhotoFragmentViewModel.this.getCurrentPhoto(currentList)));
                        }
                    }
                });
            }
        }
    }

    /**
     * Posts only when the index actually changes, so repeated swipe callbacks with the same index
     * do not emit again.
     */
    public void setCurrentPosition(int currentPosition) {
        if (this.currentPosition != currentPosition) {
            this.currentPosition = currentPosition;
            photoListData.postValue(
                    new PhotoListData(getPhotoList(), currentPosition, getCurrentPhoto())
            );
        }
    }

    protected final int getCurrentPosition() {
        return currentPosition;
    }

    private List<Photo> getPhotoList() {
        PhotoListData photoListData = this.photoListData.getValue();
        return photoListData != null ? photoListData.getPhotoList() : null;
    }

    /**
     * Resolves against the last delivered list, so it returns null before any PhotoListData has
     * reached the LiveData.
     */
    protected final Photo getCurrentPhoto() {
        return getCurrentPhoto(this.getPhotoList());
    }

    /**
     * Returns the photo at currentPosition when that index lies in 0..size-1, otherwise the first
     * photo, and null for a null or empty list. Example: position 5 in a three-photo list yields
     * index 0 while currentPosition stays 5.
     */
    protected final Photo getCurrentPhoto(List<? extends Photo> photoList) {
        Photo photo = null;
        if (photoList != null) {
            int size = photoList.size();
            int position = this.getCurrentPosition();
            if (!ListUtils.isEmpty((Collection<?>) photoList) && position >= 0 && position < size) {
                photo = photoList.get(position);
            } else if (!photoList.isEmpty()) {
                photo = photoList.get(0);
            }
        }
        return photo;
    }

    /**
     * Emits a one-shot event with the accumulated deleted ids, the privacy flag and the last
     * delivered list, which may be null.
     */
    public final void notifyPhotosChanged() {
        eventData.postValue(new PhotoFragmentEvent.OnBackPressed(deletedPhotoIds, privacyChanged, getPhotoList()));
    }

    /**
     * Changes the current Photo in place and posts nothing, so observers see the new tags only
     * when they read that photo again.
     */
    public final void setCurrentPhotoTags(List<? extends Photo.Tag> tags) {
        Photo photo = getCurrentPhoto();
        if (photo != null) {
            photo.setTags((List) tags);
        }
    }

    public final LiveData<PhotoListData> photoListLiveData() {
        return photoListData;
    }

    public final LiveData<User> userLiveData() {
        return userData;
    }

    public final LiveData<PhotoFragmentEvent> eventLiveData() {
        return eventData;
    }

    /**
     * Holds a snapshot of the list, the selected index and the photo resolved for it. That photo
     * can differ from the one at the index when the index is out of range.
     */
    public static final class PhotoListData {

        public PhotoListData(List<? extends Photo> photoList, int currentPosition, Photo currentPhoto) {
            this.photoList = (List<Photo>) photoList;
            this.currentPosition = currentPosition;
            this.currentPhoto = currentPhoto;
        }

        private final List<Photo> photoList;
        private final int currentPosition;
        private final Photo currentPhoto;



        public final List<Photo> getPhotoList() {
            return photoList;
        }


        public final int getCurrentPosition() {
            return currentPosition;
        }

        public final Photo getCurrentPhoto() {
            return currentPhoto;
        }

        /**
         * Compares all three fields by value; Intrinsics.areEqual treats two nulls as equal.
         */
        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            if (!(other instanceof PhotoListData)) return false;

            PhotoListData that = (PhotoListData) other;
            if (!Intrinsics.areEqual(this.photoList, that.photoList)) return false;
            if (this.currentPosition != that.currentPosition) return false;
            if (!Intrinsics.areEqual(this.currentPhoto, that.currentPhoto)) return false;


            return true;
        }

        @Override
        public int hashCode() {
            // Combines the fields with multiplier 31, counting a null field as 0, so it stays
            // consistent with equals.
            int result = photoList != null ? photoList.hashCode() : 0;
            result = 31 * result + currentPosition;
            result = 31 * result + (currentPhoto != null ? currentPhoto.hashCode() : 0);

            return result;
        }

        @Override
        public String toString() {
            return "PhotoListData(photoList=" + photoList + ", currentPosition=" + currentPosition + ", currentPhoto=" + currentPhoto + ")";
        }

    }

    /**
     * The private constructor means only classes nested in PhotoFragmentViewModel can extend it;
     * OnBackPressed is the one subtype here.
     */
    public abstract static class PhotoFragmentEvent {
        private PhotoFragmentEvent() {
        }


        /**
         * Carries the deleted ids, the privacy flag and the remaining photo list to the observer.
         */
        public static final class OnBackPressed extends PhotoFragmentEvent {

            private final List<String> deletedPhotoIds;
            private final boolean privacyChanged;
            private final List<Photo> currentPhotoList;

            public OnBackPressed(List<String> deletedPhotoIds, boolean privacyChanged, List<? extends Photo> currentPhotoList) {
                super();
                this.deletedPhotoIds = deletedPhotoIds;
                this.privacyChanged = privacyChanged;
                this.currentPhotoList = (List<Photo>) currentPhotoList;
            }

            public final List<String> getDeletedPhotoIds() {
                return deletedPhotoIds;
            }


            /**
             * Compares all three fields by value, with null equal to null.
             */
            @Override
            public boolean equals(Object other) {
                if (this == other) return true;
                if (!(other instanceof OnBackPressed)) return false;

                OnBackPressed that = (OnBackPressed) other;
                if (!Intrinsics.areEqual(this.deletedPhotoIds, that.deletedPhotoIds)) return false;
                if (this.privacyChanged != that.privacyChanged) return false;
                if (!Intrinsics.areEqual(this.currentPhotoList, that.currentPhotoList)) return false;


                return true;
            }

            @Override
            public int hashCode() {
                int result = deletedPhotoIds != null ? deletedPhotoIds.hashCode() : 0;
                result = 31 * result + (privacyChanged ? 1 : 0);
                result = 31 * result + (currentPhotoList != null ? currentPhotoList.hashCode() : 0);

                return result;
            }

            @Override
            public String toString() {
                return "OnBackPressed(deletedPhotoIds=" + deletedPhotoIds + ", privacyChanged=" + privacyChanged + ", currentPhotoList=" + currentPhotoList + ")";
            }


        }
    }
}
