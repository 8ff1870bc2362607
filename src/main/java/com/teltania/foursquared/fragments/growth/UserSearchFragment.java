/*
 * Searches for users by free text. getContactRequester builds a FollowUserSearchRequest from the
 * query that logSelectAll returns, and on success the listener replaces the model and clears old
 * selections before filling them again. Rows use UserSearchAdapter, which writes state 2 or 0
 * straight into contactData as the user taps add or remove. saveSelections is left empty. Results
 * are shown unsorted, without friends-first ordering and without section headers.
 */
package com.teltania.foursquared.fragments.growth;

import android.content.Context;
import android.os.Bundle;
import android.widget.Button;

import com.ixtaren.api.UsersApi;
import com.ixtaren.common.app.selection.SelectionState;
import com.ixtaren.common.app.support.ApiCallback;
import com.ixtaren.lib.types.FollowUsersSearch;
import com.ixtaren.lib.types.User;
import com.ixtaren.network.ApiClient;
import com.ixtaren.network.request.ApiRequest2;
import com.teltania.foursquared.R;
import com.teltania.foursquared.model.ContactModel;
import com.teltania.foursquared.widget.ContactSectionAdapter;

public class UserSearchFragment extends SearchContactListFragment {

    public static final String NAME2 = UserSearchFragment.class.getName();

    /**
     * There is no onFail override, so failures get only ApiCallback's own handling.
     */
    private ApiCallback<FollowUsersSearch> listener = new ApiCallback<FollowUsersSearch>() {

        @Override
        public void onRequestStarted(String methodName) {
            updateInviteState();
        }

        @Override
        public void onRequestFinished(String requestId) {
            updateInviteState();
        }

        @Override
        public void onSuccess(FollowUsersSearch result) {
            ContactModel model = new ContactModel();
            model.setUsers(result.getResults(), false);

            setData(model);
            // Clearing before populating stops selections from an earlier query from lingering for
            // users who are not in the new results.
            contactData.getSelections().clear();
            populateSelectionState(model);

            reloadContent();
        }

        @Override
        public Context getContext() {
            return getActivity();
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        updateViews();

        // The activity title is set after the base setup and the view update.
        getActivity().setTitle(R.string.overflow_title_search);
    }

    @Override
    public void updateInviteState() {
        // Only the list spinner follows the request here; the invite control is left alone because
        // search hides it.
        final boolean loading = ApiClient.getInstance().isRunning(getContactSource().getRequestKey());
        setLoading(loading);
    }

    @Override
    protected boolean shouldSortContacts() {
        return false;
    }

    @Override
    protected boolean friendsFirst() {
        return false;
    }

    @Override
    protected boolean showSectionHeaders() {
        return false;
    }

    @Override
    protected String getHintText() {
        return getString(R.string.search_user_hint);
    }

    @Override
    protected String getResultsTitle(int resultSize) {
        int titleId = resultSize == 1 ? R.string.search_user_search_results_title_singular_format
                : R.string.search_user_search_results_title_plural_format;

        return getString(titleId, resultSize);
    }

    @Override
    protected ContactSectionAdapter createFriendsSection() {
        // The row adapter is created once and reused. Each call wraps it in a new
        // ContactSectionAdapter.
        if (contactAdapter == null) {
            contactAdapter = new UserSearchAdapter(getActivity());
        }
        return new ContactSectionAdapter(getActivity(), contactAdapter, false);
    }

    public class UserSearchAdapter extends ContactRowAdapter {

        public UserSearchAdapter(Context context) {
            super(context);
        }

        @Override
        protected boolean isUserSelected(User contact) {
            // A user with no entry counts as unselected, and only state 2 counts as selected.
            SelectionState selectionState = (SelectionState) contactData.getSelections().get(contact.getId());
            return selectionState != null ? selectionState.getState() == 2 : false;
        }

        @Override
        public void onAddClicked(User user, Button button) {
            super.onAddClicked(user, button);
            // The base click handling runs first, then the row is recorded as state 2 and the add
            // is logged.
            contactData.putState(user.getId(), 2);

            logAddUser(user);
        }

        @Override
        public void onRemoveClicked(User user, Button button) {
            super.onRemoveClicked(user, button);
            // Removing a user records state 0 after the base handling, then logs the removal.
            contactData.putState(user.getId(), 0);

            logRemoveUser(user);
        }
    }

    @Override
    public void saveSelections() {
        //do nothing here
    }

    @Override
    protected ApiCallback<FollowUsersSearch> getContactSource() {
        return listener;
    }

    @Override
    protected ApiRequest2 getContactRequester() {
        // The search text comes from logSelectAll. loadContacts only reaches this once the query
        // is non-empty.
        return new UsersApi.FollowUserSearchRequest(logSelectAll());
    }
}
