package com.teltania.foursquared.fragments.growth;

import android.os.Bundle;

import com.ixtaren.common.app.contacts.FriendState;
import com.ixtaren.common.app.support.ApiCallback;
import com.ixtaren.common.app.support.RequestCallback;
import com.ixtaren.common.util.UserUtils;
import com.ixtaren.lib.types.FollowUser;
import com.ixtaren.lib.types.FoursquareType;
import com.ixtaren.lib.types.User;
import com.ixtaren.network.RequestExecutor;
import com.ixtaren.network.request.ApiRequest;
import com.ixtaren.network.request.ApiRequest2;
import com.teltania.foursquared.R;

/**
 * Base of a contact list whose contacts come through one request callback on the shared executor
 * (getInstagramLoader with the request of getRequestHandler; Instagram's) rather than an
 * ApiCallback source, and of which at most getSelectionLimit contacts may be picked to follow. Its
 * hooks answer the base's: the network's switch (isFilterActive), the search box (isFilterVisible),
 * select-all (isInviteVisible), the empty text and the count over the list.
 */
public abstract class RequestContactListFragment extends ContactListFragment {

    /**
     * Shows whether the loader's request is running.
     */
    public abstract void updateLoadingState();

    protected abstract RequestCallback<? extends FoursquareType> getInstagramLoader();

    protected abstract ApiRequest getRequestHandler();

    /**
     * How many contacts not yet followed may be picked at once.
     */
    protected abstract int getSelectionLimit();

    protected abstract String getEmptyText();

    protected abstract String getCountText(int count);

    /**
     * Whether the user's network is there to load from; the list loads only then.
     */
    public abstract boolean isInstagramEnabled();

    protected abstract boolean isSearchEnabled();

    /**
     * Whether loading shows as a spinner row under the list rather than the list's own spinner.
     */
    protected abstract boolean showsFooter();

    /**
     * Whether several contacts may be picked together (the section's select-all).
     */
    protected abstract boolean isMultiSelectable();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contactData = new LimitedContactData();
    }

    protected void showLoading(boolean loading) {
        showLoading(loading, showsFooter());
    }

    @Override
    public void updateInviteState() {
        updateLoadingState();
    }

    @Override
    protected boolean hasContacts() {
        return contactData.getContacts() != null;
    }

    @Override
    protected void loadContacts(boolean forceFetch) {
        if (!hasContacts() || forceFetch) {
            setEmptyState(false);
            RequestExecutor.get().submit(getContactRequester(), getInstagramLoader());
        }
        updateLoadingState();
    }

    @Override
    protected int getSourceType() {
        return 4;
    }

    @Override
    protected String getSourceName() {
        return getString(R.string.instagramTitle);
    }

    /**
     * None: the contacts load through getInstagramLoader, a RequestCallback, and each use the base
     * makes of the source (hasContacts, loadContacts, updateInviteState) is answered here.
     */
    @Override
    protected ApiCallback<? extends FoursquareType> getContactSource() {
        return null;
    }

    @Override
    protected ApiRequest2 getContactRequester() {
        return getRequestHandler();
    }

    @Override
    public boolean isFirstPage() {
        return true;
    }

    @Override
    protected boolean isFilterActive() {
        return isInstagramEnabled();
    }

    @Override
    protected boolean isFilterVisible() {
        return isSearchEnabled();
    }

    @Override
    protected boolean isInviteVisible() {
        return isMultiSelectable();
    }

    @Override
    protected String getEmptyMessage() {
        return getEmptyText();
    }

    @Override
    protected String getResultsTitle(int total) {
        return getCountText(total);
    }

    /**
     * Refuses a pick past the limit, by a row or by select-all; the rows are redrawn so a refused
     * row shows unpicked again.
     */
    private class LimitedContactData extends ContactData {

        @Override
        public void setFriendState(String id, int state) {
            if (state == 2 && countPicked() >= getSelectionLimit()) {
                sectionAdapter.notifyDataSetChanged();
                return;
            }
            super.setFriendState(id, state);
        }

        /**
         * The contacts not yet followed that are picked: those saveSelections would follow.
         */
        private int countPicked() {
            int picked = 0;
            for (FollowUser followUser : getContacts().getFollowUsers()) {
                User user = followUser.getUser();
                FriendState state = user == null ? null : getFriendStates().get(user.getId());
                if (state != null && state.getState() == 2 && !UserUtils.isFollowing(user)) {
                    picked++;
                }
            }
            return picked;
        }
    }
}
