/*
 * Holds the explore list's state: items, matched tastes, an image ad, page offset, a more-pages
 * flag and the current error. It travels as a Parcelable across recreation. Setting items, the
 * more-pages flag or the error notifies listeners under the public keys. Page offset, matched
 * tastes and the image ad change silently and are read on the next items notification.
 */
package com.teltania.foursquared.fragments.explore;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtaren.common.app.support.BaseViewModel;
import com.ixtaren.events.ExploreEvent;
import com.ixtaren.lib.types.BrowseExploreItem;
import com.ixtaren.lib.types.BrowseExploreMatchedTastes;
import com.ixtaren.lib.types.ImageAd;
import com.ixtaren.lib.types.Taste;
import com.ixtaren.lib.util.ParcelUtils;

import java.util.ArrayList;

public class ExploreListViewModel extends BaseViewModel {
    public static final String ITEMS_KEY = "BROWSE_EXPLORE_ITEMS";
    public static final String MORE_PAGES_KEY = "HAS_MORE_PAGES";
    public static final String ERROR_KEY = "ERROR";
    public static final Parcelable.Creator<ExploreListViewModel> CREATOR = new Parcelable.Creator<ExploreListViewModel>() {
        @Override
        public ExploreListViewModel createFromParcel(Parcel in) {
            return new ExploreListViewModel(in);
        }

        @Override
        public ExploreListViewModel[] newArray(int size) {
            return new ExploreListViewModel[size];
        }
    };
    private ArrayList<BrowseExploreItem> items;
    private BrowseExploreMatchedTastes matchedTastes;
    private ImageAd imageAd;

    private int pageOffset;
    private boolean hasMorePages;

    private ExploreEvent error;

    public ExploreListViewModel() {
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them, after the base state;
     * changing one side without the other misreads everything that follows.
     */
    public ExploreListViewModel(Parcel in) {
        super(in);
        matchedTastes = in.readParcelable(BrowseExploreMatchedTastes.class.getClassLoader());
        items = ParcelUtils.readTypedArrayList(in, BrowseExploreItem.CREATOR);
        pageOffset = in.readInt();
        hasMorePages = in.readInt() == 1;
        int errorInt = in.readInt();
        // The error is stored by ordinal, with -1 for none, so -1 restores null and 0 restores the
        // first ExploreEvent constant. Reordering those constants changes what a saved error
        // restores to.
        error = errorInt >= 0 ? ExploreEvent.values()[errorInt] : null;
        imageAd = in.readParcelable(ImageAd.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(matchedTastes, flags);
        dest.writeTypedList(items);
        dest.writeInt(pageOffset);
        dest.writeInt(hasMorePages ? 1 : 0);
        dest.writeInt(error == null ? -1 : error.ordinal());
        dest.writeParcelable(imageAd, flags);
    }

    public void setMatchedTastes(BrowseExploreMatchedTastes matchedTastes) {
        this.matchedTastes = matchedTastes;
    }

    public ImageAd getImageAd() {
        return imageAd;
    }

    public void setImageAd(ImageAd imageAd) {
        this.imageAd = imageAd;
    }

    public ArrayList<BrowseExploreItem> getItems() {
        return items;
    }

    /**
     * The page offset is set and the error cleared before the items are stored. Listeners
     * therefore see ERROR_KEY first, then ITEMS_KEY with the new offset already readable.
     */
    public void setItems(ArrayList<BrowseExploreItem> items, int pageOffset) {
        setPageOffset(pageOffset);
        setError((ExploreEvent) null);
        this.items = items;
        notifyPropertyChanged(ITEMS_KEY);
    }

    public int getPageOffset() {
        return pageOffset;
    }

    public void setPageOffset(int pageOffset) {
        this.pageOffset = pageOffset;
    }

    public boolean hasMorePages() {
        return hasMorePages;
    }

    public void setHasMorePages(boolean hasMorePages) {
        this.hasMorePages = hasMorePages;
        notifyPropertyChanged(MORE_PAGES_KEY);
    }

    public ExploreEvent getError() {
        return error;
    }

    public void setError(ExploreEvent error) {
        this.error = error;
        notifyPropertyChanged(ERROR_KEY);
    }

    /**
     * Always returns a new list, which is empty when there are no matched tastes, so callers never
     * receive null.
     */
    public ArrayList<String> getTasteIds() {
        ArrayList<String> tasteIds = new ArrayList<>();
        if (matchedTastes != null && matchedTastes.getTastes() != null && matchedTastes.getTastes().size() > 0) {
            for (Taste taste : matchedTastes.getTastes()) {
                tasteIds.add(taste.getId());
            }
        }
        return tasteIds;
    }

    @Override
    public void notifyAllProperties() {
        super.notifyAllProperties();
        notifyPropertyChanged(ITEMS_KEY);
        notifyPropertyChanged(MORE_PAGES_KEY);
        notifyPropertyChanged(ERROR_KEY);
    }
}
