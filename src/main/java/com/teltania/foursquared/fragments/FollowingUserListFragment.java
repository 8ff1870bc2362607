/*
 * Pages the users that a user follows, fetching 25 at a time from the cursor kept in listState and
 * storing each result's users, next cursor and more flag.
 */
package com.teltania.foursquared.fragments;

import android.content.Context;

import com.ixtaren.common.api.UserRequests;
import com.ixtaren.common.app.support.ApiCallback;
import com.ixtaren.lib.types.FollowingResult;
import com.ixtaren.network.ApiClient;

public class FollowingUserListFragment extends UserListFragment {
    protected ApiCallback<FollowingResult> followingCallback = new ApiCallback<FollowingResult>() {
        @Override
        public void onError(String message) {
            FollowingUserListFragment.this.handleError();
        }

        @Override
        public void onFailure(String message) {
            FollowingUserListFragment.this.handleFailure();
        }

        @Override
        public void onSuccess(FollowingResult result) {
            // A null result leaves the list as it is; the adapter is only told about changes once
            // it exists.
            if (result != null) {
                FollowingUserListFragment.this.listState.setUsers(result.getFollowing());
                FollowingUserListFragment.this.listState.setNextCursor(result.getTrailingMarker());
                FollowingUserListFragment.this.listState.setHasMore(result.hasMoreData());

                if (FollowingUserListFragment.this.followingUserListAdapter != null) {
                    FollowingUserListFragment.this.followingUserListAdapter.notifyDataSetChanged();
                }
            }
        }

        @Override
        public Context getContext() {
            return FollowingUserListFragment.this.getActivity();
        }
    };

    @Override
    public void loadPage(String extra) {
        // Skips the call while a following request is running or when listState has no cursor;
        // extra is passed through unchanged.
        if (!ApiClient.getInstance().isRunning(followingCallback.getRequestId())) {
            if (listState != null && listState.getCursor() != null) {
                ApiClient.getInstance().submit(UserRequests.following(listState.getCursor(), extra, null, 25),
                        followingCallback);
            }
        }
    }

    @Override
    public boolean isLoaded() {
        return followingCallback.isLoaded();
    }

    @Override
    public boolean isPagingDisabled() {
        return false;
    }

    @Override
    protected String getListType() {
        return "following";
    }
}
