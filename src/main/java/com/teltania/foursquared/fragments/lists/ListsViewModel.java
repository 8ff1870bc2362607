/*
 * Keeps the user's groups of tip lists, turns them into the ordered rows the lists adapter shows,
 * and emits each result as a ListsUpdate on an Rx subject. refresh marks loading and either
 * republishes cached groups or fetches them; groupsCallback marks loading done and publishes the
 * response. addList, removeList and onListChanged change the groups or the expand flags and
 * republish, while createList and fetchTipList send requests whose result listCallback adds to the
 * "created" group. Only the groups survive parceling, so a restored model republishes them without
 * a network call.
 */
package com.teltania.foursquared.fragments.lists;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.ixtaren.common.api.ApiRequests;
import com.ixtaren.common.api.ListsApi;
import com.ixtaren.common.app.support.ApiCallback;
import com.ixtaren.lib.types.FoursquareType;
import com.ixtaren.lib.types.Group;
import com.ixtaren.lib.types.Groups;
import com.ixtaren.lib.types.TipList;
import com.ixtaren.lib.types.TipListResponse;
import com.ixtaren.lib.types.TipListsGroupsResponse;
import com.ixtaren.location.LocationHistory;
import com.ixtaren.network.ApiClient;
import com.ixtaren.network.RequestCallback;
import com.ixtaren.network.request.ApiRequest;
import com.teltania.foursquared.prefs.analytics.AnalyticsTracker;

import java.util.ArrayList;
import java.util.List;

final class ListsViewModel implements Parcelable {

    /**
     * Rebuilds the model through the Parcel constructor, which restores only groups.
     */
    public static final Creator<ListsViewModel> CREATOR = new Creator<ListsViewModel>() {
        @Override
        public ListsViewModel createFromParcel(Parcel parcel) {
            return new ListsViewModel(parcel);
        }

        @Override
        public ListsViewModel[] newArray(int size) {
            return new ListsViewModel[size];
        }
    };

    private final rx.subjects.BehaviorSubject<Long> idSubject = rx.subjects.BehaviorSubject.create();
    /**
     * BehaviorSubject keeps the last update, so a late subscriber still receives the most recent
     * rows.
     */
    private final rx.subjects.BehaviorSubject<ListsUpdate> itemsSubject = rx.subjects.BehaviorSubject.create();
    /**
     * PublishSubject does not replay, so loading values emitted before getItemsObservable is
     * subscribed are lost.
     */
    private final rx.subjects.PublishSubject<Boolean> loadingSubject = rx.subjects.PublishSubject.create();
    /**
     * Null until a fetch succeeds or a parcel restores it; hasGroups reports exactly this.
     */
    private Groups<TipList> groups;
    private Context context;
    /**
     * Set only to true in this class, so once a section is expanded it stays expanded until the
     * model is recreated; neither flag is parceled.
     */
    private boolean showCreated;
    private boolean showFollowed;

    ListsViewModel() {
    }

    ListsViewModel(Parcel parcel) {
        // Group's class loader is used to unparcel the groups object.
        groups = parcel.readParcelable(Group.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeParcelable(groups, i);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    void setContext(Context context) {
        // Must be set before any request, because both callbacks return this context from
        // getContext.
        this.context = context;
    }

    public void refresh() {
        // Loading true is emitted before either branch so the next update carries it, even when
        // cached groups are republished at once.
        loadingSubject.onNext(true);
        if (hasGroups()) {
            publishGroups(groups);
        } else {
            fetchLists();
        }
    }

    private void fetchLists() {
        final ApiRequest apiRequest = ListsApi.getListsGroups(LocationHistory.getLastLocation());
        ApiClient.getInstance().execute(apiRequest, groupsCallback);
    }

    public boolean hasGroups() {
        return groups != null;
    }

    public void reload() {
        // Unlike refresh, this always goes to the network and emits no loading true beforehand.
        fetchLists();
    }

    public void onListChanged(String type) {
        // A null type is ignored without emitting anything, while a type other than "created" or
        // "followed" only emits loading false.
        if (type == null) {
            return;
        }
        loadingSubject.onNext(false);
        if (type.equals("created")) {
            // Setting the flag before publishing makes buildUpdate list the whole group instead of
            // the first few with an expand link.
            showCreated = true;
            publishGroups(groups);
        } else if (type.equals("followed")) {
            showFollowed = true;
            publishGroups(groups);
        }
    }

    public void addList(String type, TipList list) {
        // groups must already be loaded, since it is used without a null check; the new list is
        // then published at once.
        groups.addElementToGroup(type, list, true);
        publishGroups(groups);
    }

    public void removeList(String type, TipList list) {
        Group<TipList> group = groups.getGroupByType(type);
        if (group == null || group.isEmpty()) {
            return;
        }
        TipList toRemove = null;
        for (TipList tipList : group) {
            // Lists are matched by id rather than by reference, so a separately loaded copy of a
            // list still removes the stored one; only the first match goes, and nothing is
            // published when none matches.
            if (tipList.getId().equals(list.getId())) {
                toRemove = tipList;
                break;
            }
        }
        if (toRemove != null) {
            groups.getGroupByType(type).remove(toRemove);
            publishGroups(groups);
        }
    }

    private void publishGroups(Groups<TipList> groups) {
        // Stores the groups first so later calls such as addList and removeList work on what was
        // last published.
        this.groups = groups;
        ListsUpdate update = buildUpdate(this.groups, showCreated, showFollowed).build();
        itemsSubject.onNext(update);
    }

    private final RequestCallback<TipListsGroupsResponse> groupsCallback = new ApiCallback<TipListsGroupsResponse>() {
        @Override
        public Context getContext() {
            return context;
        }

        @Override
        public void onSuccess(TipListsGroupsResponse response, com.ixtaren.network.ApiResponse<TipListsGroupsResponse> networkResponse) {
            super.onSuccess(response, networkResponse);
            // Loading false is emitted before publishing so that withLatestFrom pairs this update
            // with false rather than with the earlier true.
            loadingSubject.onNext(false);
            publishGroups(response.getGroups());
        }
    };

    /**
     * Rows come out in a fixed order: the suggested header and carousel, then "yours" cards, then
     * the created header and create card, then followed lists. A section missing from groups is
     * skipped, except created, whose header and create card always appear with count 0.
     */
    private static ListsUpdate.Builder buildUpdate(Groups<TipList> groups, boolean showCreated, boolean showFollowed) {
        final List<FoursquareType> items = new ArrayList<>();
        Group<TipList> yours = groups.getGroupByType("yours");
        Group<TipList> created = groups.getGroupByType("created");
        Group<TipList> followed = groups.getGroupByType("followed");
        Group<TipList> suggested = groups.getGroupByType("suggested");

        if (suggested != null) {
            items.add(new ListsItemAdapter.HeaderItem(2131297102, 0, true));
            if (!suggested.isEmpty()) {
                for (TipList list : suggested) {
                    // Stamps each list with its section's type; created and followed lists are
                    // stamped the same way below.
                    list.setType("suggested");
                }
                items.add(new ListsItemAdapter.CarouselItem(suggested));
            }
        }
        if (yours != null) {
            items.add(new ListsItemAdapter.HeaderItem(2131297187, 0, false));
            if (!yours.isEmpty()) {
                for (TipList list : yours) {
                    String listType = list.getType();
                    int iconRes = 0;
                    if (listType.equals("liked")) {
                        iconRes = 2130838149;
                    } else if (listType.equals("todos")) {
                        iconRes = 2130838325;
                    }
                    items.add(new ListsItemAdapter.ListItem(list, iconRes));
                }
            }
        }
        final int createdCount;
        if (created != null) {
            createdCount = created.size();
        } else {
            createdCount = 0;
        }
        items.add(new ListsItemAdapter.HeaderItem(2131297185, createdCount, false));
        items.add(new ListsItemAdapter.CreateListItem("created"));
        if (created != null && !created.isEmpty()) {
            // More than three created lists collapse to the first three plus an expand link unless
            // showCreated is set; for example 5 lists show 3 cards and a link, while exactly 3
            // show all three and no link.
            final boolean collapse = !showCreated && created.getCount() > 3;
            final Iterable<TipList> toBind = collapse ? created.subList(0, 3) : created;
            for (TipList list : toBind) {
                list.setType("created");
                items.add(new ListsItemAdapter.ListItem(list));
            }
            if (collapse) {
                items.add(new ListsItemAdapter.ExpandItem("created", 2131297001));
            }
        }
        if (followed != null) {
            items.add(new ListsItemAdapter.HeaderItem(2131297186, followed.size(), false));
            if (!followed.isEmpty()) {
                // Followed lists collapse the same way at a limit of four, for example 6 lists
                // give 4 cards and an expand link until onListChanged("followed") is called.
                final boolean collapse = !showFollowed && followed.getCount() > 4;
                final Iterable<TipList> toBind = collapse ? followed.subList(0, 4) : followed;
                for (TipList list : toBind) {
                    list.setType("followed");
                    items.add(new ListsItemAdapter.ListItem(list));
                }
                if (collapse) {
                    items.add(new ListsItemAdapter.ExpandItem("followed", 2131296998));
                }
            }
        }
        return new ListsUpdate.Builder().items(items);
    }

    /**
     * withLatestFrom emits nothing until loadingSubject has produced a value after subscription,
     * so subscribe before calling refresh or early updates are dropped.
     */
    public rx.Observable<ListsUpdate> getItemsObservable() {
        // Each update carries the latest loading flag
        return itemsSubject.withLatestFrom(
                loadingSubject,
                (ListsUpdate update, Boolean loading) -> new ListsUpdate.Builder().from(update).loading(loading).build());
    }

    /**
     * Shared by createList and fetchTipList, so either request blocks the other while running, and
     * both results land in the "created" group.
     */
    private final ApiCallback<TipListResponse> listCallback = new ApiCallback<TipListResponse>() {

        @Override
        public Context getContext() {
            return context;
        }

        @Override
        public void onSuccess(TipListResponse response) {
            final TipList list;
            if (response == null) {
                list = null;
            } else {
                list = response.getList();
            }
            // A null response or a response without a list is ignored, so nothing is added or
            // tracked.
            if (list != null) {
                addList("created", list);
                AnalyticsTracker.getInstance().onListCreated(list);
            }
        }
    };

    /**
     * The new list arrives through listCallback, which adds it to the "created" group.
     */
    public void createList(String name, String description) {
        // An empty name, or any request still running on listCallback, makes the call a no-op.
        if (TextUtils.isEmpty(name) || ApiClient.getInstance().isRunning(listCallback.getRequestId())) {
            return;
        }
        final ApiRequests.CreateListRequest apiRequest = new ApiRequests.CreateListRequest(name, description);
        ApiClient.getInstance().execute(apiRequest, listCallback);
    }

    public void fetchTipList(String listId, final String inviteHash) {
        // An empty listId is ignored; inviteHash is passed through unchecked and may be null.
        if (TextUtils.isEmpty(listId)) {
            return;
        }
        if (ApiClient.getInstance().isRunning(listCallback.getRequestId())) {
            return;
        }
        final ApiRequests.GetTipListRequest apiRequest = new ApiRequests.GetTipListRequest(listId, inviteHash);
        ApiClient.getInstance().execute(apiRequest, listCallback);
    }
}
