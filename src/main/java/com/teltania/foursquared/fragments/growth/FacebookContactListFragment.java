/*
 * Loads the signed-in user's Facebook friends and shows them in the inherited contact list.
 * getContactRequester builds the FacebookFriendsRequest, and the listener handles its life cycle.
 * Friends that carry an attached user become FollowUser rows, and the others become plain contacts
 * keyed by their Facebook id. The listener's request key is also what updateInviteState checks, so
 * the loading spinner and the invite control follow that request from start to finish. When the
 * fragment stops, ids held in pendingIds are sent in one FriendsRequest together with the ids
 * whose selection state is 2.
 */
package com.teltania.foursquared.fragments.growth;

import android.content.Context;
import android.os.Bundle;

import com.ixtaren.common.api.facebook.FacebookFriendsRequest;
import com.ixtaren.common.api.requests.FriendsRequest;
import com.ixtaren.common.app.selection.SelectionState;
import com.ixtaren.common.app.support.ApiCallback;
import com.ixtaren.lib.types.CompactUser;
import com.ixtaren.lib.types.FacebookFriend;
import com.ixtaren.lib.types.FacebookFriends;
import com.ixtaren.lib.types.FollowUser;
import com.ixtaren.lib.types.Group;
import com.ixtaren.lib.types.ResponseV2;
import com.ixtaren.network.ApiClient;
import com.ixtaren.network.ApiError;
import com.ixtaren.network.RequestError;
import com.ixtaren.network.request.ApiRequest2;
import com.ixtaren.util.TextMatch;
import com.teltania.foursquared.R;
import com.teltania.foursquared.model.ContactModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FacebookContactListFragment extends ContactListFragment {

    /**
     * One callback instance serves two purposes: getContactSource hands it out to run the friends
     * request, and updateInviteState reads its request key to ask ApiClient whether that request
     * is still running.
     */
    private ApiCallback<FacebookFriends> listener = new ApiCallback<FacebookFriends>() {

        @Override
        public void onRequestStarted(String methodName) {
            updateInviteState();
        }

        @Override
        public void onRequestFinished(String requestId) {
            updateInviteState();
        }

        @Override
        public void onSuccess(FacebookFriends result) {
            // Starting from an empty group means a null result or a null friend list gives an
            // empty model, and the loop below then runs zero times.
            Group<FacebookFriend> fbFriendList = new Group<FacebookFriend>();
            if (result != null && result.getFriends() != null) {
                fbFriendList = result.getFriends();
            }

            ContactModel model = new ContactModel();

            Group<FollowUser> userList = new Group<FollowUser>();
            for (FacebookFriend fbFriend : fbFriendList) {
                // A friend linked to an account becomes a user row. Otherwise a bare contact is
                // built by copying the Facebook id, first name and last name into it.
                if (fbFriend.getUser() != null) {
                    userList.add(new FollowUser(fbFriend.getUser()));
                } else {
                    CompactUser contact = new CompactUser();
                    contact.setId(fbFriend.getId());
                    contact.setFirstname(fbFriend.getFirstname());
                    contact.setLastname(fbFriend.getLastname());

                    model.getContacts().add(contact);
                }
            }

            // Users are set after the loop. The bare contacts were already added straight into
            // model.getContacts(), so both kinds end up in the same model.
            model.setUsers(userList, false);

            // The new model is installed first and its selection states are filled from it; only
            // then is the list redrawn.
            setData(model);
            populateSelectionState(model);

            reloadContent();
        }

        @Override
        public void onFail(
                String resultType,
                ApiError err,
                String requestId,
                ResponseV2<FacebookFriends> resp,
                RequestError requestError) {
            // The base handling runs first, then the fragment's own onResponse receives the error.
            super.onFail(resultType, err, requestId, resp, requestError);
            FacebookContactListFragment.this.onResponse(err);
        }

        @Override
        public Context getContext() {
            return getActivity();
        }
    };

    private List<String> pendingIds;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list is created here, so sendPendingFriendIds in onStop depends on onCreate having
        // run first.
        pendingIds = new ArrayList<String>();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Leaving the screen flushes the pending ids, so they are sent without any extra user
        // action.
        sendPendingFriendIds();
    }

    @Override
    public void updateInviteState() {
        // Called on both request start and request finish, so the spinner and the invite control
        // are switched on and off together from one running check.
        final boolean loading = ApiClient.getInstance().isRunning(listener.getRequestKey());
        setLoading(loading);
        setInviteLoading(loading);
    }

    @Override
    protected ApiCallback<FacebookFriends> getContactSource() {
        return listener;
    }

    @Override
    protected ApiRequest2 getContactRequester() {
        return new FacebookFriendsRequest(true, true, "");
    }

    @Override
    protected int getSourceType() {
        return 1;
    }

    @Override
    public boolean isFirstPage() {
        return true;
    }

    @Override
    protected String getSourceName() {
        return getString(R.string.settings_title_facebook);
    }

    @Override
    protected String getFilterResultText(int size) {
        // A size of 1 picks the singular format; for example, a size of 3 picks the plural format
        // with 3 substituted.
        int titleId = (size == 1) ? R.string.friends_title_singular_format : R.string.friends_title_plural_format;
        return getString(titleId, size);
    }

    @Override
    protected boolean isFilterActive() {
        return true;
    }

    @Override
    protected boolean isFilterVisible() {
        return true;
    }

    @Override
    protected boolean isInviteVisible() {
        return true;
    }

    /**
     * The method only submits when pendingIds is non-empty and at least one selection has state 2.
     * Otherwise pendingIds is kept for a later stop. For example, selections {a:2, b:0, c:2} with
     * pending [x] send "a,c" (in HashMap iteration order) and "x" as comma-joined strings. The
     * list is then cleared. The request is submitted without a callback.
     */
    private void sendPendingFriendIds() {
        if (!pendingIds.isEmpty()) {
            HashMap<String, SelectionState> selections = contactData.getSelectionMap();
            List<String> acceptedIds = new ArrayList<String>();
            for (Map.Entry<String, SelectionState> entry : selections.entrySet()) {
                if (entry.getValue().getState() == 2) {
                    acceptedIds.add(entry.getKey());
                }
            }
            if (!acceptedIds.isEmpty()) {
                FriendsRequest request = new FriendsRequest(
                        true,
                        TextMatch.join(acceptedIds, ","),
                        TextMatch.join(pendingIds, ","));
                ApiClient.getInstance().submit(request);
                pendingIds.clear();
            }
        }
    }
}
