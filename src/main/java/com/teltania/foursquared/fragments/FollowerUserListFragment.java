/*
 * Pages the followers of the user given in the arguments, fetching each page from the cursor kept
 * in listState. When the list belongs to the current user and the support link has not been
 * dismissed, a tappable header appears above the list; tapping it opens the link and dismisses it
 * for good.
 */
package com.teltania.foursquared.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.ixtaren.common.user.CurrentUserHolder;
import com.ixtaren.common.api.UserRequests;
import com.ixtaren.common.app.support.ApiCallback;
import com.ixtaren.lib.types.FollowersResult;
import com.ixtaren.network.ApiClient;
import com.teltania.foursquared.prefs.AppPreferences;
import com.teltania.foursquared.util.EntitySpanFactory;

public class FollowerUserListFragment extends UserListFragment {

    private View emptyView;
    private boolean isOwnProfile;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // isOwnProfile stays false when no user id was passed.
        if (getArguments().containsKey(EXTRA_USER_ID)) {
            isOwnProfile = getArguments().getString(EXTRA_USER_ID).equals(CurrentUserHolder.get().getUserId());
        }
    }

    protected ApiCallback<FollowersResult> followersCallback = new ApiCallback<FollowersResult>() {
        @Override
        public void onError(String message) {
            FollowerUserListFragment.this.handleError();
        }

        @Override
        public void onFailure(String message) {
            FollowerUserListFragment.this.handleFailure();
        }

        @Override
        public void onSuccess(FollowersResult result) {
            // A null result changes nothing. Otherwise the users, the next cursor and the more
            // flag all come from the same result.
            if (result != null) {
                FollowerUserListFragment.this.listState.setUsers(result.getFollowers());
                FollowerUserListFragment.this.listState.setNextCursor(result.getTrailingMarker());
                FollowerUserListFragment.this.listState.setHasMore(result.hasMoreData());

                if (FollowerUserListFragment.this.followingUserListAdapter != null) {
                    FollowerUserListFragment.this.followingUserListAdapter.notifyDataSetChanged();
                }
            }
        }

        @Override
        public Context getContext() {
            return FollowerUserListFragment.this.getActivity();
        }
    };

    @Override
    public void loadPage(String extra) {
        // Skips the call while a followers request is running or when there is no cursor; pages
        // hold 25 users and extra is passed through unchanged.
        if (!ApiClient.getInstance().isRunning(followersCallback.getRequestId())) {
            if (listState != null && listState.getCursor() != null) {
                ApiClient.getInstance().submit(UserRequests.followers(listState.getCursor(), extra, 25),
                        followersCallback);
            }
        }
    }

    @Override
    protected boolean isLoaded() {
        return followersCallback.isLoaded();
    }

    @Override
    public boolean isPagingDisabled() {
        return false;
    }

    @Override
    protected String getListType() {
        return "followers";
    }

    @Override
    public boolean usesHeaderAdapter() {
        // Both conditions must hold, so once the link is dismissed the header is no longer used.
        return isOwnProfile && !AppPreferences.isSupportLinkDismissed(getActivity());
    }

    @Override
    public View createHeaderView() {
        // The view is inflated once and cached; after a dismissal it is never created, so this
        // returns null.
        if (emptyView == null && !AppPreferences.isSupportLinkDismissed(getActivity())) {
            emptyView = LayoutInflater.from(getActivity()).inflate(2130903242, null);
            if (emptyView != null) {
                emptyView.setOnClickListener(emptyClickListener);
            }
        }

        return emptyView;
    }

    View.OnClickListener emptyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onSupportLinkClick(v);
        }
    };

    /**
     * Marks the link dismissed after opening it, so usesHeaderAdapter returns false from then on.
     */
    void onSupportLinkClick(View v) {
        EntitySpanFactory.openUrl(getActivity(), getString(2131296625),
                "https://support.example/hc/en-us/articles/202816834", true);
        AppPreferences.setSupportLinkDismissed(getActivity(), true);
    }
}
