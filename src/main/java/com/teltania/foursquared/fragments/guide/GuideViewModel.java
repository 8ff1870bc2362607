/*
 * Keeps the state of one guide list and exposes it as observable streams. Tips are fetched by list
 * id, or by canonical URL when no id is set, through callbacks that hold this model; publish
 * stores a TipList and title and emits a GuideListState built from them. Removing, saving or
 * unsaving a share submits the request and updates the cached list at once. Only the id, URL,
 * cached list and title are parceled, and setContext must be called before any request or intent.
 */
package com.teltania.foursquared.fragments.guide;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.ixtaren.api.FoursquareApi;
import com.ixtaren.common.api.ApiRequests;
import com.ixtaren.common.api.ListTipsRequest;
import com.ixtaren.common.api.RemoveFromListRequest;
import com.ixtaren.common.api.SaveShareRequest;
import com.ixtaren.common.app.support.ActionLogger;
import com.ixtaren.common.location.AppComponent;
import com.ixtaren.common.tracking.actions.ExploreQueryFactory;
import com.ixtaren.common.util.analytics.ActionFactory;
import com.ixtaren.lib.FoursquareLocation;
import com.ixtaren.lib.types.FoursquareType;
import com.ixtaren.lib.types.Group;
import com.ixtaren.lib.types.Share;
import com.ixtaren.lib.types.SubResponse;
import com.ixtaren.lib.types.TipList;
import com.ixtaren.lib.types.TipListResponse;
import com.ixtaren.lib.util.ParcelUtils;
import com.ixtaren.network.RequestCallback;
import com.ixtaren.network.RequestManager;
import com.ixtaren.network.request.ApiRequest;
import com.ixtaren.unifiedlogging.models.gen.Action;
import com.teltania.foursquared.fragments.ShareMapFragment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class GuideViewModel implements Parcelable {

    public static final Parcelable.Creator<GuideViewModel> CREATOR = new GuideViewModelCreator();

    /**
     * Replays the latest fetch start time to each new subscriber.
     */
    private final rx.subjects.BehaviorSubject<Long> lastFetchTime = rx.subjects.BehaviorSubject.create();
    /**
     * As a BehaviorSubject it keeps the last published state, so a late subscriber still receives
     * it.
     */
    private final rx.subjects.BehaviorSubject<GuideListState> listSubject = rx.subjects.BehaviorSubject.create();
    /**
     * Keeps no value, so a loading flag sent before getItemsObservable is subscribed is lost.
     */
    private final rx.subjects.PublishSubject<Boolean> loadingSubject = rx.subjects.PublishSubject.create();
    private final Set<String> requestedUrls = new HashSet<>();
    private final RequestCallback<TipListResponse> tipListCallback = new TipListCallback(this);
    private final RequestCallback<SubResponse> subResponseCallback = new SubResponseCallback(this);

    /**
     * Used for every request, the last location and the map intent, so it must be set through
     * setContext first.
     */
    Context context;

    private String listId;
    private String canonicalUrl;
    private TipList tipList;
    private String listTitle;

    /**
     * Only the id and URL are taken; with no cached list or title the first refresh fetches.
     */
    GuideViewModel(GuideViewModelParams params) {
        this.listId = params.listId;
        this.canonicalUrl = params.canonicalUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order written here must match the Parcel constructor, which reads the same four
        // values in turn.
        ParcelUtils.writeString(dest, this.listId);
        ParcelUtils.writeString(dest, this.canonicalUrl);
        dest.writeParcelable(this.tipList, flags);
        ParcelUtils.writeString(dest, this.listTitle);
    }

    GuideViewModel(Parcel in) {
        this.listId = ParcelUtils.readString(in);
        this.canonicalUrl = ParcelUtils.readString(in);
        this.tipList = in.readParcelable(TipList.class.getClassLoader());
        this.listTitle = ParcelUtils.readString(in);
    }

    void setContext(Context context) {
        this.context = context;
    }

    void refresh() {
        // Fetches with RECENT sort while nothing is cached; otherwise, as after restoring from a
        // parcel, it re-emits the cached list with loading false and sends no request.
        if (tipList == null || listTitle == null) {
            loadingSubject.onNext(true);
            fetchTips(ListSort.RECENT);
        } else {
            loadingSubject.onNext(false);
            publish(tipList, listTitle);
        }
    }

    void removeShare(Share share) {
        final RemoveFromListRequest removeRequest = new RemoveFromListRequest(share, listId);
        RequestManager.get().submit(context, removeRequest);

        // The cached list is edited without waiting for the request and needs tipList to be
        // loaded; the count is lowered by hand, so a published count of 5 becomes 4.
        final Group<Share> items = tipList.getListItems();
        items.remove(share);
        items.setCount(items.getCount() - 1);
        loadingSubject.onNext(false);
        publish(tipList, listTitle);
    }

    void followList() {
        loadingSubject.onNext(false);
        final ApiRequest request = ApiRequests.createFollowListRequest(listId, null, null);

        RequestManager.get().submit(context, request, tipListCallback);
    }

    void unfollowList() {
        loadingSubject.onNext(false);
        final ApiRequest request = ApiRequest.of(FoursquareApi.getUnfollowListRequest(listId, null, null));

        RequestManager.get().submit(context, request, tipListCallback);
    }

    void saveShare(Share share) {
        loadingSubject.onNext(false);
        final SaveShareRequest saveRequest = new SaveShareRequest(share, true);
        RequestManager.get().submit(context, saveRequest);
        // The share is marked saved and republished right after submitting, without waiting for
        // the response.
        share.setState(Share.State.SAVED);
        publish(tipList, listTitle);
    }

    void unsaveShare(Share share) {
        loadingSubject.onNext(false);
        final SaveShareRequest unsaveRequest = new SaveShareRequest(share, false);
        RequestManager.get().submit(context, unsaveRequest);
        share.setState(Share.State.UNKNOWN);
        publish(tipList, listTitle);
    }

    void loadList() {
        // Nothing is logged when no list id is known, as when only a canonical URL was given.
        if (!TextUtils.isEmpty(listId)) {
            logAction(ActionFactory.listView(listId));
        }
    }

    void loadTips(ListSort listType) {
        if (!TextUtils.isEmpty(listId)) {
            logAction(ActionFactory.sortedListView(listType.value, listId));
            // Unlike refresh, this fetches with the chosen sort even when a list is cached.
            loadingSubject.onNext(true);

            fetchTips(listType);
        }
    }

    void openMap() {
        // Does nothing until a list has been published; the map opens with the NEARBY sort.
        if (tipList != null) {
            final String title = tipList.getName();
            logAction(ActionFactory.listMapView(listId));
            final Intent intent = ShareMapFragment.newIntent(context,
                    title,
                    listId,
                    ListSort.NEARBY.value);
            context.startActivity(intent);
        }
    }

    // Logs each url at most once per view model.
    void logOnce(String url) {
        // requestedUrls is not parceled, so a restored model may log the same url again.
        if (!requestedUrls.contains(url)) {
            requestedUrls.add(url);
            logAction(ExploreQueryFactory.itemViewed(url));
        }
    }

    rx.Observable<Long> getLastFetchTime() {
        return lastFetchTime;
    }

    rx.Observable<GuideListState> getItemsObservable() {
        // ItemsCombiner pairs each list state with the latest loading flag; states emitted before
        // any loading flag are dropped by withLatestFrom, so a flag must have been sent before a
        // state can come through.
        return listSubject.withLatestFrom(loadingSubject,
                new ItemsCombiner(this));
    }

    private void fetchTips(ListSort listType) {
        // Emitted before the request is sent, so it marks when the fetch began, not when data
        // arrived.
        lastFetchTime.onNext(System.currentTimeMillis());
        final FoursquareLocation currentLocation = AppComponent.getInstance().getLastLocation(context);

        // A list id takes precedence; the URL path uses subResponseCallback because that request
        // returns a SubResponse.
        if (!TextUtils.isEmpty(listId)) {
            ListTipsRequest tipsRequest = new ListTipsRequest(listId, 0, 0, currentLocation, null, listType.value);

            RequestManager.get().submit(context, tipsRequest, tipListCallback);
        } else if (!TextUtils.isEmpty(canonicalUrl)) {
            final ApiRequest request = ApiRequests.listByCanonicalUrl(canonicalUrl);
            RequestManager.get().submit(context, request, subResponseCallback);

        } else {
            throw new IllegalStateException(
                    "A list ID or canonical URL is required to fetch content");
        }
    }

    final void publish(TipList list, String title) {
        // listId is replaced by the published list's id, so after a URL-based fetch later calls
        // such as followList and removeShare use that id.
        this.listId = list.getId();
        this.tipList = list;
        this.listTitle = title;
        final List<FoursquareType> items = buildItems(list);
        final int count = list.getListItems().getCount();
        final boolean isListEditable = list.isEditable();

        GuideListState state = new GuideListState(listId, title, count, items, isListEditable);
        listSubject.onNext(state);
    }

    private static void logAction(Action action) {
        ActionLogger.get().log(action);
    }

    private static List<FoursquareType> buildItems(TipList list) {
        final List<FoursquareType> listItems = new ArrayList<>();
        // A null list yields one placeholder; a list without shares yields one placeholder titled
        // with its name; otherwise the TipList leads as the header, followed by each share, so 3
        // shares give 4 items.
        if (list == null) {
            listItems.add(new GuideEmptyItem(""));
        } else {
            String emptyMsg = list.getName();
            Group<Share> results = list.getListItems();
            if (results == null || results.isEmpty()) {
                listItems.add(new GuideEmptyItem(emptyMsg));
            } else {
                listItems.add(list);
                listItems.addAll(results);
            }
        }

        return listItems;
    }
}
