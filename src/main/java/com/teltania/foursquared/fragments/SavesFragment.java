/*
 * Shows the user's saved shares as a paged list backed by a ShareListViewModel of type SAVES.
 * onCreate reads the title and tip-list id arguments, registers on the EventBus and builds the
 * view model; onActivityCreated either redraws data already held or starts a forced fetch. The
 * view model reports back through onInboxEvent: "INBOX_SAVES" rebuilds a MergeAdapter from the
 * unsaved inbox shares and the cached saved shares, and the append events toggle the footer loader
 * or redraw the list. Scrolling to the end asks for the next page, and the fragment clears the
 * view model's canLoadMore flag after each such request.
 */
package com.teltania.foursquared.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.commonsware.cwac.merge.MergeAdapter;
import com.ixtaren.common.app.support.BaseListFragment;
import com.ixtaren.common.app.support.EmptyStateBuilder;
import com.ixtaren.common.app.support.PageTracker;
import com.ixtaren.common.app.support.PageType;
import com.ixtaren.common.util.analytics.LogEvents;
import com.ixtaren.lib.types.Group;
import com.ixtaren.lib.types.Share;
import com.ixtaren.lib.types.SharesList;
import com.ixtaren.lib.types.Tip;
import com.ixtaren.lib.types.TipList;
import com.ixtaren.lib.types.Venue;
import com.teltania.foursquared.MainActivity;
import com.teltania.foursquared.R;
import com.teltania.foursquared.app.callbacks.ExploreFragmentCallbacks;
import com.teltania.foursquared.fragments.guide.GuideFragment;
import com.teltania.foursquared.widget.ItemClickListener;
import com.teltania.foursquared.widget.SharesAdapter;

import de.greenrobot.event.EventBus;

public class SavesFragment extends BaseListFragment implements PageTracker {

    private static final String TAG = SavesFragment.class.getSimpleName();

    public static final String LIST_TITLE_EXTRA = "com.example.foursquared."+TAG+".INTENT_EXTRA_LIST_TITLE";
    public static final String TIP_LIST_ID_EXTRA = "com.example.foursquared."+TAG+".INTENT_EXTRA_TIP_LIST_ID";

    /**
     * Holds the unsaved inbox shares from viewModel.getShares(); a click saves the share, or
     * deletes it if it is already saved.
     */
    SharesAdapter shareAdapter;
    /**
     * Holds the cached saved shares; a click opens the share's tip detail.
     */
    SharesAdapter tipAdapter;

    private MergeAdapter listAdapter;
    ExploreFragmentCallbacks host;

    /**
     * The inbox list taken from the view model on the last INBOX_SAVES; shareClickListener reads
     * it to log a clicked share's position.
     */
    SharesList shares = null;

    ShareListViewModel viewModel = null;
    /**
     * Set to true once saved shares are shown, which adds the map menu item; nothing in this class
     * sets it back to false.
     */
    boolean hasShares = false;

    private String title;
    /**
     * May become null, either from a missing argument or from a TipListEvent; it is only passed to
     * analytics events.
     */
    private String tipListId = "";
    int pageOffset = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // getArguments() must not be null; a missing or empty title falls back to the default
        // saved-places title through setTitle.
        setTitle(getArguments().getString(LIST_TITLE_EXTRA));
        setTipListId(getArguments().getString(TIP_LIST_ID_EXTRA));
        // Registration here pairs with the unregister in onDestroy, which makes
        // onEvent(TipListEvent) reachable in between.
        EventBus.getDefault().register(this);
        // initViewModel calls getActivity(), which relies on onAttach running before onCreate, as
        // the fragment lifecycle guarantees.
        initViewModel();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host activity does not implement
        // ExploreFragmentCallbacks.
        host = (ExploreFragmentCallbacks) activity;
    }

    void setTitle(String title) {
        this.title = title;
        if(TextUtils.isEmpty(this.title)) {
            this.title = getString(R.string.saved_places_title);
        }
    }

    void setTipListId(String tipListId) {
        this.tipListId = tipListId;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Only a MainActivity host has its toolbar made visible.
        if (getActivity() instanceof MainActivity) {
            Toolbar toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
            if(toolbar != null) {
                toolbar.setVisibility(View.VISIBLE);
            }
        }

        setUpListView();
        // Non-empty held saves are redrawn at once, because update fires INBOX_SAVES. With no
        // data, or with an empty cached list, a forced server fetch starts, and the spinner shows
        // until INBOX_SAVES hides it.
        if (viewModel.hasData() && !viewModel.hasEmptyShares()) {
            viewModel.update();
        } else {
            viewModel.refreshShares(true);
            viewModel.setLoading(true);
        }
        setupActionBar(title);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initViewModel() {
        viewModel = new ShareListViewModel(getActivity(), ShareListType.SAVES);
        viewModel.setCanLoadMore(true);
        // The view model calls onInboxEvent for every event it notifies; event names without a
        // case there, such as INBOX_SAVES_SERVER or INBOX_DELETED, are ignored.
        viewModel.setListener(this::onInboxEvent);
        viewModel.setContext(this.getActivity());
    }

    @Override
    public PageType getPageType () {
        return PageType.FOURSQUARE;
    }

    /** OPTIONS **/
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The item appears only once hasShares is true; populateShares calls invalidateOptionsMenu
        // so that this method runs again.
        if (hasShares) {
            // Item id 1 is the value that onOptionsItemSelected matches to open the map.
            MenuItem item = menu.add(Menu.NONE, 1, 1, R.string.accessibility_map)
                    .setIcon(R.drawable.ic_map_white);
            MenuItemCompat.setShowAsAction(item, MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;

        switch (item.getItemId()) {
            case 1: {
                // The "nearby" tag is passed unchanged to SavedMapFragment.createIntent.
                openMap("nearby");
                handled = true;
                break;
            }
            default: {
                handled = super.onOptionsItemSelected(item);
                break;
            }
        }
        return handled;
    }

    /* Event Handlers */
    public void onInboxEvent(String event) {
        switch(event) {
            case "INBOX_SAVES" :
                // Each INBOX_SAVES builds a fresh MergeAdapter and two fresh SharesAdapters, so
                // earlier items are replaced, not merged.
                listAdapter = new MergeAdapter();
                tipAdapter = new SharesAdapter(getActivity(), tipClickListener);
                shareAdapter = new SharesAdapter(getActivity(), shareClickListener);
                shares = viewModel.getShares();
                // Inbox shares are added to the merge adapter first and the saved shares second,
                // so unsaved shares appear above saved ones.
                appendShares(listAdapter, shareAdapter, shares);
                // A null or empty cached list shows the empty state here, even if inbox shares
                // were added just above.
                populateShares(listAdapter, tipAdapter, viewModel.getCachedShares());
                // Turns paging back on after the scroll listener cleared it.
                viewModel.setCanLoadMore(true);
                setListAdapter(listAdapter);
                showLoading(false);
                break;
            case "INBOX_SAVES_APPEND_LOADING" :
                showAppendLoading();
                break;
            case "INBOX_SAVES_APPEND_FINISH" :
                hideAppendLoading();
                break;
            case "INBOX_SAVES_APPEND" :
                // This only redraws, and it needs the listAdapter built by an earlier INBOX_SAVES.
                listAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    private void showLoading(boolean show) {
        showProgress(show);
    }

    private void setupActionBar(String title) {
        final AppCompatActivity activity = (AppCompatActivity) getActivity();
        // Assumes the host is an AppCompatActivity that has a support action bar.
        final ActionBar actionBar = activity.getSupportActionBar();

        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setElevation(getResources().getDimension(R.dimen.toolbar_elevation));

        actionBar.setCustomView(R.layout.action_bar_custom_title);
        final View customNav = actionBar.getCustomView();

        TextView titleView = (TextView)customNav.findViewById(R.id.action_bar_title);
        titleView.setText(title);
        titleView.setBackgroundResource(R.drawable.generic_overlay_selector_light_borderless);
        // Tapping the custom title opens the tip list picker through the host.
        customNav.setOnClickListener(titleClickListener);

    }
    /**
     * Adds the shares to the adapter, or shows the empty state when there are none.
     */
    private void populateShares(MergeAdapter adapter, SharesAdapter shareAdapter, SharesList shares) {
        // Null and empty lists take the empty-state path. Otherwise the scroll listener is
        // attached, so paging starts only once saved shares are shown.
        if (shares != null && shares.getLength() != 0) {
            hasShares = true;
            getActivity().invalidateOptionsMenu();

            shareAdapter.setItems(shares.getShares(), 1);
            adapter.addAdapter(shareAdapter);
            getListView().setOnScrollListener(scrollListener);
        } else {
            showEmptyState();
        }
    }

    private void showEmptyState() {
        // Show the empty state mini card
        final EmptyStateBuilder emptyStateBuilder = new EmptyStateBuilder(this, getView());
        emptyStateBuilder.setTitle(R.string.tip_lists_empty_saves_title)
                .setMessage(R.string.tip_lists_empty_saves_message)
                .setIcon(R.drawable.saved_empty_state_icon)
                .setMiniCard(R.drawable.saved_empty_state_mini_card);
        emptyStateBuilder.show();
    }

    private void appendShares(MergeAdapter adapter, SharesAdapter shareAdapter, SharesList shares) {
        if (shares != null && shares.getLength() != 0) {
            // Unlike populateShares, this shows no empty state and changes no menu; an empty inbox
            // simply adds nothing.
            shareAdapter.addItems(shares.getShares());
            adapter.addAdapter(shareAdapter);
        }
    }

    private void openMap(String tag) {
        // tipListId is logged as it is, including when it is null or empty.
        logEvent(LogEvents.mapOpened(viewModel.getSource(), tipListId));
        String title = getResources().getString(R.string.saved_places_map_view_title);
        startActivity(SavedMapFragment.createIntent(getActivity(), title, null, tag));
    }

    @Override
    protected void refresh() {
        logEvent(LogEvents.refreshed(viewModel.getSource(), tipListId));
        // Passing true forces a new request even though loadShares has already marked the list as
        // loaded.
        viewModel.refreshShares(true);
    }

    @Override
    protected void loadMore() {
        // loadMoreSaves returns early when paging is off, when a page request is already running,
        // or when the list type is not SAVES.
        viewModel.loadMoreSaves();
    }

    @Override
    public boolean isRefreshEnabled() {
        return true;
    }

    public void setUpListView() {
        setupListView();
    }

    /**
     * OnScrollListener to handle paging for saves
     */
    private final AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int shareCount) {
            // Example: first visible item 40, 10 visible and 50 in total gives 50 >= 50, so the
            // next page is requested. The flag is cleared only after loadMoreSaves, because that
            // method returns at once when the flag is already false; it stays cleared until the
            // next INBOX_SAVES.
            if (viewModel.canLoadMore()) {
                if (firstVisibleItem + visibleItemCount >= shareCount) {
                    viewModel.loadMoreSaves();
                    viewModel.setCanLoadMore(false);
                }
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }
    };

    private final View.OnClickListener titleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // host is null until onAttach has run.
            if(host != null) {
                host.openTipListPicker();
            }
        }
    };


    private final ItemClickListener shareClickListener = new ItemClickListener() {
        @Override
        public void onItemClicked(Object obj) {
            if (obj instanceof Share) {
                Share share = (Share) obj;
                // The position is looked up before the view model removes the share from the inbox
                // list.
                logShareAction(shares.getShares(), share, false);
                // Both branches send a request with no callback and notify INBOX_SAVED or
                // INBOX_DELETED, which onInboxEvent ignores.
                if (share.isSaved()) {
                    viewModel.deleteShare(share);
                } else {
                    viewModel.markSaved(share);
                }
            }
        }
    };

    private final ItemClickListener tipClickListener = new ItemClickListener() {
        @Override
        public void onItemClicked(final Object obj) {
            if (obj instanceof Share) {
                Share share = (Share) obj;

                // Shares without a tip are ignored.
                if (share.hasTip()) {
                    startActivity(
                            TipDetailFragment.createIntentForTip(getActivity(), share.getTip()));
                }
            }
        }
    };

    private void logShareAction(Group<Share> list, Share share, boolean saving) {
        // The position is -1 when the list is null; a missing venue or tip is logged as an empty
        // id.
        int position = (list == null) ? -1 : list.indexOf(share);

        Venue venue = share.getAssociatedVenue();
        String venueId = (venue == null) ? "" : venue.getId();

        Tip tip = share.getTip();
        String tipId = (tip == null) ? "" : tip.getId();

        if (saving) {
            logEvent(LogEvents.shareSaved(position, venueId, tipId));
        } else {
            logEvent(LogEvents.shareUnsaved(position, venueId, tipId));
        }
    }


    /* Event Handlers */

    /**
     * A tip list was picked
     */
    public void onEvent(TipListEvent event) {
        TipList list = event.getTipList();
        // A null list means all saves: the title falls back to the default and the list id is
        // cleared.
        if (list == null) {
            // Null tip list is 'all saves'
            setTitle(getString(R.string.saved_places_title));
            // Set tip list id to null
            setTipListId(null);
        } else {
            // A picked list opens in its own guide screen instead of replacing this one.
            String tipListId = list.getId();
            startActivity(GuideFragment.newListIntent(getActivity(), tipListId));
        }
    }
}
