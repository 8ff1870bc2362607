/*
 * Shows a paged list of followed users in a ListView. Subclasses decide how a page is loaded,
 * whether data is already loaded, and the list type name used in analytics. PagingState holds the
 * accumulated users and the next cursor. loadData and loadMore both pass that cursor to loadPage,
 * and loadMore stops when paging is disabled or no pages remain. A row click opens a profile
 * screen for a result, and a returned user replaces the matching entry in place.
 */
package com.teltania.foursquared.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.ixtaren.common.app.FragmentShellActivity;
import com.ixtaren.common.app.support.BaseListFragment;
import com.ixtaren.common.util.analytics.ActionFactory;
import com.ixtaren.core.ActivityState;
import com.ixtaren.lib.types.FollowUser;
import com.ixtaren.lib.types.Group;
import com.ixtaren.lib.types.User;
import com.teltania.foursquared.R;
import com.teltania.foursquared.widget.ContactRowBase;
import com.teltania.foursquared.widget.FollowUserListAdapter;

public abstract class UserListFragment extends BaseListFragment {

    public static final String TAG = UserListFragment.class.getSimpleName();

    /**
     * onCreate calls getArguments without a null check, so the fragment must be created with an
     * arguments bundle, even an empty one.
     */
    public static final String EXTRA_USER_ID = UserListFragment.class.getName() + ".INTENT_EXTRA_ID";
    public static final String EXTRA_COUNT = UserListFragment.class.getName()
        + ".INTENT_EXTRA_COUNT";

    protected PagingState listState;

    protected UserItemAdapter userItemAdapter;

    protected com.commonsware.cwac.merge.MergeAdapter sectionAdapter;

    protected FollowUserListAdapter followingUserListAdapter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        listState = new PagingState();
        if (getArguments().containsKey(EXTRA_USER_ID)) {
            String userId = getArguments().getString(EXTRA_USER_ID);
            // The user id is stored as the PagingState cursor, not as nextCursor, which is what
            // loadData passes on.
            listState.setCursor(userId);
        }
        if (getArguments().containsKey(EXTRA_COUNT)) {
            listState.setCount(getArguments().getInt(EXTRA_COUNT));
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initListAdapter();
        // initListAdapter runs first, so the adapter already points at listState's group when the
        // first page arrives.
        if (!isLoaded()) {
            loadData();
        }
    }

    @Override
    public void loadData() {
        // nextCursor starts as null, so the first page is requested with a null cursor unless
        // something has set it earlier.
        loadPage(listState.getNextCursor());
    }

    protected UserItemAdapter getUserAdapter() {
        // Created once and then reused; FollowUserListAdapter wraps this same instance.
        if (userItemAdapter == null) {
            userItemAdapter = new UserItemAdapter(getActivity());
        }
        return userItemAdapter;
    }

    @Override
    public void initListAdapter() {
        super.initListAdapter();
        boolean usesHeader = usesHeaderAdapter();
        if (usesHeader && sectionAdapter == null) {
            sectionAdapter = new com.commonsware.cwac.merge.MergeAdapter();
        }
        if (followingUserListAdapter == null) {
            followingUserListAdapter = new FollowUserListAdapter(getActivity(), getUserAdapter());
        }

        // The adapter is pointed at the PagingState group, so users appended through setUsers
        // appear after the next notifyDataSetChanged.
        followingUserListAdapter.setGroup(listState.getUsers());

        ListView lv = getListView();
        if (lv != null) {
            lv.setOnScrollListener(getScrollListener());
            // With a header, a new MergeAdapter is built on every call. It holds the view from
            // createHeaderView followed by the user rows.
            if (usesHeader) {
                sectionAdapter = new com.commonsware.cwac.merge.MergeAdapter();
                sectionAdapter.addView(createHeaderView());
                sectionAdapter.addAdapter(followingUserListAdapter);
                lv.setAdapter(sectionAdapter);
            } else {
                lv.setAdapter(followingUserListAdapter);
            }
        }
    }

    /**
     * A subclass returning true should also override createHeaderView, because the default header
     * is null and is added to the merge adapter.
     */
    public boolean usesHeaderAdapter() {
        return false;
    }

    public View createHeaderView() {
        return null;
    }

    /**
     * Whether the list stays at its first page.
     */
    public boolean isPagingDisabled() {
        return false;
    }

    /**
     * A page request came back with an error: loading stops, and an empty list shows its empty
     * view.
     */
    protected void handleError() {
        setLoading(false);
        updateEmptyState(listState.getUsers().isEmpty(), false);
    }

    /**
     * A page request failed without an answer; handled like an error.
     */
    protected void handleFailure() {
        handleError();
    }

    // Loads the next page if there are more users.
    @Override
    protected void loadMore() {
        // Both conditions must hold: paging is enabled and the last response left hasMore true.
        if (!isPagingDisabled() && listState.hasMore()) {
            loadPage(listState.getNextCursor());
        }
    }

    protected abstract boolean isLoaded();

    protected abstract void loadPage(String cursor);

    protected abstract String getListType();

    // Data container with information about a particular page/set of
    // users.
    protected static class PagingState {
        /**
         * Users gathered across all pages. The group is created empty and is only appended to.
         */
        private Group<FollowUser> users;

        /**
         * Starts true so that loadMore can request a page before any response has arrived.
         */
        private boolean hasMore;
        private String nextCursor;
        /**
         * Set from EXTRA_COUNT; this class has no getter for it.
         */
        private int count;
        private String cursor;

        public PagingState() {
            this.users = new Group<>();
            this.hasMore = true;
            this.nextCursor = null;
        }

        public Group<FollowUser> getUsers() {
            return this.users;
        }

        /**
         * @param users users to append to the end of {@link PagingState#users}
         */
        public void setUsers(Group<FollowUser> users) {
            // Appends instead of replacing, and the group count comes from the latest page. Adding
            // a page of 20 users with count 57 gives 20 more entries and a count of 57.
            if (this.users != null) {
                this.users.addAll(users);
                this.users.setCount(users.getCount());
            }
        }

        public void replaceUser(User user) {
            if (user != null) {
                // Matches by user id and swaps only the first match. The FollowUser wrapper stays
                // in place, so list positions do not change.
                for (FollowUser follow : users) {
                    if (follow.getUser().getId().equals(user.getId())) {
                        follow.setUser(user);
                        break;
                    }
                }
            }
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setCursor(String cursor) {
            this.cursor = cursor;
        }

        public String getCursor() {
            return cursor;
        }

        public String getNextCursor() {
            return nextCursor;
        }

        public void setNextCursor(String nextCursor) {
            this.nextCursor = nextCursor;
        }

        public boolean hasMore() {
            return this.hasMore;
        }

        public void setHasMore(boolean hasMore) {
            this.hasMore = hasMore;
        }
    }

    /**
     * Row adapter that shares the fragment's click listener and records primary and secondary
     * action clicks, tagged with the subclass list type.
     */
    public class UserItemAdapter extends ContactRowBase {

        public UserItemAdapter(Context context) {
            super(context);
        }

        @Override
        public View.OnClickListener getClickListener() {
            return clickListener;
        }

        @Override
        public void onPrimaryActionClicked(User user) {
            super.onPrimaryActionClicked(user);

            trackEvent(ActionFactory.userPrimaryActionClick(getListType(), user.getId()));
        }

        @Override
        public void onSecondaryActionClicked(User user) {
            super.onSecondaryActionClicked(user);

            trackEvent(ActionFactory.userSecondaryActionClick(getListType(), user.getId()));
        }
    }

    /**
     * A single listener bound to this fragment, handed to every row through getClickListener.
     */
    private View.OnClickListener clickListener = this::onUserClicked;

    void onUserClicked(View v) {
        // Rows carry their user as a view tag under contact_row_user; a row without that tag is
        // ignored.
        User user = (User)v.getTag(R.id.contact_row_user);

        if (user != null) {
            Intent intent = FragmentShellActivity.createIntent(getActivity(), ProfileFragment.class);
            intent.putExtra(ProfileFragment.EXTRA_USER_PARCEL, user);
            // Request code 500 is matched in onActivityResult to pick up the possibly edited user.
            startActivityForResult(intent, 500);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch(requestCode) {
            case 500:
                if (resultCode == Activity.RESULT_OK) {
                    replaceUser((User)data.getParcelableExtra(ProfileFragment.EXTRA_USER_PARCEL_RETURN));
                }
                break;
        }
    }

    public void replaceUser(User user) {
        if (user != null) {
            listState.replaceUser(user);
            // listState is updated either way, but the adapter is notified only while the host
            // activity is not destroyed.
            if (!ActivityState.getInstance().isDestroyed(getActivity())) {
                followingUserListAdapter.notifyDataSetChanged();
            }
        }
    }
}
