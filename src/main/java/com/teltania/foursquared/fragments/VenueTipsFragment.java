/*
 * Shows a venue's tips in a pull-to-refresh RecyclerView that a VenueTipsViewModel drives.
 * onViewCreated builds the view model from the fragment arguments on first creation, or restores
 * it from the saved state. It then subscribes to the view model's title and list-state streams,
 * bound to the fragment lifecycle, and only after that calls start. List-state events either set
 * the refresh spinner or replace the adapter's items. Gestures from the adapter, tip views, taste
 * pile, scrolling and swipe-refresh go back to the view model, and tip-action logging also reaches
 * it through an inner ScreenTag subclass.
 */
package com.teltania.foursquared.fragments;

import com.teltania.foursquared.fragments.newvenue.NewVenueActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import rx.functions.Action1;

import com.ixtaren.common.app.FragmentShellActivity;
import com.ixtaren.common.app.support.BaseFragment;
import com.ixtaren.common.util.Schedulers;
import com.ixtaren.common.widget.ScreenTag;
import com.ixtaren.lib.types.Target;
import com.ixtaren.lib.types.Taste;
import com.ixtaren.lib.types.Tip;
import com.ixtaren.lib.types.Tippet;
import com.ixtaren.lib.types.User;
import com.ixtaren.lib.types.Venue;
import com.ixtaren.lib.types.VenueTasteJustification;
import com.teltania.foursquared.R;
import com.teltania.foursquared.adapter.VenueTipsRecyclerAdapter;
import com.teltania.foursquared.util.EntitySpanFactory;
import com.teltania.foursquared.util.Navigation;
import com.teltania.foursquared.util.TipActions;
import com.teltania.foursquared.viewmodel.VenueTipsViewModel;
import com.teltania.foursquared.widget.ExpandableTastePileControl;
import com.teltania.foursquared.widget.TipView;

/**
 * Implements OnRefreshListener so the swipe gesture lands in onRefresh, and VisibleTab so the
 * tabbed venue page can call setVisible.
 */
public final class VenueTipsFragment extends BaseFragment
        implements SwipeRefreshLayout.OnRefreshListener, NewVenueActivity.VisibleTab {

    private static final String LOG_TAG = VenueTipsFragment.class.getSimpleName();

    /**
     * Built from the simple class name, so the key reads "VenueTipsFragment.EXTRA_VIEW_MODEL".
     */
    private static final String EXTRA_VIEW_MODEL = LOG_TAG + ".EXTRA_VIEW_MODEL";

    /**
     * Both views are injected by ButterKnife.bind in onCreateView and stay null until then.
     */
    @BindView(R.id.rvRecyclerView)
    RecyclerView rvRecyclerView;
    @BindView(R.id.srlRefreshContainer)
    SwipeRefreshLayout srlRefreshContainer;

    /**
     * Set in onViewCreated; the listeners below call it without a null check, so they rely on
     * events arriving only after that point.
     */
    private VenueTipsViewModel viewModel;
    /**
     * Passed to TipActions as the ScreenTag, so tip gestures handled there come back as
     * viewModel.logTipSource calls.
     */
    private final TipActionLogger tipActionLogger = new TipActionLogger();
    private VenueTipsRecyclerAdapter tipsAdapter;

    private final Action1<String> titleSubscriber = this::setActionBarTitle;

    /**
     * Receives list-state events from the view model on the scheduler chosen by
     * Schedulers.applySchedulers.
     */
    private final Action1<VenueTipsViewModel.ListState> viewModelEventSubscriber =
            new Action1<VenueTipsViewModel.ListState>() {
                @Override
                public void call(VenueTipsViewModel.ListState event) {
                    handleUpdate(event);
                }

                public void handleUpdate(VenueTipsViewModel.ListState event) {
                    // PROGRESS reads only event.loading and ITEMS reads only event.items; any
                    // other kind throws, so a new ListState kind needs its own case here.
                    switch (event.kind) {
                        case PROGRESS:
                            srlRefreshContainer.setRefreshing(event.loading);
                            break;
                        case ITEMS:
                            tipsAdapter.setItems(event.items);
                            break;
                        default:
                            throw new IllegalStateException("Unhandled type: " + event.kind);
                    }
                }
            };
    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // The cast holds because onCreateView installs a LinearLayoutManager.
            final LinearLayoutManager layoutManager =
                    (LinearLayoutManager) recyclerView.getLayoutManager();
            // Example: with 20 items, a fully visible last position of 19 gives 19 + 1 == 20, so
            // isAtBottom is true.
            final int lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
            // Load the next page once the last item is fully visible while scrolling.
            boolean isAtBottom = tipsAdapter.getItemCount() == lastVisibleItemPosition + 1;
            // Any non-zero vertical delta counts, upward as well as downward; only the zero-delta
            // onScrolled calls are excluded.
            boolean isScrollingDown = dy != 0;
            if (isAtBottom && isScrollingDown) {
                viewModel.loadMore(VenueTipsFragment.this);
            }
        }
    };
    /**
     * Forwards taste-pile taps to the view model; the cell position is not used.
     */
    private final ExpandableTastePileControl.TasteListener tastePileListener = new ExpandableTastePileControl.TasteListener() {
        @Override
        public void onTasteClick(Taste taste, int cellPosition) {
            viewModel.selectTaste(VenueTipsFragment.this, taste);
        }

        @Override
        public void onMoreClick() {
            // The more tap only logs a venue view through the view model.
            viewModel.logVenueView();
        }
    };
    /**
     * Handles taps inside each TipView; the TipActions calls need the activity, so they run only
     * when isFragmentReady is true.
     */
    private final TipView.TipActionListener tipViewListener = new TipView.TipActionListener() {
        @Override
        public void onTipImpression(Tip tip) {
            viewModel.logTipView(tip);
        }

        @Override
        public void onTipClick(Tip tip) {
            if (isFragmentReady()) {
                TipActions.openTip(getActivity(), tip, tipActionLogger);
            }
        }

        @Override
        public void onPhotoClick(Tip tip) {
            if (isFragmentReady()) {
                TipActions.performTipAction(getActivity(), tip, tipActionLogger, 1);
            }
            // Logged even when the fragment is not ready, unlike the action above.
            tipActionLogger.onPhotoClicked(tip);
        }

        @Override
        public void onEmptyPhotoClick(Tip tip) {

        }

        @Override
        public void onReadMoreClick(Tip tip) {
            String url = tip.getUrl();
            // Logs through the view model, then passes the tip's URL to EntitySpanFactory.openUrl
            // with a null second argument and both flags false; this path does not check
            // isFragmentReady.
            viewModel.logMoreTips(tip);
            EntitySpanFactory.openUrl(getActivity(), null, url, false, false);
        }

        @Override
        public void onAuthorClick(Tip tip, User author) {
            if (isFragmentReady()) {
                TipActions.showAuthor(getActivity(), tip, tipActionLogger);
            }
        }
    };
    /**
     * Handles the sort control and the taste-justification taps that the adapter reports.
     */
    private final VenueTipsRecyclerAdapter.TipActionListener adapterListener = new VenueTipsRecyclerAdapter.TipActionListener() {
        @Override
        public void onSortClick() {
            viewModel.toggleSort(VenueTipsFragment.this);
        }

        @Override
        public void onJustificationClick(int tastePosition,
                                         VenueTasteJustification venueTasteJustification) {
            final Target target = venueTasteJustification.getTarget();
            final String targetType = target.getType();

            // Only targets of type "navigation" are acted on and every other type is ignored;
            // calling equals on the literal means a null type does not throw.
            if ("navigation".equals(targetType)) {
                Navigation.navigate(VenueTipsFragment.this, target.getObject());
            }
        }
    };

    /**
     * Builds an intent that hosts this fragment in FragmentShellActivity, with the venue, tippet
     * and request id stored under keys that VenueTipsViewModel defines.
     */
    public static Intent buildVenueTipsIntent(Context context, Venue venue, Tippet tippet,
                                              String requestId) {
        Intent intent = FragmentShellActivity.createIntent(context, VenueTipsFragment.class);
        intent.putExtra(VenueTipsViewModel.EXTRA_VENUE, venue);
        intent.putExtra(VenueTipsViewModel.EXTRA_TIPPET, tippet);
        intent.putExtra(VenueTipsViewModel.EXTRA_REQUEST_ID, requestId);
        return intent;
    }

    /**
     * Carries only a venue id, under VenueTipsViewModel.EXTRA_VENUE_ID.
     */
    public static Intent buildVenueIdTipsIntent(Context context, String venueId) {
        Intent intent = FragmentShellActivity.createIntent(context, VenueTipsFragment.class);
        intent.putExtra(VenueTipsViewModel.EXTRA_VENUE_ID, venueId);
        return intent;
    }

    public boolean usesCustomTitle() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, because the fragment manager adds the returned view to the
        // container.
        final View rootView = inflater.inflate(R.layout.fragment_venue_tips, container, false);
        ButterKnife.bind(this, rootView);

        EntitySpanFactory.styleRefreshLayout(getActivity(), srlRefreshContainer);
        srlRefreshContainer.setOnRefreshListener(this);

        // A fresh adapter is built for each created view, and the view model fills it through
        // ITEMS events.
        tipsAdapter = new VenueTipsRecyclerAdapter(getActivity(), tastePileListener,
                tipViewListener, adapterListener);
        rvRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvRecyclerView.setAdapter(tipsAdapter);
        rvRecyclerView.addOnScrollListener(scrollListener);

        return rootView;
    }

    /**
     * As a tab of the tabbed venue page the tips need nothing more when shown: they load once the
     * view is created.
     */
    @Override
    public void setVisible(boolean visible) {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final Bundle arguments = getArguments();
        // On first creation the view model comes from the arguments; after recreation it is read
        // back from the bundle written in onSaveInstanceState, and a missing value throws.
        if (savedInstanceState == null) {
            if (arguments == null) {
                throw new IllegalStateException("Need arguments");
            }
            viewModel = new VenueTipsViewModel(arguments);
        } else {
            viewModel = savedInstanceState.getParcelable(EXTRA_VIEW_MODEL);
            if (viewModel == null) {
                throw new IllegalStateException("We require a view model, something went wrong");
            }
        }
        // Both streams go onto the schedulers from Schedulers.applySchedulers and are tied to the
        // fragment lifecycle through lifecycleTransformer.
        viewModel.getNameSubject()
                .compose(Schedulers.applySchedulers())
                .compose(lifecycleTransformer())
                .subscribe(titleSubscriber);
        viewModel.getStateSubject()
                .compose(Schedulers.applySchedulers())
                .compose(lifecycleTransformer())
                .subscribe(viewModelEventSubscriber);
        // start is called after both subscriptions, so the subscribers are already in place for
        // any events it emits.
        viewModel.start(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        refreshActionBar();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written under the same key that onViewCreated reads when savedInstanceState is not null.
        outState.putParcelable(EXTRA_VIEW_MODEL, viewModel);
    }

    @Override
    public void onRefresh() {
        // The view model reloads and reports progress through PROGRESS events, which set the
        // spinner.
        viewModel.reload(this);
    }

    private boolean isFragmentReady() {
        return EntitySpanFactory.isFragmentActive(this);
    }

    void setActionBarTitle(String title) {
        getActivity().setTitle(title);
    }

    /**
     * Maps each tip gesture to a short source name and logs it through viewModel.logTipSource,
     * reading the viewModel field at call time.
     */
    private final class TipActionLogger extends ScreenTag {
        public TipActionLogger() {
            super("batman-venue-tips");
        }

        @Override
        public void onLikeClicked(Tip tip) {
            logTipAction("like", tip);
        }

        @Override
        public void onBodyClicked(Tip tip) {
            logTipAction("body", tip);
        }

        @Override
        public void onPhotoClicked(Tip tip) {
            logTipAction("photo", tip);
        }

        @Override
        public void onAuthorClicked(Tip tip) {
            logTipAction("author", tip);
        }

        private void logTipAction(String source, Tip tip) {
            viewModel.logTipSource(source, tip);
        }
    }
}
