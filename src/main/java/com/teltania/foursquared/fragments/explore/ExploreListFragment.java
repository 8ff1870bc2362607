/*
 * Shows explore results as a vertical list with pull-to-refresh, paging on scroll and full-screen
 * error views. The host feeds data through the public setters into an ExploreListViewModel, which
 * reports changes back through onDataChanged by key; that method rebinds the adapter, the refresh
 * spinner or the error views. In onAttach the host is taken from the parent fragment, or else the
 * activity, and must implement both ExploreMapListener and ExploreFragmentCallbacks; refresh,
 * location, retry and scroll events are passed on to it. The view model is parcelled into saved
 * state and rebuilt in onViewCreated, and the setters do nothing until it exists.
 */
package com.teltania.foursquared.fragments.explore;

import android.app.Activity;
import android.content.res.Resources;
import android.location.Location;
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
import butterknife.InjectView;

import com.ixtaren.common.app.support.BaseFragment;
import com.ixtaren.common.app.support.ViewModelListener;
import com.ixtaren.events.ExploreEvent;
import com.ixtaren.lib.types.BrowseExploreItem;
import com.ixtaren.lib.types.BrowseExploreMatchedTastes;
import com.ixtaren.lib.types.ImageAd;
import com.teltania.foursquared.R;
import com.teltania.foursquared.app.callbacks.ExploreFragmentCallbacks;
import com.teltania.foursquared.util.DisplayUtils;
import com.teltania.foursquared.util.LocationListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class ExploreListFragment extends BaseFragment implements ViewModelListener {

    /**
     * TAG prefixes the argument and saved-state keys below, so they are specific to this class.
     */
    static final String TAG = ExploreListFragment.class.getSimpleName();
    public static final String EXTRA_VIEWMODEL_KEY = TAG + ".EXTRA_VIEWMODEL";
    public static final String EXTRA_ITEMS_KEY = TAG + ".ITEMS";
    public static final String EXTRA_IMAGE_AD_KEY = TAG + ".IMAGE_AD";
    @InjectView(R.id.srlExploreResults)
    SwipeRefreshLayout srlExploreResults;
    @InjectView(R.id.rvExploreResults)
    RecyclerView rvExploreResults;
    @InjectView(R.id.rlStatusContainer)
    RelativeLayout rlStatusContainer;
    @InjectView(R.id.tvError)
    TextView tvError;
    @InjectView(R.id.btnError)
    Button btnError;
    @InjectView(R.id.tvEmpty)
    TextView tvEmpty;
    @InjectView(R.id.btnEmpty)
    Button btnEmpty;
    final Set<String> seenTasteIds = new HashSet<>();
    ExploreListViewModel viewModel;
    ExploreMapListener callbacks;
    ExploreFragmentCallbacks exploreCallbacks;
    ExploreRecyclerAdapter adapter;
    boolean hasPendingLoad;
    private int previousItemCount;
    /**
     * Pull-to-refresh first clears any current error, which notifies ERROR_KEY and so hides the
     * error views through showError, then asks the host to refresh the current location.
     */
    private SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            if (viewModel.getError() != null) {
                viewModel.setError(null);
            }
            callbacks.refreshCurrentLocation();
        }
    };
    /**
     * When a better location arrives while a load is already running, the location request is
     * stopped instead of starting a second load. Otherwise the area around that location is loaded
     * with the currently matched taste ids.
     */
    final LocationListener locationListener = new LocationListener() {
        @Override
        public void onBestLocationChanged(Location location) {
            if (callbacks != null) {
                if (viewModel.isLoading()) {
                    callbacks.stopLocationRequest();
                } else {
                    callbacks.loadAreaForLocation(location, viewModel.getTasteIds(), true);
                }
            }
        }

        @Override
        public void onLocationPermissionChanged(boolean hasPermission) {
            exploreCallbacks.onLocationPermissionChanged(hasPermission);
        }

        @Override
        public void onGettingInitialLocation(boolean fine) {
            // Only calls with fine set to true are forwarded; calls with fine false are ignored.
            if (exploreCallbacks != null) {
                if (fine) {
                    exploreCallbacks.onGettingInitialLocation();
                }
            }
        }
    };
    /**
     * The adapter reports changes to its empty-state data here, which runs showError again so the
     * full-screen views stay in step; page count changes are ignored.
     */
    private final EmptyStateProvider adapterListener = new EmptyStateProvider() {
        @Override
        public void onEmptyStateDataChanged() {
            showError();
        }

        @Override
        public void onPageCountChanged() {

        }
    };
    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // The cast relies on onCreateView having installed a LinearLayoutManager.
            LinearLayoutManager mLinearLayoutManager = (LinearLayoutManager) rvExploreResults.getLayoutManager();

            // request the next page once the end of the list is visible
            int firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition();
            int visibleItemCount = rvExploreResults.getChildCount();
            int totalItemCount = mLinearLayoutManager.getItemCount();
            // Example: first visible position 8, with 5 attached children in a 13-item list, gives
            // 8 + 5 = 13 >= 13, so the end of the list is in view. A page is requested only if no
            // load is running and the view model reports more pages, so repeated scroll events
            // during a load request nothing.
            boolean loadMore = firstVisibleItem + visibleItemCount >= totalItemCount;
            if (!viewModel.isLoading() && viewModel.hasMorePages() && loadMore) {
                exploreCallbacks.loadNextPage();
            }
        }
    };
    /**
     * The retry button clears the inline error in the adapter, if one exists, and asks the host
     * for a new location request.
     */
    private final View.OnClickListener retryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (adapter != null) {
                adapter.setError((ExploreEvent) null);
                adapter.notifyDataSetChanged();
            }
            exploreCallbacks.onNewLocationRequest();
        }
    };

    /**
     * The image ad is stored only when present; onViewCreated then reads it back as null.
     * onViewCreated applies the items as the first page.
     */
    public static ExploreListFragment newInstance(ArrayList<BrowseExploreItem> items, ImageAd imageAd) {
        ExploreListFragment frag = new ExploreListFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(EXTRA_ITEMS_KEY, items);
        if (imageAd != null) {
            args.putParcelable(EXTRA_IMAGE_AD_KEY, imageAd);
        }
        frag.setArguments(args);

        return frag;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // A parent fragment takes priority: if one exists, the activity is never consulted, even
        // when the parent implements neither interface.
        Fragment parentFragment = getParentFragment();
        if (parentFragment != null) {
            if (parentFragment instanceof ExploreMapListener) {
                callbacks = (ExploreMapListener) parentFragment;
            }
            if (parentFragment instanceof ExploreFragmentCallbacks) {
                exploreCallbacks = (ExploreFragmentCallbacks) parentFragment;
            }
        } else if (activity != null) {
            if (activity instanceof ExploreMapListener) {
                callbacks = (ExploreMapListener) activity;
            }
            if (activity instanceof ExploreFragmentCallbacks) {
                exploreCallbacks = (ExploreFragmentCallbacks) activity;
            }
        }
        // Both interfaces must be found; otherwise attaching fails at once with
        // IllegalArgumentException.
        if (callbacks == null || exploreCallbacks == null) {
            throw new IllegalArgumentException("Parent must implement callbacks");
        }
    }

    @Override
    public boolean isPrimaryFragment() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_explore_list, container, false);

        // Injection must run before the setup below, which uses the injected fields.
        ButterKnife.inject(this, contentView);

        this.srlExploreResults.setOnRefreshListener(onRefreshListener);
        // set color scheme on the SRL
        TypedValue colorTaste0 = new TypedValue();
        Resources.Theme theme = getActivity().getTheme();
        // Each swipe-refresh colour is read from the theme without resolving references, so data
        // holds what the attribute points to. That value is passed on as a colour resource id,
        // which keeps all four spinner colours set by the theme.
        theme.resolveAttribute(R.attr.swipeRefreshColor0, colorTaste0, false);
        int color0 = colorTaste0.data;

        TypedValue colorTaste1 = new TypedValue();
        theme.resolveAttribute(R.attr.swipeRefreshColor1, colorTaste1, false);
        int color1 = colorTaste1.data;

        TypedValue colorTaste2 = new TypedValue();
        theme.resolveAttribute(R.attr.swipeRefreshColor2, colorTaste2, false);
        int color2 = colorTaste2.data;

        TypedValue colorTaste3 = new TypedValue();
        theme.resolveAttribute(R.attr.swipeRefreshColor3, colorTaste3, false);
        int color3 = colorTaste3.data;

        srlExploreResults.setColorSchemeResources(color0, color1, color2, color3);


        // recycler view setup
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);

        layoutManager.setSmoothScrollbarEnabled(true);
        rvExploreResults.setLayoutManager(layoutManager);

        RecyclerView.ItemAnimator itemAnimator = new c.a.a.a.n();
        // New rows animate in over 200 ms.
        itemAnimator.setAddDuration(200);
        rvExploreResults.setItemAnimator(itemAnimator);

        rvExploreResults.setOnScrollListener(scrollListener);


        // same as toolbar height
        int desiredTop = getResources().getDimensionPixelSize(R.dimen.explore_toolbar_height);

        // set top padding
        rvExploreResults.setPadding(0, desiredTop, 0, 0);
        int bottomInset = DisplayUtils.dpToPx(15);
        srlExploreResults.setProgressViewOffset(false, 0, desiredTop + bottomInset);

        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A restored view model gets its context, listener and active state set again, since these
        // belong to the new activity and fragment. Its items come from the parcel, not from the
        // arguments.
        if (savedInstanceState != null) {
            viewModel = savedInstanceState.getParcelable(EXTRA_VIEWMODEL_KEY);
            viewModel.setContext(getActivity());
            viewModel.setListener(this);
            viewModel.setActive(true);
        } else {

            viewModel = new ExploreListViewModel();
            viewModel.setContext(getActivity());
            viewModel.setListener(this);
            viewModel.setActive(true);

            Bundle args = getArguments();
            if (args != null) {
                ArrayList<BrowseExploreItem> items = args.getParcelableArrayList(EXTRA_ITEMS_KEY);
                // Argument items are applied at page offset 0, the first page, so bindItems
                // scrolls to the top and reports onFirstPageLoaded.
                setItems((ImageAd) args.getParcelable(EXTRA_IMAGE_AD_KEY), items, 0);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initialize();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The whole view model, including items, paging and error state, is saved so onViewCreated
        // can rebuild it.
        outState.putParcelable(EXTRA_VIEWMODEL_KEY, viewModel);
    }

    @Override
    public void scrollToTop() {
        // Does nothing without a view. stopScroll halts any fling, and the jump to position 0 runs
        // after the next layout pass so it applies to the laid-out list.
        if (getView() != null) {
            rvExploreResults.stopScroll();
            DisplayUtils.runAfterLayout(rvExploreResults, new Runnable() {
                @Override
                public void run() {
                    rvExploreResults.scrollToPosition(0);
                }
            });
        }
    }

    @Override
    public void onDataChanged(String key) {
        // Maps view-model change keys to UI updates; unknown keys are ignored. The loading case is
        // matched by its literal string rather than a constant.
        switch (key) {
            case ExploreListViewModel.ITEMS_KEY:
                bindItems();
                break;
            case "IS_LOADING":
                boolean isLoading = viewModel.isLoading();
                srlExploreResults.setRefreshing(isLoading);
                break;
            case ExploreListViewModel.MORE_PAGES_KEY:
                // A more-pages change before the first bind has no adapter to update and is
                // dropped.
                if (adapter != null) {
                    adapter.setHasMorePages(viewModel.hasMorePages());
                    adapter.notifyDataSetChanged();
                }
                break;
            case ExploreListViewModel.ERROR_KEY:
                showError();
                break;
        }
    }

    private void bindItems() {
        ArrayList<BrowseExploreItem> items = viewModel.getItems();
        // The adapter is created on first bind, with the host passed to it as its map listener.
        if (this.adapter == null) {
            // if there isn't an adapter yet, create one
            this.adapter = new ExploreRecyclerAdapter(getActivity(), adapterListener, callbacks);
            rvExploreResults.setAdapter(adapter);
        }

        // A null item list is bound as empty, so the adapter always receives a list.
        if (items == null) {
            items = new ArrayList<>();
        }

        // Offset 0 marks a fresh first page, so the list jumps to the top and the host is told.
        // Later pages keep the current scroll position.
        if (viewModel.getPageOffset() == 0) {
            // reset the state
            rvExploreResults.scrollToPosition(0);
            callbacks.onFirstPageLoaded();
        }

        adapter.setImageAd(viewModel.getImageAd());
        adapter.setItems(items);

        // call notify on the adapter
        adapter.notifyDataSetChanged();
    }

    private void showError() {
        ExploreEvent error = viewModel.getError();
        // With no error, any inline adapter error is cleared and the full-screen error text and
        // button are hidden.
        if (error == null) {
            if (adapter != null) {
                adapter.setError((ExploreEvent) null);
                adapter.notifyDataSetChanged();
            }
            tvError.setVisibility(View.GONE);
            // hide the button
            btnError.setVisibility(View.GONE);
        } else {
            // Only NETWORK_UNAVAILABLE is displayed; other errors leave the views unchanged. With
            // no items, the full-screen message and retry button are shown. With items already
            // listed, the error goes to the adapter instead, so the current results stay visible.
            if (error == ExploreEvent.NETWORK_UNAVAILABLE) {
                if (viewModel.getItems() == null || viewModel.getItems().isEmpty()) {
                    tvError.setVisibility(View.VISIBLE);
                    btnError.setVisibility(View.VISIBLE);

                    // update the error view text
                    tvError.setText(R.string.network_error_unavailable);
                    btnError.setText(R.string.try_again);
                    btnError.setOnClickListener(retryClickListener);
                } else {
                    adapter.setError(error);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    public void setItems(ImageAd imageAd, ArrayList<BrowseExploreItem> items, int pageOffset) {
        if (viewModel != null) {
            // grab the current size
            previousItemCount = viewModel != null && viewModel.getItems() != null ? viewModel.getItems().size() : 0;
            viewModel.setImageAd(imageAd);
            // The view model clears its error and notifies ITEMS_KEY here, which leads to
            // bindItems through onDataChanged.
            viewModel.setItems(items, pageOffset);
        }
    }

    public void setMatchedTastes(BrowseExploreMatchedTastes tastes) {
        if (viewModel != null) {
            viewModel.setMatchedTastes(tastes);
        }
    }

    public void setLoading(boolean loading) {
        if (viewModel != null) {
            viewModel.setFlag("loading", loading);
        }
    }

    public void setHasMorePages(boolean hasMorePages) {
        if (viewModel != null) {
            viewModel.setHasMorePages(hasMorePages);
        }
    }

    public void setError(ExploreEvent error) {
        if (viewModel != null) {
            viewModel.setError(error);
        }
    }
}
