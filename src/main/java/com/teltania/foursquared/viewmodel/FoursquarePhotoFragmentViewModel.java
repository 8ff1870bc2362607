/*
 * Holds the state of a photo screen that also shows a venue, a caption and a list of tips, each in
 * an Observable so views can react to changes. The venue and tips are written to a Parcel after
 * the parent's fields and read back in the same order. getObservables appends them to the parent's
 * list. resolveTip picks the tip for the selected photo, first from the photo itself and then from
 * the tips list by position.
 */
package com.teltania.foursquared.viewmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtaren.common.app.PhotoFragmentViewModel;
import com.ixtaren.common.app.support.Observable;
import com.ixtaren.common.util.ListUtils;
import com.ixtaren.lib.types.Photo;
import com.ixtaren.lib.types.Tip;
import com.ixtaren.lib.types.Venue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FoursquarePhotoFragmentViewModel extends PhotoFragmentViewModel {

    /**
     * Rebuilds the model through the Parcel constructor, so what is read there must match what
     * writeToParcel wrote.
     */
    public static final Parcelable.Creator<FoursquarePhotoFragmentViewModel> CREATOR = new Parcelable.Creator<FoursquarePhotoFragmentViewModel>() {
        @Override
        public FoursquarePhotoFragmentViewModel createFromParcel(Parcel parcel) {
            return new FoursquarePhotoFragmentViewModel(parcel);
        }

        @Override
        public FoursquarePhotoFragmentViewModel[] newArray(int size) {
            return new FoursquarePhotoFragmentViewModel[size];
        }
    };

    public Observable<Venue> venue = new Observable<>();
    public Observable<String> caption = new Observable<>();
    public Observable<List<Tip>> tips = new Observable<>();

    public FoursquarePhotoFragmentViewModel() {

    }

    /**
     * Reads the parent's fields first, then venue, then tips; this order must stay in step with
     * writeToParcel or each read picks up the wrong bytes.
     */
    protected FoursquarePhotoFragmentViewModel(Parcel input) {
        super(input);
        venue.set(input.readParcelable(Venue.class.getClassLoader()));
        tips.set(input.createTypedArrayList(Tip.CREATOR));
    }

    @Override
    public Observable[] getObservables() {
        // Copies the parent's array into a growable list so the two fields can be appended after
        // the parent's entries.
        List<Observable> parcelFields = new ArrayList<>(Arrays.asList(super.getObservables()));
        parcelFields.add(venue);
        parcelFields.add(tips);
        return parcelFields.toArray(new Observable[parcelFields.size()]);
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(venue.get(), flags);
        dest.writeTypedList(tips.get());
    }

    public Venue getVenue() {
        return venue.get();
    }

    public void setVenue(Venue venueIn) {
        venue.set(venueIn);
    }

    public String getCaption() {
        return caption.get();
    }

    public void setCaption(String captionIn) {
        caption.set(captionIn);
    }

    public List<Tip> getTips() {
        return tips.get();
    }

    public void setTips(List<Tip> tipsIn) {
        tips.set(tipsIn);
    }

    // Prefers the photo's own tip, otherwise the tip at the current position.
    public Tip resolveTip() {
        // getSelectedPhoto() must not be null here.
        Photo photo = getSelectedPhoto();
        if (photo.getTip() != null) {
            return photo.getTip();
        }

        List<Tip> tips = getTips();
        int index = getSelectedIndex();
        // Returns null when ListUtils reports tips empty or the index is out of range; for example
        // with three tips, index 3 or -1 gives null and index 2 gives the third tip.
        return !ListUtils.isEmpty(tips) && index >= 0 && index < tips.size() ? tips.get(index) : null;
    }
}
