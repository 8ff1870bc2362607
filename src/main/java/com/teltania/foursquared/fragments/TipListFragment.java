/*
 * Shows a user's tips in a paged list, optionally narrowed to one expertise, with a sort dropdown
 * in the action bar and a menu button that opens the same tips on a map. The arguments give the
 * user and the expertise id, and setupActionBar sets sortMode. loadFirstPage and loadNextPage send
 * tip requests through the shared tipsCallback, which appends each page to tips and rebuilds the
 * list adapter when the call ends. Changing the sort clears tips, cancels the running request and
 * starts again at offset 0. Tip updates and additions from the EventBus are merged into the same
 * tips group and refresh the adapter if one exists.
 */
package com.teltania.foursquared.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ixtaren.network.ApiClient;
import com.ixtaren.network.request.ApiRequest;
import com.ixtaren.core.Logger;
import com.ixtaren.common.R;
import com.ixtaren.common.api.ApiRequests2;
import com.ixtaren.common.app.FragmentShellActivity;
import com.ixtaren.common.app.support.AbsSimpleMapFragment;
import com.ixtaren.common.app.support.ActionLogger;
import com.ixtaren.common.app.support.ApiCallback;
import com.ixtaren.common.app.support.BaseListFragment;
import com.ixtaren.common.app.support.EventBus;
import com.ixtaren.common.util.analytics.ActionFactory;
import com.ixtaren.common.widget.ScreenTag;
import com.ixtaren.lib.types.FoursquareBase;
import com.ixtaren.lib.types.Group;
import com.ixtaren.lib.types.Tip;
import com.ixtaren.lib.types.TipsResponse;
import com.ixtaren.lib.types.User;
import com.ixtaren.lib.types.Venue;
import com.ixtaren.location.LocationHistory;
import com.teltania.foursquared.VenueActivity;
import com.teltania.foursquared.util.EntitySpanFactory;
import com.teltania.foursquared.util.FoursquareBaseDialogs;
import com.teltania.foursquared.util.TipActions;
import com.teltania.foursquared.widget.TipListAdapter;
import com.teltania.foursquared.widget.VenueTipView;

import rx.functions.Action1;

import java.util.HashSet;
import java.util.Set;

public class TipListFragment extends BaseListFragment {
	static final String TAG = TipListFragment.class.getSimpleName();
    /**
     * Argument keys that TipMapFragment also reads, so the list and the map share the same user
     * and expertise filter.
     */
    public static final String EXTRA_EXPERTISE_ID = "com.teltania.foursquared." + TAG + ".INTENT_EXTRA_OBJECT_EXPERTISE_ID";
    public static final String EXTRA_USER = "com.teltania.foursquared." + TAG + ".INTENT_EXTRA_OBJECT_USER";

    /**
     * Built in onContentReady only once tips is non-empty, so it stays null until the first tips
     * arrive; the EventBus listeners check for null before refreshing it.
     */
    private TipListAdapter tipAdapter;

    /**
     * Null when no expertise id was given; getSourceName then reports user-tips.
     */
    private String expertiseId;
    /**
     * Either "nearby" or "recent". setupActionBar sets it in onActivityCreated, and both
     * openTipMap and every request read it, so it is null before then.
     */
    private String sortMode;
    /**
     * Set true when a page comes back with no tips, after which onLoadMore stops asking for more.
     */
    private boolean exhausted;

    private User user;
    /**
     * All loaded tips in request order; each page is appended, and its size is the offset of the
     * next page.
     */
    private Group<Tip> tips = new Group<>();

    /**
     * Ids whose view has already been logged; kept for the fragment's life, so scrolling a tip
     * back into view does not log it again.
     */
    private final Set<String> loggedTipIds = new HashSet<>();

    /**
     * Passed to TipActions whenever a tip is opened or its options are shown.
     */
    private ScreenTag referrer = new ScreenTag("expertise-tips");

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setHasOptionsMenu(true);

        // Without arguments the activity is finished, but the event subscriptions below are still
        // made.
        final Bundle bundle = getArguments();
		if (bundle != null) {
		    if (bundle.containsKey(EXTRA_EXPERTISE_ID)) {
		        expertiseId = bundle.getString(EXTRA_EXPERTISE_ID);
            }
            if (bundle.containsKey(EXTRA_USER)) {
                user = (User) bundle.getParcelable(EXTRA_USER);
            }
		} else {
			Logger.e(TAG, TAG + " requires a expertise parcelable in its intent extras.");
			getActivity().finish();
		}

        // Tip changes and new tips posted elsewhere go to tipUpdateListener and tipAddListener,
        // which merge them into tips; each subscription is composed with lifecycle().
        EventBus.get().updates(Tip.class).compose(lifecycle()).subscribe(tipUpdateListener);
        EventBus.get().additions(Tip.class).compose(lifecycle()).subscribe(tipAddListener);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

        // Must run before any request, because it sets sortMode, which buildTipsRequest and
        // openTipMap read.
        setupActionBar();
        onContentReady();

        // Once the callback has loaded, the held tips are kept rather than fetching page one
        // again, and onContentReady above rebuilds the list from them.
        if (!tipsCallback.hasLoaded()) {
            loadFirstPage();
        }
	}

    @Override
    public boolean shouldRetainInstance() {
        return false;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Adds a single map item with id 1, the same id onOptionsItemSelected checks; it is always
        // shown in the toolbar.
        final MenuItem mi = menu.add(Menu.NONE, 1, 1, R.string.accessibility_map)
                .setIcon(R.drawable.ic_toolbar_menu_map);
        MenuItemCompat.setShowAsAction(mi, MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case 1:
                openTipMap();
                result = true;
                break;

            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    /**
     * Does nothing until at least one tip is loaded. The title follows sortMode: "nearby" and
     * "recent" pick their own strings, and any other value keeps the popular title. The map screen
     * receives the same user, expertise id and sort, so it asks for the same tips.
     */
    private void openTipMap() {
        if (tips == null || tips.isEmpty()) {
            return;
        }

        String title = getString(R.string.explore_items_title_sort_popular);
        if (sortMode.equals("nearby")) {
            title = getString(R.string.explore_items_title_sort_nearby_tip);
        } else if (sortMode.equals("recent")) {
            title = getString(R.string.explore_items_title_sort_recent);
        }

        Intent intent = FragmentShellActivity.createIntent(getActivity(), TipMapFragment.class);
        intent.putExtra(EXTRA_USER, user);
        intent.putExtra(EXTRA_EXPERTISE_ID, expertiseId);
        intent.putExtra(TipMapFragment.EXTRA_SORT_ORDER, sortMode);
        intent.putExtra(AbsSimpleMapFragment.EXTRA_TITLE, title);
        startActivity(intent);
    }

    /**
     * Builds a new adapter over the full tips group on every call, including after each finished
     * request. With no tips it returns before touching the list, leaving whatever empty or loading
     * state the base class shows.
     */
    @Override
    public void onContentReady() {
        super.onContentReady();

        if (tips == null || tips.isEmpty()) {
            return;
        }

        tipAdapter = new TipListAdapter(getActivity(), new VenueTipView.ActionListener() {
            @Override
            public void onTipUrlClicked(Tip item) {
                String url = item.getUrl();
                EntitySpanFactory.openUrl(getActivity(), null, url, false, false);
            }

            @Override
            public void onTipShown(Tip item) {
                // Log each tip's view only once
                String id = item.getId();
                // Empty ids are never logged. A tip whose shouldLogView is false is not recorded,
                // so it is checked again each time it is shown.
                if (!TextUtils.isEmpty(id)) {
                    if (!loggedTipIds.contains(id)) {
                        if (item.shouldLogView()) {
                            loggedTipIds.add(item.getId());
                            String src = getSourceName();
                            ActionLogger.get().log(ActionFactory.tipViewed(id, src));
                        }
                    }
                }
            }

            @Override
            public void onTipClicked(Tip item) {
                TipActions.openTip(getActivity(), item, referrer);
            }

            @Override
            public void onTipOptionsClicked(Tip item) {
                TipActions.showTipOptions(getActivity(), item, referrer);
            }

            @Override
            public void onVenueClicked(Venue venue) {
                // Venue pages opened from this list are tagged "list-detail-list".
                Intent intent = VenueActivity.createIntentForVenue((Context) getActivity(), venue, "list-detail-list");
                startActivity(intent);
            }

            @Override
            public void onSaveClicked(FoursquareBase item) {
                logAction(ActionFactory.Lists.saveClicked(getSourceName()));
            }

            @Override
            public void onMoreClicked(FoursquareBase item) {
                FoursquareBaseDialogs.show(getFragmentManager(), item, getSourceName());
            }

            @Override
            public void onAddToListClicked(FoursquareBase item) {
                EditListDialogFragment dialog = EditListDialogFragment.newInstance(item);
                dialog.show(getFragmentManager(), "dialog");

                logAction(ActionFactory.Lists.addToListClicked(getSourceName()));
            }
        });

        tipAdapter.setItems(tips);

        final ListView listView = getListView();
        listView.setAdapter(tipAdapter);
        listView.setSelector(getResources().getDrawable(R.drawable.list_selector_background_transition_holo_dark));
        listView.setOnScrollListener(getScrollListener());
        listView.setDivider(null);
    }

    /**
     * Analytics source: "expertise-tips" when an expertise id was given, otherwise "user-tips".
     */
    private String getSourceName() {
        return expertiseId != null ? "expertise-tips" : "user-tips";
    }

    /*
     * Add a "dropdown" of how to sort the expertise items.
     */
    private void setupActionBar() {
        // Clears the title so the sort dropdown takes its place, and resets the mode to "nearby",
        // which selectSortMode maps to dropdown position 0.
        getActivity().setTitle("");

        ActionBar bar = ((AppCompatActivity)getActivity()).getSupportActionBar();
        bar.setDisplayShowHomeEnabled(false);

        sortMode = "nearby";

        bar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);

        ArrayAdapter<CharSequence> mSpinnerAdapter = new ArrayAdapter<>(
                bar.getThemedContext(),
                android.R.layout.simple_spinner_dropdown_item,
                getResources().getStringArray(R.array.expertise_sort_mode_titles));

        ActionBar.OnNavigationListener mOnNavigationListener =
                (itemPosition, itemId) -> selectSortMode(itemPosition, itemId);

        bar.setListNavigationCallbacks(mSpinnerAdapter, mOnNavigationListener);
    }

    /**
     * Position 0 selects "nearby" and position 1 selects "recent", each clearing tips so the
     * reload starts from an empty group. Any other position keeps the current mode and tips but
     * still reloads. Always returns true, reporting the selection as handled.
     */
    boolean selectSortMode(int itemPosition, long itemId) {
        switch (itemPosition) {
            case 0:
                sortMode = "nearby";
                tips.clear();
                break;
            case 1:
                sortMode = "recent";
                tips.clear();
                break;
        }

        // A request still running for the previous mode is dropped, so its tips are not added
        // under the changed mode, and the first page is requested for the mode now shown.
        ApiClient.get().cancel(tipsCallback.getRequestKey());
        loadFirstPage();
        return true;
    }

    /**
     * Shared by every page request. isRequestInFlight, updateLoadingState and the cancel in
     * selectSortMode all look up its request key, so only one tips request runs at a time.
     */
    private final ApiCallback<TipsResponse> tipsCallback = new ApiCallback<TipsResponse>() {
        @Override public void onRequestStarted(String requestId) {
            updateLoadingState();
            showProgress(true);
        }

        @Override public void onError(String requestId) {
            updateLoadingState();
            // An error replaces the list with the generic error text.
            setEmptyState(true);
            setEmptyText(R.string.error_generic);
        }

        @Override public void onSuccess(TipsResponse response) {
            // A missing response or tips group leaves both tips and exhausted unchanged.
            Group<Tip> newTips = response != null ? response.getTips() : null;
            if (newTips != null) {
                for(Tip tip : newTips) {
                    // Attach the profile's user to every tip.
                    tip.setUser(user);
                }
                tips.addAll(newTips);
                // Example: with 30-tip pages, a page of 0 tips sets exhausted, but a short page of
                // 12 does not, so one more request is sent before paging stops.
                exhausted = newTips.isEmpty();
            }
        }

        // When the call is over the spinner goes and the list is built from the tips held.
        @Override public void onRequestFinished(String requestId) {
            super.onRequestFinished(requestId);
            updateLoadingState();
            onContentReady();
        }

        @Override public Context getContext() {
            return getActivity();
        }
    };

    public void updateLoadingState() {
        // The loading state shown is whether the tips request is still running.
        final boolean loading = ApiClient.get().isRunning(tipsCallback.getRequestKey());
        setLoadingState(loading, loading);
        setLoadingState(loading);
    }

    @Override
    public void loadFirstPage() {
        // While a request for tipsCallback is running, the call does nothing, so repeated calls
        // send at most one request.
        if (!isRequestInFlight()) {
            ApiClient.get().execute(buildTipsRequest(0), tipsCallback);
        }
    }

    private boolean isRequestInFlight() {
        return ApiClient.get().isRunning(tipsCallback.getRequestKey());
    }

    public void loadNextPage() {
        if (!isRequestInFlight()) {
            // The offset is the number of tips held; after two full pages of 30, the next request
            // starts at offset 60.
            ApiClient.get().execute(buildTipsRequest(tips.size()), tipsCallback);
        }
    }

    private ApiRequest buildTipsRequest(int offset) {
        // Pages hold 30 tips, chosen by sortMode, the last known location and expertiseId; with no
        // user, no request is built and null is returned.
        return user != null ? ApiRequests2.userTips(user.getId(), LocationHistory.getLastLocation(), sortMode, 30, offset, expertiseId) : null;
    }

    @Override
    protected void onLoadMore() {
        if (!exhausted) {
            loadNextPage();
        }
    }

    private final Action1<Tip> tipUpdateListener = new Action1<Tip>() {
        @Override
        public void call(Tip tip) {
            updateTip(tip);
        }

        private void updateTip(Tip item) {
            // TipActions decides whether the tip in the group changed; the adapter is refreshed
            // only when it did and an adapter has been built.
            boolean didUpdate = TipActions.updateInGroup(item, tips);
            if (didUpdate && tipAdapter != null) {
                tipAdapter.notifyDataSetChanged();
            }
        }
    };

    private final Action1<Tip> tipAddListener = new Action1<Tip>() {
        @Override
        public void call(Tip tip) {
            addTip(tip);
        }

        private void addTip(Tip item) {
            // Works like updateTip but for tips newly created elsewhere; the adapter is refreshed
            // only when TipActions reports the tip was added.
            boolean didAdd = TipActions.addToGroup(item, tips);
            if (didAdd && tipAdapter != null) {
                tipAdapter.notifyDataSetChanged();
            }
        }
    };
}
