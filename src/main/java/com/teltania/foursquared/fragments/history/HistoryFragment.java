package com.teltania.foursquared.fragments.history;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtaren.common.R;
import com.ixtaren.common.api.ApiRequests;
import com.ixtaren.common.app.FragmentShellActivity;
import com.ixtaren.common.app.support.BaseFragment;
import com.ixtaren.common.app.support.EventBus;
import com.ixtaren.common.util.DimensionUtil;
import com.ixtaren.common.util.ImageLoaderUtils;
import com.ixtaren.common.util.RxUtils;
import com.ixtaren.common.util.analytics.ActionFactory;
import com.ixtaren.lib.types.AddTip;
import com.ixtaren.lib.types.CallbackUri;
import com.ixtaren.lib.types.PCheckin;
import com.ixtaren.lib.types.RecentVenue;
import com.ixtaren.lib.types.Tip;
import com.ixtaren.lib.types.Venue;
import com.ixtaren.location.LocationHistory;
import com.ixtaren.location.LocationUtils;
import com.ixtaren.network.ApiClient;
import com.ixtaren.network.request.ApiRequest;
import com.teltania.foursquared.VenueActivity;
import com.teltania.foursquared.events.ScrollToTopEvent;
import com.teltania.foursquared.fragments.RemotePreferenceFragment;
import com.teltania.foursquared.fragments.TipComposeFragment;
import com.teltania.foursquared.prefs.SessionState;
import com.teltania.foursquared.app.main.FilterBarListener;
import com.teltania.foursquared.util.ViewUtils;
import com.teltania.foursquared.widget.HistoryVenueView;
import com.teltania.foursquared.widget.InsightManager;
import com.teltania.foursquared.widget.StickyHeaderUtils;

import java.util.List;

/**
 * Fragment showing the venue history list
 */
public class HistoryFragment extends BaseFragment {

    /**
     * The class name prefixes the bundle key, so the key belongs to this class only.
     */
    private static final String tag = HistoryFragment.class.getSimpleName();
    /**
     * The view model is written under this key in onSaveInstanceState and read back under it in
     * onCreate. Both sides must use this constant.
     */
    private static final String viewModelKey = tag + ".VIEW_MODEL";

    // the current progress view, only one is visible at a time
    @BindView(R.id.pbProgress)              ProgressBar pbProgress;

    // SwipeRefresh layout
    @BindView(R.id.srlRefreshContainer)     SwipeRefreshLayout srlRefreshContainer;

    // main adapter
    private HistoryRecyclerAdapter adapter;
    @BindView(R.id.rvItemList)              RecyclerView rvItemList;

    // Toolbar
    @BindView(R.id.tvToolbar)               Toolbar tvToolbar;

    // edit venue dialog currently shown
    private AlertDialog dialog;

    // Sticky header
    private HistoryRecyclerAdapter.ListHeaderHolder stickyHeader;
    @BindView(R.id.vStickyHeaderContainer)  FrameLayout vStickyHeaderContainer;

    // Global collection of subscriptions (misc. observables)
    private rx.subscriptions.CompositeSubscription subscriptions;
    /**
     * Stays null when the host activity does not implement FilterBarListener. Every use checks for
     * null first.
     */
    private FilterBarListener listener;
    private HistoryViewModel viewModel;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Only hosts that implement FilterBarListener receive scroll callbacks. Other hosts work
        // without them.
        if (activity instanceof FilterBarListener) {
            listener = (FilterBarListener) activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A saved view model is restored so loaded history survives recreation. A new one is
        // created only on a first start.
        if (savedInstanceState != null) {
            viewModel = savedInstanceState.getParcelable(viewModelKey);
        } else {
            viewModel = new HistoryViewModel();
        }
        // Runs for both the restored and the new model. onActivityCreated attaches again once the
        // activity is fully created.
        viewModel.setContext(getActivity());
        setHasOptionsMenu(true);
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(2130903175, container, false);
        ButterKnife.bind(this, root);

        // Set toolbar
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        // Assumes the host is an AppCompatActivity. Any other host throws ClassCastException here.
        activity.setSupportActionBar(tvToolbar);

        // Progress view
        srlRefreshContainer.setOnRefreshListener(refreshListener);
        ViewUtils.setRefreshColors(getActivity(), srlRefreshContainer);

        // The offset is given in dp and converted for the screen density, e.g. 24 dp becomes 48 px
        // at density 2.0.
        DimensionUtil.setProgressOffset(getActivity(), srlRefreshContainer, DimensionUtil.dpToPx(24));

        // Setup recyclerview
        adapter = new HistoryRecyclerAdapter(getActivity(), adapterListener, venueListener);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        rvItemList.setLayoutManager(manager);
        rvItemList.setAdapter(adapter);
        // The adapter must already be assigned, because the listener reads adapter.getItemCount()
        // on every scroll state change.
        rvItemList.setOnScrollListener(scrollListener);
        // The sticky header sits outside the RecyclerView and is refreshed from onScrolled.
        stickyHeader = new HistoryRecyclerAdapter.ListHeaderHolder(vStickyHeaderContainer);

        trackAction(ActionFactory.History.impression());
        return root;
    }

    /**
     * Callback called immediately after onCreateView
     * Good place to stream data from viewmodels
     *
     * @param view The view that was created with onCreateView
     * @param savedInstanceState The savedInstanceBundle
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // A fresh composite is made for each view and cleared in onDestroyView. That way each
        // view's streams end with that view.
        super.onViewCreated(view, savedInstanceState);

        // Get a composite subscription for all HistoryViewModel observables
        // This is to unsubscribe all viewmodel subscriptions at once
        subscriptions = new rx.subscriptions.CompositeSubscription();

        // Retrieve items observable & subscribe to updates
        rx.Observable<HistoryViewState> viewStates = viewModel.getViewStates();
        subscriptions.add(viewStates
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(contentAction));

        // Retrieve load state & subscribe to updates
        rx.Observable<Long> loadTimes = viewModel.getLoadTimes();
        subscriptions.add(loadTimes.subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(timestampAction));

        // Retrieve error state & subscribe to updates
        rx.Observable<Boolean> errorState = viewModel.getErrorState();
        subscriptions.add(errorState
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(loadingAction));

        // Retrieve venues to edit
        rx.Observable<HistoryEditVenueDialog.RecentVenueData> editVenueEvents = viewModel.getEditVenueEvents();
        subscriptions.add(editVenueEvents
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(editVenueAction));

        // Called only after all four streams are subscribed, so the handlers are in place when its
        // first results are emitted.
        viewModel.refresh(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onActivityReady runs before the view model is attached again to the now-created
        // activity.
        onActivityReady();
        if (viewModel != null) {
            viewModel.setContext(getActivity());
        }

    }

    /**
     * Listener for the Swipe-Refresh actions, reloads the history
     */
    private final SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            trackAction(ActionFactory.History.pullToRefresh());
            // The swipe spinner keeps running until showContent runs on a new view state or on an
            // error.
            viewModel.refresh(HistoryFragment.this);
        }
    };

    @Override
    public void onCreateOptionsMenu(Menu menu, final MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Search icon
        Drawable searchDrawable = ContextCompat.getDrawable(getContext(), 2130838085);
        ImageLoaderUtils.tint(getContext(), android.R.color.white, searchDrawable);
        MenuItem search = menu.add(2131296983).setIcon(searchDrawable);
        search.setOnMenuItemClickListener(this::openSearch);
        android.support.v4.view.MenuItemCompat.setShowAsAction(search, 2);

        // Settings icon
        MenuItem settings = menu.add(2131296679).setIcon(2130838328);
        settings.setOnMenuItemClickListener(this::openPreferences);
        android.support.v4.view.MenuItemCompat.setShowAsAction(settings, 1);

        // The title is set again each time the menu is built.
        updateTitle();
    }


    /**
     * Open the search view
     * @param item The clicked menu item
     * @return Whether we handled the event (always true)
     */
    boolean openSearch(MenuItem item) {
        Intent intent = FragmentShellActivity.createIntent(getContext(), HistorySearchFragment.class, 2131493314);
        // Passed to the shell activity via EXTRA_KEYCODE_BACK.
        intent.putExtra(FragmentShellActivity.EXTRA_KEYCODE_BACK, true);
        startActivity(intent);
        // Zero for both arguments turns off the enter and exit animations.
        getActivity().overridePendingTransition(0,0);
        return true;
    }


    /**
     * Open the preferences view
     * @param item The clicked menu item
     * @return Whether we handled the event (always true)
     */
    boolean openPreferences(MenuItem item) {
        trackAction(ActionFactory.History.openSettings());
        startActivity(RemotePreferenceFragment.createNotificationSettingsIntent(getContext()));
        return true;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloads only when the session marks the data as stale. Otherwise the list held by the
        // view model is kept.
        if (SessionState.getInstance().needsRefresh()) {
            viewModel.refresh(this);
        }

        // Scroll the list to the top when requested
        EventBus.getInstance()
                .observe(ScrollToTopEvent.class)
                .compose(bindToLifecycle())
                .subscribe(this::scrollToTop);
    }


    /**
     * Scroll to top of the list
     * @param event The scroll to top event source...
     */
    void scrollToTop(ScrollToTopEvent event) {
        rvItemList.smoothScrollToPosition(0);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ends every view model subscription at once. The field is nulled, and onViewCreated
        // creates a new composite for the next view.
        subscriptions.unsubscribe();
        subscriptions = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back under the same key in onCreate.
        outState.putParcelable(viewModelKey, viewModel);
    }

    /***
     * From any triggered activities, such as tip compose, location settings, etc.
     * @param requestCode The original request
     * @param resultCode The result of the trigger
     * @param data Any associated data from the trigger
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request codes must match the ones passed to startActivityForResult in
        // onSecondaryAction (210) and composeTip (211).
        switch (requestCode) {
            case 210:

                // Retry fetching after returning from location settings
                if (LocationUtils.isLocationEnabled(getActivity())) {
                    viewModel.refresh(this);
                }
                break;

            case 211:
                // A null AddTip, a null tip, a null venue or an empty venue id each skips marking.
                // The insight is shown as long as the tip exists.
                if (resultCode == Activity.RESULT_OK) {
                    AddTip addTip = data.getParcelableExtra(TipComposeFragment.TIP_HIGHLIGHT_DATA);
                    if (addTip != null) {
                        Tip tipResponse = addTip.getTip();
                        if (tipResponse != null) {
                            InsightManager.getInstance().show(addTip.getInsight(), getActivity());

                            Venue venue = tipResponse.getVenue();
                            if (venue != null && !TextUtils.isEmpty(venue.getId())) {
                                viewModel.markVenueTipped(venue);
                                // The whole list is redrawn so rows pick up the tipped state.
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
                break;
        }
    }


    /**
     * Update title
     */
    private void updateTitle() {
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        // Null when the fragment is not attached. In that case the title is left alone.
        if (activity != null) {
            activity.setTitle(2131297120);
        }
    }


    /**
     * Scroll Listener for lazy loading and sticky header
     */
    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            LinearLayoutManager layoutManager = (LinearLayoutManager) rvItemList.getLayoutManager();
            // Loads more once the last fully visible item is near the end. With 20 items, position
            // 16 gives 20 (no load) and position 17 gives 21 (load). When no item is fully visible
            // the position is -1, which gives 3, so lists of 0 to 2 items also load more.
            boolean timeToLoadMore = layoutManager.findLastCompletelyVisibleItemPosition() + 3 + 1 > adapter.getItemCount();
            if (timeToLoadMore) {
                viewModel.loadMore();
            }

            if (listener != null) {
                listener.onScrollStateChanged(newState);
                // onListAtTop fires only when scrolling has settled at the top. It does not fire
                // while the list is moving.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && ViewUtils.isAtTop(layoutManager)) {
                    listener.showTabs();
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Recomputed on every scroll step so the header follows the first visible section.
            StickyHeaderUtils.updateStickyHeader((LinearLayoutManager) rvItemList.getLayoutManager(), stickyHeader, adapter, 0);
            if (listener != null) {
                listener.onScrolled(dy);
            }
        }
    };


    /***
     * Subscribe to new history load times
     */
    private final rx.functions.Action1<Long> timestampAction = this::onTimestampChanged;

    // Shows the progress view when a new history load time is emitted
    void onTimestampChanged(Long aLong) {
        // Every emitted load time shows the progress view. The value itself is ignored.
        showLoading();
    }


    /***
     * Subscribe to errors in fetching history data
     */
    private final rx.functions.Action1<Boolean> loadingAction = this::onErrorChanged;

    // Called on the main thread when fetching history data fails
    void onErrorChanged(Boolean status) {
        if (status) {
            // Content is restored before the toast, so a failed load does not leave the progress
            // view up. A false value changes nothing.
            showContent();
            Toast.makeText(getContext(), 2131296768, Toast.LENGTH_LONG).show();
        }
    }


    /***
     * These are the listeners for the viewmodel stream
     */

    /**
     * This action is called when we have fresh stream data fetched and ready to be served
     * to the view
     */
    private final rx.functions.Action1<HistoryViewState> contentAction = new rx.functions.Action1<HistoryViewState>() {
        @Override
        public void call(HistoryViewState state) {
            onViewState(state);
        }

        public void onViewState(HistoryViewState state) {
            // Hides the progress view and stops the swipe spinner before the items are swapped.
            showContent();

            // Set proper background for history stream
            rvItemList.setBackgroundResource(R.color.batman_light_grey);

            // Initialize adapter with items
            adapter.setItems(state.items, state.headerCounts);

            // Scroll to top in case this is a new request
            if (state.scrollToTop) {
                // Jumps without animation, unlike the smooth scroll used for ScrollToTopEvent.
                rvItemList.scrollToPosition(0);
            }
        }
    };

    /**
     * This action is called when the user wants to trigger the alternate venue edit dialog
     * from the adapter listener.
     */
    private final rx.functions.Action1<HistoryEditVenueDialog.RecentVenueData> editVenueAction = new rx.functions.Action1<HistoryEditVenueDialog.RecentVenueData>() {
        @Override
        public void call(HistoryEditVenueDialog.RecentVenueData venueData) {
            onEditVenue(venueData);
        }

        public void onEditVenue(HistoryEditVenueDialog.RecentVenueData venue) {
            // Kept so dismissEditDialog can close it once the user picks an option, searches or
            // deletes.
            dialog = EditVenueDialogFactory.create(getContext(), venue, editDialogListener);
        }
    };

    /**
     * Venue Adapter listener
     */
    private final HistoryRecyclerAdapter.Listener adapterListener = new HistoryRecyclerAdapter.Listener() {
        /**
         * Hands the header's primary action to the view model
         */
        @Override
        public void onPrimaryAction() {
            viewModel.toggleMode(HistoryFragment.this);
        }

        /**
         * Opens the location settings for the user to turn on location services
         */
        @Override
        public void onSecondaryAction() {
            // Open location services settings
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            // The result arrives as code 210 in onActivityResult. That path refreshes only if
            // location is now available.
            startActivityForResult(intent, 210);
        }

        @Override
        public void onTertiaryAction() {
            // Show progress and reload the recent venue list
            showLoading();
            // The progress view is shown first and stays up until the next view state calls
            // showContent.
            viewModel.reload(HistoryFragment.this);
        }
    };


    /***
     * This is the listener for when a single item in the list is interacted with.
     */
    private final HistoryVenueView.Callbacks venueListener = new HistoryVenueView.Callbacks() {
        /**
         * Triggered when a venue is confirmed
         * @param venue The clicked venue
         */
        @Override
        public void onConfirm(RecentVenue venue) {
            trackAction(ActionFactory.History.confirm(false));
            viewModel.confirmCheckin(HistoryFragment.this, venue, false);

            // The adapter is told right away, without waiting for a new view state.
            adapter.clearHeaderCount();
        }

        /**
         * Opens the venue screen for the clicked venue
         * @param venue The clicked venue
         */
        @Override
        public void onVenueClick(RecentVenue venue) {
            startActivity(VenueActivity.createIntentForVenue(getActivity(), venue.getVenue(), "history"));
        }

        @Override
        public void onLongPress(RecentVenue venue) {
            trackAction(ActionFactory.History.deletePrompt(false));
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle(2131296666);
            builder.setMessage(getContext().getString(2131296665));
            builder.setPositiveButton(2131297301, (w, x) -> onDeleteConfirmed(venue, w, x));
            // A null listener only dismisses the dialog.
            builder.setNegativeButton(R.string.no, null);
            builder.show();
        }

        void onDeleteConfirmed(RecentVenue venue, DialogInterface di, int which) {
            trackAction(ActionFactory.History.delete(false));
            // Tracking and deletion happen only after the user confirms.
            viewModel.deleteVisit(venue);
        }

        /**
         * Triggered when a venue's TIP button is pressed
         * @param view The clicked view, required by the context menu
         * @param venue The associated venue
         */
        @Override
        public void onTip(View view, RecentVenue venue) {
            trackAction(ActionFactory.History.tip(false));
            // Confirmed venues get the options popup. Unconfirmed ones ask the view model for the
            // edit flow instead.
            if (venue.isConfirmed()) {
                // If venue is confirmed, show the options popup
                PopupMenu popup = new PopupMenu(getContext(), view);

                // Inflate the menu from xml
                popup.inflate(2131886080);

                // Show the popup menu.
                popup.show();

                // Set a listener so we are notified if a menu item is clicked
                popup.setOnMenuItemClickListener(w -> onMenuItemSelected(venue, w));

            } else {
                viewModel.editVenue(HistoryFragment.this, venue);

            }
        }

        boolean onMenuItemSelected(RecentVenue venue, MenuItem w) {
            boolean handled;
            // Returns false for unknown items so the menu can fall back to default handling.
            switch (w.getItemId()) {
                case R.id.action_tip_at_venue:
                    handled = true;
                    onTipAction(null, venue);
                    break;

                default:
                    handled = false;
            }
            return handled;
        }

        /**
         * Triggered when a venue emoji is rated
         * @param venue The associated venue
         * @param rating The rating that it was rated with
         */
        @Override
        public void onRated(RecentVenue venue, Venue.RateOption rating) {
            // A missing venue or venue id sends nothing. A missing check-in sends a null check-in
            // id.
            if (venue == null) {
                return;
            }

            // Grab check-in id
            String pCheckinId = null;
            if (venue.getPCheckin() != null) {
                pCheckinId = venue.getPCheckin().getId();
            }

            if (venue.getVenue() == null || TextUtils.isEmpty(venue.getVenue().getId())) {
                return;
            }

            ApiRequest rateRequest = ApiRequests.rateVenue(venue.getVenue().getId(), rating, pCheckinId);
            ApiClient.getInstance().submitObservable(rateRequest)
                    .compose(RxUtils.applySchedulers())
                    .compose(HistoryFragment.this.bindUntilEvent(com.trello.rxlifecycle.FragmentEvent.DESTROY))
                    .subscribe(r -> { }, e -> { });
        }

        @Override
        public void onUriOpen(CallbackUri uri) {
            ApiClient.getInstance().submit(new ApiRequests.CallbackUriRequest(uri));
        }

        public void onTipAction(View view, RecentVenue venue) {
            if (venue == null || venue.getVenue() == null) {
                return;
            }

            Venue venueData = venue.getVenue();
            // Already tipped venues get a choice between another tip and opening the venue. Others
            // go straight to compose.
            if (venueData.hasTipped()) {
                AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                View choiceDialogView = getLayoutInflater(null).inflate(2130903109, null);

                alertDialog.setView(choiceDialogView);

                View composeTipView = choiceDialogView.findViewById(R.id.vTakeAction);
                TextView text = (TextView) choiceDialogView.findViewById(R.id.tvActionText);
                text.setText(2131296931);
                // Each choice acts first, then dismisses the dialog.
                composeTipView.setOnClickListener(x -> onComposeTipClick(venue, alertDialog, x));

                View venueOpenView = choiceDialogView.findViewById(R.id.vVisitVenue);
                TextView openVenueText = (TextView) choiceDialogView.findViewById(R.id.tvOpenVenueText);
                openVenueText.setText(2131296930);
                venueOpenView.setOnClickListener(y -> onVenueOpenClick(venueData, alertDialog, y));

                alertDialog.show();

            } else {
                composeTip(venue);
            }
        }

        void onComposeTipClick(RecentVenue venue, AlertDialog alertDialog, View w) {
            composeTip(venue);
            alertDialog.dismiss();
        }

        void onVenueOpenClick(Venue venueData, AlertDialog alertDialog, View y) {
            VenueActivity.startVenueActivity(getActivity(), venueData, "history");
            alertDialog.dismiss();
        }
    };

    private final HistoryEditVenueDialog.OnVenueActionListener editDialogListener = new HistoryEditVenueDialog.OnVenueActionListener() {
        @Override
        public void onVenueOptionSelected(int optionIndex, RecentVenue oldRecent, Venue newVenue) {
            trackAction(ActionFactory.History.venueOptionSelected(optionIndex));
            // The edit dialog is closed after every outcome: replace, search or delete.
            viewModel.editVenue(HistoryFragment.this, oldRecent, newVenue, true);
            dismissEditDialog();
        }

        @Override
        public void onSearchRequested(RecentVenue oldRecent, List<Venue> addresses) {
            trackAction(ActionFactory.History.searchAlternateVenue());
            Intent intent = HistorySearchAlternateVenueFragment.createIntent(getContext(), oldRecent, addresses);
            startActivity(intent);
            dismissEditDialog();
        }

        @Override
        public void onVenueDeleted(RecentVenue venue) {
            trackAction(ActionFactory.History.delete(false));
            viewModel.deleteVisit(venue);
            dismissEditDialog();
        }
    };

    /*******************************
     * View helper methods
     *******************************/

    /***
     * Shows the progress view in place of the list
     */
    public void showLoading() {

        // Swap in the progress view
        srlRefreshContainer.setVisibility(View.GONE);
        // Only one of the list and the progress view is visible at a time. showContent reverses
        // this.
        pbProgress.setVisibility(View.VISIBLE);
    }


    /***
     * Return to regular view after showLoading
     */
    private void showContent() {

        // Swap in + focus ContentView view
        pbProgress.setVisibility(View.GONE);
        srlRefreshContainer.setVisibility(View.VISIBLE);
        // Stops the pull spinner that a swipe may have started.
        srlRefreshContainer.setRefreshing(false);
    }

    private void composeTip(RecentVenue venue) {
        // Does nothing when there is no venue to tip.
        if (venue == null || venue.getVenue() == null) {
            return;
        }

        // Grab check-in id
        String pCheckinId = null;
        PCheckin checkin = venue.getPCheckin();
        if (checkin != null) {
            pCheckinId = checkin.getId();
        }

        // Open the compose tip screen for this venue
        Intent intent = TipComposeFragment.createIntentWithVenue(getContext(), venue.getVenue(), pCheckinId, "batman-history");
        // Code 211 returns to onActivityResult, which marks the venue as tipped on success.
        startActivityForResult(intent, 211);
    }

    private void dismissEditDialog() {
        // Safe to call with no dialog open. Clearing the field turns a second call into a no-op.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
