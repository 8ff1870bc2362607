/*
 * Holds one explore screen's browse items with their paging offset, the more-pages flag, the last
 * API error, an image ad and the matched tastes. It survives saving through the Parcel constructor
 * and writeToParcel, which must keep the same field order. Property notifications can be switched
 * off with setNotifyEnabled, because every notification passes through the overridden
 * notifyPropertyChanged.
 */
package com.teltania.foursquared.viewmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtaren.network.ApiError;
import com.ixtaren.common.app.support.BaseViewModel;
import com.ixtaren.lib.types.BrowseExploreItem;
import com.ixtaren.lib.types.BrowseExploreMatchedTastes;
import com.ixtaren.lib.types.ImageAd;
import com.ixtaren.lib.types.Taste;

import java.util.ArrayList;
import java.util.List;

public class ExploreListViewModel extends BaseViewModel {

    private BrowseExploreMatchedTastes matchedTastes;
    private List<BrowseExploreItem> items;
    private int offset;
    private ImageAd imageAd;
    private boolean hasMorePages;
    private ApiError error;
    /**
     * Not written to the parcel, so a restored instance starts with notifications on through this
     * initializer.
     */
    private transient boolean notifyEnabled = true;

    public ExploreListViewModel() {
    }

    /**
     * While off, property changes are not passed to the listener.
     */
    public void setNotifyEnabled(boolean notifyEnabled) {
        this.notifyEnabled = notifyEnabled;
    }

    @Override
    protected void notifyPropertyChanged(String property) {
        // While this is false, notifications are simply dropped and are not queued;
        // notifyAllChanged can resend them later.
        if (notifyEnabled) {
            super.notifyPropertyChanged(property);
        }
    }

    public ExploreListViewModel(Parcel in) {
        super(in);
        this.matchedTastes = in.readParcelable(BrowseExploreMatchedTastes.class.getClassLoader());
        this.items = in.createTypedArrayList(BrowseExploreItem.CREATOR);
        this.offset = in.readInt();
        // Booleans travel as ints here, 1 for true and 0 for false.
        this.hasMorePages = in.readInt() == 1;
        int errorCode = in.readInt();
        // A null error is written as -1. Any other value is written as the enum ordinal and read
        // back through values(), so ordinal 2 restores the third ApiError constant.
        this.error = errorCode >= 0 ? ApiError.values()[errorCode] : null;
        this.imageAd = in.readParcelable(ImageAd.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.matchedTastes, flags);
        dest.writeTypedList(this.items);
        dest.writeInt(this.offset);
        dest.writeInt(this.hasMorePages ? 1 : 0);
        dest.writeInt(this.error == null ? -1 : error.ordinal());
        dest.writeParcelable(this.imageAd, flags);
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

    public static final Parcelable.Creator<ExploreListViewModel> CREATOR = new Parcelable.Creator<ExploreListViewModel>() {
        @Override
        public ExploreListViewModel createFromParcel(Parcel source) {
            return new ExploreListViewModel(source);
        }

        @Override
        public ExploreListViewModel[] newArray(int size) {
            return new ExploreListViewModel[size];
        }
    };

    public List<BrowseExploreItem> getItems() {
        return items;
    }

    public void replaceItems(List<BrowseExploreItem> items, int offset) {
        setOffset(offset);
        // Replacing the items clears any error, which sends ERROR before BROWSE_EXPLORE_ITEMS.
        // setOffset sends no notification of its own.
        setError((ApiError) null);
        this.items = items;
        notifyPropertyChanged("BROWSE_EXPLORE_ITEMS");
    }

    public void removeItem(int index) {
        // An index at or past the end is ignored. A removal sends no notification.
        if (items != null && items.size() > index) {
            items.remove(index);
        }
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public boolean isHasMorePages() {
        return hasMorePages;
    }

    public void setHasMorePages(boolean hasMorePages) {
        this.hasMorePages = hasMorePages;
        notifyPropertyChanged("HAS_MORE_PAGES");
    }

    public ApiError getError() {
        return error;
    }

    public void setError(ApiError error) {
        this.error = error;
        notifyPropertyChanged("ERROR");
    }

    public ArrayList<String> getTasteIds() {
        ArrayList<String> tasteIds = new ArrayList<>();
        // This returns a new list each time: empty when there are no tastes, otherwise one id per
        // taste in order.
        if (matchedTastes != null && matchedTastes.getTastes() != null && matchedTastes.getTastes().size() > 0) {
            for (Taste taste : matchedTastes.getTastes()) {
                tasteIds.add(taste.getId());
            }
        }
        return tasteIds;
    }

    @Override
    public void notifyAllChanged() {
        super.notifyAllChanged();
        notifyPropertyChanged("BROWSE_EXPLORE_ITEMS");
        notifyPropertyChanged("HAS_MORE_PAGES");
        notifyPropertyChanged("ERROR");
    }
}
