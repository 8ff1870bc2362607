/*
 * Shows a page of explore results in a pull-to-refresh vertical list and turns list events into
 * calls on the host that attaches it. The items, image ad and request id built by newInstance go
 * into an ExploreListViewModel. Its change events, handled by onViewModelChanged, redraw the
 * adapter, the spinner, the footer or the full-screen error views. The host must implement both
 * ExploreViewCallbacks and FilterBarListener; it receives reloads, next-page loads, pivot
 * selections and scroll state. The public setters at the end let callers push data, loading state,
 * paging and errors into the view model. Item taps, pivots, scores, dismissals and lens toggles go
 * through the adapter listener, which also records analytics.
 */
package com.teltania.foursquared.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtaren.network.ApiClient;
import com.ixtaren.network.ApiError;
import com.ixtaren.network.request.ApiRequest;
import com.ixtaren.common.R;
import com.ixtaren.common.api.ApiRequests;
import com.ixtaren.common.api.ExploreArgs;
import com.ixtaren.common.app.support.ApiErrorHandler;
import com.ixtaren.common.app.support.BaseFragment;
import com.ixtaren.common.app.support.ContentLoadTracker;
import com.ixtaren.common.global.ExploreLocation;
import com.ixtaren.common.user.CurrentUserHolder;
import com.ixtaren.location.LocationUtils;
import com.ixtaren.common.util.DimensionUtil;
import com.ixtaren.common.util.Schedulers;
import com.ixtaren.common.util.analytics.ActionFactory;
import com.ixtaren.core.Logger;
import com.ixtaren.location.LocationHistory;
import com.ixtaren.lib.types.ActivityNavigation;
import com.ixtaren.lib.types.BrowseExploreContext;
import com.ixtaren.lib.types.BrowseExploreFilters;
import com.ixtaren.lib.types.BrowseExploreIntent;
import com.ixtaren.lib.types.BrowseExploreItem;
import com.ixtaren.lib.types.BrowseExploreMatchedTastes;
import com.ixtaren.lib.types.BrowseExplorePivot;
import com.ixtaren.lib.types.GeocoderLocation;
import com.ixtaren.lib.types.ImageAd;
import com.ixtaren.lib.types.Lens;
import com.ixtaren.lib.types.Promoted;
import com.ixtaren.lib.types.Snippet;
import com.ixtaren.lib.types.SnippetDetail;
import com.ixtaren.lib.types.SuggestedModifications;
import com.teltania.foursquared.VenueActivity;
import com.teltania.foursquared.app.main.FilterBarListener;
import com.teltania.foursquared.adapter.ExploreRecyclerAdapter;
import com.teltania.foursquared.util.EntitySpanFactory;
import com.teltania.foursquared.util.ExploreLocationHelper;
import com.teltania.foursquared.util.ImageAdHelper;
import com.teltania.foursquared.util.NavigationHelper;
import com.teltania.foursquared.viewmodel.ExploreListViewModel;
import com.teltania.foursquared.viewmodel.ExploreViewCallbacks;
import com.teltania.foursquared.viewmodel.ExploreViewModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ExploreListFragment extends BaseFragment {
    private static final String TAG = ExploreListFragment.class.getSimpleName();
    /**
     * Key prefixed with the class's simple name; the view model is stored under it in
     * onSaveInstanceState and read back in onViewCreated.
     */
    public static final String EXTRA_VIEWMODEL = TAG + ".EXTRA_VIEWMODEL";

    /**
     * Argument keys written by newInstance and read in onViewCreated only on a fresh start, not
     * after a state restore.
     */
    public static final String EXTRA_ITEMS = TAG + ".ITEMS";
    public static final String EXTRA_IMAGE_AD = TAG + ".IMAGE_AD";
    public static final String EXTRA_REQUEST_ID = TAG + ".REQUEST_ID";

    @BindView(com.teltania.foursquared.R.id.srlExploreResults) SwipeRefreshLayout srlExploreResults;
    @BindView(com.teltania.foursquared.R.id.rvExploreResults) RecyclerView rvExploreResults;
    @BindView(com.teltania.foursquared.R.id.tvError) TextView tvError;
    @BindView(com.teltania.foursquared.R.id.btnError) Button btnError;

    /**
     * Promoted ids whose image-ad impression was already tracked, so each id is tracked at most
     * once per fragment instance; the set is not saved, so a recreated fragment starts empty.
     */
    private final Set<String> recordedImpressionIds = new HashSet<>();

    // Callbacks implemented by the parent fragment or activity
    ExploreViewCallbacks exploreCallbacks;
    ExploreRecyclerAdapter adapter;
    private FilterBarListener scrollCallbacks;
    /**
     * Set on the first drag so the search event is logged only once per fragment instance.
     */
    private boolean hasRecordedScroll;
    private String requestId;
    ExploreListViewModel viewModel;

    public static ExploreListFragment newInstance(List<BrowseExploreItem> items, ImageAd imageAd, String requestId) {
        ExploreListFragment fragment = new ExploreListFragment();
        Bundle args = new Bundle();
        // copy the list into the arguments
        ArrayList<BrowseExploreItem> browseExploreItems = items == null ? null : new ArrayList<>(items);
        args.putParcelableArrayList(EXTRA_ITEMS, browseExploreItems);
        if (imageAd != null) {
            args.putParcelable(EXTRA_IMAGE_AD, imageAd);
        }
        // An empty or null request id is left out, so getString returns null for it in
        // onViewCreated.
        if (!TextUtils.isEmpty(requestId)) {
            args.putString(EXTRA_REQUEST_ID, requestId);
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A parent fragment takes precedence: when one exists the activity is never checked, even
        // if the parent lacks one of the interfaces.
        Fragment targetFragment = getParentFragment();
        if (targetFragment != null) {
            if (targetFragment instanceof ExploreViewCallbacks) {
                exploreCallbacks = (ExploreViewCallbacks) targetFragment;
            }
            if (targetFragment instanceof FilterBarListener) {
                scrollCallbacks = (FilterBarListener) targetFragment;
            }
        } else if (activity != null) {
            if (activity instanceof ExploreViewCallbacks) {
                exploreCallbacks = (ExploreViewCallbacks) activity;
            }
            if (activity instanceof FilterBarListener) {
                scrollCallbacks = (FilterBarListener) activity;
            }
        }
        // Both interfaces are required because later code calls exploreCallbacks and
        // scrollCallbacks without null checks; failing here stops attachment early.
        if (exploreCallbacks == null || scrollCallbacks == null) {
            throw new IllegalArgumentException("Parent must implement callbacks");
        }
    }

    public boolean shouldRefreshOnResume() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(2130903159, container, false);
        ButterKnife.bind(this, view);
        // The refresh spinner is driven by the view model's IS_LOADING event; the refresh listener
        // only asks the host to reload.
        srlExploreResults.setOnRefreshListener(refreshListener);
        EntitySpanFactory.setupRefresh(getActivity(), srlExploreResults);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        layoutManager.setSmoothScrollbarEnabled(true);
        rvExploreResults.setLayoutManager(layoutManager);
        rvExploreResults.setItemAnimator(new jp.wasabeef.recyclerview.animators.FadeInAnimator());
        rvExploreResults.getItemAnimator().setAddDuration(200);
        // Every scroll goes through this listener, which drives both the host's filter bar and
        // next-page loading.
        rvExploreResults.setOnScrollListener(scrollListener);

        // The list's top padding equals the toolbar height, and the refresh spinner sits 15dp
        // below it; for example, a 168px toolbar at a density where 15dp is 45px gives an offset
        // of 213px.
        int toolbarHeight = getResources().getDimensionPixelSize(R.dimen.explore_toolbar_height);
        rvExploreResults.setPadding(0, toolbarHeight, 0, 0);
        srlExploreResults.setProgressViewOffset(false, 0, toolbarHeight + DimensionUtil.dpToPx(15));
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // After a restore the saved view model is reused and gets a new context and listener,
        // because those are set here rather than read back from the bundle.
        if (savedInstanceState != null) {
            viewModel = savedInstanceState.getParcelable(EXTRA_VIEWMODEL);
            viewModel.setContext(getActivity());
            viewModel.setListener(this);
            viewModel.setNotifyEnabled(true);
            // Rebuilds the adapter straight away from the restored items, since no
            // BROWSE_EXPLORE_ITEMS event is raised on this path.
            updateItems();
        } else { // We must be starting for the first time
            viewModel = new ExploreListViewModel();
            viewModel.setContext(getActivity());
            viewModel.setListener(this);
            viewModel.setNotifyEnabled(true);

            Bundle args = getArguments();
            if (args != null) {
                requestId = args.getString(EXTRA_REQUEST_ID);

                ArrayList<BrowseExploreItem> items = args.getParcelableArrayList(EXTRA_ITEMS);
                ImageAd imageAd = args.getParcelable(EXTRA_IMAGE_AD);
                // Offset 0 marks this as a first page, so updateItems scrolls to the top and
                // expands the filter bar.
                int offset = 0;

                setBrowseData(imageAd, items, offset);
            }
        }

        // Error checks
        if (!LocationUtils.isLocationEnabled(getActivity())) {
            setLocationState(ApiError.NO_LOCATION);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        refresh();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(EXTRA_VIEWMODEL, viewModel);
    }

    @Override
    public void onViewModelChanged(String event) {
        // Only these four event names are handled; any other event is ignored.
        switch (event) {
            case "IS_LOADING":
                boolean refreshing = viewModel.isLoading();
                srlExploreResults.setRefreshing(refreshing);
                break;

            case "BROWSE_EXPLORE_ITEMS":
                updateItems();
                break;

            case "ERROR":
                updateError();
                break;

            case "HAS_MORE_PAGES":
                // A footer change needs an adapter; before the first updateItems call there is
                // none and the event is dropped.
                if (adapter != null) {
                    adapter.setAlwaysShowFooter(viewModel.isHasMorePages());
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * Creates the adapter lazily, so the requestId in effect at that moment is the one the adapter
     * keeps for its lifetime.
     */
    private void updateItems() {
        List<BrowseExploreItem> items = viewModel.getItems();

        // Create adapter if needed
        if (adapter == null) {
            adapter = new ExploreRecyclerAdapter(
                    getActivity(),
                    this,
                    adapterListener,
                    exploreCallbacks,
                    requestId
            );
            rvExploreResults.setAdapter(adapter);
        }

        // treat missing items as an empty list
        if (items == null) {
            items = new ArrayList<>();
        }

        // Reset to the top of the list if needed
        if (viewModel.getOffset() == 0) {
            rvExploreResults.scrollToPosition(0);
            exploreCallbacks.expandFilterBar();
        }

        // set the dataset into the adapter
        adapter.setImageAd(viewModel.getImageAd());
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
    }

    /**
     * Error handling depends on type: null clears everything, and a network error with items
     * already shown only changes the list footer so the results stay visible. A network error with
     * no items, or a missing location, shows the full-screen text and button. Any other error
     * changes no view.
     */
    private void updateError() {
        ApiError error = viewModel.getError();

        if (error == null) {
            if (adapter != null) {
                adapter.setFooterState(null);
                adapter.notifyDataSetChanged();
            }
            tvError.setVisibility(View.GONE);
            btnError.setVisibility(View.GONE);
        } else if (error == ApiError.NETWORK_UNAVAILABLE) {
            if (viewModel.getItems() == null
                    || viewModel.getItems().isEmpty()) {
                tvError.setVisibility(View.VISIBLE);
                btnError.setVisibility(View.VISIBLE);
                tvError.setText(2131296768);
                btnError.setText(2131297206);
                btnError.setOnClickListener(retryClickListener);
            } else {
                adapter.setFooterState(error);
                adapter.notifyDataSetChanged();
            }

        } else if (error == ApiError.NO_LOCATION) {
            tvError.setVisibility(View.VISIBLE);
            btnError.setVisibility(View.VISIBLE);
            tvError.setText(2131296781);
            btnError.setText(2131296647);
            // Each error type installs its own click listener, replacing whichever one was set
            // before.
            btnError.setOnClickListener(this::onNoLocationButtonClick);
        }
    }

    void onNoLocationButtonClick(View view) {
        exploreCallbacks.checkLocationSettings();
    }

    /**
     * Impressions are deduplicated by promoted id; clicks are not and are tracked each time.
     */
    final ImageAdHelper.ImpressionListener imageAdListener = new ImageAdHelper.ImpressionListener() {
        private String getPromotedId(ImageAd imageAd) {
            // Returns null when the ad or its promotion is missing; the HashSet accepts null, so
            // all such ads share one entry, and only the first of them is tracked.
            return imageAd != null && imageAd.getPromoted() != null ? imageAd.getPromoted().getId() : null;
        }

        @Override
        public void onImpression(ImageAd imageAd, String searchId, int position, String href) {
            String promotedId = getPromotedId(imageAd);
            if (!recordedImpressionIds.contains(promotedId)) {
                recordedImpressionIds.add(promotedId);
                Logger.debug(TAG, "Recording Explore ImageAd Impression: " + promotedId);
                ContentLoadTracker.getInstance().track(ActionFactory.ExploreLocationUtil.impressionAction(position, promotedId, searchId, null, null, null));
            }
        }

        @Override
        public void onClick(ImageAd imageAd, String searchId, int position, String href) {
            String promotedId = getPromotedId(imageAd);
            Logger.debug(TAG, "Recording Explore ImageAd Click: " + promotedId);
            ContentLoadTracker.getInstance().track(ActionFactory.ExploreLocationUtil.adClick(position, promotedId, searchId, null, null, null));
            NavigationHelper.open(ExploreListFragment.this, imageAd);
        }
    };

    /**
     * Bridges adapter events to navigation, analytics, API requests and the host callbacks.
     */
    private final ExploreRecyclerAdapter.Listener adapterListener = new ExploreRecyclerAdapter.Listener() {
        @Override
        public void onTipAction(int position, BrowseExploreItem item, String searchId) {
            String query = exploreCallbacks.getQuery();
            Promoted promoted = item.getPromoted();
            String venueId = item.getVenue() != null ? item.getVenue().getId() : null;
            String tipId = null;

            // If several TIP snippets exist, the loop keeps the id of the last one.
            String snippetId = null;
            if (item.getSnippets() != null && item.getSnippets().getCount() > 0) {
                for (Snippet.SnippetDetailHolder holder : item.getSnippets().getItems()) {
                    SnippetDetail detail = holder.getDetail();
                    if (detail != null) {
                        switch (detail.getType()) {
                            case TIP:
                                if (detail.getTip() != null) {
                                    snippetId = detail.getTip().getId();
                                }
                                break;
                        }
                    }
                }
            }

            // The ad click is tracked, and the tip id passed to the venue screen is set, only when
            // the item's own promotion names a tip.
            if (promoted != null && !TextUtils.isEmpty(promoted.getTipId())) {
                BrowseExploreFilters filters = exploreCallbacks.getActiveFilters();
                BrowseExploreIntent intent = filters != null ? filters.getIntent() : null;
                String searchTag = intent == null ? null : intent.getId();
                ContentLoadTracker.getInstance().track(ActionFactory.ExploreLocationUtil.adClick(position, promoted.getId(), venueId, snippetId, query, searchTag));

                tipId = promoted.getTipId();
            }

            // The image ad's promotion is used only for the promoted id in the venue-click log; it
            // does not affect the ad-click tracking above.
            if (promoted == null) {
                // Fall back to the promotion of the image ad
                ImageAd imageAd = viewModel.getImageAd();
                promoted = imageAd == null ? null : imageAd.getPromoted();
            }
            String promotedId = promoted != null ? promoted.getId() : null;
            logAction(ActionFactory.ExploreLocationUtil.venueClick(position, venueId, snippetId, query, promotedId));
            Intent intent = VenueActivity.createIntentWithOptions(
                    getActivity(), item.getVenue(), "search-results-list", tipId, searchId,
                    viewModel.getTasteIds(), item.getId()
            );
            startActivity(intent);
        }

        @Override
        public void onPivotSelected(int position, BrowseExplorePivot pivot) {
            ActivityNavigation.Target target = pivot.getTarget();
            if (target != null) {
                NavigationHelper.open(ExploreListFragment.this, target);
            } else if (pivot.isPushView()) {
                String query = pivot.getId();
                BrowseExploreFilters activeFilters = pivot.getActiveFilters();
                BrowseExploreContext context = pivot.getContext();
                List<Map<String, List<String>>> additionalParams = pivot.getAdditionalParams();
                ExploreArgs.ExploreArgsBuilder builder = new ExploreArgs.ExploreArgsBuilder()
                        .setSearchTag(query)
                        .setFilters(activeFilters)
                        .setExtraParamsFromList(additionalParams);

                ExploreLocation location = exploreCallbacks.getExploreLocation();
                // The location resolved against the pivot's context is copied into a new
                // ExploreLocation, not passed on as the same instance.
                ExploreLocation resolved = new ExploreLocation();
                resolved.copyFrom(ExploreLocationHelper.resolve(location, context));

                builder.setLocation(resolved);
                ExploreArgs args = builder.build();
                Intent intent = ExploreFragment.newIntentWithArgs(getActivity(), args);
                startActivity(intent);
                // Passing 0 for both animations turns off the transition for the new explore
                // screen.
                getActivity().overridePendingTransition(0, 0);
            } else {
                exploreCallbacks.onPivotSelected(pivot);
            }
        }

        @Override
        public void onFooterRetry() {
            // The error is cleared before retrying, because onScrolled does not load more pages
            // while an error is set.
            exploreCallbacks.setError(null);
            exploreCallbacks.retryPage();
        }

        @Override
        public int getEmptyIconRes() {
            // Returns 0 when there is no empty state, which the adapter receives as the icon
            // resource.
            return exploreCallbacks.getEmptyState() != null ? 2130837880 : 0;
        }

        @Override
        public String getEmptyTitle() {
            ExploreViewModel.EmptyState emptyState = exploreCallbacks.getEmptyState();
            // A null empty state gives empty strings for both title and body; unlisted states fall
            // back to the EMPTY texts.
            if (emptyState == null) {
                return "";
            }
            switch (emptyState) {
                case EMPTY:
                    return getString(2131296784);
                case EMPTY_NO_SAVES:
                    return getString(2131296787);
                case EMPTY_NO_LIKES:
                    return getString(2131296779);
                case EMPTY_NO_SAVES_LIKES:
                    return getString(2131296785);
                default:
                    return getString(2131296784);
            }
        }

        @Override
        public String getEmptyBody() {
            ExploreViewModel.EmptyState emptyState = exploreCallbacks.getEmptyState();
            if (emptyState == null) {
                return "";
            }
            switch (emptyState) {
                case EMPTY:
                    return getString(2131297207);
                case EMPTY_NO_SAVES:
                    return getString(2131296786);
                case EMPTY_NO_LIKES:
                    return getString(2131296778);
                case EMPTY_NO_SAVES_LIKES:
                    return getString(2131297207);
                default:
                    return getString(2131297207);
            }
        }

        @Override
        public SuggestedModifications getSuggestedModifications() {
            return exploreCallbacks.getSuggestedModifications();
        }

        @Override
        public void onSearchAreaExpanded(GeocoderLocation.Bounds bounds) {
            // The bounds argument is not used; any expansion triggers the same reload as true.
            exploreCallbacks.reloadExplore(true);
        }

        @Override
        public ImageAdHelper.ImpressionListener getImpressionListener() {
            return imageAdListener;
        }

        @Override
        public void onAddPlaceRequested() {
            exploreCallbacks.openAddVenue();
        }

        @Override
        public void onScoreSelected(int score, int position) {
            // The item is removed at once, without waiting for the request. A failed request is
            // handed to the shared error handler, and the item is not restored.
            ApiRequest scoreRequest = ApiRequests.scoreRequest(score);
            ApiClient.getInstance().toObservable(scoreRequest)
                    .compose(bindToLifecycle())
                    .compose(Schedulers.background())
                    .subscribe(result -> {
                        ApiError error = result.getError();
                        if (error != null) {
                            ApiErrorHandler.getInstance().handle(error);
                        }
                    });
            viewModel.removeItem(position);
            adapter.notifyItemRemoved(position);
        }

        @Override
        public void onPositionDismissed(int position) {
            // The view model is changed first, so the adapter's removal notice matches its new
            // item list at the same position.
            viewModel.removeItem(position);
            adapter.notifyItemRemoved(position);
        }

        @Override
        public void onLensToggled(Lens lens, boolean selected) {
            ApiRequest toggleLensRequest = ApiRequests.toggleLensRequest(lens, selected);
            ApiClient.getInstance().toObservable(toggleLensRequest)
                    .compose(Schedulers.background())
                    .compose(bindToLifecycle())
                    .subscribe(result -> {
                        ApiError error = result.getError();
                        if (error != null) {
                            ApiErrorHandler.getInstance().handle(error);
                        } else {
                            // mirror the new state in the locally stored lenses
                            List<Lens> lenses = CurrentUserHolder.getInstance().getSettings().getLenses();
                            if (lenses != null) {
                                for (Lens storedLens : lenses) {
                                    if (storedLens.getId() == lens.getId()) {
                                        storedLens.setEnabled(selected);
                                    }
                                }
                            }
                        }
                    });
        }

    };

    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Pull-to-refresh asks for a reload with false, unlike the search-area expansion,
            // which passes true.
            exploreCallbacks.reloadExplore(false);
        }
    };

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        private int lastScrollState = -1;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Every scroll state is forwarded before being acted on here, so the host sees idle
            // and drag events too.
            scrollCallbacks.onScrollStateChanged(newState);

            lastScrollState = newState;

            switch (lastScrollState) {
                case RecyclerView.SCROLL_STATE_IDLE:
                    // at the end, indicate the filter bar is settled
                    if (isAtEnd()) {
                        scrollCallbacks.showTabs();
                    }
                    break;
                case RecyclerView.SCROLL_STATE_DRAGGING:
                    if (!hasRecordedScroll) {
                        hasRecordedScroll = true;
                        logAction(ActionFactory.ExploreLocationUtil.searchEvent(exploreCallbacks.getQuery()));
                    }
                    break;
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            scrollCallbacks.onScrolled(dy);

            LinearLayoutManager lm = (LinearLayoutManager) rvExploreResults.getLayoutManager();

            // The list is at its end when the last fully visible position is the final index. For
            // example, with 21 items, position 20 gives 20 + 1 == 21. When nothing is fully
            // visible the position is -1, which matches only an empty adapter.
            boolean atEnd = adapter.getItemCount() == lm.findLastCompletelyVisibleItemPosition() + 1;
            boolean hasError = viewModel.getError() != null;
            // Layout passes report dy 0, so only real scrolling can request a page.
            boolean scrolled = dy != 0;

            // Load the next page once the last item is fully visible
            if (viewModel.isHasMorePages() && atEnd && !hasError && scrolled) {
                exploreCallbacks.loadNextPage();
            }
        }

        private boolean isAtEnd() {
            return EntitySpanFactory.isAtEnd((LinearLayoutManager) rvExploreResults.getLayoutManager());
        }
    };
    private final View.OnClickListener retryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clears the error and reloads from scratch, not just the next page as the footer
            // retry does.
            exploreCallbacks.setError(null);
            exploreCallbacks.reloadExplore(false);
        }
    };

    /**
     * Every setter does nothing until onViewCreated has created the view model. Changes reach the
     * views through the view model's events, not directly.
     */
    public void setBrowseData(ImageAd imageAd, List<BrowseExploreItem> items, int offset) {
        if (this.viewModel != null) {
            this.viewModel.setImageAd(imageAd);
            this.viewModel.replaceItems(items, offset);
        }
    }

    public void setMatchedTastes(BrowseExploreMatchedTastes matchedTastes) {
        if (viewModel != null) {
            viewModel.setMatchedTastes(matchedTastes);
        }
    }

    public void setLoading(boolean loading) {
        if (viewModel != null) {
            viewModel.setLoading(loading);
        }
    }

    public void setPagingEnabled(boolean enabled) {
        if (viewModel != null) {
            // This flag controls both the footer shown by the adapter and whether onScrolled
            // requests more pages.
            viewModel.setHasMorePages(enabled);
        }
    }

    /**
     * Accepts any ApiError, not only location errors; updateError decides how it is shown.
     */
    public void setLocationState(ApiError error) {
        if (viewModel != null) {
            viewModel.setError(error);
        }
    }
}
