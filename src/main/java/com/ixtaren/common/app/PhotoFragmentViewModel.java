/*
 * Holds a photo viewer's state as observable values: a list of photos, the selected index into it,
 * a user and three text fields, plus a plain shown flag. getObservables hands the six observable
 * values to the parent view model; shown is not among them, so changes to it pass through no
 * Observable. writeToParcel flattens the same state and the Parcel constructor, reached through
 * CREATOR, rebuilds it. Both sides must keep one field order: photos, user, caption, credit,
 * footer, selected index, shown.
 */
package com.ixtaren.common.app;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtaren.common.app.support.Observable;
import com.ixtaren.common.app.support.ObservableViewModel;
import com.ixtaren.common.util.ListUtils;
import com.ixtaren.lib.types.Photo;
import com.ixtaren.lib.types.User;

import java.util.List;

public class PhotoFragmentViewModel extends ObservableViewModel implements Parcelable {
    public Observable<CharSequence> caption;
    public Observable<CharSequence> credit;
    public Observable<CharSequence> footer;
    public Observable<Integer> selectedIndex;
    public Observable<List<Photo>> photos;
    public Observable<User> user;
    /**
     * Not wrapped in an Observable; only setShown or a restore from a Parcel changes it, and it
     * starts false.
     */
    private boolean shown;

    public PhotoFragmentViewModel() {
        super();
        this.photos = new Observable<>();
        this.user = new Observable<>();
        this.caption = new Observable<>();
        this.credit = new Observable<>();
        this.footer = new Observable<>();
        // The selection starts at index 0, which getSelectedPhoto reads as the first photo once a
        // list is set.
        this.selectedIndex = new Observable<>(0);
        this.shown = false;
    }

    protected PhotoFragmentViewModel(Parcel in) {
        // Runs the no-argument constructor first so that every Observable exists before the
        // setValue calls below fill it.
        this();

        this.photos.setValue(in.createTypedArrayList(Photo.CREATOR));
        this.user.setValue((User) in.readParcelable(User.class.getClassLoader()));

        // Text comes back as String: a value that was null when written is restored as an empty
        // string, not null, because writeToParcel writes an empty string for null.
        this.caption.setValue(in.readString());
        this.credit.setValue(in.readString());
        this.footer.setValue(in.readString());

        this.selectedIndex.setValue(in.readInt());
        // Shown travels as an int: 1 reads as true and any other value reads as false, matching
        // writeToParcel.
        this.shown = in.readInt() == 1;
    }

    @Override
    public Observable[] getObservables() {
        Observable[] observables = {this.photos, this.user, this.caption, this.credit, this.footer, this.selectedIndex};
        return observables;
    }

    /**
     * Returns null rather than throwing when the list is null or empty or the index is outside
     * 0..size-1. With three photos, index 2 gives the third photo and index 3 gives null.
     */
    public Photo getSelectedPhoto() {
        List<Photo> photos = this.getPhotos();
        int index = this.getSelectedIndex();
        return (!ListUtils.isEmpty(photos) && index >= 0 && index < photos.size()) ? photos.get(index) : null;
    }


    public List<Photo> getPhotos() {
        return photos.getValue();
    }

    public void setPhotos(List<Photo> photos) {
        this.photos.setValue(photos);
    }

    public User getUser() {
        return user.getValue();
    }

    public void setUser(User user) {
        this.user.setValue(user);
    }

    public void setCaption(CharSequence caption) {
        this.caption.setValue(caption);
    }

    public void setCredit(CharSequence credit) {
        this.credit.setValue(credit);
    }

    public int getSelectedIndex() {
        return selectedIndex.getValue();
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex.setValue(selectedIndex);
    }

    public boolean isShown() {
        return shown;
    }

    public void setShown(boolean shown) {
        this.shown = shown;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel values are read back by position, not by name, so this write order must match the
        // read order in the Parcel constructor exactly.
        dest.writeTypedList(photos.getValue());
        dest.writeParcelable(user.getValue(), flags);

        CharSequence charSeq = caption.getValue();
        // Null text is written as an empty string so that writeString always gets a value; the
        // restore side then sees the empty string.
        dest.writeString(charSeq == null ? "" : charSeq.toString());

        charSeq = credit.getValue();
        dest.writeString(charSeq == null ? "" : charSeq.toString());

        charSeq = footer.getValue();
        dest.writeString(charSeq == null ? "" : charSeq.toString());

        dest.writeInt(selectedIndex.getValue());
        dest.writeInt(shown ? 1 : 0);

    }

    /**
     * Required by Parcelable; the two overridden methods delegate to the helper methods above
     * them, which build a model from a Parcel and allocate arrays.
     */
    public static final Parcelable.Creator<PhotoFragmentViewModel> CREATOR = new Parcelable.Creator<PhotoFragmentViewModel>() {
        public PhotoFragmentViewModel createViewModel(Parcel in) {
            return new PhotoFragmentViewModel(in);
        }

        public PhotoFragmentViewModel[] createViewModelArray(int size) {
            return new PhotoFragmentViewModel[size];
        }

        @Override
        public PhotoFragmentViewModel createFromParcel(Parcel in) {
            return createViewModel(in);
        }

        @Override
        public PhotoFragmentViewModel[] newArray(int size) {
            return createViewModelArray(size);
        }
    };
}
