/*
 * Lists the users the signed-in user follows, with a search box that filters them by the last word
 * typed. Users arrive from an observable store on the main thread; each emission replaces the list
 * and rebuilds the list view, its adapter and a new filter over the users. On activity creation
 * the following list is requested from the API unless a request is already running. Subclasses
 * supply the scroll listener, the API callback, the adapter setup and a hook that runs after each
 * filter result.
 */
package com.teltania.foursquared.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListView;

import com.ixtaren.common.api.FollowingApi;
import com.ixtaren.common.app.support.ApiCallback;
import com.ixtaren.core.fragments.BaseListWithViewAndHeaderFragment;
import com.ixtaren.common.global.GlobalPrefs;
import com.ixtaren.common.util.KeyboardUtils;
import com.ixtaren.common.widget.ListFilter;
import com.ixtaren.common.widget.OnDataChangedListener;
import com.ixtaren.common.widget.PinnedHeaderListView;
import com.ixtaren.common.widget.UserListAdapter;
import com.ixtaren.data.db.FollowingStore;
import com.ixtaren.lib.types.FollowingResult;
import com.ixtaren.lib.types.Group;
import com.ixtaren.lib.types.User;
import com.ixtaren.network.ApiClient;
import com.teltania.foursquared.R;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseUserFilterListFragment extends BaseListWithViewAndHeaderFragment implements Filterable {

    protected ArrayList<User> users;

    protected EditText searchBox;
    protected UserFilter searchFilter;

    protected PinnedHeaderListView listView;
    protected UserListAdapter adapter;

    /**
     * Each list emitted by the store replaces the users field and redraws the screen.
     */
    private final Action1<ArrayList<User>> usersCallback = new Action1<ArrayList<User>>() {
        @Override
        public void call(final ArrayList<User> users) {
            setUsers(users);
        }

        public void setUsers(final ArrayList<User> users) {
            BaseUserFilterListFragment.this.users = users;
            updateView();
        }

    };

    /**
     * Both listeners are created during field initialisation, before any subclass constructor body
     * runs, so the factory methods must not depend on subclass fields.
     */
    private final OnDataChangedListener scrollListener = createScrollListener();


    private ApiCallback<FollowingResult> followingCallback = createFollowingCallback();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The scroll setup runs before super.onActivityCreated so that it is in place before the
        // base fragment sets up its views.
        configureScrolling(getActivity(), getScrollListener());
        super.onActivityCreated(savedInstanceState);
        KeyboardUtils.hideKeyboard(getActivity());

        // bindToLifecycle ties the subscription to the fragment's lifecycle; results are delivered
        // on the main thread because they touch views.
        FollowingStore.observeFollowing().compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(usersCallback);
        // Avoids submitting a second following request while one is still running.
        if (!followingCallback.isLoading()) {
            requestFollowing();
        }
        updateView();
    }

    @Override
    public void updateView() {
        super.updateView();
        // Runs on every update, so the list view and the search filter are rebuilt each time the
        // users change.
        setupViews();
    }

    /**
     * The users were (re)loaded: the list and its filter are rebuilt over them.
     */
    public void onDataLoaded() {
        updateView();
    }

    @Override
    public void refreshViews() {
        onDataLoaded();
    }

    @Override
    public void populateList() {
        onDataLoaded();
    }

    public void refreshFollowing() {
        // The loading state follows whether the API client still runs the request tied to this
        // callback's id.
        setLoading(ApiClient.get().isRunning(followingCallback.getRequestId()));
    }

    /**
     * The list's scroll listener is the one the screen made in createScrollListener.
     */
    @Override
    public OnDataChangedListener getScrollListener() {
        return scrollListener;
    }

    private void setupViews() {
        // The list comes first so that the new filter picks up the adapter that is now set on the
        // list.
        setupListView();
        setupSearchBox();
    }

    abstract void configureScrolling(Context context, OnDataChangedListener onDataChangedListener);

    abstract OnDataChangedListener createScrollListener();

    protected void setupSearchBox() {
        searchBox = (EditText) getView().findViewById(R.id.friendListSearchBox);
        searchFilter = new UserFilter(this, users);
        searchFilter.setItems(users);
    }

    @Override
    public void setupListView() {
        listView = (PinnedHeaderListView) getView().findViewById(android.R.id.list);
        listView.setOnScrollListener(scrollListener);

        // Fast scrolling is turned on only for lists of more than 50 users.
        if (users != null && users.size() > 50) {
            listView.setFastScrollEnabled(true);
            listView.setFastScrollAlwaysVisible(true);
        }
        // The adapter setup only runs once a subclass has created an adapter.
        if (adapter != null) {
            setupAdapter();
            setListAdapter(adapter);
            adapter.showUsers(users);
        }
    }

    abstract void setupAdapter();


    protected void showSearchKeyboard() {
        EditText searchBox = (EditText) getView().findViewById(R.id.friendListSearchBox);
        searchBox.requestFocus();

        // After 100 ms the focused box gets the soft keyboard through hideKeyboard, which calls
        // showKeyboard.
        searchBox.postDelayed(() -> hideKeyboard(searchBox), 100);
    }

    void hideKeyboard(final EditText searchBox) {
        KeyboardUtils.showKeyboard(getActivity(), searchBox);
    }

    protected void hideSearchKeyboard() {
        EditText searchBox = (EditText) getView().findViewById(R.id.friendListSearchBox);
        KeyboardUtils.hideKeyboardFor(getActivity(), searchBox);
    }


    @Override
    public Filter getFilter() {
        // Created lazily when the search box has not built one yet; setupSearchBox later replaces
        // it.
        if (searchFilter == null) {
            searchFilter = new UserFilter(this, users);
        }
        return searchFilter;
    }

    @Override
    public boolean isHeaderEnabled() {
        return false;
    }

    abstract void onFilterPublished();

    protected class UserFilter extends ListFilter {

        private final ListView listView;
        private final UserListAdapter resultAdapter;

        public UserFilter(final BaseUserFilterListFragment fragment,
                          final List<User> originalList) {
            super(originalList);
            listView = fragment.getListView();
            // The list and adapter are captured when the filter is made, so a filter built before
            // the adapter holds a null adapter.
            resultAdapter = (UserListAdapter) fragment.getListAdapter();
        }

        @Override
        protected CharSequence getFilterTerm(CharSequence constraint) {
            // Only the text after the last space is matched: "anna bel" filters on "bel", and
            // "anna " filters on an empty term.
            if (!TextUtils.isEmpty(constraint)) {
                String prefix = constraint.toString();
                int index = prefix.lastIndexOf(" ");
                if (index != -1) {
                    constraint = constraint.subSequence(index + 1, constraint.length());
                }
            }
            return constraint;
        }

        @Override
        protected void publishResults(CharSequence constraint,
                                      FilterResults results) {
            constraint = getFilterTerm(constraint);
            boolean showingAll = false;
            // An empty term restores the full list and turns fast scroll on; any filtered result
            // turns it off.
            if (constraint.length() == 0) {
                showingAll = true;
                setItems(getItems());
                resultAdapter.showUsers(getItems());
            } else {
                resultAdapter.showFiltered((Group<User>) results.values, constraint.toString());
            }

            listView.setFastScrollEnabled(showingAll);
            listView.setFastScrollAlwaysVisible(showingAll);

            onFilterPublished();
        }
    }

    protected void requestFollowing() {
        // A store that has never synced drops any saved sync token, so the request starts without
        // one.
        if (FollowingStore.getLastSyncTime() == 0L) {
            GlobalPrefs.setFollowingSyncToken(getActivity(), (String) null);
        }
        String uid = GlobalPrefs.getFollowingSyncToken(getActivity());
        // Fetches up to 1000 users that "self" follows, using the saved sync token.
        ApiClient.get().submit(FollowingApi.getFollowing("self", null, uid, 1000), followingCallback);
    }

    abstract ApiCallback<FollowingResult> createFollowingCallback();
}
