/*
 * Shows the user's notification list, filling it first from a local cache and then from pages of
 * 20 fetched through the shared API client. Every response goes through responseCallback, which
 * keeps its items in a ListState. A page fetched at offset 0 replaces the items, is written to the
 * cache on an IO thread and, if any item is unread, triggers a mark-read request; later pages from
 * loadMore are appended until the end is reached. Clicks open a screen chosen by the item's target
 * type. Results returning with request code 500 clear unread flags locally, and code 501
 * refetches.
 */
package com.teltania.foursquared.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.TaskStackBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.ixtaren.common.api.requests.NotificationsMarkReadRequest;
import com.ixtaren.common.api.requests.NotificationsRequest;
import com.ixtaren.common.app.FragmentShellActivity;
import com.ixtaren.common.app.support.ApiCallback;
import com.ixtaren.common.app.support.BaseListFragment;
import com.ixtaren.common.app.support.ContentLoadTracker;
import com.ixtaren.common.util.analytics.ActionFactory;
import com.ixtaren.lib.types.Group;
import com.ixtaren.lib.types.NotificationTrayItem;
import com.ixtaren.lib.types.NotificationTrayItemResponse;
import com.ixtaren.lib.types.NotificationTypeUrl;
import com.ixtaren.lib.types.Target;
import com.ixtaren.lib.types.Tip;
import com.ixtaren.lib.types.User;
import com.ixtaren.lib.types.Venue;
import com.ixtaren.core.Logger;
import com.ixtaren.network.ApiClient;
import com.ixtaren.network.ApiResponse;
import com.teltania.foursquared.MainActivity;
import com.teltania.foursquared.R;
import com.teltania.foursquared.VenueActivity;
import com.teltania.foursquared.fragments.guide.GuideFragment;
import com.teltania.foursquared.prefs.AppPreferences;
import com.teltania.foursquared.prefs.BadgeCounts;
import com.teltania.foursquared.storage.NotificationCache;
import com.teltania.foursquared.util.EntitySpanFactory;
import com.teltania.foursquared.util.Navigation;
import com.teltania.foursquared.util.UrlIntents;
import com.teltania.foursquared.widget.ActionButtonDecorator;
import com.teltania.foursquared.widget.ActionButtonHandler;
import com.teltania.foursquared.widget.FollowButtonHandler;
import com.teltania.foursquared.widget.NotificationTrayItemAdapter;

public class NotificationTrayFragment extends BaseListFragment {

    public static final String TAG = NotificationTrayFragment.class.getSimpleName();
    /**
     * Extra put on every screen opened from an item, holding the item's first id or "unknown" when
     * it has none.
     */
    public static final String EXTRA_REFERENCE_ID = TAG
            + ".INTENT_EXTRA_NOTIFICATION_TRAY_REFERENCE_ID";
    public static final String EXTRA_ORIGIN_IS_PUSH_NOTIFICATION = TAG
            + ".INTENT_EXTRA_ORIGIN_IS_PUSH_NOTIFICATION";
    /**
     * Result extra that onCreate always sets to 0.
     */
    public static final String EXTRA_UNREAD_COUNT_RETURN = TAG + ".EXTRA_UNREAD_COUNT_RETURN";

    /**
     * Created lazily by getListAdapter; refreshList sets it to null so that each rebuild starts
     * from an empty merged adapter.
     */
    private com.commonsware.cwac.merge.MergeAdapter listAdapter;

    /**
     * Created in onCreate, so it must exist before onActivityCreated restores the cache into it.
     */
    private ListState listState;

    /**
     * Null until refreshList runs with items; updateList uses that null to choose between a full
     * rebuild and a plain data change notice.
     */
    private NotificationTrayItemAdapter notificationAdapter;

    /**
     * One instance, built lazily, serves as both the handler and the decorator for follow and
     * follow_back buttons.
     */
    private FollowButtonHandler actionButtonHandler;

    /**
     * Handles first-page and load-more responses alike, telling them apart by the offset of the
     * request that produced them.
     */
    private ApiCallback<NotificationTrayItemResponse> responseCallback = new ApiCallback<NotificationTrayItemResponse>() {
        @Override
        public void onSuccess(NotificationTrayItemResponse result, ApiResponse response) {
            // A null result or null notifications leaves the list untouched, but counts are still
            // reset and the view refreshed below.
            Group<NotificationTrayItem> items = result == null ? null : result.getNotifications();
            if (items != null) {
                NotificationsRequest request = (NotificationsRequest)response.getRequest();
                // A null request counts as a first page. For example, fetchLatest sends offset 0,
                // so the list is replaced; loadMore with 40 items held sends offset 40, so the
                // page is appended.
                if ((request == null) ||
                        (request.getOffset() == 0)) {
                    // New request situation, clear out
                    listState.getItems().clear();
                    listState.getItems().addAll(items);

                    // defer delays cacheItems until subscription, so the save runs on the IO
                    // scheduler and not on the thread delivering the response.
                    rx.Observable.defer(() -> cacheItems(items)).subscribeOn(rx.schedulers.Schedulers.io()).subscribe();

                    // Stops at the first unread item; one is enough to send the mark-read request.
                    boolean hasAnyUnread = false;
                    for (NotificationTrayItem item : items) {
                        if (item.getUnread()) {
                            hasAnyUnread = true;
                            break;
                        }
                    }

                    // The mark-read request is stamped with the current time in seconds, not
                    // milliseconds.
                    if (hasAnyUnread) {
                        // We had unread items, so let's mark all as read
                        ApiClient.get().submit(new NotificationsMarkReadRequest(System.currentTimeMillis() / 1000));
                    }
                } else {
                    // Load more request in progress
                    listState.getItems().addAll(items);
                }
                // Check if end reached from this response
                boolean isEmptyList = items.size() == 0;
                // Compares the count the response reports with the items it holds: a count of 20
                // with 20 items ends paging, a count of 45 with 20 items leaves it open.
                boolean isEndReachedFromResponse = (items.getCount() <= items.size());
                if (isEmptyList || isEndReachedFromResponse) {
                    listState.setEndReached(true);
                }
            }
            // Reset count
            BadgeCounts.get().setNotificationCount(0);
            listState.setUnreadCount(0);

            // updateList runs first so that refreshLoadingState sees the items just added when it
            // picks the empty state.
            updateList();
            refreshLoadingState();
        }

        // Emits a single null, which only gives defer an Observable to subscribe to; the useful
        // work is the save.
        rx.Observable cacheItems(Group<NotificationTrayItem> items) {
            NotificationCache.save(NotificationTrayFragment.this.getActivity(), new Group<NotificationTrayItem>(items));
            return rx.Observable.just((Object)null);
        }

        @Override
        public Context getContext() {
            return NotificationTrayFragment.this.getActivity();
        }

        // Refreshes the loading indicator and passes the event on to the fragment's own hook.
        @Override
        public void onRequestStarted(String requestId) {
            refreshLoadingState();
            NotificationTrayFragment.this.onRequestStarted();
        }

        // By this point the request is no longer counted as running, so the loading state can turn
        // off.
        @Override
        public void onRequestFinished(String requestId) {
            refreshLoadingState();
            NotificationTrayFragment.this.onRequestFinished();
        }
    };

    /**
     * Receives taps and button lookups from the rows built by notificationAdapter.
     */
    private NotificationTrayItemAdapter.ItemListener itemListener = new NotificationTrayItemAdapter.ItemListener() {
        @Override
        public void onItemClick(NotificationTrayItem item) {
            if (item != null) {
                //Tracking
                ContentLoadTracker.get().track(ActionFactory.NotificationTray.itemClicked(item));
                handleItemClick(item);
            }
        }

        @Override
        public void onImageClick(NotificationTrayItem item) {
            // The image target's object is cast to User, so any item with an image target must
            // carry a user there.
            if (item != null && item.getImageTarget() != null) {
                String contentId = "unknown";
                if (item.getIds() != null && item.getIds().length != 0) {
                    contentId = item.getIds()[0];
                }
                User user = (User)item.getImageTarget().getObject();
                openProfile(contentId, user.getId());
            }
        }

        @Override
        public ActionButtonHandler getHandler(String actionType) {
            // Only follow and follow_back are supported; any other type is logged and gets null.
            if (actionType.equals("follow") || actionType.equals("follow_back")) {
                return getActionButtonHandler();
            }
            else {
                Logger.warn(TAG, "Unrecognized action type. You might need to write a new "
                        + "ActionButtonHandler.");
                return null;
            }
        }

        @Override
        public ActionButtonDecorator getDecorator(String actionType) {
            if (actionType.equals("follow") || actionType.equals("follow_back")) {
                // The same FollowButtonHandler also acts as the decorator for these button types.
                return (getActionButtonHandler());
            }
            else {
                Logger.warn(TAG, "Unrecognized action type. You might need to write a new "
                        + "ActionButtonDecorator.");
                return null;
            }
        }

        private FollowButtonHandler getActionButtonHandler() {
            if (actionButtonHandler == null) {
                actionButtonHandler = new FollowButtonHandler(getActivity());
            }
            return actionButtonHandler;
        }
    };

    View.OnClickListener helpClickListener = this::onHelpClicked;

    @Override
    public String getLogTag() {
        return TAG;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Return an unread count of zero to the caller.
        Intent intent = new Intent();
        intent.putExtra(EXTRA_UNREAD_COUNT_RETURN, 0);
        // The result is set as soon as the screen is created, so the caller gets an unread count
        // of zero however this screen closes.
        getActivity().setResult(Activity.RESULT_OK, intent);

        listState = new ListState();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        getActivity().setTitle(getResources().getString(R.string.notification_tray_title));

        // Cached items are restored before the fetch check, so the list has something to show
        // while the fetch runs.
        restoreFromCache();

        int unreadCount = BadgeCounts.get().getNotificationCount();
        // Fetches when nothing has loaded yet, or when the badge count differs from the unread
        // count stored in listState.
        if (!responseCallback.hasLoaded() || unreadCount != listState.getUnreadCount()) {
            fetchLatest();
        }
        reloadView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Zeroed together so that the badge and listState agree on the next onActivityCreated
        // check.
        BadgeCounts.get().setNotificationCount(0);
        listState.setUnreadCount(0);
    }

    /**
     * Rebuilds the list adapter from the current list state.
     */
    @Override
    public void reloadView() {
        super.reloadView();
        refreshList();
    }

    public void refreshList() {
        // Only rebuilds when items exist; with no items, any existing adapter is left alone.
        if (!(listState == null || !listState.hasItems())) {
            // Clear existing adapter first
            getListView().setAdapter(null);
            listAdapter = null;

            // The help view is added to the merged adapter before the notification rows, so it
            // appears above them.
            addHelpFooter();

            notificationAdapter = new NotificationTrayItemAdapter(getActivity(), itemListener);
            notificationAdapter.setItems(listState.getItems());
            getListAdapter().addAdapter(notificationAdapter);

            final ListView lv = getListView();
            lv.setOnScrollListener(getScrollListener());
            lv.setAdapter(getListAdapter());
        }
    }

    private void updateList() {
        if (listState.hasItems()) {
            if (notificationAdapter == null) {
                refreshList();
            }
            else {
                notificationAdapter.notifyDataSetChanged();
            }
        }
        else {
            // With no items, a no-results view is added to the merged adapter and the adapter is
            // set on the list again.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.no_results_empty_view, null);
            getListAdapter().addView(view);
            getListView().setAdapter(getListAdapter());
        }
    }

    public com.commonsware.cwac.merge.MergeAdapter getListAdapter() {
        if (listAdapter == null) {
            listAdapter = new com.commonsware.cwac.merge.MergeAdapter();
        }
        return listAdapter;
    }

    private void addHelpFooter() {
        // Shown only until the user has opened the help page once; see onHelpClicked.
        if (!AppPreferences.hasSeenNotificationHelp(getActivity())) {
            View footerHelpView = LayoutInflater.from(getActivity()).inflate(
                    R.layout.guide_footer_login_action_view, null);
            footerHelpView.setOnClickListener(helpClickListener);
            getListAdapter().addView(footerHelpView);
        }
    }

    public void refreshLoadingState() {
        // The request key ties the running check to this callback's own requests.
        boolean isLoading = ApiClient.get().isRequestRunning(responseCallback.getRequestKey());

        setLoadingState(isLoading);

        Group<NotificationTrayItem> items = this.listState.getItems();
        boolean hasItems = items != null && items.size() > 0;
        // Passes both flags, so the empty view can tell a list that is still loading from one that
        // is really empty.
        updateEmptyState(isLoading, hasItems);
    }

    @Override
    public void fetchLatest() {
        // Skips the fetch while one is already running, so repeated calls send at most one
        // first-page request at a time.
        if (!ApiClient.get().isRequestRunning(responseCallback.getRequestKey())) {
            ApiClient.get().submit(new NotificationsRequest(20, 0), responseCallback);
        }
    }

    private void restoreFromCache() {
        // Any failure while loading the cache is logged and ignored, and the list keeps whatever
        // it already held.
        try {
            Group<NotificationTrayItem> items = NotificationCache.load(getActivity());
            if (items != null) {
                // Items restored from cache are shown as read.
                for (NotificationTrayItem item : items) {
                    // Cached items are always shown as read, whatever their state was when they
                    // were saved.
                    item.setUnread(false);
                }
                listState.getItems().clear();
                listState.getItems().addAll(items);
            }
        } catch (Exception e) {
            Logger.error(TAG, "Error restoring from cache, ignoring.", e);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Code 500 returns from tip, venue, expertise and URL screens; every row is then
            // marked read locally and the badge is cleared.
            case 500: {
                for (int i = 0; i < notificationAdapter.getCount(); i++) {
                    NotificationTrayItem item = notificationAdapter.getItemAt(i);
                    item.setUnread(false);
                }
                updateList();
                BadgeCounts.get().setNotificationCount(0);
                break;
            }
            // Code 501 returns from a profile, and the first page is fetched again.
            case 501:
                fetchLatest();
                break;
            default:
                break;
        }
    }

    @Override
    protected void loadMore() {
        // The offset is the number of items already held, so 40 items ask for items 40 through 59.
        if (!ApiClient.get().isRequestRunning(responseCallback.getRequestKey()) && !listState.isEndReached()) {
            ApiClient.get().submit(new NotificationsRequest(20, listState.getItems().size()),
                    responseCallback);
        }
    }

    private void handleItemClick(final NotificationTrayItem item) {
        // The first id, or "unknown", goes into EXTRA_REFERENCE_ID on the screen that opens.
        String contentId = "unknown";
        if (item.getIds() != null && item.getIds().length != 0) {
            contentId = item.getIds()[0];
        }
        Target target = item.getTarget();
        String type = target.getType();
        if ("tip".equals(type)) {
            Tip tip = (Tip)target.getObject();
            openTip(contentId, tip);
        }
        else if ("user".equals(type)) {
            User user = (User)target.getObject();
            openProfile(contentId, user.getId());
        }
        else if ("venue".equals(type)) {
            Venue venue = (Venue)target.getObject();
            openVenue(contentId, venue);
        }
        else if ("expertise".equals(type)) {
            openExpertise();
        }
        else if ("inbox".equals(type)) {
            openInbox();
        }
        else if ("url".equals(type)) {
            NotificationTypeUrl typeUrl = (NotificationTypeUrl)target.getObject();
            openUrl(typeUrl);
        }
        else if ("navigation".equals(type)) {
            // Navigation targets are handed on as they are, with no reference id.
            Navigation.navigate(this, target.getObject());
        }
        // The badge is cleared even when the target type matches no branch above.
        BadgeCounts.get().setNotificationCount(0);
    }

    private void openInbox() {
        Intent mainActivity = MainActivity.createIntentForFragment(getActivity(), "lists");
        Intent guidesActivity = GuideFragment.newTodosIntent(getActivity());
        TaskStackBuilder.create(getActivity())
                .addNextIntent(mainActivity)
                .addNextIntent(guidesActivity)
                .startActivities();

        getActivity().finish();
    }

    private void openExpertise() {
        Intent intent = FragmentShellActivity.createIntent(getActivity(), ExpertiseProgressFragment.class);
        // Uses code 500, so all rows are marked read when the user comes back.
        startActivityForResult(intent, 500);
    }

    private void openTip(final String contentId, Tip tip) {
        Intent tipIntent = TipDetailFragment.createIntentForTip(getActivity(), tip);
        tipIntent.putExtra(EXTRA_REFERENCE_ID, contentId);
        startActivityForResult(tipIntent, 500);
    }

    private void openVenue(final String contentId, Venue venue) {
        Intent intent = VenueActivity.createIntentForVenue((Context) getActivity(),
                venue, "notifications");
        intent.putExtra(EXTRA_REFERENCE_ID, contentId);
        startActivityForResult(intent, 500);
    }

    private void openProfile(final String contentId, String userId) {
        Intent intent = FragmentShellActivity.createIntent(getActivity(), ProfileFragment.class);
        intent.putExtra(ProfileFragment.EXTRA_USER_ID, userId);
        intent.putExtra(EXTRA_REFERENCE_ID, contentId);
        // Uses code 501, so the list is fetched again when the user returns from the profile.
        startActivityForResult(intent, 501);
    }

    private void openUrl(NotificationTypeUrl typeUrl) {
        // The web view intent is built with no title and false as its last flag; the result
        // returns under code 500.
        Intent openInWebViewIntent = UrlIntents.create(getActivity(), null, typeUrl.getUrl(), false);
        startActivityForResult(openInWebViewIntent, 500);
    }

    void onHelpClicked(View view) {
        EntitySpanFactory.openWebPage(getActivity(), getString(R.string.notifications_help_text),
                "https://support.example/hc/en-us/articles/202816834", true);
        // Marking the help as seen keeps addHelpFooter from adding the help view on later
        // rebuilds.
        AppPreferences.setSeenNotificationHelp(getActivity(), true);
    }

    /**
     * Holds the fragment's items, the end-of-list flag and the unread count between responses and
     * rebuilds.
     */
    private static class ListState {

        private int unreadCount;

        /**
         * Starts as an empty group, so callers can clear and add to it without a null check.
         */
        private Group<NotificationTrayItem> items = new Group<>();

        /**
         * Set by responseCallback once a page is empty or reports no more items; loadMore checks
         * it before requesting more.
         */
        private boolean endReached = false;

        public ListState() {}

        public boolean hasItems() {
            return (items != null && !items.isEmpty());
        }

        public Group<NotificationTrayItem> getItems() {
            return items;
        }

        public boolean isEndReached() {
            return endReached;
        }

        public void setEndReached(boolean endReached) {
            this.endReached = endReached;
        }

        public int getUnreadCount() {
            return unreadCount;
        }

        public void setUnreadCount(int unreadCount) {
            this.unreadCount = unreadCount;
        }
    }
}
