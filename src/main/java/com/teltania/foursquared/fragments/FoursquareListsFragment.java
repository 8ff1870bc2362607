/*
 * Shows the current user's tip lists of one group type as sections of a single list view.
 * onActivityCreated draws any lists already held and fetches them when a group type is set and
 * none are loaded. refreshUi rebuilds a merged adapter from tipLists, with one
 * FoursquareListAdapter per group plus a spacer and a "show all" footer for groups that hold fewer
 * items than their count. Lists posted on the EventBus replace matching rows in place, and a
 * ListsChangedEvent triggers a reload. The adapters set is shared between refreshUi and
 * onEvent(TipList), so it always matches the adapter currently on screen.
 */
package com.teltania.foursquared.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ixtaren.api.UsersApi;
import com.ixtaren.common.api.TipListsRequest;
import com.ixtaren.common.app.support.BaseListFragment;
import com.ixtaren.common.app.support.FragmentRequestCallback;
import com.ixtaren.common.app.support.ToastManager;
import com.ixtaren.common.util.analytics.ListsEvents;
import com.ixtaren.lib.types.Group;
import com.ixtaren.lib.types.Groups;
import com.ixtaren.lib.types.TipList;
import com.ixtaren.lib.types.TipListsResponse;
import com.ixtaren.network.RequestCallback;
import com.ixtaren.location.LocationProvider;
import com.ixtaren.network.RequestManager;
import com.teltania.foursquared.R;
import com.teltania.foursquared.events.ListsChangedEvent;
import com.teltania.foursquared.util.DisplayUtils;
import com.teltania.foursquared.widget.FoursquareListAdapter;
import com.teltania.foursquared.widget.FoursquareListAdapterListener;

import de.greenrobot.event.EventBus;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Displays a list of a user's lists (both created and followed).
 */
public class FoursquareListsFragment extends BaseListFragment {

    /**
     * TAG is joined straight onto the "INTENT_EXTRA_..." part of each key below, with no
     * separator, so every extra key carries this fragment's class name.
     */
    static final String TAG = FoursquareListsFragment.class.getSimpleName();
    public static final String EXTRA_GROUP_TYPE = "com.teltania.foursquared." + TAG + "INTENT_EXTRA_GROUP_TYPE";
    public static final String EXTRA_GROUP_NAME = "com.teltania.foursquared." + TAG + "INTENT_EXTRA_GROUP_NAME";
    public static final String EXTRA_TAB_NESTED = "com.teltania.foursquared." + TAG + "INTENT_EXTRA_TAB_NESTED";
    public static final String EXTRA_SHOW_DEFAULT_LIST = "com.teltania.foursquared." + TAG + "INTENT_EXTRA_SHOW_DEFAULT_LIST";
    /**
     * Holds only the adapters inside the current sectionAdapter: refreshUi clears and refills it,
     * so onEvent(TipList) edits only visible rows.
     */
    private Set<FoursquareListAdapter> adapters;
    /**
     * Sent with the lists request and used to choose the empty text and the analytics label;
     * "created" and "followed" are the only values tested here.
     */
    private String groupType;
    private boolean tabNested;

    /**
     * A new instance is built on every refreshUi that has lists, so sections are never appended to
     * an old adapter.
     */
    private com.commonsware.cwac.merge.MergeAdapter sectionAdapter;
    /**
     * Null means nothing has loaded yet: refreshUi then keeps the current adapter, and
     * updateEmptyState reports no data.
     */
    Groups<TipList> tipLists;


    private final FragmentRequestCallback<TipListsResponse> listsCallback = new ListsResponseCallback(this);

    private final FoursquareListAdapterListener adapterListener = new AdapterListListener(this);

    private final RequestCallback<TipListsResponse> userListsCallback = new UserListsCallback(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Determine whether we are part of a tab set up.
        tabNested = getArguments().getBoolean(EXTRA_TAB_NESTED, false);
        // Because tabNested is read before super.onCreate, isStandalone already returns the right
        // value while the base onCreate runs.
        super.onCreate(savedInstanceState);

        // Null when the argument is missing; hasGroupType is then false, and neither
        // onActivityCreated nor reload sends a request.
        groupType = getArguments().getString(EXTRA_GROUP_TYPE, null);

        adapters = new HashSet<>();
        // Registers both onEvent overloads; onDestroy unregisters them, so events stop once the
        // fragment is destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    public boolean isStandalone() {
        return !tabNested;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Finds the first adapter holding an item with the same id, removes that item and appends the
     * new list, which moves it to the end of its section. It returns right after the change, so
     * the list is never iterated once modified. Null lists and unmatched ids change nothing.
     */
    public void onEvent(TipList list) {
        if (list != null) {
            for (FoursquareListAdapter adapter : adapters) {
                final List<TipList> items = adapter.getItems();
                for (TipList item : items) {
                    if (item.getId().equals(list.getId())) {
                        items.remove(item);
                        items.add(list);
                        adapter.notifyDataSetChanged();
                        return;
                    }
                }
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        refreshUi();

        // refreshUi above has already drawn any lists held, so the request is sent only when a
        // group type exists and the callback has no loaded result.
        if (hasGroupType() && !listsCallback.isLoaded()) {
            fetchLists();
        }
    }

    @Override
    public void refreshUi() {
        super.refreshUi();

        // The activity title is set only when the fragment stands alone and is left untouched
        // inside tabs.
        if (!tabNested) {
            getActivity().setTitle(R.string.lists);
        }
        // Example: group A with count 12 and 10 items, then group B with count 3 and 3 items,
        // gives adapter A, spacer, show-all footer, adapter B.
        if (tipLists != null) {
            sectionAdapter = new com.commonsware.cwac.merge.MergeAdapter();
            adapters.clear();
            // With zero groups the loop below adds nothing, so the empty view is the only row.
            if (tipLists.getCount() == 0) {
                addEmptyView();
            }
            for (Group<TipList> group : tipLists) {
                addGroup(group);
            }
            setListAdapter(sectionAdapter);
        }
    }

    private boolean hasGroupType() {
        return !TextUtils.isEmpty(groupType);
    }

    private void addEmptyView() {
        final View emptyLayout = getLayoutInflater(null).inflate(R.layout.empty_lists, getListView(), false);
        TextView emptyText = (TextView) emptyLayout.findViewById(R.id.emptyText);
        // Any other group type keeps the layout's own text.
        if ("followed".equals(groupType)) {
            emptyText.setText(R.string.empty_saved_lists);
        } else if ("created".equals(groupType)) {
            emptyText.setText(R.string.empty_created_lists);
        }
        sectionAdapter.addView(emptyLayout);
    }

    private void addGroup(Group<TipList> group) {
        final FoursquareListAdapter adapter = new FoursquareListAdapter(getActivity(), adapterListener, groupType, false);
        adapter.setGroup(group);
        adapters.add(adapter);
        sectionAdapter.addAdapter(adapter);

        // if the group has more results than we currently have, add in the "Show all" footer
        int remainingItems = group.getCount() - group.size();
        // remainingItems > 0 means getCount() is above zero, so createShowAllFooter never returns
        // null when called from here.
        if (remainingItems > 0) {
            // add in spacer between adapters
            sectionAdapter.addView(createSpacerView());
            sectionAdapter.addView(createShowAllFooter(group));
        }
    }

    private View createSpacerView() {
        return getLayoutInflater(null).inflate(R.layout.list_item_spacer, getListView(), false);
    }

    private View createShowAllFooter(Group<TipList> group) {
        View showAllFooter = null;
        // Returns null for a group whose count is zero or less; addGroup only calls it after its
        // own check rules that out.
        if (group.getCount() > 0) {
            showAllFooter = getLayoutInflater(null).inflate(R.layout.fragment_venue_tips_header, getListView(), false);
            showAllFooter.setOnClickListener(new GroupFooterClickListener(this, group));
            showAllFooter.findViewById(R.id.headerImageView).setVisibility(View.GONE); // remove icon
            TextView headerText = (TextView) showAllFooter.findViewById(R.id.headerTextView);
            headerText.setText(getString(R.string.a_showall));
            showAllFooter.findViewById(R.id.headerCountText).setVisibility(View.GONE); // remove count
            // increase padding between spacer and header text
            View headerCell = showAllFooter.findViewById(R.id.headerCell);
            // 10dp is converted to pixels for the screen density and applied to all four sides.
            int padding = DisplayUtils.dpToPx(10);
            headerCell.setPadding(padding, padding, padding, padding);
        }
        return showAllFooter;
    }

    public void updateEmptyState() {
        // Loading is taken from whether listsCallback's request is still running. The second
        // argument tells the empty view whether lists have ever arrived.
        final boolean isLoading = RequestManager.getInstance().isRunning(listsCallback.getRequestKey());
        setLoadingState(isLoading);
        setEmptyViewState(isLoading, tipLists != null);
    }

    @Override
    protected void reload() {
        // refresh the user's lists unless a request for them is already running
        if (hasGroupType() && !RequestManager.getInstance().isRunning(listsCallback.getRequestKey())) {
            fetchLists();
        }
        // Analytics fire on every reload, even when the fetch is skipped. Any type other than
        // "created", including null, is reported as "lists-saved".
        track(ListsEvents.viewed("created".equals(groupType) ? "lists-created" : "lists-saved"));
    }

    @Override
    public boolean isRefreshable() {
        return true;
    }

    private void fetchLists() {
        // This repeats reload's running check so that the onActivityCreated path also never starts
        // a second concurrent lists request.
        if (!RequestManager.getInstance().isRunning(listsCallback.getRequestKey())) {
            // NOTE: We will always fetch lists for the current user
            RequestManager.getInstance().submit(
                    UsersApi.listsForGroup("self", LocationProvider.getLastLocation(), groupType, 500, false, false), listsCallback);
        }
    }

    /**
     * Uses its own callback, so it can run while the main lists request runs. offset goes only
     * into the analytics event, which is sent only when a request is actually submitted.
     */
    final void fetchUserLists(String id, int offset) {
        if (!RequestManager.getInstance().isRunning(userListsCallback.getRequestKey())) {
            final TipListsRequest endpoint = new TipListsRequest(id);
            RequestManager.getInstance().submit(endpoint, userListsCallback);
            track(ListsEvents.showAllClicked(offset));
        }
    }

    public void onEvent(ListsChangedEvent event) {
        // getListView needs a created view, so the background is changed only when one exists. The
        // reload and the toast happen either way.
        if (getView() != null) {
            getListView().setBackgroundResource(2130838293);
        }
        reload();
        ToastManager.getInstance().show(R.string.lists_changed);
    }

}
