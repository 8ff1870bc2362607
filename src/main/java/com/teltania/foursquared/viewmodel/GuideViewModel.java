/*
 * Holds the state of one list screen and turns server list responses into GuideState values for
 * observers. Each fetch goes through ApiClient with one of several callbacks, and every success
 * ends in storeTipList, which replaces or appends to the cached TipList, rebuilds the row items
 * and emits on stateRelay, refreshing and the EventBus. Local edits (remove, restore) change the
 * cached Group<Share> at once and re-emit through the same path, while their server request runs
 * with no callback. Kind, ids, list and request id survive parceling but the Context does not, so
 * setContext must be called again before any fetch, dialog or map launch.
 */
package com.teltania.foursquared.viewmodel;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.ixtaren.common.api.ApiRequests;
import com.ixtaren.common.app.support.ActionLogger;
import com.ixtaren.common.app.support.ApiCallback;
import com.ixtaren.common.app.support.EventBus;
import com.ixtaren.common.global.FeatureFlags;
import com.ixtaren.common.user.CurrentUserHolder;
import com.ixtaren.common.util.UserUtils;
import com.ixtaren.common.util.analytics.ActionFactory;
import com.ixtaren.lib.FoursquareLocation;
import com.ixtaren.lib.types.FoursquareBase;
import com.ixtaren.lib.types.FoursquareType;
import com.ixtaren.lib.types.Group;
import com.ixtaren.lib.types.ResponseV2;
import com.ixtaren.lib.types.Share;
import com.ixtaren.lib.types.SubResponse;
import com.ixtaren.lib.types.Tip;
import com.ixtaren.lib.types.TipList;
import com.ixtaren.lib.types.TipListFollowEvent;
import com.ixtaren.lib.types.TipListResponse;
import com.ixtaren.lib.types.TipListsResponse;
import com.ixtaren.lib.types.User;
import com.ixtaren.lib.types.Venue;
import com.ixtaren.location.LocationHistory;
import com.ixtaren.network.ApiClient;
import com.ixtaren.network.ApiResponse;
import com.ixtaren.network.RequestCallback;
import com.ixtaren.network.request.ApiRequest;
import com.ixtaren.unifiedlogging.models.gen.Action;
import com.teltania.foursquared.R;
import com.teltania.foursquared.adapter.GuideItemAdapter;
import com.teltania.foursquared.fragments.ShareMapFragment;
import com.teltania.foursquared.fragments.guide.GuideState;
import com.teltania.foursquared.fragments.guide.ListSort;
import com.teltania.foursquared.prefs.SessionState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.Observable;
import rx.subjects.BehaviorSubject;

/**
 * Parcelable so the screen's list and ids can be restored without a new network request.
 */
public final class GuideViewModel implements Parcelable {
    /**
     * LIKES makes confirmRemove ask first, SAVES enables refreshSavesIfNeeded, and LIST enables
     * the analytics logging in the fetch and view methods.
     */
    public enum ListKind {
        SAVES, LIKES, LIST
    }

    public enum GuideAction {
        MAP, SORT, SHARE, DELETE
    }

    /**
     * Every setter is optional and build does no checks, but fetchWithSort later throws unless a
     * non-empty list id or canonical URL was given.
     */
    public static class Builder {
        private GuideViewModel.ListKind listKind;
        private String listId;
        private String canonicalUrl;

        public Builder setKind(GuideViewModel.ListKind listKind) {
            this.listKind = listKind;
            return this;
        }

        public Builder setListId(String listId) {
            this.listId = listId;
            return this;
        }

        public Builder setCanonicalUrl(String canonicalUrl) {
            this.canonicalUrl = canonicalUrl;
            return this;
        }

        public GuideViewModel build() {
            return new GuideViewModel(this);
        }
    }

    /**
     * Delegates to the Parcel constructor, which must read fields in the order writeToParcel
     * writes them.
     */
    public static final Creator<GuideViewModel> CREATOR = new Creator<GuideViewModel>() {
        @Override
        public GuideViewModel createFromParcel(Parcel in) {
            return new GuideViewModel(in);
        }

        @Override
        public GuideViewModel[] newArray(int size) {
            return new GuideViewModel[size];
        }
    };

    /**
     * Emits only when a fetch starts with no cached list, so it marks the first load rather than
     * every refresh.
     */
    private final BehaviorSubject<Long> lastFetchTime = BehaviorSubject.create();
    /**
     * Replays the last GuideState to late subscribers; only storeTipList pushes to it.
     */
    private final BehaviorSubject<GuideState> stateRelay = BehaviorSubject.create();
    /**
     * Never emitted on its own to observers; observeState pairs it with each state.
     */
    private final BehaviorSubject<Boolean> loading = BehaviorSubject.create();
    /**
     * Set true by applySort and back to false after each stored list.
     */
    private final BehaviorSubject<Boolean> refreshing = BehaviorSubject.create();
    /**
     * Ids already logged by fetchListOnce; kept in memory only and not parceled.
     */
    private final Set<String> requestedIds = new HashSet<>();
    private Context context;
    private GuideViewModel.ListKind listKind;
    private String listId;
    private String canonicalUrl;
    /**
     * Request id of the response that produced tipList; refresh and loadMore treat null as nothing
     * loaded yet.
     */
    private String requestId;
    private TipList tipList;
    /**
     * Used by fetchFirstPage and fetchNextPage; the result replaces the cached list (append is
     * false), a response without a list is ignored, and the follow state is broadcast.
     */
    private final RequestCallback<TipListResponse> listCallback = new ApiCallback<TipListResponse>() {
        @Override
        public Context getContext() {
            return GuideViewModel.this.context;
        }

        @Override
        public void onSuccess(TipListResponse result, ApiResponse response) {
            super.onSuccess(result, response);
            if (result.getList() != null) {
                GuideViewModel.this.updateTipList(
                        result.getList(),
                        response.getRequestId(),
                        false
                );
                EventBus.getInstance().post(new TipListFollowEvent(result.getList(), result.getList().isFollowing()));
            }
        }
    };

    /**
     * Used by fetchWithSort, so a sort change replaces the whole cached list rather than merging.
     */
    private final RequestCallback<TipListResponse> tipsCallback = new ApiCallback<TipListResponse>() {
        @Override
        public Context getContext() {
            return GuideViewModel.this.context;
        }

        @Override
        public void onSuccess(TipListResponse result, ApiResponse response) {
            super.onSuccess(result, response);
            GuideViewModel.this.updateTipList(
                    result.getList(),
                    response.getRequestId(),
                    false
            );
        }
    };

    /**
     * The only callback that appends; it records its request token when started so loadMoreItems
     * can skip while that page is still in flight.
     */
    private final RequestCallback<TipListResponse> moreTipsCallback = new ApiCallback<TipListResponse>() {
        @Override
        public Context getContext() {
            return GuideViewModel.this.context;
        }

        @Override
        public void onRequestStarted(String requestIdPendingFinish) {
            GuideViewModel.this.nextPageToken = requestIdPendingFinish;
        }

        @Override
        public void onSuccess(TipListResponse result, ApiResponse response) {
            super.onSuccess(result, response);
            GuideViewModel.this.updateTipList(
                    result.getList(),
                    response.getRequestId(),
                    true
            );
        }
    };

    /**
     * Resolves a canonical URL; only a "list" sub-response is accepted, its inner result is cast
     * to TipListResponse, and the request id comes from the outer response.
     */
    private final RequestCallback<SubResponse> canonicalListCallback = new ApiCallback<SubResponse>() {
        @Override
        public Context getContext() {
            return GuideViewModel.this.context;
        }

        @Override
        public void onSuccess(SubResponse result, ApiResponse response) {
            super.onSuccess(result, response);
            final String type = result.getType();
            if (!"list".equals(type)) {
                throw new IllegalStateException("Only the 'list' type can be handled here. Got " + type);
            }
            ResponseV2<FoursquareType> subResponse = result.getSubResponse();
            subResponse.getRequestId();

            TipList list = ((TipListResponse)subResponse.getResult()).getList();
            String requestId = response.getRequestId();

            setTipList(list, requestId);
        }
    };
    /**
     * The list detail response is not stored or emitted.
     */
    private final RequestCallback<TipListsResponse> detailCallback = new ApiCallback<TipListsResponse>() {
        @Override
        public Context getContext() {
            return GuideViewModel.this.context;
        }

        @Override
        public void onSuccess(TipListsResponse result) {
        }
    };
    /**
     * Token of the latest load-more request, written by moreTipsCallback.onRequestStarted; null
     * until the first one.
     */
    private String nextPageToken;

    /**
     * tipList and requestId stay null until the first response arrives.
     */
    GuideViewModel(Builder builder) {
        this.listKind = builder.listKind;
        this.listId = builder.listId;
        this.canonicalUrl = builder.canonicalUrl;
    }

    GuideViewModel(Parcel in) {
        // The int is an enum ordinal, e.g. 2 maps to LIST, so reordering ListKind constants would
        // change the meaning of saved parcels.
        this.listKind = GuideViewModel.ListKind.values()[in.readInt()];
        this.listId = in.readString();
        this.canonicalUrl = in.readString();
        this.tipList = in.readParcelable(TipList.class.getClassLoader());
        this.requestId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order here must match the Parcel constructor: kind, listId, canonicalUrl, tipList,
        // requestId.
        dest.writeInt(getListKind().ordinal());
        dest.writeString(this.listId);
        dest.writeString(this.canonicalUrl);
        dest.writeParcelable(this.tipList, flags);
        dest.writeString(this.requestId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * With a cached list and request id the state is re-emitted with no network call; otherwise it
     * fetches with no sort, leaving the server's default order.
     */
    public void refresh() {
        this.loading.onNext(true);
        if (tipList != null && requestId != null) {
            this.setTipList(tipList, requestId);
        } else {
            fetchWithSort(null);
        }
    }

    public TipList getTipList() {
        return tipList;
    }

    /**
     * Pages only while the loaded rows are fewer than the server total: with 20 of 45 loaded it
     * requests from offset 20, with 45 of 45 it does nothing.
     */
    public void loadMore() {
        if (tipList == null || requestId == null) {
            refresh();
        } else if (tipList.getListItems() != null && tipList.getListItems().size() < tipList.getListItems().getCount()) {
            loading.onNext(false);
            loadMoreItems();
        }
    }

    /**
     * Refetches in the list's current sort, parsed back from the string stored on tipList; a no-op
     * before the first load.
     */
    public void fetchSorted() {
        if (this.tipList == null) {
            return;
        }

        ListSort sort = ListSort.fromString(tipList.getSort());
        fetchWithSort(sort);
    }

    /**
     * The dirty flag is set by removeItem; this method reads it but does not clear it.
     */
    public void refreshSavesIfNeeded() {
        if (getListKind() == ListKind.SAVES && SessionState.getInstance().isDirty()) {
            fetchSorted();
        }
    }

    /**
     * Liked items need a confirmation dialog, other kinds remove at once; object must be a
     * FoursquareType and context must be set.
     */
    public void confirmRemove(final FoursquareBase object) {

        if (getListKind() == ListKind.LIKES) {
            AlertDialog.Builder b = new AlertDialog.Builder(context);
            b.setTitle(R.string.dialog_delete_list_item_title);
            b.setMessage(context.getString(R.string.dialog_delete_list_item_question));
            b.setPositiveButton(R.string.dialog_delete_list_item_ok, (dialog, which) -> removeItem((FoursquareType) object));
            b.setNegativeButton(R.string.cancel, null);
            b.show();
        } else {
            removeItem((FoursquareType)object);
        }

    }

    /**
     * Sends the removal without a callback and edits the cached list optimistically; tipList must
     * already be loaded.
     */
    public void removeItem(FoursquareType item) {
        ApiRequests.RemoveListItem request = new ApiRequests.RemoveListItem(item, this.listId);
        ApiClient.getInstance().execute(request);

        Group<Share> listItems = tipList.getListItems();
        Share itemToRemove = null;
        if (item instanceof Share) {
            itemToRemove = (Share)item;
            listItems.remove(itemToRemove);
        } else if (item instanceof Venue) {
            for (Share s : listItems) {
                if (s.getVenue() != null && s.getVenue().equals(item)) {
                    itemToRemove = s;
                    break;
                }
            }
            listItems.remove(itemToRemove);
        } else if (item instanceof Tip) {
            for (Share s : listItems) {
                if (s.getTip() != null && s.getTip().getId().equals(((Tip)item).getId())) {
                    itemToRemove = s;
                    break;
                }
            }
            listItems.remove(itemToRemove);
        }
        // Lowering the server total keeps loadMore's size-versus-count check in step with the
        // removed row.
        listItems.setCount(listItems.getCount() - 1);
        loading.onNext(false);
        this.setTipList(tipList, requestId);

        // Marks the saves list stale so refreshSavesIfNeeded refetches it later.
        SessionState.getInstance().setDirty(true);
    }

    /**
     * Same optimistic pattern as removeItem but for a known Share, and it does not mark the
     * session dirty.
     */
    public void removeShare(final Share share) {
        ApiRequests.RemoveShare request = new ApiRequests.RemoveShare(share.getId());
        ApiClient.getInstance().execute(request);

        Group<Share> listItems = tipList.getListItems();
        listItems.remove(share);
        listItems.setCount(listItems.getCount() - 1);

        loading.onNext(false);
        this.setTipList(tipList, requestId);
    }

    public void restoreShare(final Share share) {
        ApiRequests.SaveShare request = new ApiRequests.SaveShare(share.getId());
        ApiClient.getInstance().execute(request);

        // The local copy is marked SAVED to match the request just sent.
        share.setState(Share.State.SAVED);

        Group<Share> listItems = tipList.getListItems();
        listItems.remove(share);
        // The count is lowered here and raised again at the insert, so the total ends unchanged.
        listItems.setCount(listItems.getCount() - 1);

        // The restored share goes right after the leading inbox shares
        int insertPosition = 0;
        // Example: for [INBOX, INBOX, SAVED] the loop leaves insertPosition at 1 and the increment
        // makes it 2, just before SAVED; for [INBOX, INBOX] it becomes 2, the end; an empty list
        // inserts at 0.
        Share firstShare = listItems.isEmpty() ? null : listItems.get(0);
        if (firstShare != null && firstShare.getState() == Share.State.INBOX) {
            int index = 0;
            for (Share s : listItems) {
                if (s.getState() != Share.State.INBOX) {
                    break;
                } else {
                    insertPosition = index;
                    ++index;
                }
            }
            ++insertPosition;
        } else {
            insertPosition = 0;
        }

        listItems.add(insertPosition, share);
        listItems.setCount(listItems.getCount() + 1);

        loading.onNext(false);
        this.setTipList(tipList, requestId);
    }

    /**
     * Reuses the cached list's sort, or none before the first load, and sends the current location
     * for distance-based ordering.
     */
    public void fetchFirstPage() {
        loading.onNext(false);

        FoursquareLocation location = LocationHistory.getLocation();
        String sort = tipList == null ? null : tipList.getSort();
        ApiRequest request = ApiRequests.listFirstPage(this.listId, location, sort);
        ApiClient.getInstance().execute(request, listCallback);
    }

    /**
     * Also uses listCallback, so the returned page replaces the cached list rather than being
     * appended.
     */
    public void fetchNextPage() {
        loading.onNext(false);

        FoursquareLocation location = LocationHistory.getLocation();
        String sort = tipList == null ? null : tipList.getSort();
        ApiRequest request = ApiRequests.listNextPage(this.listId, location, sort);

        ApiClient.getInstance().execute(request, listCallback);
    }

    /**
     * Only logs a list view, and only for LIST kind with a non-empty id; no request is sent here.
     */
    public void fetchListById() {
        if (!TextUtils.isEmpty(listId)) {
            if (getListKind() == ListKind.LIST) {
                logAction(ActionFactory.listView(listId));
            }
        }
    }

    /**
     * Does nothing for a canonical-URL screen until storeTipList has adopted a list id; the
     * refreshing flag set here is cleared when the sorted list is stored.
     */
    public void applySort(ListSort sort) {
        if (!TextUtils.isEmpty(listId)) {
            final String sortType = sort.value;
            if (getListKind() == ListKind.LIST) {
                logAction(ActionFactory.sortedListView(sortType, listId));
            }
            this.loading.onNext(true);
            this.refreshing.onNext(true);
            fetchWithSort(sort);
        }
    }

    /**
     * The map always opens in NEARBY sort, whatever sort the list shows; context must be set for
     * startActivity.
     */
    public void showOnMap() {
        if (tipList != null) {
            String title = tipList.getName();

            if (getListKind() == ListKind.LIST) {
                logAction(ActionFactory.listMapView(listId));
            }

            Intent intent = ShareMapFragment.newIntent(context, title, listId, ListSort.NEARBY.value);
            context.startActivity(intent);
        }
    }

    /**
     * Logs the open event at most once per id; for other kinds nothing is recorded, so no repeat
     * check applies.
     */
    public void fetchListOnce(String listId) {
        if (!requestedIds.contains(listId) && getListKind() == ListKind.LIST) {
            requestedIds.add(listId);
            logAction(ActionFactory.listOpen(listId));
        }
    }

    public ListKind getListKind() {
        return listKind;
    }

    public List<GuideViewModel.GuideAction> getActions() {
        List<GuideViewModel.GuideAction> actions;
        if (tipList == null || tipList.getType() == null) {
            actions = Arrays.asList(
                    GuideViewModel.GuideAction.MAP,
                    GuideViewModel.GuideAction.SORT,
                    GuideViewModel.GuideAction.SHARE
            );
        } else {
            String type = tipList.getType();
            if (type.equals("created")) {
                // Created lists drop SHARE when UserUtils.isMine holds for the list owner; only
                // the owner gets DELETE.
                if (UserUtils.isMine(tipList.getUser())) {
                    actions = Arrays.asList(GuideAction.MAP, GuideAction.SORT, GuideAction.DELETE);
                } else {
                    actions = Arrays.asList(GuideAction.MAP, GuideAction.SORT, GuideAction.SHARE);
                }
            } else if (type.equals("liked") || type.equals("todos")) {
                actions = Arrays.asList(GuideAction.MAP, GuideAction.SORT);
            } else if (tipList.isBillboard()) {
                actions = Arrays.asList(GuideAction.MAP, GuideAction.SHARE);
            } else {
                actions = Arrays.asList(GuideAction.MAP, GuideAction.SORT, GuideAction.SHARE);
            }
        }

        return actions;
    }

    public Observable<Long> getLastFetchTime() {
        return this.lastFetchTime;
    }

    public Observable<Boolean> getRefreshing() {
        return this.refreshing;
    }

    public Observable<GuideState> observeState() {
        // Each state is combined with the latest loading flag
        return stateRelay.withLatestFrom(loading,
                (state, isLoading) -> new GuideState.Builder().from(state).loading(isLoading).build());
    }

    /**
     * Thin forwarder so the callbacks share storeTipList with the append flag they choose.
     */
    private void updateTipList(TipList list, String requestId, boolean isMore) {
        storeTipList(list, requestId, isMore);
    }

    /**
     * A list id wins over a canonical URL; when both are empty it throws synchronously.
     */
    private void fetchWithSort(ListSort sort) {
        boolean wasNull = tipList == null;
        if (wasNull) {
            lastFetchTime.onNext(System.currentTimeMillis());
        }

        FoursquareLocation location = LocationHistory.getLocation();

        ApiRequest request;
        if (!TextUtils.isEmpty(listId)) {
            // Offset 0 always requests from the start, so sorted results replace rather than
            // extend the list.
            ApiRequests.ListTips listTips = new ApiRequests.ListTips(listId, 0, 0, location, null,  sort != null ? sort.value : null);
            ApiClient.getInstance().execute(listTips, tipsCallback);
        } else if (!TextUtils.isEmpty(canonicalUrl)) {
            request = ApiRequests.listByCanonicalUrl(canonicalUrl);
            ApiClient.getInstance().execute(request, canonicalListCallback);
        } else {
            throw new IllegalStateException("A list ID or canonical URL is required to fetch content");
        }
    }

    /**
     * Uses the list's own id rather than listId, with the offset equal to the rows already loaded.
     */
    private void loadMoreItems() {
        if (tipList == null || tipList.getListItems() == null) {
            return;
        }

        int offset = tipList.getListItems().size();
        String sort = tipList.getSort();
        FoursquareLocation location = null;

        // Skips while the previous page is still pending, so repeated scroll triggers don't queue
        // duplicate requests at the same offset.
        if (ApiClient.getInstance().isPending(this.nextPageToken)) {
            return;
        }
        location = LocationHistory.getLocation();

        ApiRequests.ListTips listTips = new ApiRequests.ListTips(
                tipList.getId(),
                0,
                offset,
                location,
                null,
                sort
        );
        ApiClient.getInstance().execute(listTips, moreTipsCallback);
    }

    /**
     * Returns the cached list at once, possibly null; the detail response itself is not stored.
     */
    public TipList refreshListDetail() {
        logAction(ActionFactory.listDetailView(listId));

        ApiClient
                .getInstance()
                .execute(new ApiRequests.ListDetail(listId), detailCallback);

        return tipList;
    }

    private void setTipList(TipList list, String requestId) {
        storeTipList(list, requestId, false);
    }

    /**
     * Replaces the cached list unless it has the same id and append is true: cached "a" plus
     * incoming "a" with append adds rows, incoming "b" always replaces; list must be non-null.
     */
    private void storeTipList(TipList list, String requestId, boolean append) {

        boolean wasNull = this.tipList == null;
        boolean isSame = this.tipList != null && this.tipList.getId().equals(list.getId());

        if (wasNull || !isSame) {
            this.tipList = list;
        } else if (!append) {
            this.tipList = list;
        } else {
            this.tipList.getListItems().addAll(list.getListItems());
        }

        // Adopting the id from the response lets a canonical-URL list be refetched, sorted and
        // paged by id afterwards.
        this.listId = list.getId();
        this.requestId = requestId;

        // The count comes from the server total, not the loaded row count.
        GuideState state = buildItems(this.tipList)
                .listId(listId)
                .requestId(requestId)
                .count(tipList.getListItems().getCount())
                .editable(tipList.isEditable())
                .listKind(getListKind())
                .build();

        stateRelay.onNext(state);
        refreshing.onNext(false);

        // Broadcasts the whole list after each store so other screens can follow its changes.
        EventBus.getInstance().post(tipList);
    }


    private static void logAction(Action action) {
        ActionLogger.getInstance().log(action);
    }

    /**
     * Row order is header, optional follow bar, optional progress bar, then one row per share; a
     * null list yields a single placeholder empty row.
     */
    private static GuideState.Builder buildItems(TipList list) {
        List<FoursquareType> result = new ArrayList<>();
        GuideState.Builder s;

        if (list == null) {
            result.add(new GuideItemAdapter.EmptyItem("", ""));
            s = new GuideState.Builder()
                    .items(result);
        } else {
            String type = list.getType();

            int headerIconRes = 0;
            if (type.equals("liked")) {
                headerIconRes = R.drawable.link_icon;
            } else if (type.equals("todos")) {
                headerIconRes = R.drawable.todo_icon;
            }

            String name = list.getName();
            Group<Share> items = list.getListItems();

            if (items == null || items.isEmpty()) {
                // The false argument matches the non-empty case where the follow bar is shown; an
                // empty list shows no follow bar.
                result.add(new GuideItemAdapter.GuideHeaderItem(list, false, headerIconRes));
                result.add(new GuideItemAdapter.EmptyItem(name, list.getType()));
                s = new GuideState.Builder()
                        .items(result);
            } else {
                boolean isBillboard = list.isBillboard();
                Group<User> collaborators = list.getFollowers();
                User owner = list.getUser();
                boolean ownList = UserUtils.isCurrentUser(owner);
                boolean hasFollowers = collaborators != null && collaborators.getCount() != 0;
                boolean listIsFollowable = !type.equals("liked") && !type.equals("todos");
                // Example: your own list with 3 followers shows the bar, with 0 it doesn't;
                // someone else's "liked" list doesn't, their created list does; billboards never
                // do.
                boolean showFollowButton = !isBillboard && ((ownList && hasFollowers) || (!ownList && listIsFollowable));

                result.add(new GuideItemAdapter.GuideHeaderItem(list, !showFollowButton, headerIconRes));
                if (showFollowButton) {
                    result.add(new GuideItemAdapter.FollowBarItem(list));
                }

                boolean beenHere = FeatureFlags.isEnabled("beenHereReplaceSaved");
                boolean isCustomList = !TextUtils.isEmpty(list.getId())
                        && !list.getId().contains("todos")
                        && !list.getId().contains("likes");

                if (beenHere && isCustomList) {
                    result.add(new GuideItemAdapter.ProgressBarItem(list));
                }

                // Billboard lists render every share as a billboard row, others as plain share
                // rows.
                for (Share item : items) {
                    if (isBillboard) {
                        result.add(new GuideItemAdapter.BillboardItem(item));
                    } else {
                        result.add(new GuideItemAdapter.ShareItem(item));
                    }
                }

                s = new GuideState.Builder()
                        .items(result);
            }
        }
        return s;
    }
}
