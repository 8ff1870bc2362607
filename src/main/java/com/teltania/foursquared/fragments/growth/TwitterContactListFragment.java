/*
 * Lists users found through the signed-in user's Twitter id. onPrepare forces loadContacts, which
 * submits a FollowUserSearchRequest carrying that id, and the listener puts the results into a
 * ContactModel. onPrepare runs again when an activity started with request code 500 returns
 * RESULT_OK. reloadContent also submits a TwitterConnectRequest on each call, and the listener's
 * onSuccess calls reloadContent, so every successful search is followed by one.
 */
package com.teltania.foursquared.fragments.growth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ixtaren.common.api.requests.TwitterConnectRequest;
import com.ixtaren.api.UsersApi;
import com.ixtaren.common.app.support.ApiCallback;
import com.ixtaren.common.user.CurrentUserHolder;
import com.ixtaren.lib.types.FollowUsersSearch;
import com.ixtaren.lib.types.FoursquareType;
import com.ixtaren.lib.types.ResponseV2;
import com.ixtaren.network.ApiClient;
import com.ixtaren.network.ApiError;
import com.ixtaren.network.RequestError;
import com.ixtaren.network.request.ApiRequest2;
import com.ixtaren.core.Logger;
import com.teltania.foursquared.R;
import com.teltania.foursquared.model.ContactModel;

public class TwitterContactListFragment extends ContactListFragment {

    private static final String TAG = TwitterContactListFragment.class.getName();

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
            // Only matched users are added; this source produces no plain contacts.
            model.setUsers(result.getResults(), false);

            setData(model);
            populateSelectionState(model);

            reloadContent();
        }

        @Override
        public void onFail(
                String resultType,
                ApiError err,
                String requestId,
                ResponseV2<FollowUsersSearch> resp,
                RequestError requestError) {
            super.onFail(resultType, err, requestId, resp, requestError);
            TwitterContactListFragment.this.onResponse(err);
        }

        @Override
        public Context getContext() {
            return getActivity();
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 500 is handled, and only a RESULT_OK result reloads; any other code or
        // result changes nothing.
        switch (requestCode) {
            case 500:
                if (resultCode == Activity.RESULT_OK) {
                    onPrepare();
                }
                break;
        }
    }

    @Override
    public boolean isFirstPage() {
        return true;
    }

    @Override
    protected boolean isFilterActive() {
        // The filter is always visible, but it is usable only while the current user has Twitter
        // connected.
        return CurrentUserHolder.get().isTwitterConnected();
    }

    @Override
    protected boolean isFilterVisible() {
        return true;
    }

    @Override
    protected boolean isInviteVisible() {
        return true;
    }

    @Override
    protected void onPrepare() {
        Logger.debug(TAG, "Complete connect with Twitter");
        loadContacts(true);
    }

    @Override
    protected void reloadContent() {
        // The base reload runs first, then the connect request is submitted with no callback,
        // using the Twitter id read at that moment.
        super.reloadContent();

        String twitterId = CurrentUserHolder.get().getTwitterId();
        ApiClient.getInstance().submit(new TwitterConnectRequest(twitterId));
    }

    @Override
    protected int getSourceType() {
        return 2;
    }

    @Override
    protected String getSourceName() {
        return getString(R.string.title_linked_friends);
    }

    @Override
    protected ApiCallback<? extends FoursquareType> getContactSource() {
        return listener;
    }

    @Override
    protected ApiRequest2 getContactRequester() {
        String twitterId = CurrentUserHolder.get().getTwitterId();
        // Only the fourth argument is filled, with the Twitter id; all the other arguments are
        // null.
        return new UsersApi.FollowUserSearchRequest(null, null, null, twitterId, null, null);
    }
}
