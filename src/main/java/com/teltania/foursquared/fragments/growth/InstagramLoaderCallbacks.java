/*
 * Request callback of the contact list fragment. Start and finish each refresh its loading state.
 * On success the found users are wrapped in a fresh ContactModel, which becomes the list's data
 * and fills the selection state before the content reloads.
 */
package com.teltania.foursquared.fragments.growth;

import android.content.Context;

import com.ixtaren.common.app.support.RequestCallback;
import com.ixtaren.lib.types.FollowUsersSearch;
import com.teltania.foursquared.model.ContactModel;

/**
 * Loads the Instagram contact list: the users found through the user's Instagram become its
 * contacts, and its loading views follow the request.
 */
class InstagramLoaderCallbacks extends RequestCallback<FollowUsersSearch> {

    private final InstagramContactListFragment fragment;

    InstagramLoaderCallbacks(InstagramContactListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestStarted(String requestId) {
        fragment.updateLoadingState();
    }

    @Override
    public void onRequestFinished(String requestId) {
        fragment.updateLoadingState();
    }

    @Override
    public void onSuccess(FollowUsersSearch result) {
        ContactModel model = new ContactModel();
        model.setUsers(result.getResults(), false);

        // Data is set first, then the selection state is filled from the same model, then the
        // content reloads.
        fragment.setData(model);
        fragment.populateSelectionState(model);
        fragment.reloadContent();
    }

    @Override
    public Context getContext() {
        return fragment.getActivity();
    }
}
