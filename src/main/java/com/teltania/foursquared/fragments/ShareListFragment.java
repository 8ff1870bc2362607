/*
 * Shows either the user's saved shares or a single tip list, driven by a ShareListViewModel chosen
 * from the fragment arguments. onCreate reads the title and list id, registers on the EventBus and
 * builds the view model. onActivityCreated then restores cached data or starts a load and refresh.
 * The view model reports progress as string events to onViewModelEvent, which builds a new
 * MergeAdapter from local, server or tip-list data and puts it on the list. A TipListEvent from
 * the bus switches to another list by rebuilding the view model, and the map menu item appears
 * only once a bind has found items.
 */
package com.teltania.foursquared.fragments;

import android.content.Intent;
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
import android.widget.TextView;

import com.commonsware.cwac.merge.MergeAdapter;
import com.ixtaren.common.app.FragmentShellActivity;
import com.ixtaren.common.app.support.AbsSimpleMapFragment;
import com.ixtaren.common.app.support.BaseListFragment;
import com.ixtaren.common.app.support.EmptyStateBuilder;
import com.ixtaren.common.app.support.ScrollableFragment;
import com.ixtaren.common.logging.actions.BrowseRequests;
import com.ixtaren.lib.types.Group;
import com.ixtaren.lib.types.Share;
import com.ixtaren.lib.types.SharesList;
import com.ixtaren.lib.types.Tip;
import com.ixtaren.lib.types.TipList;
import com.ixtaren.lib.types.User;
import com.ixtaren.lib.types.Venue;
import com.teltania.foursquared.VenueActivity;
import com.teltania.foursquared.MainActivity;
import com.teltania.foursquared.R;
import com.teltania.foursquared.widget.ShareAdapter;
import com.teltania.foursquared.widget.ShareItemListener;

import de.greenrobot.event.EventBus;

public class ShareListFragment extends BaseListFragment implements ScrollableFragment {

    private static final String TAG = ShareListFragment.class.getSimpleName();

    /**
     * These are the argument keys onCreate reads. Both are built from the class's simple name, so
     * renaming the class changes the keys.
     */
    public static final String EXTRA_LIST_TITLE =
            "com.teltania.foursquared." + TAG + ".INTENT_EXTRA_LIST_TITLE";
    public static final String EXTRA_TIP_LIST_ID = "com.teltania.foursquared." + TAG + ".INTENT_EXTRA_TIP_LIST_ID";

    private String title;
    private MergeAdapter sectionAdapter;
    ShareAdapter savedAdapter;
    ShareAdapter listAdapter;
    /**
     * The saved shares taken from the most recent server or checksum-match event.
     */
    SharesList shares = null;
    ShareListViewModel viewModel = null;
    /**
     * Set once server data has arrived. After that a later INBOX_SAVES_LOCAL event is ignored, so
     * local data cannot replace what the server sent.
     */
    private boolean serverLoaded = false;
    /**
     * Decides whether onCreateOptionsMenu adds the map item. The bind methods set it when they
     * find items, and onEvent resets it.
     */
    boolean hasItems = false;
    private String listId = "";

    /**
     * All three listeners open the tapped share the same way. Separate instances go to the local,
     * saved and tip-list adapters.
     */
    private final ShareItemListener localListener = new LocalSharesListener(this);
    private final ShareItemListener serverListener = new ServerSharesListener(this);
    private final ShareItemListener tipListListener = new TipListListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // getArguments() is dereferenced directly, so the fragment must be created with an
        // arguments bundle.
        setListTitle(getArguments().getString(EXTRA_LIST_TITLE));
        setListId(getArguments().getString(EXTRA_TIP_LIST_ID));
        // Registered here and unregistered in onDestroy, so onEvent receives TipListEvents for the
        // whole life of the fragment.
        EventBus.getDefault().register(this);
        // Must run after setListId, because the list id decides which kind of view model is built.
        initViewModel();
    }

    void setListTitle(String title) {
        this.title = title;
        if (TextUtils.isEmpty(this.title)) {
            // A null or empty title falls back to the saved places title.
            this.title = getString(R.string.saved_places_title);
        }
    }

    void setListId(String id) {
        this.listId = id;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() instanceof MainActivity) {
            Toolbar toolbar = ((Toolbar) getActivity().findViewById(R.id.toolbar));
            if (toolbar != null) {
                toolbar.setVisibility(View.VISIBLE);
            }
        }
        setupViews();
        // Cached data is reused unless the view model reports it as stale. Otherwise a load and a
        // refresh are started, and their results come back as events.
        if (viewModel.hasData() && !viewModel.needsRefresh()) {
            viewModel.restore();
        } else {
            viewModel.load(true, false);
            viewModel.refresh(true);
        }
        setActionBarTitle(title);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initViewModel() {
        // A non-empty list id selects LIST_ID mode. A null or empty id selects SAVES mode, which
        // starts in server mode.
        if (!TextUtils.isEmpty(listId)) {
            viewModel = new ShareListViewModel(getActivity(), ShareListType.LIST_ID, listId);
        } else {
            viewModel = new ShareListViewModel(getActivity(), ShareListType.SAVES, null);
            viewModel.setServerMode(true);
        }
        // Events arrive as plain strings and are matched literally in onViewModelEvent, so the
        // names on both sides must agree.
        viewModel.setListener(this::onViewModelEvent);
        viewModel.attach(getActivity());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);

        // The menu is rebuilt after the invalidateOptionsMenu calls in the bind methods, which is
        // how the map item shows up once hasItems turns true.
        if (hasItems) {
            MenuItem item = menu.add(Menu.NONE, 1, 1, R.string.accessibility_map)
                    .setIcon(R.drawable.ic_map);
            MenuItemCompat.setShowAsAction(item, 2);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean response = false;
        switch (item.getItemId()) {
            case 1: {
                // Item id 1 is the map item added in onCreateOptionsMenu. It opens the saved map
                // with the group "nearby".
                openMapFragment("nearby");
                response = true;
            }
            break;
            default: {
                response = super.onOptionsItemSelected(item);
            }
            break;
        }

        return response;
    }

    public void onViewModelEvent(String event) {
        // Local data is shown only while no server data has loaded. It binds with false, so an
        // empty local result shows no empty state.
        if (event.equals("INBOX_SAVES_LOCAL")) {
            if (!serverLoaded) {
                sectionAdapter = new MergeAdapter();
                listAdapter = new ShareAdapter(getActivity(), localListener);
                viewModel.setServerMode(false);
                bindSharesList(sectionAdapter, listAdapter, viewModel.getListShares(false), false);
                setListAdapter(sectionAdapter);
                setLoadingVisible(false);
            }
        } else if (event.equals("INBOX_SAVES_SERVER")) {
            // Each server event builds a fresh MergeAdapter. Saved shares are added first and
            // list shares after them, which fixes the on-screen order.
            sectionAdapter = new MergeAdapter();
            listAdapter = new ShareAdapter(getActivity(), localListener);
            savedAdapter = new ShareAdapter(getActivity(), serverListener);

            serverLoaded = true;
            shares = viewModel.getSavedShares(true);
            appendShares(sectionAdapter, savedAdapter, shares);
            bindSharesList(sectionAdapter, listAdapter, viewModel.getListShares(true), true);
            viewModel.setServerMode(true);
            setListAdapter(sectionAdapter);
            setLoadingVisible(false);

        } else if (event.equals("INBOX_SAVES_SERVER_APPEND_LOADING")) {
            showLoadingMore();

        } else if (event.equals("INBOX_SAVES_SERVER_APPEND_FINISH")) {
            hideLoadingMore();

        } else if (event.equals("INBOX_SAVES_SERVER_APPEND")) {
            // The appended items are already in the adapters, so the MergeAdapter built by an
            // earlier event is only asked to redraw.
            sectionAdapter.notifyDataSetChanged();

        } else if (event.equals("LIST_LOCAL")) {

        } else if (event.equals("LIST_SERVER")) {
            // A tip list from the server replaces the title with the list's name and binds its
            // items with the tip-list listener.
            sectionAdapter = new MergeAdapter();
            listAdapter = new ShareAdapter(getActivity(), tipListListener);
            TipList tipList = viewModel.getTipList(true);
            title = tipList.getName();
            setActionBarTitle(title);
            bindTipList(sectionAdapter, listAdapter, tipList, true);
            setListAdapter(sectionAdapter);
            setLoadingVisible(false);

        } else if (event.equals("INBOX_SAVES_CHECKSUM_MATCH")) {
            // This works like INBOX_SAVES_SERVER, except that list shares come from the local copy
            // (false) and an empty list shows no empty state. Server mode is left unchanged.
            sectionAdapter = new MergeAdapter();
            listAdapter = new ShareAdapter(getActivity(), localListener);
            savedAdapter = new ShareAdapter(getActivity(), serverListener);

            serverLoaded = true;
            shares = viewModel.getSavedShares(true);
            appendShares(sectionAdapter, savedAdapter, shares);
            bindSharesList(sectionAdapter, listAdapter, viewModel.getListShares(false), false);
            setListAdapter(sectionAdapter);
            setLoadingVisible(false);

        }
    }

    private void setLoadingVisible(boolean visible) {
        setLoading(visible);
    }

    private void setActionBarTitle(String title) {
        // The host must be an AppCompatActivity with a support action bar. The title goes into a
        // custom view, and a tap on that view scrolls the list to the top.
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setCustomView(R.layout.action_bar_custom_title);
        View actionBarView = actionBar.getCustomView();
        TextView titleView = (TextView) actionBarView.findViewById(R.id.action_bar_title);
        titleView.setText(title);
        actionBarView.setOnClickListener(titleClickListener);
    }

    private void bindTipList(MergeAdapter sectionAdapter, ShareAdapter adapter, TipList tipList, boolean serverLoaded) {

        Group<Share> listItems = tipList.getListItems();
        // A non-empty list turns on the map item. An empty list shows the empty state only for
        // server data. In both cases the items are set and the adapter is added to the
        // MergeAdapter.
        if (listItems != null && listItems.size() != 0) {
            hasItems = true;
            getActivity().invalidateOptionsMenu();

        } else if (serverLoaded) {
            showEmptyState();
        }
        adapter.setItems(listItems, 2);
        sectionAdapter.addAdapter(adapter);
        getListView().setOnScrollListener(getScrollListener());
    }

    private void bindSharesList(MergeAdapter sectionAdapter, ShareAdapter adapter, SharesList sharesList, boolean serverLoaded) {
        // Unlike bindTipList, a null or empty list adds no adapter at all, so this section is left
        // out of the MergeAdapter.
        if (sharesList == null || sharesList.getLength() == 0) {
            if (serverLoaded) {
                showEmptyState();
            }
        } else {
            hasItems = true;
            getActivity().invalidateOptionsMenu();
            adapter.setItems(sharesList.getShares(), 1);
            sectionAdapter.addAdapter(adapter);
            getListView().setOnScrollListener(getScrollListener());
        }
    }

    private void showEmptyState() {
        new EmptyStateBuilder(this, getView())
                .setTitle(R.string.tip_lists_empty_saves_title)
                .setMessage(R.string.tip_lists_empty_saves_message)
                .setIcon(R.drawable.saved_empty_state_icon)
                .show();
    }

    private void appendShares(MergeAdapter sectionAdapter, ShareAdapter adapter, SharesList sharesList) {
        // Null or empty saved shares add no section, so the merged list then starts with the list
        // shares.
        if (sharesList != null && sharesList.getLength() != 0) {
            adapter.appendItems(sharesList.getShares());
            sectionAdapter.addAdapter(adapter);
        }
    }

    private void openMapFragment(String selectedGroup) {
        logAction(BrowseRequests.mapViewed("saves"));
        Intent intent = FragmentShellActivity.createIntent(getActivity(), SavedMapFragment.class);
        String title = getResources().getString(R.string.saved_places_map_view_title);
        intent.putExtra(AbsSimpleMapFragment.EXTRA_TITLE, title);
        intent.putExtra(SavedMapFragment.EXTRA_SELECTED_GROUP, selectedGroup);
        // In LIST_ID mode the map screen also receives the list id. In saves mode no list id is
        // sent.
        if (viewModel.getType().equals(ShareListType.LIST_ID)) {
            intent.putExtra(SavedMapFragment.EXTRA_LIST_ID, viewModel.getListId());
        }
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads with the same arguments as the first load, but without the extra
        // refresh call.
        viewModel.load(true, false);
    }

    final String getSourceTag() {
        return "recent";
    }

    @Override
    protected void onLoadMore() {
        viewModel.loadMore();
    }

    @Override
    public boolean isRefreshable() {
        return true;
    }

    public void setupViews() {
        setupListView();
    }

    private void logShareEvent(Group<Share> group, Share item) {
        // Rank is the share's index in its group, or -1 when the group is null. Example: the third
        // share of a group logs rank 2. A missing venue, tip or author is logged as an empty id.
        int rank = group == null ? -1 : group.indexOf(item);
        Venue venue = item.getAssociatedVenue();
        String venueId = venue == null ? "" : venue.getId();
        Tip tip = item.getTip();
        String tipId = tip == null ? "" : tip.getId();
        User author = item.getFromUser();
        String authorId = author == null ? "" : author.getId();
        logAction(BrowseRequests.shareItemSelected(rank, venueId, tipId, authorId));
    }

    // Reloads only when the selected list differs from the one shown.
    public void onEvent(TipListEvent event) {
        TipList tipList = event.getTipList();

        // When both are null, saves mode is already on screen. When the event's list id equals the
        // current one, nothing has changed. In any other case the menu and title are reset, the
        // list is emptied and a fresh view model is loaded.
        if (tipList == null && listId == null) {
            return;
        } else if (tipList != null && tipList.getId().equals(listId)) {
            return;
        }
        hasItems = false;
        getActivity().invalidateOptionsMenu();
        if (tipList == null) {
            setListTitle(getString(R.string.saved_places_title));
            setListId(null);
        } else {
            setListTitle(tipList.getName());
            setListId(tipList.getId());
        }
        setActionBarTitle(title);
        // Emptying the list first keeps the old rows from showing while the new view model loads.
        setListAdapter(null);
        // Reads the listId just set, so the new view model's mode matches the event.
        initViewModel();
        viewModel.load(true, false);
    }

    private final View.OnClickListener titleClickListener = new TitleClickListener(this);

    /**
     * A tapped share is logged with its rank in its group and opens its venue.
     */
    private static class ShareOpenListener implements ShareItemListener {
        private final ShareListFragment fragment;

        ShareOpenListener(ShareListFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onShareClicked(Group<Share> group, Share share) {
            fragment.logShareEvent(group, share);
            Venue venue = share.getAssociatedVenue();
            // The venue opens only when the share has one and the fragment is still attached. The
            // share is logged either way.
            if (venue != null && fragment.getActivity() != null) {
                fragment.startActivity(VenueActivity.createIntentForVenue(fragment.getActivity(), venue, null));
            }
        }
    }

    private static class LocalSharesListener extends ShareOpenListener {
        LocalSharesListener(ShareListFragment fragment) {
            super(fragment);
        }
    }

    private static class ServerSharesListener extends ShareOpenListener {
        ServerSharesListener(ShareListFragment fragment) {
            super(fragment);
        }
    }

    private static class TipListListener extends ShareOpenListener {
        TipListListener(ShareListFragment fragment) {
            super(fragment);
        }
    }

    /**
     * A tap on the title scrolls the list back to its top.
     */
    private static class TitleClickListener implements View.OnClickListener {
        private final ShareListFragment fragment;

        TitleClickListener(ShareListFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            // getView() is null before the view exists and after it is destroyed, and the list is
            // not touched at those times.
            if (fragment.getView() != null) {
                fragment.getListView().setSelection(0);
            }
        }
    }
}
