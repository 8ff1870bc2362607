/*
 * Shows paged browse results in a vertical list with pull-to-refresh, backed by a
 * BrowseResultsViewModel that survives recreation through the saved-instance bundle. A host, which
 * is the parent fragment or else the activity, feeds data in through public setters that only
 * write to the model. Model changes arrive at onPropertyChanged by attribute name and update the
 * adapter, the refresh spinner or the error views. Scroll offsets go back to the host, and the
 * adapter is built lazily on the first item update after each view creation.
 */
package com.teltania.foursquared.fragments.browseresults;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.BindView;

import com.ixtaren.common.app.support.BaseFragment;
import com.ixtaren.lib.types.BrowseExploreItem;
import com.ixtaren.lib.types.BrowseExploreMatchedTastes;
import com.ixtaren.network.RequestError;
import com.teltania.foursquared.R;
import com.ixtaren.common.animation.ViewAnimations;
import com.ixtaren.common.util.DimensionUtil;
import com.teltania.foursquared.util.DisplayUtils;
import com.teltania.foursquared.viewmodel.ExploreViewModel.EmptyState;

import java.util.ArrayList;

import jp.wasabeef.recyclerview.animators.FadeInAnimator;

public class BrowseResultsFragment extends BaseFragment {

    @BindView(R.id.srlBrowseResults) SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.rvBrowseResults) RecyclerView mBrowseResultsRecyclerView;
    @BindView(R.id.rlStatusContainer) RelativeLayout mStatusContainer;
    @BindView(R.id.tvError) TextView mErrorTextView;
    @BindView(R.id.btnError) Button mErrorButton;
    @BindView(R.id.tvEmpty) TextView mEmptyTextView;
    @BindView(R.id.btnEmpty) Button mEmptyButton;

    /**
     * Stays null when neither the parent fragment nor the activity implements BrowseResultsHost.
     */
    BrowseResultsHost host;

    BrowseResultsViewModel viewModel;

    /**
     * Null from onCreateView until the first item update, so the property handlers check it before
     * using it.
     */
    BrowseResultsRecyclerAdapter adapter;

    /**
     * Size of the model's list just before the latest onBrowseResults replaced it; updateItems
     * inserts new rows starting at this position.
     */
    private int previousItemCount;

    /**
     * Top list padding in pixels, three action bar heights; handleScrollPosition also uses it to
     * decide whether row 0 has moved above its resting place.
     */
    private
    int topPadding;

    boolean pendingRefresh;

    /**
     * These listeners are created once per fragment instance and attached again to each new view
     * as it is built.
     */
    private
    BrowseResultsAdapterListener adapterListener = new AdapterCallbacks(this);

    private
    View.OnClickListener retryListener = new RetryClickListener(this);

    private SwipeRefreshLayout.OnRefreshListener refreshListener = new RefreshListener(this);

    private
    RecyclerView.OnScrollListener scrollListener = new ResultsScrollListener(this);

    // Gives other classes of this package access to the private scroll handler.
    static void callHandleScrollPosition(BrowseResultsFragment fragment, int scrollOffset) {
        fragment.handleScrollPosition(scrollOffset);
    }

    public static BrowseResultsFragment newInstance() {
        return new BrowseResultsFragment();
    }

    public
    void scrollToTop() {
        // Does nothing without a view. Otherwise it stops any running fling first so it cannot
        // carry on after the jump, then hands the scroll to ScrollToTopCallback after the next
        // layout pass.
        if (getView() != null) {
            mBrowseResultsRecyclerView.stopScroll();
            DimensionUtil.runAfterLayout(mBrowseResultsRecyclerView, new ScrollToTopCallback(this));
        }
    }

    public
    void stopScrolling() {
        if (getView() != null) {
            mBrowseResultsRecyclerView.stopScroll();
        }
    }

    @Override
    public
    void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is not retained, so every recreation runs onCreate again and the model
        // comes back only through the saved bundle.
        setRetainInstance(false);

        // A parent fragment takes precedence: when one exists the activity is never checked, even
        // if the parent is not a host.
        final Fragment parentFragment = getParentFragment();
        if (parentFragment != null) {
            if (parentFragment instanceof BrowseResultsHost) {
                host = (BrowseResultsHost) parentFragment;
            }
        } else {
            if (getActivity() != null && getActivity() instanceof BrowseResultsHost) {
                this.host = (BrowseResultsHost) getActivity();
            }
        }

        // A parcelled model from the last onSaveInstanceState is reused, keeping items and flags
        // across recreation; without one a fresh model is made.
        if (savedInstanceState != null) {
            viewModel = savedInstanceState.getParcelable("SAVED_INSTANCE_VIEW_MODEL");
        }

        if (viewModel == null) {
            viewModel = new BrowseResultsViewModel();
        }

        // The context and listener are set on both restored and fresh models, pointing them at the
        // current activity and fragment.
        viewModel.setContext(getActivity());
        viewModel.setListener(this);
    }

    public
    boolean shouldRetainState() {
        return false;
    }

    @Override
    public
    View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_browse_results, container, false);

        ButterKnife.bind(this, view);

        mSwipeRefreshLayout.setOnRefreshListener(refreshListener);
        // One TypedValue is reused, so each data value is read right after its own
        // resolveAttribute call, before the next call overwrites it.
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = getActivity().getTheme();
        theme.resolveAttribute(R.attr.swipeRefreshColor0, typedValue, false);
        int one = typedValue.data;
        theme.resolveAttribute(R.attr.swipeRefreshColor1, typedValue, false);
        int two = typedValue.data;
        theme.resolveAttribute(R.attr.swipeRefreshColor2, typedValue, false);
        int three = typedValue.data;
        theme.resolveAttribute(R.attr.swipeRefreshColor3, typedValue, false);
        int four = typedValue.data;
        mSwipeRefreshLayout.setColorSchemeColors(one, two, three, four);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        layoutManager.setSmoothScrollbarEnabled(true);
        mBrowseResultsRecyclerView.setLayoutManager(layoutManager);
        // Rows added by a new page fade in over 200 ms.
        RecyclerView.ItemAnimator itemAnimator = new FadeInAnimator();
        itemAnimator.setAddDuration(200L);
        mBrowseResultsRecyclerView.setItemAnimator(itemAnimator);
        mBrowseResultsRecyclerView.setOnScrollListener(scrollListener);

        // getDimension falls back to 0 when the theme lacks actionBarSize, which leaves the list
        // unpadded. For example, a 56px bar gives a topPadding of 168.
        TypedArray a = getActivity().getTheme().obtainStyledAttributes(new int[]{R.attr.actionBarSize});
        int actionBarSize = (int) a.getDimension(0, 0);
        a.recycle();
        topPadding = actionBarSize * 3;
        mBrowseResultsRecyclerView.setPadding(0, topPadding, 0, 0);
        // With clipping off, rows scroll up through the padded area instead of being cut off at
        // its edge.
        mBrowseResultsRecyclerView.setClipToPadding(false);
        // The refresh spinner settles 15dp below the padded top, so it is not hidden behind the
        // top area.
        mSwipeRefreshLayout.setProgressViewOffset(false, 0, topPadding + DisplayUtils.dpToPx(15, getActivity()));

        // A new adapter is created once the first items arrive for this view.
        adapter = null;

        // The list starts invisible through a fade with zero duration and delay.
        ViewAnimations.fadeOut(mBrowseResultsRecyclerView, 0, 0, null);

        return view;
    }

    @Override
    public
    void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initializeViews();
    }

    @Override
    public
    void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // A restored model that was already loaded is reset rather than fetched again. A fresh one
        // is marked loaded and asks the host for the first results.
        if (viewModel.isLoaded()) {
            viewModel.reset();
        } else {
            viewModel.setLoaded(true);
            host.requestBrowseResults();
        }
    }

    @Override
    public
    void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("SAVED_INSTANCE_VIEW_MODEL", viewModel);
    }

    @Override
    public
    void onPropertyChanged(String attribute) {
        // Updates that arrive without a view are dropped here; the model still holds the values.
        if (getView() == null) {
            return;
        }

        switch (attribute) {
            case "BROWSE_EXPLORE_ITEMS":
                updateItems();
                break;
            case "IS_LOADING":
                boolean isLoading = viewModel.isLoading();
                // The spinner simply mirrors the model's loading flag.
                mSwipeRefreshLayout.setRefreshing(isLoading);
                break;
            case "HAS_MORE_PAGES":
                // The adapter is told whether more pages follow and then redraws everything.
                if (adapter != null) {
                    adapter.setHasMore(viewModel.getHasMorePages());
                    adapter.notifyDataSetChanged();
                }
                break;
            case "ERROR":
                showError();
                break;
            case "EMPTY":
                // The empty row of the list shows the model's empty state.
                if (adapter != null && viewModel.getEmptyState() != null) {
                    adapter.setEmptyState(BrowseEmptyState.of(getActivity(), viewModel.getEmptyState(),
                            host != null ? host.getSuggestedModifications() : null));
                    adapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }

    private
    void updateItems() {
        ArrayList<BrowseExploreItem> items = viewModel.getBrowseItems();
        // The first update after a view is created builds and attaches the adapter, and queues
        // FirstLayoutCallback to run after the next layout.
        if (adapter == null) {
            DimensionUtil.runAfterLayout(mBrowseResultsRecyclerView, new FirstLayoutCallback(this));
            adapter = new BrowseResultsRecyclerAdapter(getActivity());
            adapter.setListener(adapterListener);
            mBrowseResultsRecyclerView.setAdapter(adapter);
        }

        // A null list counts as empty, so the insert below covers zero rows.
        if (items == null) {
            items = new ArrayList();
        }

        // The first page replaces whatever the list showed before.
        if (viewModel.getPage() == 1) {
            // Announces removal of every row the adapter currently reports, before setItems swaps
            // in the new list. For example, a first page of 30 arriving after 20 rows removes 20
            // and then inserts 30 at position 0.
            adapter.notifyItemRangeRemoved(0, adapter.getItemCount());
            previousItemCount = 0;
            if (host != null) {
                host.onFirstPageLoaded();
            }
        }

        adapter.setItems(items);
        // previousItemCount is the model's size before onBrowseResults stored the new list (zero
        // for a first page), e.g.
        // 20 before and 30 now inserts 10 rows at position 20.
        int offset = items.size() - previousItemCount;
        adapter.notifyItemRangeInserted(previousItemCount, offset);
    }

    private
    void showError() {
        // A null error clears the list's error row and hides the full-screen error views.
        // NETWORK_UNAVAILABLE goes into the list when items are shown, or else fills the status
        // views with a retry button. Other errors change nothing here.
        RequestError error = viewModel.getErrorState();
        if (error == null) {
            if (adapter != null) {
                adapter.setErrorState(error);
                adapter.notifyDataSetChanged();
            }
            mErrorTextView.setVisibility(View.GONE);
            mErrorButton.setVisibility(View.GONE);
        } else if (error == RequestError.NETWORK_UNAVAILABLE) {
            if (viewModel.getBrowseItems() != null && !viewModel.getBrowseItems().isEmpty()) {
                adapter.setErrorState(error);
                adapter.notifyDataSetChanged();
            } else {
                mErrorTextView.setVisibility(View.VISIBLE);
                mErrorButton.setVisibility(View.VISIBLE);
                mErrorTextView.setText(R.string.network_error_unavailable);
                mErrorButton.setText(R.string.try_again);
                mErrorButton.setOnClickListener(retryListener);
            }
        }
    }

    public
    void onBrowseResults(ArrayList<BrowseExploreItem> items, int page) {
        if (viewModel != null) {
            // This must run before replaceBrowseItems, since it captures the size of the list that
            // is about to be replaced.
            previousItemCount = viewModel.getBrowseItems() != null ? viewModel.getBrowseItems().size() : 0;
            viewModel.replaceBrowseItems(items, page);

            // Null or empty results pick an empty state from the host's filters. Both liked and
            // saved give EMPTY_NO_SAVES_LIKES, liked alone gives EMPTY_NO_LIKES, saved alone gives
            // EMPTY_NO_SAVES, and neither gives EMPTY.
            if (items == null || items.isEmpty()) {
                if (host.isLikedFilterOn() && host.isSavedFilterOn()) {
                    viewModel.setEmptyState(EmptyState.EMPTY_NO_SAVES_LIKES);
                } else if (host.isLikedFilterOn()) {
                    viewModel.setEmptyState(EmptyState.EMPTY_NO_LIKES);
                } else if (host.isSavedFilterOn()) {
                    viewModel.setEmptyState(EmptyState.EMPTY_NO_SAVES);
                } else {
                    viewModel.setEmptyState(EmptyState.EMPTY);
                }
            }

            viewModel.setLoaded(true);
        }
    }

    /**
     * This setter and the two after it only write to the model; before onCreate the model is null
     * and the call is dropped.
     */
    public
    void setMatchedTastes(BrowseExploreMatchedTastes matchedTastes) {
        if (viewModel != null) {
            viewModel.setMatchedTastes(matchedTastes);
        }
    }

    public
    void setLoading(boolean isLoading) {
        if (viewModel != null) {
            viewModel.setLoading(isLoading);
        }
    }

    public
    void setMoreAvailable(boolean moreAvailable) {
        if (viewModel != null) {
            viewModel.setHasMorePages(moreAvailable);
        }
    }

    public
    void setError(RequestError error) {
        if (viewModel != null) {
            viewModel.setErrorState(error);
        }
    }

    private
    void handleScrollPosition(int scrollOffset) {
        if (host != null) {
            // Row 0 is null once it has scrolled out of the laid-out rows. In that case, or while
            // its top is above topPadding, the host gets the offset and whether row 0 is still
            // attached; otherwise the host resets its toolbars. For example, with topPadding 168
            // and a row top of 100, the call is onScrolled(offset, true).
            LinearLayoutManager iLayoutManager = ((LinearLayoutManager) mBrowseResultsRecyclerView.getLayoutManager());
            View iChild = iLayoutManager.findViewByPosition(0);
            if (iChild == null || iChild.getTop() < topPadding) {
                host.onScrolled(
                    scrollOffset, iChild != null
                );
            } else {
                host.resetToolbarPositions();
            }
        }
    }
}
