/*
 * Screen of a venue's tips, driven by a parcelable VenueTipsViewModel2. The two static factories
 * build a FragmentShellActivity intent whose extras become the arguments the view model is built
 * from. onCreateView wires the swipe-refresh layout and the recycler adapter. onViewCreated
 * creates or restores the view model, subscribes to its message and tips-state streams, and then
 * asks it to load. Pull-to-refresh goes to reloadTips, and onSaveInstanceState stores the view
 * model so that a re-created fragment picks it up again.
 */
package com.teltania.foursquared.fragments;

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

import com.ixtaren.common.app.FragmentShellActivity;
import com.ixtaren.common.app.support.BaseFragment;
import com.ixtaren.common.util.RxUtils;
import com.ixtaren.lib.types.Tippet;
import com.ixtaren.lib.types.Venue;
import com.teltania.foursquared.R;
import com.teltania.foursquared.adapter.TipAdapterListener;
import com.teltania.foursquared.adapter.VenueTipsRecyclerAdapter2;
import com.teltania.foursquared.util.LinkifyUtils;
import com.teltania.foursquared.viewmodel.VenueTipsState;
import com.teltania.foursquared.viewmodel.VenueTipsViewModel2;
import com.teltania.foursquared.widget.TastePileCallback;
import com.teltania.foursquared.widget.TipActionCallback;

/**
 * Use {@link #createIntentForTip(Context, Venue, Tippet, String)} or {@link #createIntentForVenueId(Context, String)}
 * to create a fragment {@link Intent}.
 */
public final class VenueTipsFragment2 extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = VenueTipsFragment2.class.getSimpleName();

    /**
     * Bundle key used by onSaveInstanceState and read back in onViewCreated.
     */
    private static final String EXTRA_VIEW_MODEL = TAG + ".EXTRA_VIEW_MODEL";

    final VenueTipsController controller = new VenueTipsController(this);

    @BindView(R.id.srlRefreshContainer)
    SwipeRefreshLayout srlRefreshContainer;

    @BindView(R.id.rvRecyclerView)
    RecyclerView rvRecyclerView;

    VenueTipsRecyclerAdapter2 tipsAdapter;

    VenueTipsViewModel2 viewModel;

    /**
     * Each subscriber and listener is built once per fragment and holds a reference to it.
     */
    private final d.c.b_2<String> messageSubscriber = new TipsStringSubscriber(this);
    private final d.c.b_2<VenueTipsState> tipsSubscriber = new TipsSubscriber(this);

    private final RecyclerView.OnScrollListener scrollListener = new TipsScrollListener(this);
    private final TastePileCallback tipItemListener = new TipsItemListener(this);
    private final TipActionCallback tipVoteListener = new TipsVoteListener(this);
    private final TipAdapterListener tipAdapterListener = new TipsRowListener(this);

    /**
     * Puts the venue, the tip and the request id under the view model's own extra keys, so the
     * view model can read them from the arguments.
     */
    public static Intent createIntentForTip(Context context, Venue venue, Tippet tippet, String requestId) {
        final Intent intent = FragmentShellActivity.createIntent(context, VenueTipsFragment2.class);
        intent.putExtra(VenueTipsViewModel2.EXTRA_VENUE, venue);
        intent.putExtra(VenueTipsViewModel2.EXTRA_TIPPET, tippet);
        intent.putExtra(VenueTipsViewModel2.EXTRA_REQUEST_ID, requestId);
        return intent;
    }

    /**
     * Carries only the venue id, with no venue or tip objects.
     */
    public static Intent createIntentForVenueId(Context context, String venueId) {
        final Intent intent = FragmentShellActivity.createIntent(context, VenueTipsFragment2.class);
        intent.putExtra(VenueTipsViewModel2.EXTRA_VENUE_ID, venueId);
        return intent;
    }

    @Override
    public boolean hasToolbar() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_venue_tips_recycler2, container, false);
        ButterKnife.bind(this, view);

        LinkifyUtils.styleRefreshLayout(getActivity(), srlRefreshContainer);

        // The fragment is its own refresh listener, so a pull gesture calls onRefresh.
        srlRefreshContainer.setOnRefreshListener(VenueTipsFragment2.this);
        tipsAdapter = new VenueTipsRecyclerAdapter2(getActivity(), tipItemListener, tipVoteListener, tipAdapterListener);

        rvRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvRecyclerView.setAdapter(tipsAdapter);
        rvRecyclerView.addOnScrollListener(scrollListener);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final Bundle arguments = getArguments();
        // A fresh start needs arguments, and a restore needs the saved view model. Either one
        // missing throws instead of leaving viewModel null.
        if (savedInstanceState == null) {
            if (arguments == null) {
                throw new IllegalStateException("Need arguments");
            }
            viewModel = new VenueTipsViewModel2(arguments);
        } else {
            viewModel = savedInstanceState.getParcelable(EXTRA_VIEW_MODEL);
            if (viewModel == null) {
                throw new IllegalStateException("We require a view model, something went wrong");
            }
        }

        // RxUtils applies the schedulers before bindToLifecycle, which ties each subscription to
        // this fragment's lifecycle.
        viewModel.getMessages()
                .compose(RxUtils.applySchedulers())
                .compose(bindToLifecycle())
                .subscribe(messageSubscriber);

        viewModel.getTipsState()
                .compose(RxUtils.applySchedulers())
                .compose(bindToLifecycle())
                .subscribe(tipsSubscriber);

        // Loading starts after both subscriptions exist, so whatever the view model emits has a
        // subscriber ready.
        viewModel.loadTips(this); // tell the view model to load initial data
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupActionBar();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onViewCreated when savedInstanceState is not null.
        outState.putParcelable(EXTRA_VIEW_MODEL, viewModel);

    }

    @Override
    public void onRefresh() {
        viewModel.reloadTips(this);
    }

    final boolean isRefreshing() {
        // True only while the fragment is active, its views are bound and the spinner is showing;
        // the null check covers calls made before onCreateView.
        return LinkifyUtils.isFragmentActive(this) && srlRefreshContainer != null && srlRefreshContainer.isRefreshing();
    }
}
