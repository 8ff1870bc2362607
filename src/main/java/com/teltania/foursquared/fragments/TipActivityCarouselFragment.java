/*
 * Shows tip buckets as a swipeable pager of bucket fragments, kept in step with a label gallery,
 * and steers newly added tips to the "following" bucket. The stream is fetched through
 * RequestManager. TipStreamCallback stores the buckets, picks the bucket for a pending tip and
 * rebuilds pager and gallery. updateViews drives the loading and empty states from whether that
 * request is in flight. An AddTip arrives as a sticky event in onCreate or through
 * onEventMainThread, and is held in pendingTip until a bucket fragment, found in the weak map the
 * pager adapter fills, receives it.
 */
package com.teltania.foursquared.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtaren.core.ResponseCallback;
import com.ixtaren.core.fragments.BaseFragment;
import com.ixtaren.core.network.RequestManager;
import com.ixtaren.common.app.support.SessionManager;
import com.ixtaren.common.app.support.ActionLogger;
import com.ixtaren.core.managers.TipEventFactory;
import com.ixtaren.core.requests.TipStreamRequest;
import com.ixtaren.lib.types.AddTip;
import com.ixtaren.lib.types.TipStream;
import com.ixtaren.lib.types.TipStream.TipBucket;
import com.ixtaren.lib.types.TipStream.TipBucketGroup;
import com.teltania.foursquared.R;
import com.teltania.foursquared.fragments.tips.TipFirstRunPresenter;
import com.teltania.foursquared.fragments.tips.TipPromoPresenter;
import com.teltania.foursquared.settings.AppSettings;
import com.teltania.foursquared.prefs.UserSession2;
import com.teltania.foursquared.util.TipActivityLogger;
import com.teltania.foursquared.widget.TipBucketAdapter;
import com.teltania.foursquared.widget.TipBucketPrefs;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.List;

public class TipActivityCarouselFragment extends BaseFragment {

    private static final String className = TipActivityCarouselFragment.class.getSimpleName();

    //These ints tell the fragment which pending tip state has been introduced
    private static final int TYPE_PENDING = 0;
    private static final int TYPE_POSTED = 1;

    /**
     * One callback serves every fetch. Its request id is what fetchTipStream and updateViews check
     * to see whether a fetch is in flight.
     */
    private final ResponseCallback<TipBucketGroup> tipStreamCallback = new TipStreamCallback(this);
    private TipPagerAdapter pagerAdapter;
    private TipPromoPresenter promoPresenter;

    //Data
    boolean isNewUser;
    /**
     * Index of the bucket shown. setupPager and setupGallery restore it on rebuild; showBucket,
     * the page listener and handleTipEvent change it.
     */
    int selectedBucket = 0;
    TipStream tipStream;
    boolean initialized = false;

    //Tip waiting to be handed to a bucket
    AddTip pendingTip;
    private int pendingIndex;

    //List bucket fragments
    SparseArray<WeakReference<TipBucketFragment>> bucketFragments = new SparseArray<WeakReference<TipBucketFragment>>();

    //Carousel item configuration
    TipBucketAdapter bucketAdapter;

    /**
     * Set by the retry button. The next updateLoadingState then clears loadingPending so the
     * spinner shows for that retry, and resets this flag.
     */
    boolean refreshNeeded;
    private boolean fetchOnResume;
    /**
     * When true, a request found in flight is shown without the spinner. It becomes true once a
     * request is seen finished, and false after an empty message or a retry.
     */
    private boolean loadingPending;

    private final ViewPager.OnPageChangeListener pageChangeListener = new TipPageChangeListener(this);
    private final AdapterView.OnItemClickListener bucketClickListener = new TipBucketClickListener(this);
    private final AdapterView.OnItemSelectedListener bucketSelectedListener = new TipBucketSelectedListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets onEventMainThread receive AddTip events; onDestroy unregisters.
        EventBus.getDefault().register(this);
        tipStream = new TipStream();

        // Check to see if we missed a pending tip broadcast
        AddTip pendingTip = EventBus.getDefault().getStickyEvent(AddTip.class);
        // A tip posted as a sticky event before this fragment existed is taken here as pending.
        // setPendingTip removes the sticky copy so it is handled once.
        if (pendingTip != null) {
            setPendingTip(pendingTip, TYPE_PENDING);
        }

        // Check if the user is new or not
        isNewUser = AppSettings.isNewUser(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tip_activity, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ensureUi();

        // A fetch starts only when the callback holds no response yet; otherwise the current
        // stream is just redrawn.
        if (!tipStreamCallback.hasResponse()) {
            loadTips();
        } else {
            updateViews();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        TipActivityLogger.addMenuItems(menu, "tip-activities", "header-bar");
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Item id 2 dismisses the promo only while it is visible, and the dismissal is saved in
        // settings. In every case the item is then logged and passed on.
        if (item.getItemId() == 2 && promoPresenter != null && promoPresenter.isShowing()) {
            promoPresenter.dismiss();
            AppSettings.setTipsPromoDismissed(getActivity(), true);
        }
        TipActivityLogger.onMenuItemSelected(getActivity(), item, "tip-activities");
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A stale stream is refetched on resume. fetchOnResume lets the next ensureUi show the
        // first-run hint.
        if (UserSession2.getInstance().isTipStreamStale()) {
            fetchOnResume = true;
            loadTips();
        }
    }

    public void loadTips() {
        fetchTipStream();
    }

    public boolean isRetainingState() {
        return false;
    }

    @Override
    public void ensureUi() {
        super.ensureUi();
        // Both builders do nothing until buckets exist, so before the first successful fetch this
        // step shows nothing.
        setupPager();
        setupGallery();

        if (fetchOnResume) {

            showFirstRunHint();
            // Cleared after one try, so the hint is attempted once per stale refetch.
            // showFirstRunHint also requires the fragment to be resumed and the hint unseen.
            fetchOnResume = false;
        }

        showPromo();
    }

    public void updateViews() {
        // This flag is whether the tip stream request is still in flight, not whether buckets
        // exist.
        boolean data = RequestManager.getInstance().isRequestPending(getActivity(), tipStreamCallback.getRequestId());
        updateEmptyState(data);

        boolean showPrefs = TipBucketPrefs.getInstance().isShowing();

        if (currentBucketFragment() != null) {
            // The current bucket shows its own loading state during a fetch, unless the bucket
            // preferences are showing.
            currentBucketFragment().setLoading(data && !showPrefs);
        }
    }

    /**
     * Returns null when there is no view, pager or adapter. It also returns null when the current
     * page's fragment was never registered, was removed in destroyItem, or has been collected.
     */
    private TipBucketFragment currentBucketFragment() {
        if (getView() != null) {
            ViewPager pager = (ViewPager) getView().findViewById(R.id.viewPagerTips);
            if (pager != null && pagerAdapter != null) {
                int current = pager.getCurrentItem();
                WeakReference<TipBucketFragment> ref = bucketFragments.get(current);
                if (ref != null) {
                    return ref.get();
                }
            }
        }

        return null;
    }

    private void setupPager() {
        if (hasBuckets() && getView() != null) {
            ViewPager pager = (ViewPager) getView().findViewById(R.id.viewPagerTips);
            // Keeps two pages on each side alive, so their entries in bucketFragments remain for
            // tip handover.
            pager.setOffscreenPageLimit(2);
            pagerAdapter = new TipPagerAdapter(this, getChildFragmentManager());
            pager.setAdapter(pagerAdapter);
            pager.addOnPageChangeListener(pageChangeListener);
            // Restores the remembered bucket, which handleTipEvent may have moved to the following
            // bucket.
            pager.setCurrentItem(selectedBucket);
        }
    }

    private void setupGallery() {
        if (hasBuckets() && getView() != null) {
            Gallery gallery = (Gallery) getView().findViewById(R.id.tipBucketGallery);
            gallery.setFadingEdgeLength(0);
            gallery.setSpacing(0);
            gallery.setUnselectedAlpha(0.6f);
            gallery.setOnItemClickListener(bucketClickListener);
            gallery.setOnItemSelectedListener(bucketSelectedListener);
            // Selection callbacks wait until a fling ends, so a fast fling turns the pager once
            // instead of once for each label passed.
            gallery.setCallbackDuringFling(false);
            bucketAdapter = new TipBucketAdapter(getActivity());

            List<TipBucket> strips = tipStream.getTipBuckets();
            bucketAdapter.setBuckets(strips);
            gallery.setAdapter(bucketAdapter);

            // Use selected bucket ivar as we may have selected a different bucket
            // than the default
            if (selectedBucket < bucketAdapter.getCount()) {
                // The guard skips an index left over from an earlier, longer bucket list.
                gallery.setSelection(selectedBucket);
            }
        }
    }

    private void showFirstRunHint() {
        if (!AppSettings.hasSeenTipsFirstRun(getActivity()) && isResumed()) {
            final View root = getView();
            new TipFirstRunPresenter(getActivity(), root).show();
        }
    }

    /**
     * A new presenter is kept each time the promo shows, so onOptionsItemSelected can dismiss the
     * one on screen.
     */
    private void showPromo() {
        if (AppSettings.shouldShowTipsPromo(getActivity()) && isResumed()) {
            final View root = getView();
            promoPresenter = new TipPromoPresenter(getActivity(), root);
            promoPresenter.show();
        }
    }

    private void fetchTipStream() {
        // A call while a request is in flight is ignored. This stops onResume, retry and a null
        // AddTip event from stacking duplicate fetches.
        if (!RequestManager.getInstance().isRequestPending(getActivity(), tipStreamCallback.getRequestId())) {

            TipStreamRequest request = new TipStreamRequest(SessionManager.getInstance().getAccessToken(), null, null);
            RequestManager.getInstance().execute(getActivity(), request, tipStreamCallback);
        }
    }

    /**
     * With a tip pending, any requested index is replaced by the following bucket's index, and the
     * tip is handed to that bucket and cleared. With no tip the index comes back unchanged.
     * Example: page 3 is swiped to, the following bucket is at 1 and a tip is pending, so 1 is
     * returned and the tip is delivered there.
     */
    final int selectBucket(int bucket) {
        if (pendingTip != null) {
            int copy = findFollowingBucket();
            if (bucket != copy) {
                bucket = copy;
            }
            notifyBucketSelected(bucket);
        }

        return bucket;
    }

    final void logBucketView(int bucketIndex) {
        // Indexes outside the list, such as -1, log nothing.
        if (tipStream == null || tipStream.getTipBuckets() == null || tipStream.getTipBuckets().size() <= bucketIndex || bucketIndex < 0) {
            return;
        }

        TipBucket bucket = tipStream.getTipBuckets().get(bucketIndex);
        if (bucket != null) {
            ActionLogger.getInstance().log(TipEventFactory.bucketViewEvent(bucket.getBucketType(), bucketIndex));
        }
    }

    final boolean hasBuckets() {
        return tipStream != null && tipStream.getTipBuckets() != null && !tipStream.getTipBuckets().isEmpty();
    }

    // Events
    public void onEventMainThread(AddTip event) {
        // A posted tip is stored and routed at once; a null event only triggers a refetch.
        if (event != null) {
            setPendingTip(event, TYPE_POSTED);
            handleTipEvent(TYPE_POSTED);
        } else {
            loadTips();
        }
    }

    /**
     * With TYPE_PENDING, used after a fetch, only selectedBucket moves, so the pager and gallery
     * built next open on the following bucket and the tip waits for selectBucket. With
     * TYPE_POSTED, the following bucket first gets handleNewTip. If another bucket was shown, the
     * selection moves and the gallery is rebuilt with the tip still pending. Otherwise the shown
     * bucket also gets scheduleInsightDisplay and the tip is cleared. With no pending tip nothing
     * happens.
     */
    final void handleTipEvent(int type) {
        if (pendingTip != null) {
            int followingBucket = findFollowingBucket();
            if (type == TYPE_PENDING) {
                selectedBucket = followingBucket;
            } else if (type == TYPE_POSTED) {
                notifyBucketLeft(followingBucket);
                if (followingBucket != selectedBucket) {
                    selectedBucket = followingBucket;
                    setupGallery();
                } else {
                    notifyBucketSelected(followingBucket);
                }
            }
        }
    }

    private void notifyBucketSelected(int index) {
        WeakReference<TipBucketFragment> weakRef = bucketFragments.get(index);
        if (weakRef != null && weakRef.get() != null) {
            weakRef.get().scheduleInsightDisplay(pendingTip);
        }

        // Cleared even when the bucket fragment is gone, so a tip reaches scheduleInsightDisplay
        // at most once.
        clearPendingTip();
    }

    /**
     * Unlike notifyBucketSelected, this keeps pendingTip, so a later selection can still deliver
     * it.
     */
    private void notifyBucketLeft(int index) {
        WeakReference<TipBucketFragment> weakRef = bucketFragments.get(index);
        if (weakRef != null && weakRef.get() != null) {
            weakRef.get().handleNewTip(pendingTip);
        }
    }

    private void setPendingTip(AddTip pendingTip, int state) {
        this.pendingTip = pendingTip;
        this.pendingIndex = state;
        // Removing the sticky copy stops a later fragment's onCreate from picking up the same tip.
        EventBus.getDefault().removeStickyEvent(pendingTip);
    }

    private void clearPendingTip() {
        pendingTip = null;
        pendingIndex = -1;
    }

    /**
     * Returns the index of the first bucket whose type equals "following". With no bucket list the
     * result is -1. If the list has no such bucket, the last index (size - 1) comes back: 2 for
     * three buckets, -1 for an empty list.
     */
    private int findFollowingBucket() {
        int index = -1;

        if (tipStream == null || tipStream.getTipBuckets() == null) {
            return index;
        }

        for (TipBucket bucket : tipStream.getTipBuckets()) {
            index++;
            if (bucket.getBucketType().equals("following")) {
                return index;
            }
        }

        return index;
    }

    //------------------------------------------------------------------------------
// Empty and Loading state management
//------------------------------------------------------------------------------
    private void updateEmptyState(boolean hasData) {
        // showLoading is false here, so only refreshNeeded and the request state decide what
        // shows.
        updateLoadingState(hasData, false);
    }

    /**
     * Example, starting with both flags false: a fetch in flight (hasData true) shows the spinner.
     * When it finishes (false), loading is hidden and loadingPending becomes true, so a later
     * refetch from onResume runs without a spinner. A retry sets refreshNeeded, which resets
     * loadingPending so that fetch shows the spinner again.
     */
    private void updateLoadingState(boolean hasData, boolean showLoading) {
        if (showLoading) {
            loadingPending = true;
        }

        if (refreshNeeded) {
            loadingPending = false;
        }

        if (hasData) {
            if (loadingPending) {
                hideLoading();
            } else {
                showLoading();
            }
        } else {
            hideLoading();
            loadingPending = true;
        }

        // refreshNeeded affects a single update only.
        refreshNeeded = false;
    }

    //------------------------------------------------------------------------------
// Empty messaging
//------------------------------------------------------------------------------
    public void showEmptyResource(int stringResource, int imageResource) {
        // A resource id of zero or less gives empty text, which showEmptyMessage hides.
        String empty = stringResource > 0 ? getString(stringResource) : "";
        showEmptyMessage(empty, imageResource);
    }

    /**
     * Shows the empty container inside the loading view with the progress hidden. Text and image
     * appear only when given, and a retry button, if the layout has one, gets a TipRetryListener.
     */
    public void showEmptyMessage(String message, int imageId) {
        if (getView() != null) {
            View loading = getView().findViewById(R.id.viewPagerEmptyLoading);
            View container = getView().findViewById(R.id.viewPagerEmptyContainer);
            ImageView imageView = (ImageView) getView().findViewById(R.id.ivEmptyViewPager);
            TextView text = (TextView) getView().findViewById(R.id.tvEmptyViewPager);
            View progress = getView().findViewById(R.id.viewPagerProgress);
            Button button = (Button) getView().findViewById(R.id.btnEmptyViewPager);

            // Text
            if (!TextUtils.isEmpty(message)) {
                text.setText(message);
                text.setVisibility(View.VISIBLE);
            } else {
                text.setVisibility(View.GONE);
            }

            // Image
            if (imageId > 0) {
                imageView.setImageResource(imageId);
                imageView.setVisibility(View.VISIBLE);
            } else {
                imageView.setVisibility(View.GONE);
            }

            // Button
            if (button != null) {
                button.setText(R.string.try_again);

                View.OnClickListener buttonListener = new TipRetryListener(this);
                button.setOnClickListener(buttonListener);
                button.setVisibility(View.VISIBLE);
            }

            loading.setVisibility(View.VISIBLE);
            container.setVisibility(View.VISIBLE);
            progress.setVisibility(View.GONE);
        }

        // Reset even without a view, so the next request found in flight shows the spinner.
        loadingPending = false;
    }

    public void showLoading() {
        if (getView() != null) {

            View loading = getView().findViewById(R.id.viewPagerEmptyLoading);
            if (loading != null) {
                loading.setVisibility(View.VISIBLE);
                loading.findViewById(R.id.viewPagerProgress).setVisibility(View.VISIBLE);
                loading.findViewById(R.id.viewPagerEmptyContainer).setVisibility(View.GONE);
            }
        }
    }

    public void hideLoading() {
        if (getView() != null) {
            View loading = getView().findViewById(R.id.viewPagerEmptyLoading);

            if (loading != null) {
                loading.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Takes the stream into the fragment and redraws; the loading state follows the request.
     */
    private static final class TipStreamCallback extends ResponseCallback<TipBucketGroup> {
        /**
         * onStart and onComplete redraw only while the fragment is added.
         */
        private final TipActivityCarouselFragment fragment;

        TipStreamCallback(TipActivityCarouselFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onStart() {
            if (fragment.isAdded()) {
                fragment.updateViews();
            }
        }

        @Override
        public void onSuccess(TipBucketGroup result) {
            // Stored before the isAdded check, so a detached fragment keeps the buckets and
            // ensureUi in onActivityCreated can build from them.
            fragment.tipStream.setTipBuckets(result);
            if (fragment.isAdded()) {
                // The pending tip's bucket is chosen first, so the pager and gallery open on it.
                fragment.handleTipEvent(TYPE_PENDING);
                fragment.ensureUiSafely();
            }
        }

        @Override
        public void onComplete(boolean success) {
            if (!fragment.isAdded()) {
                return;
            }
            fragment.initialized = true;
            fragment.updateViews();
            // No buckets after the request, failed or empty, leads to the empty message using the
            // try-again text and no image.
            if (!fragment.hasBuckets()) {
                fragment.showEmptyResource(R.string.try_again, 0);
            }
        }
    }

    /**
     * One bucket fragment per bucket; each is registered while it lives so the carousel can
     * hand it new tips.
     */
    private static final class TipPagerAdapter extends FragmentStatePagerAdapter {
        private final TipActivityCarouselFragment fragment;

        TipPagerAdapter(TipActivityCarouselFragment fragment, FragmentManager fm) {
            super(fm);
            this.fragment = fragment;
        }

        @Override
        public Fragment getItem(int position) {
            // Position indexes the stream's bucket list directly; getCount keeps it in range.
            TipBucket bucket = fragment.tipStream.getTipBuckets().get(position);
            TipBucketFragment bucketFragment = TipBucketFragment.newInstance(bucket, null);
            // Only a weak reference is kept, so this map never holds a page alive once the
            // fragment manager lets it go; destroyItem removes the entry.
            fragment.bucketFragments.put(position, new WeakReference<TipBucketFragment>(bucketFragment));
            return bucketFragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            fragment.bucketFragments.remove(position);
            super.destroyItem(container, position, object);
        }

        @Override
        public int getCount() {
            // Zero pages while the stream has no buckets.
            return fragment.hasBuckets() ? fragment.tipStream.getTipBuckets().size() : 0;
        }
    }

    /**
     * Keeps the gallery on the page shown and logs the bucket viewed.
     */
    private static final class TipPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
        private final TipActivityCarouselFragment fragment;

        TipPageChangeListener(TipActivityCarouselFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onPageSelected(int position) {
            // selectBucket may swap the swiped position for the following bucket when a tip is
            // pending; the result is stored and logged.
            fragment.selectedBucket = fragment.selectBucket(position);
            fragment.logBucketView(fragment.selectedBucket);
            View view = fragment.getView();
            if (view != null) {
                Gallery gallery = (Gallery) view.findViewById(R.id.tipBucketGallery);
                // Selecting only when the positions differ, like the matching check in showBucket,
                // stops pager and gallery from re-triggering each other's listeners.
                if (gallery != null && gallery.getSelectedItemPosition() != fragment.selectedBucket) {
                    gallery.setSelection(fragment.selectedBucket);
                }
            }
        }
    }

    /**
     * A tapped bucket label turns the pager to that bucket.
     */
    private static final class TipBucketClickListener implements AdapterView.OnItemClickListener {
        private final TipActivityCarouselFragment fragment;

        TipBucketClickListener(TipActivityCarouselFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            fragment.showBucket(position);
        }
    }

    /**
     * A bucket label flung into the middle turns the pager to that bucket.
     */
    private static final class TipBucketSelectedListener implements AdapterView.OnItemSelectedListener {
        private final TipActivityCarouselFragment fragment;

        TipBucketSelectedListener(TipActivityCarouselFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            fragment.showBucket(position);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }

    /**
     * Asks for the stream again from the empty state.
     */
    private static final class TipRetryListener implements View.OnClickListener {
        private final TipActivityCarouselFragment fragment;

        TipRetryListener(TipActivityCarouselFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            // Set before fetching so the next updateLoadingState shows the spinner for this retry.
            fragment.refreshNeeded = true;
            fragment.loadTips();
        }
    }

    /**
     * Records the index first so a rebuild keeps it, then moves the pager only if it is on another
     * page. The pager's listener then runs selectBucket and logging.
     */
    final void showBucket(int position) {
        selectedBucket = position;
        if (getView() != null) {
            ViewPager pager = (ViewPager) getView().findViewById(R.id.viewPagerTips);
            if (pager != null && pager.getCurrentItem() != position) {
                pager.setCurrentItem(position);
            }
        }
    }
}
