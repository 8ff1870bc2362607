/*
 * Shows one bucket of a tip stream as a list page inside a carousel. The bucket comes in through
 * the fragment arguments, and its items are flattened into a tip group. The list is a merge
 * adapter holding an optional header tip, the bucket's tips and an empty-state panel. A newly
 * added tip passed in the arguments is merged into the bucket and the tip group before the list is
 * built. Event-bus tip events, a refresh broadcast and paged "more" requests then change or redraw
 * that same bucket and group. All listeners and callbacks are static nested classes that hold the
 * fragment and read its package-visible fields.
 */
package com.teltania.foursquared.fragments;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtaren.core.network.RequestCallback;
import com.ixtaren.common.api.request.CallbackUriRequest;
import com.ixtaren.common.app.support.BaseListFragment;
import com.ixtaren.core.requests.RequestExecutor;
import com.ixtaren.core.widget.ImpressionLogger;
import com.ixtaren.lib.types.AddTip;
import com.ixtaren.lib.types.FollowSuggestion;
import com.ixtaren.lib.types.Group;
import com.ixtaren.lib.types.Groups;
import com.ixtaren.lib.types.Target;
import com.ixtaren.lib.types.Tip;
import com.ixtaren.lib.types.TipStream;
import com.ixtaren.lib.types.User;
import com.teltania.foursquared.App;
import com.teltania.foursquared.MainActivity;
import com.teltania.foursquared.R;
import com.teltania.foursquared.util.AddTipUtils;
import com.teltania.foursquared.util.TipChangedEvent;
import com.teltania.foursquared.util.TipDeletedEvent;
import com.teltania.foursquared.util.TipEventUtils;
import com.teltania.foursquared.widget.TipAdapterListener;
import com.teltania.foursquared.widget.TipBucketAdapter;
import com.teltania.foursquared.widget.TipView;
import com.teltania.foursquared.widget.UserImageView;

import de.greenrobot.event.EventBus;

public class TipBucketFragment extends BaseListFragment {

    public static final String TAG = TipBucketFragment.class.getSimpleName();

    // Keys
    public static final String EXTRA_TIP_BUCKET_KEY = App.PACKAGE_NAME + "." + TAG + ".EXTRA_TIP_BUCKET";
    /**
     * Both argument keys are namespaced by the package name and the fragment's simple name, so
     * they are unique to this fragment.
     */
    public static final String EXTRA_NEW_ADDTIP_KEY = App.PACKAGE_NAME
            + "." + TAG + ".EXTRA_NEW_ADDTIP";

    // intrisics
    TipStream.TipBucket bucket;
    /**
     * Built from the bucket items in order. handleNewTip and BucketCallback change it in step with
     * bucket.getItems(), while the delete event removes from this group alone.
     */
    Group<Tip> tips;

    // adapter
    TipBucketAdapter bucketAdapter;
    /**
     * The merge adapter shows its parts in the order setupListView adds them: header tip, bucket
     * tips, then the empty-state panel.
     */
    private com.commonsware.cwac.merge.MergeAdapter listAdapter;

    // header view
    AddTip addTip;
    /**
     * Only built when addTip is set, which handleNewTip does for a tip that can be deleted.
     */
    TipView tipView;

    // receivers
    private BroadcastReceiver refreshReceiver = new RefreshReceiver(this);

    // listeners
    TipAdapterListener adapterListener = new TipListListener(this);
    private View.OnClickListener personalizeClickListener = new PersonalizeClickListener(this);
    private RequestCallback<TipStream.TipBucket> moreCallback = new BucketCallback(this);
    private AdapterView.OnItemClickListener itemClickListener = new ItemClickListener(this);
    private TipViewCallback tipViewCallback = new TipViewCallback(this);
    /**
     * The logger, header and adapter all use the same "tip-activities" tag.
     */
    ImpressionLogger impressionLogger = new ImpressionLogger(getTipActivitiesTag());
    final RequestCallback<Groups<User>> usersCallback = new UsersCallback(this);

    /**
     * Read only when the bucket adapter is first created, so calling setExpanded later does not
     * change an adapter that already exists.
     */
    private boolean expanded;
    /**
     * Cached because the visibility hint can arrive before the adapter exists; addBucketSection
     * applies it once the adapter is built.
     */
    private boolean userVisible;

    /**
     * Both values are always stored. A null addTip still leaves its key present, and handleNewTip
     * then returns at its null check.
     */
    public static TipBucketFragment newInstance(TipStream.TipBucket tipBucket, AddTip addTip) {
        TipBucketFragment tipBucketFragment = new TipBucketFragment();
        Bundle args = new Bundle();
        args.putParcelable(EXTRA_TIP_BUCKET_KEY, tipBucket);
        args.putParcelable(EXTRA_NEW_ADDTIP_KEY, addTip);
        tipBucketFragment.setArguments(args);
        return tipBucketFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle args = getArguments();

        // The arguments must have been set through newInstance, otherwise getArguments returns
        // null here.
        bucket = args.getParcelable(EXTRA_TIP_BUCKET_KEY);
        tips = toTipGroup(bucket);

        // Runs before any view exists, so handleNewTip only changes data; the list picks up the
        // change when setupListView runs.
        if (args.containsKey(EXTRA_NEW_ADDTIP_KEY)) {
            final AddTip newAddTip = args.getParcelable(EXTRA_NEW_ADDTIP_KEY);
            handleNewTip(newAddTip);
        }

        // listen to tip updates
        EventBus.getDefault().register(this);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Kept so that an adapter created later starts with the same visibility.
        this.userVisible = isVisibleToUser;

        if (bucketAdapter != null) {
            bucketAdapter.setUserVisible(userVisible);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(MainActivity.ACTION_REFRESH);

        // Registered in onResume and removed in onPause, so refresh broadcasts only reach a
        // resumed fragment.
        getActivity().registerReceiver(refreshReceiver, intentFilter);
    }

    @Override
    public void onPause() {
        super.onPause();

        // unregisterReceiver throws when the receiver is not registered; the exception is
        // swallowed so that pausing never fails.
        try {
            getActivity().unregisterReceiver(refreshReceiver);
        } catch (Exception e) {
            // receiver was not registered
        }
    }

    @Override
    public void refreshParentCarousel() {
        // Does nothing unless the parent fragment is the tip carousel; reloading the carousel
        // rebuilds its pages.
        if (getParentFragment() != null
                && getParentFragment() instanceof TipActivityCarouselFragment) {
            TipActivityCarouselFragment carousel = (TipActivityCarouselFragment) getParentFragment();
            carousel.loadTips();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Matches the register call in onCreate, so events stop once the fragment is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Run here because the list inflates views through getActivity, which needs an attached
        // activity.
        setupListView();
    }

    @Override
    public void setupListView() {
        super.setupListView();

        // A new merge adapter is made on every call, so each part is added again from scratch; the
        // bucket adapter itself is reused.
        listAdapter = new com.commonsware.cwac.merge.MergeAdapter();

        // add header views
        final ListView lv = getListView();
        if (lv != null) {

            // The order of these calls sets the order on screen: header first, then tips, then the
            // empty state.
            addTipHeader();

            if (hasTips()) {
                addBucketSection();
            }

            // The empty state is picked by text and bucket type. Empty text shows nothing,
            // "following" shows the follow panel, "yourTastes" shows the tastes panel, and any
            // other type shows nothing. This runs even when the bucket has tips, and it needs
            // bucket to be non-null.
            if (TextUtils.isEmpty(bucket.getText())) {
                /// do nothing here
            } else if (isFollowingBucket()) {
                showFollowEmptyState();
            } else if (isTastesBucket()) {
                showTastesEmptyState();
            }
        }

        // scroll listener
        lv.setOnItemClickListener(itemClickListener);
        // A transparent selector and zero-height dividers leave the spacing of rows to the row
        // layouts.
        lv.setSelector(R.drawable.transparent);
        lv.setFooterDividersEnabled(false);
        // The same scroll listener is also passed to the bucket adapter when it is created.
        lv.setOnScrollListener(getScrollListener());
        lv.setAdapter(listAdapter);
        lv.setDivider(null);
        lv.setDividerHeight(0);
    }

    public void addBucketSection() {
        // Created only once. Later calls keep the callbacks and the expanded flag from the first
        // creation.
        if (bucketAdapter == null) {
            bucketAdapter = new TipBucketAdapter(
                    getActivity(),
                    getScrollListener(),
                    tipViewCallback,
                    getTipActivitiesTag(),
                    expanded);
        }

        bucketAdapter.setViewable(true);
        // The adapter receives the same tips group object, so later appends or removals show up
        // after notifyDataSetChanged.
        bucketAdapter.setGroup(tips);
        bucketAdapter.setUserVisible(userVisible);

        listAdapter.addAdapter(bucketAdapter);
    }

    public void addTipHeader() {
        // Without a stored addTip no header view is added at all.
        if (addTip != null) {
            // Inflated with no parent, because the merge adapter, not the list, owns the view.
            final View tipHeader = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_tip, null);
            tipView = (TipView) tipHeader.findViewById(R.id.tipView);
            // The header tip is always shown expanded and with its photo, whatever the expanded
            // flag is.
            tipView.setExpanded(true);
            tipView.setShowPhoto(true);

            // impressions
            tipView.setImpressionSource(getTipActivitiesTag());

            // listener
            tipView.setCallback(tipViewCallback);

            tipView.setTip(addTip.getTip());
            listAdapter.addView(tipHeader);
        }
    }

    /**
     * Merges a just-added tip into the bucket. With existing tips, a matching first id plus
     * canDelete removes the first tip, while a different id without canDelete inserts the new one
     * at the front. The other two combinations leave the list unchanged. An empty bucket only
     * changes when it is the following bucket.
     */
    public void handleNewTip(AddTip newAddtip) {
        if (newAddtip == null || bucket == null || tips == null) {
            /* bail out if the arguments are null */
            return;
        }

        final Tip newTip = newAddtip.getTip();

        if (newTip == null) {
            return;
        }

        // canDelete comes from AddTipUtils, and every branch below depends on it.
        final boolean canDelete = AddTipUtils.canDelete(newAddtip);

        // already have a tip.. do something interesting.
        if (hasTips()) {

            // is this the same tip updated or is it a new tip??
            boolean same = tips.get(0).getId().equals(newTip.getId());
            // The id is compared only with the first tip, the newest one, and the bucket items are
            // changed in step with the tips.
            if (same && canDelete) {
                // The first tip is taken out of the list; below, the same addTip is kept so the
                // tip shows as the header instead.
                bucket.getItems().remove(0);
                tips.remove(0);
            } else if (!same && !canDelete) {
                // Example: tips [A, B] and a new, non-deletable tip C give [C, A, B] in both the
                // bucket items and the tips.
                bucket.getItems().add(0, toBucketItem(newTip));
                tips.add(0, newTip);
                if (bucketAdapter != null) {
                    bucketAdapter.notifyDataSetChanged();
                }
            }

        } else {
            // this bucket has no tips
            if (isFollowingBucket()) {
                // A deletable tip on an empty following bucket only clears the suggestions; the
                // tip itself is shown through the header set below.
                if (canDelete) {
                    clearFollowSuggestions();
                } else {
                    // A fresh group replaces whatever item list the bucket had, whether null or
                    // empty.
                    Group<TipStream.TipBucketItem> items = new Group<TipStream.TipBucketItem>();
                    items.add(0, toBucketItem(newTip));
                    bucket.setItems(items);

                    tips.add(0, newTip);
                    // Clearing the suggestions also nulls the bucket text, so setupListView then
                    // adds no empty state.
                    clearFollowSuggestions();
                    refreshList();
                }
            }
        }

        // The stored addTip becomes the header tip the next time the list is built.
        if (canDelete) {

            // keep the addTip for the header
            this.addTip = newAddtip;

            refreshList();

        }
    }



    /**
     * Returns early when there is no insight. Otherwise the insight is shown 500 ms later on the
     * looper of the calling thread.
     */
    public void scheduleInsightDisplay(final AddTip addTip) {
        if (addTip == null || addTip.getInsight() == null) {
            return;
        }

        new Handler().postDelayed(new InsightDelayRunnable(this, addTip), 500);
    }

    /**
     * Wraps the tip in a Target inside a new bucket item; a null tip gives a null item.
     */
    private TipStream.TipBucketItem toBucketItem(Tip tip) {

        TipStream.TipBucketItem bucketItem = null;

        if (tip != null) {
            Target target = new Target();
            target.setObject(tip);

            bucketItem = new TipStream.TipBucketItem();
            bucketItem.setTarget(target);

        }

        return bucketItem;
    }

    /**
     * Only acts when suggestions are present. Clearing the text as well is what hides the follow
     * empty state on the next build.
     */
    private void clearFollowSuggestions() {
        if (bucket != null && bucket.getFollowSuggestions() != null) {
            bucket.setFollowSuggestions(null);
            bucket.setText(null);
        }
    }

    /**
     * Adds the follow panel. Its label uses the bucket text when that text is non-empty, and its
     * button reloads the carousel.
     */
    public void showFollowEmptyState() {

        final View emptyView = LayoutInflater.from(getActivity()).inflate(
                R.layout.section_tips_empty_state, null);

        listAdapter.addView(emptyView);

        TextView tvLabel = (TextView) emptyView.findViewById(R.id.tvLabel);
        if (bucket != null && !TextUtils.isEmpty(bucket.getText())) {
            tvLabel.setText(bucket.getText());
        }

        // Hook up the button appropriately
        ((Button) emptyView.findViewById(R.id.personalize))
                .setText(R.string.follow_more_people);
        ((Button) emptyView.findViewById(R.id.personalize))
                .setOnClickListener(personalizeClickListener);

        // Suggestions are only shown when the server marked them as inline.
        Group<FollowSuggestion> suggestions = null;
        if (bucket.getFollowSuggestions() != null
                && bucket.getFollowSuggestions().isInline()) {
            suggestions = bucket.getFollowSuggestions().getSuggestions();
        }

        // At most five suggestions are used. Indices 0 to 4 map to ivUser1 to ivUser5, and any
        // beyond the fifth are ignored. Example: three suggestions fill ivUser1 to ivUser3, and
        // the icon row is made visible.
        if (suggestions != null && suggestions.size() > 0) {
            if (0 < suggestions.size() && suggestions.get(0) != null) {
                bindSuggestionUser(
                        (UserImageView) emptyView.findViewById(R.id.ivUser1),
                        suggestions.get(0));
            }

            if (1 < suggestions.size() && suggestions.get(1) != null) {
                bindSuggestionUser(
                        (UserImageView) emptyView.findViewById(R.id.ivUser2),
                        suggestions.get(1));
            }

            if (2 < suggestions.size() && suggestions.get(2) != null) {
                bindSuggestionUser(
                        (UserImageView) emptyView.findViewById(R.id.ivUser3),
                        suggestions.get(2));
            }

            if (3 < suggestions.size() && suggestions.get(3) != null) {
                bindSuggestionUser(
                        (UserImageView) emptyView.findViewById(R.id.ivUser4),
                        suggestions.get(3));
            }

            if (4 < suggestions.size() && suggestions.get(4) != null) {
                bindSuggestionUser(
                        (UserImageView) emptyView.findViewById(R.id.ivUser5),
                        suggestions.get(4));
            }

            emptyView.findViewById(R.id.iconContainer).setVisibility(View.VISIBLE);
        }
    }

    /**
     * A missing view, suggestion or user leaves that slot as it is; a view is only made visible
     * once it has a user.
     */
    private void bindSuggestionUser(UserImageView userImageView, FollowSuggestion suggestion) {
        if (userImageView != null
                && suggestion != null
                && suggestion.getUser() != null){
            userImageView.setUser(suggestion.getUser());
            userImageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same layout as the follow panel, but with the tastes button text and no suggestion icons.
     */
    public void showTastesEmptyState() {
        final View emptyView = LayoutInflater.from(getActivity()).inflate(
                R.layout.section_tips_empty_state, null);

        listAdapter.addView(emptyView);

        TextView tvLabel = (TextView) emptyView.findViewById(R.id.tvLabel);
        if (bucket != null && !TextUtils.isEmpty(bucket.getText())) {
            tvLabel.setText(bucket.getText());
        }

        // Hook up the button appropriately
        ((Button) emptyView.findViewById(R.id.personalize)).setText(R.string.add_more_tastes);
        ((Button) emptyView.findViewById(R.id.personalize))
                .setOnClickListener(personalizeClickListener);
    }

    @Override
    public boolean isAutoLoadEnabled() {
        // Always false: more tips are only requested through loadMoreItems when the bucket has a
        // more link.
        return false;
    }

    public void setSwipeRefreshing(boolean refreshing) {
        // Lets the parent set the swipe-refresh spinner through the base class.
        setRefreshing(refreshing);
    }

    public void onEmptyStateHook() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout holds the swipe-refresh list that the base class drives.
        return inflater.inflate(R.layout.list_layout_no_tablet_support_swipe_refresh, container, false);
    }

    /****************************
     ****************************
     ****    TIP EVENTS      ****
     ****************************
     ***************************/

    public void onEvent(TipChangedEvent tipCountEvent) {
        // Redraws only when TipEventUtils finds that the changed tip belongs to this bucket.
        if (TipEventUtils.isBucketAffected(tipCountEvent, bucket)) {
            bucketAdapter.notifyDataSetChanged();
        }
    }

    public void onEvent(TipDeletedEvent tipDeletedEvent) {
        if (TipEventUtils.isValid(tipDeletedEvent)) {
            // The tip is looked up by id in the tips group. It is removed from that group by
            // index, and the adapter is redrawn.
            final Tip tip = TipEventUtils.findTipInGroup(tipDeletedEvent.getTip().getId(), tips);
            if (tip != null) {
                int ret = tips.indexOf(tip);
                if (ret >= 0) {
                    tips.remove(ret);
                    bucketAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /****************************
     ****************************
     ****   SERVER CALLS     ****
     ****************************
     ***************************/
    @Override
    protected void loadMoreItems() {
        // A bucket with no more link is fully loaded, so paging stops here.
        if (bucket.getMore() != null) {
            requestMoreTips();
        }
    }

    /**
     * Skips the request while one with moreCallback's request id is still pending, so repeated
     * scroll events cannot fetch the same page twice.
     */
    private void requestMoreTips() {
        // Call active... do nothing.
        if (!RequestExecutor.getInstance().isRequestPending(getActivity(), moreCallback.getRequestId())) {
            // The more link carries the full request, which is sent as it is through a callback
            // URI request.
            if (bucket.getMore() != null && bucket.getMore().getRequest() != null) {
                // we know what to ask for, so let's ask:
                RequestExecutor.getInstance()
                        .execute(
                                getActivity(),
                                new CallbackUriRequest(bucket.getMore().getRequest()),
                                moreCallback
                        );
            }
        }
    }

    final boolean isFollowingBucket() {
        // Compares the server's bucket type string; getBucketType must not be null when bucket is
        // set.
        return (bucket != null && bucket.getBucketType().equals("following"));
    }

    final boolean isTastesBucket() {
        return (bucket != null && bucket.getBucketType().equals("yourTastes"));
    }

    private boolean hasTips() {
        // True only for a non-null group with at least one tip.
        return (tips != null && !tips.isEmpty());
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    final String getTipActivitiesTag() {
        return "tip-activities";
    }

    /**
     * Never returns null: a null bucket or missing items give an empty group, and otherwise each
     * item's tip is added in order.
     */
    private Group<Tip> toTipGroup(TipStream.TipBucket tipBucket) {
        Group<Tip> group = new Group<Tip>();
        if (tipBucket != null) {
            Group<TipStream.TipBucketItem> items = tipBucket.getItems();
            if (items != null && !items.isEmpty()) {
                for (TipStream.TipBucketItem item : items) {
                    group.add(item.getTip());
                }
            }
        }
        return group;
    }

    private Tip findTipById(String id) {
        // Searches the bucket items rather than the flattened tips group.
        return TipEventUtils.findTipInBucket(id, bucket);
    }


    /**
     * A refresh broadcast reloads the carousel the bucket is a page of.
     */
    private static final class RefreshReceiver extends BroadcastReceiver {
        private final TipBucketFragment fragment;

        RefreshReceiver(TipBucketFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onReceive(android.content.Context context, android.content.Intent intent) {
            fragment.refreshParentCarousel();
        }
    }

    private static final class TipListListener implements TipAdapterListener {
        private final TipBucketFragment fragment;

        TipListListener(TipBucketFragment fragment) {
            this.fragment = fragment;
        }
    }

    /**
     * The empty state's button: logs the choice and reloads the carousel.
     */
    private static final class PersonalizeClickListener implements View.OnClickListener {
        private final TipBucketFragment fragment;

        PersonalizeClickListener(TipBucketFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            // Logs a click on "personalize" under the bucket's type, which needs bucket to be set,
            // then reloads the carousel.
            fragment.trackAction(com.ixtaren.common.util.analytics.ActionFactory.build(
                    fragment.getTipActivitiesTag(), fragment.bucket.getBucketType(), "personalize", null, "click"));
            fragment.refreshParentCarousel();
        }
    }

    /**
     * The next page of the bucket: its tips are appended and its more link replaces the old one.
     */
    private static final class BucketCallback extends RequestCallback<TipStream.TipBucket> {
        private final TipBucketFragment fragment;

        BucketCallback(TipBucketFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onSuccess(TipStream.TipBucket result) {
            // A null page is ignored, and the old more link stays in place.
            if (result == null) {
                return;
            }
            if (result.getItems() != null) {
                // The bucket may have no item list yet, so one is created before the new items are
                // appended.
                if (fragment.bucket.getItems() == null) {
                    fragment.bucket.setItems(new Group<TipStream.TipBucketItem>());
                }
                for (TipStream.TipBucketItem item : result.getItems()) {
                    fragment.bucket.getItems().add(item);
                    // The tips stay in step with the items. Example: a bucket of 3 items plus a
                    // page of 2 gives 5 items and 5 tips.
                    fragment.tips.add(item.getTip());
                }
            }
            // The more link is replaced even when the page has no items; a null link stops further
            // paging.
            fragment.bucket.setMore(result.getMore());
            if (fragment.bucketAdapter != null) {
                fragment.bucketAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * A tapped tip row goes to the tip callback.
     */
    private static final class ItemClickListener implements AdapterView.OnItemClickListener {
        private final TipBucketFragment fragment;

        ItemClickListener(TipBucketFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The item comes through the merge adapter. The header and empty-state views are not
            // Tip objects, so clicks on them are ignored.
            Object item = parent.getItemAtPosition(position);
            if (item instanceof Tip) {
                fragment.tipViewCallback.onTipClick((Tip) item);
            }
        }
    }

    /**
     * Logs what is done to the tips the bucket shows.
     */
    static final class TipViewCallback implements TipView.TipActionListener {
        private final TipBucketFragment fragment;

        TipViewCallback(TipBucketFragment fragment) {
            this.fragment = fragment;
        }

        /**
         * Builds a click action from the tag, "tip" and the element, and adds the tip id as a
         * detail; a null tip logs a null id.
         */
        private void log(String element, Tip tip) {
            fragment.trackAction(com.ixtaren.common.util.analytics.ActionFactory.detail(
                    com.ixtaren.common.util.analytics.ActionFactory.build(fragment.getTipActivitiesTag(), null, "tip", element, "click"),
                    "tipId", tip != null ? tip.getId() : null));
        }

        @Override
        public void onTipClick(Tip tip) {
            log("tip", tip);
        }

        @Override
        public void onTipImpression(Tip tip) {
        }

        @Override
        public void onAuthorClick(Tip tip, User user) {
            log("author", tip);
        }

        @Override
        public void onPhotoClick(Tip tip) {
            log("photo", tip);
        }

        @Override
        public void onEmptyPhotoClick(Tip tip) {
            log("empty-photo", tip);
        }

        @Override
        public void onReadMoreClick(Tip tip) {
            log("read-more", tip);
        }
    }

    /**
     * Users to show with the bucket: the list is drawn again with them.
     */
    private static final class UsersCallback extends RequestCallback<Groups<User>> {
        private final TipBucketFragment fragment;

        UsersCallback(TipBucketFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onSuccess(Groups<User> result) {
            // The users themselves are not stored; the list is only redrawn, and only if the
            // adapter exists.
            if (fragment.bucketAdapter != null) {
                fragment.bucketAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Shows the insight the server sent for a tip just added.
     */
    private static final class InsightDelayRunnable implements Runnable {
        private final TipBucketFragment fragment;
        private final AddTip addTip;

        InsightDelayRunnable(TipBucketFragment fragment, AddTip addTip) {
            this.fragment = fragment;
            this.addTip = addTip;
        }

        @Override
        public void run() {
            // The fragment may have been detached during the 500 ms delay, so nothing is shown
            // unless it is still added and the insight has a summary.
            if (!fragment.isAdded() || addTip.getInsight().getSummary() == null) {
                return;
            }
            // The summary text is shown as a long toast over the fragment's activity.
            android.widget.Toast.makeText(fragment.getActivity(), addTip.getInsight().getSummary().getText(),
                    android.widget.Toast.LENGTH_LONG).show();
        }
    }
}
