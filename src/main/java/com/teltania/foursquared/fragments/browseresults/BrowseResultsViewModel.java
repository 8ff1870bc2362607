/*
 * Keeps the state of a browse results screen: matched tastes, the result items, the current page,
 * whether more pages exist, and any error or empty state. Setters for observable fields raise a
 * named property change so the screen can update, and replaceBrowseItems swaps in a page of
 * results while clearing the error and empty states. The state is written to a Parcel and read
 * back by the Parcel constructor, which must read fields in exactly the order writeToParcel writes
 * them.
 */
package com.teltania.foursquared.fragments.browseresults;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtaren.common.app.support.BaseViewModel;
import com.ixtaren.lib.types.BrowseExploreItem;
import com.ixtaren.lib.types.BrowseExploreMatchedTastes;
import com.ixtaren.lib.types.Taste;
import com.ixtaren.lib.util.ParcelUtils;
import com.ixtaren.network.RequestError;
import com.teltania.foursquared.viewmodel.ExploreViewModel.EmptyState;

import java.util.ArrayList;

public class BrowseResultsViewModel extends BaseViewModel {

    public BrowseResultsViewModel() {}

    public BrowseResultsViewModel(Parcel parcel) {
        super(parcel);

        matchedTastes = parcel.readParcelable(BrowseExploreMatchedTastes.class.getClassLoader());
        // Items are read with their own creator, the counterpart of writeTypedList on the writing
        // side.
        browseItems = ParcelUtils.readArrayList(parcel, BrowseExploreItem.CREATOR);
        page = parcel.readInt();
        hasMorePages = (parcel.readInt() == 1);

        int errorStateIndex = parcel.readInt();
        // -1 stands for null. Any other value is an ordinal, so reordering RequestError changes what
        // saved parcels restore to.
        errorState = (errorStateIndex >= 0) ? RequestError.values()[errorStateIndex] : null;

        int emptyStateIndex = parcel.readInt();
        // Same -1 for null and ordinal encoding as above, tied to the order of EmptyState
        // constants.
        emptyState = (emptyStateIndex >= 0) ? EmptyState.values()[emptyStateIndex] : null;
    }

    private BrowseExploreMatchedTastes matchedTastes;
    private ArrayList<BrowseExploreItem> browseItems;
    private int page;
    private boolean hasMorePages;
    private RequestError errorState;
    private EmptyState emptyState;
    private transient boolean loaded;

    /**
     * Whether the screen already asked for this model's results (not parceled: a model restored
     * from saved state asks again).
     */
    public boolean isLoaded() {
        return loaded;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public void setMatchedTastes(BrowseExploreMatchedTastes tastes) {
        matchedTastes = tastes;
        notifyPropertyChanged("MATCHED_TASTES");
    }

    public ArrayList<BrowseExploreItem> getBrowseItems() { return browseItems; }

    /**
     * ERROR and EMPTY notifications fire before the items are swapped, so their observers still
     * see the old list; BROWSE_EXPLORE_ITEMS fires last with the new one. The page is set without
     * any notification.
     */
    public void replaceBrowseItems(ArrayList<BrowseExploreItem> items, int page) {
        setPage(page);
        setErrorState((RequestError) null);
        setEmptyState((EmptyState) null);
        browseItems = items;
        notifyPropertyChanged("BROWSE_EXPLORE_ITEMS");
    }

    public int getPage() { return page; }
    /**
     * Setting the page raises no property change.
     */
    public void setPage(int page) { this.page = page; }

    public boolean getHasMorePages() { return hasMorePages; }
    /**
     * Raises HAS_MORE_PAGES on every call, even when the value is unchanged.
     */
    public void setHasMorePages(boolean hasMorePages) {
        this.hasMorePages = hasMorePages;
        notifyPropertyChanged("HAS_MORE_PAGES");
    }

    public RequestError getErrorState() {
        return errorState;
    }

    public void setErrorState(RequestError errorState) {
        this.errorState = errorState;
        notifyPropertyChanged("ERROR");
    }

    public EmptyState getEmptyState() {
        return emptyState;
    }

    public void setEmptyState(EmptyState emptyState) {
        this.emptyState = emptyState;
        notifyPropertyChanged("EMPTY");
    }

    /**
     * Returns a new list on each call, empty when there are no tastes, with ids in the order the
     * tastes are held.
     */
    public ArrayList<String> getMatchedTasteIds() {
        ArrayList<String> tasteIds = new ArrayList<>();
        if (matchedTastes != null && matchedTastes.getTastes() != null && matchedTastes.getTastes().size() > 0) {
            for (Taste taste : matchedTastes.getTastes()) {
                tasteIds.add(taste.getId());
            }
        }
        return tasteIds;
    }

    @Override
    public void reset() {
        // After the base reset, every observable property is announced so observers refresh from
        // the current values; page and loaded have no property of their own.
        super.reset();
        notifyPropertyChanged("MATCHED_TASTES");
        notifyPropertyChanged("BROWSE_EXPLORE_ITEMS");
        notifyPropertyChanged("HAS_MORE_PAGES");
        notifyPropertyChanged("ERROR");
        notifyPropertyChanged("EMPTY");
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Base state goes first, matching super(parcel) at the start of the Parcel constructor.
        super.writeToParcel(parcel, i);
        parcel.writeParcelable(matchedTastes, i);
        parcel.writeTypedList(browseItems);
        parcel.writeInt(page);
        // Stored as 1 or 0, which the constructor turns back into a boolean by comparing with 1.
        parcel.writeInt(hasMorePages ? 1 : 0);
        parcel.writeInt((errorState == null) ? -1 : errorState.ordinal());
        parcel.writeInt((emptyState == null) ? -1 : emptyState.ordinal());
    }

    public static final Parcelable.Creator<BrowseResultsViewModel> CREATOR = new BrowseResultsViewModelCreator();
}
