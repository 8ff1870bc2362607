/*
 * Drives a dialog for adding one item to, or removing it from, the user's tip lists. It fetches
 * two list responses together: the first supplies the rows and the second the ids of the lists to
 * show as checked. Each change to the cached lists or to the selection is published as a
 * DialogItems snapshot, made of a header row followed by one row per list. Creating a list and
 * toggling membership both send API requests, ignore calls while their own request is running and
 * republish on success. Only the lists survive parceling, so after a restore refresh fetches
 * everything again.
 */
package com.teltania.foursquared.viewmodel;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.ixtaren.network.ApiClient;
import com.ixtaren.network.request.ApiRequest2;
import com.ixtaren.common.api.ApiRequests;
import com.ixtaren.common.app.support.ApiCallback;
import com.ixtaren.common.app.support.BaseViewModel;
import com.ixtaren.common.app.support.SnackbarHelper;
import com.ixtaren.lib.types.FoursquareBase;
import com.ixtaren.lib.types.FoursquareType;
import com.ixtaren.lib.types.Group;
import com.ixtaren.lib.types.Share;
import com.ixtaren.lib.types.TipList;
import com.ixtaren.lib.types.TipListResponse;
import com.ixtaren.lib.types.TipListsResponse;
import com.ixtaren.lib.types.multi.TwoResponses;
import com.ixtaren.location.LocationHistory;
import com.teltania.foursquared.R;
import com.teltania.foursquared.adapter.EditListDialogAdapter;
import com.teltania.foursquared.prefs.analytics.AnalyticsTracker;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class EditListViewModel extends BaseViewModel implements Parcelable {

    private FoursquareBase item;

    /**
     * The constructor always sets dismissed to false.
     */
    public static class DialogItems {
        public final List<FoursquareType> items;
        public final boolean dismissed;

        public DialogItems(List<FoursquareType> items) {
            this.items = items;
            this.dismissed = false;
        }
    }

    /**
     * As a BehaviorSubject it replays the latest snapshot to each new subscriber, so a dialog that
     * subscribes late still gets the current rows.
     */
    private final rx.subjects.BehaviorSubject<DialogItems> dialogItemsSubject = rx.subjects.BehaviorSubject.create();
    /**
     * refresh only ever emits true here, and a PublishSubject gives nothing to subscribers that
     * arrive after that emission.
     */
    private final rx.subjects.PublishSubject<Boolean> loadingSubject = rx.subjects.PublishSubject.create();

    private List<TipList> lists;
    private Set<String> selectedListIds;
    private String listName;
    private boolean nameChanged;

    public EditListViewModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Only lists is restored, so selectedListIds stays null and the next refresh calls fetchLists
     * instead of reusing the cache.
     */
    EditListViewModel(Parcel in) {
        lists = in.createTypedArrayList(TipList.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(lists);
    }

    public static final Parcelable.Creator<EditListViewModel> CREATOR = new Parcelable.Creator<EditListViewModel>() {
        @Override
        public EditListViewModel createFromParcel(Parcel source) {
            return new EditListViewModel(source);
        }

        @Override
        public EditListViewModel[] newArray(int size) {
            return new EditListViewModel[size];
        }
    };

    public void setItem(FoursquareBase item) {
        this.item = item;
    }

    public FoursquareBase getItem() {
        return item;
    }

    /**
     * This returns false both before any load, when the set is null, and when no list is selected.
     */
    public boolean hasSelectedLists() {
        return selectedListIds != null && !(selectedListIds.isEmpty());
    }

    /**
     * Emits true on the loading subject, then reuses cached lists and selection if present and
     * fetches them only when they are not cached.
     */
    public void refresh() {
        loadingSubject.onNext(true);
        // The cache is reused only when both the lists and the selection are present.
        if (lists != null && selectedListIds != null) {
            publishDialogItems(lists, selectedListIds);
        } else {
            fetchLists();
        }
    }

    public rx.Observable<DialogItems> getDialogItems() {
        return dialogItemsSubject;
    }

    private void fetchLists() {
        ApiRequests.ListsRequest listsRequest = new ApiRequests.ListsRequest(LocationHistory.getLastLocation(), item);
        ApiClient.getInstance().execute(listsRequest, listsSubscriber);
    }

    private final ApiCallback<TwoResponses<TipListsResponse, TipListsResponse>> listsSubscriber = new ApiCallback<TwoResponses<TipListsResponse, TipListsResponse>>() {
        @Override
        public Context getContext() {
            return EditListViewModel.this.getContext();
        }

        @Override
        public void onSuccess(TwoResponses<TipListsResponse, TipListsResponse> twoResponses) {
            // If the first response carries no lists, nothing is published and the dialog keeps
            // its previous state.
            TipListsResponse myListsResponse = twoResponses.getResponse1().getResult();
            Group<TipList> myListItems = myListsResponse == null ? null : myListsResponse.getLists();
            if (myListItems != null) {

                TipListsResponse suggestedListsResponse = twoResponses.getResponse2().getResult();
                Group<TipList> suggestedListItems = suggestedListsResponse == null ? null : suggestedListsResponse.getLists();
                // The ids of the second response's lists become the checked set. For example,
                // lists A, B and C in the first response and B in the second give rows A
                // unchecked, B checked and C unchecked.
                Set<String> selectedItemIds = new HashSet<>();
                if (suggestedListItems != null) {
                    for (TipList tipList : suggestedListItems) {
                        selectedItemIds.add(tipList.getId());
                    }
                }
                publishDialogItems(myListItems, selectedItemIds);
            }
        }
    };

    /**
     * A true result means the request was sent, not that it succeeded. False means the name is
     * empty or a create request is still running.
     */
    public boolean createList(String listName, String listDescription) {
        if (!TextUtils.isEmpty(listName) && !ApiClient.getInstance().isRunning(createListSubscriber.getRequestId())) {
            ApiRequests.CreateListRequest listRequest = new ApiRequests.CreateListRequest(listName, listDescription);
            listRequest.setItem(item);
            ApiClient.getInstance().execute(listRequest, createListSubscriber);
            return true;
        }
        return false;
    }

    private final ApiCallback<TipListResponse> createListSubscriber = new ApiCallback<TipListResponse>() {
        @Override
        public Context getContext() {
            return EditListViewModel.this.getContext();
        }

        @Override
        public void onSuccess(TipListResponse tipListResponse) {
            TipList list = tipListResponse.getList();
            // The set must already exist from an earlier publish, because add is called on it
            // directly.
            selectedListIds.add(list.getId());
            if (lists == null) {
                lists = new ArrayList<>();
                lists.add(list);
            } else {
                // The new list goes to the front, so it appears right under the header row.
                lists.add(0, list);
            }
            publishDialogItems(lists, selectedListIds);
            AnalyticsTracker.getInstance().trackListCreated(list);
            // The snackbar reuses the added_to_list string with the new list's name.
            SnackbarHelper.getInstance().show(getContext().getResources().getString(R.string.added_to_list, list.getName()));
            notifyPropertyChanged("completed");
        }
    };

    /**
     * When selected is true the item is removed from the list; otherwise it is added. The id set
     * and the list's item count change at once, before the request finishes, and the dialog is
     * republished only when the request succeeds. A call made while a toggle request is running is
     * ignored.
     */
    public void toggleListMembership(TipList list, boolean selected) {
        if (!ApiClient.getInstance().isRunning(toggleSubscriber.getRequestId())) {
            listName = list.getName();

            String listId = list.getId();
            ApiRequest2 listRequest;
            int count = list.getListItems().getCount();
            if (selected) {
                nameChanged = false;
                selectedListIds.remove(listId);
                // The count is adjusted on the TipList object itself, so a list showing 3 items
                // shows 2 once the item is removed.
                list.getListItems().setCount(--count);
                listRequest = new ApiRequests.RemoveFromListRequest(item, listId);
            } else {
                // nameChanged is true only for additions, which is what makes the success handler
                // show the snackbar.
                nameChanged = true;
                selectedListIds.add(listId);
                list.getListItems().setCount(++count);
                listRequest = new ApiRequests.AddToListRequest(item, listId);
            }
            ApiClient.getInstance().execute(listRequest, toggleSubscriber);
        }
    }

    private final ApiCallback<Share> toggleSubscriber = new ApiCallback<Share>() {
        @Override
        public void onSuccess(Share share) {
            // This republishes the lists and selection as already changed by toggleListMembership.
            publishDialogItems(lists, selectedListIds);
            if (nameChanged) {
                SnackbarHelper.getInstance().show(getContext().getString(R.string.added_to_list, listName));
            }
            notifyPropertyChanged("completed");
        }

        @Override
        public Context getContext() {
            return EditListViewModel.this.getContext();
        }
    };

    /**
     * The passed list and set become the cached state, so later creates and toggles change these
     * same objects.
     */
    private void publishDialogItems(List<TipList> myListItems, Set<String> selectedItemIds) {
        lists = myListItems;
        selectedListIds = selectedItemIds;
        List<FoursquareType> items = new ArrayList<>();
        items.add(new EditListDialogAdapter.HeaderItem());
        for (TipList tipList : myListItems) {
            items.add(new EditListDialogAdapter.TipListItem(tipList, selectedItemIds.contains(tipList.getId())));
        }
        DialogItems dialogItems = new DialogItems(items);
        dialogItemsSubject.onNext(dialogItems);
    }

}
