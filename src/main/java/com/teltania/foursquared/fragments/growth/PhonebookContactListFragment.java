/*
 * Finds which of the device's phonebook contacts are users. getContactRequester reads phone
 * numbers and email addresses through ContactsUtils and builds a PhoneContactSearchRequest, and
 * onPrepare submits it by forcing loadContacts. The listener turns matched users into user rows,
 * drops the signed-in user from them, and turns unmatched emails into plain contacts. Tapping
 * follow goes through onFollowChanged: it sets the row's state in contactData to 1 straight away,
 * then sends a FriendsRequest whose callback moves the state to 2 or back to 0 and redraws
 * sectionAdapter.
 */
package com.teltania.foursquared.fragments.growth;

import android.content.Context;

import com.ixtaren.common.api.requests.FriendsRequest;
import com.ixtaren.api.UsersApi;
import com.ixtaren.common.app.support.ApiCallback;
import com.ixtaren.common.user.CurrentUserHolder;
import com.ixtaren.common.util.ContactsUtils;
import com.ixtaren.lib.types.CompactUser;
import com.ixtaren.lib.types.Empty;
import com.ixtaren.lib.types.FollowUsersSearch;
import com.ixtaren.lib.types.Group;
import com.ixtaren.lib.types.ResponseV2;
import com.ixtaren.lib.types.User;
import com.ixtaren.network.ApiClient;
import com.ixtaren.network.ApiError;
import com.ixtaren.network.ApiResponse;
import com.ixtaren.network.RequestError;
import com.ixtaren.network.request.ApiRequest2;
import com.teltania.foursquared.R;
import com.teltania.foursquared.model.ContactModel;

public class PhonebookContactListFragment extends ContactListFragment {

    /**
     * Serves as the contact source for the base class, and updateInviteState is called on both
     * request start and request finish.
     */
    private final ApiCallback<FollowUsersSearch> listener = new ApiCallback<FollowUsersSearch>() {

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
            if (result != null) {
                ContactModel model = new ContactModel();
                // The signed-in user is removed from the matches. This relies on the equality used
                // by contains and remove, and it only happens when both the current user and the
                // result list are non-null.
                User currentUser = CurrentUserHolder.get().getUser();
                if (currentUser != null && result.getResults() != null && result.getResults().contains(currentUser)) {
                    result.getResults().remove(currentUser);
                }
                // The result list goes in as it came. It is null here if the server sent no
                // results.
                model.setUsers(result.getResults(), false);

                if (result.getUnmatched() != null && result.getUnmatched().getEmail() != null) {

                    Group<CompactUser> unmatched = new Group<CompactUser>();
                    for (String email : result.getUnmatched().getEmail()) {
                        CompactUser contact = new CompactUser();
                        contact.setId(email);
                        contact.setFirstname(email);
                        unmatched.add(contact);
                    }
                    model.addContacts(unmatched);
                }

                // The data is replaced only for a non-null result. With a null result the previous
                // data stays, but reloadContent below still redraws.
                setData(model);
                populateSelectionState(model);
            }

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
            // The base failure handling runs before the fragment's onResponse receives the error.
            PhonebookContactListFragment.this.onResponse(err);
        }

        @Override
        public Context getContext() {
            return getActivity();
        }
    };

    @Override
    protected int getSourceType() {
        return 0;
    }

    @Override
    public boolean isFirstPage() {
        return false;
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

    @Override
    protected void onPrepare() {
        // Each call forces a new search, so the device contacts are read again and resent.
        loadContacts(true);
    }

    @Override
    protected String getSourceName() {
        return getString(R.string.find_title_phonebook);
    }

    @Override
    protected String getEmptyMessage() {
        return getResources().getString(R.string.find_phonebook_use_filter_message);
    }

    @Override
    protected String getSectionTitle(int size) {
        // The singular format is looked up without arguments. The plural format gets the size; for
        // example, 4 is substituted into the plural text.
        return (size == 1) ? getString(R.string.findfriends_phonebook_friends_title_singular_format)
                : getString(R.string.findfriends_phonebook_friends_title_plural_format, size);
    }

    @Override
    protected ApiCallback<FollowUsersSearch> getContactSource() {
        return listener;
    }

    @Override
    protected ApiRequest2 getContactRequester() {
        // The phone numbers and emails of the device's contacts are searched for users.
        String phones = ContactsUtils.getPhoneNumbers(getActivity());
        String emails = ContactsUtils.getEmailAddresses(getActivity());
        // Both values come back from ContactsUtils as single strings and are passed unchanged to
        // the search request.
        return new UsersApi.PhoneContactSearchRequest(phones, emails);
    }

    @Override
    protected void onFollowChanged(final CompactUser user, int followType) {
        // The row is set to state 1 and redrawn right away, before the request is sent, so the tap
        // shows at once instead of waiting for the server.
        contactData.setState(user.getId(), 1);
        sectionAdapter.notifyDataSetChanged();

        // The callback keeps the user id, so onSuccess sets that row to 2 and a failure back to 0.
        // onRequestFinished redraws after either outcome.
        ApiClient.getInstance().submit(new FriendsRequest(user.getId()), new ApiCallback<Empty>() {

            @Override
            public void onSuccess(Empty result, ApiResponse<Empty> resp) {
                contactData.setState(user.getId(), 2);
            }

            @Override
            public void onFail(
                    String resultType,
                    ApiError err,
                    String requestId,
                    ResponseV2<Empty> resp,
                    RequestError requestError) {
                super.onFail(resultType, err, requestId, resp, requestError);
                contactData.setState(user.getId(), 0);
            }

            @Override
            public void onRequestFinished(String requestId) {
                sectionAdapter.notifyDataSetChanged();
            }

            @Override
            public Context getContext() {
                return getActivity();
            }

        });
    }
}
