package com.teltania.foursquared.fragments;

import android.content.Context;
import android.os.Bundle;

import com.ixtaren.api.FoursquareApi;
import com.ixtaren.common.app.support.ApiCallback;
import com.ixtaren.lib.types.Followers;
import com.ixtaren.network.ApiClient;
import com.ixtaren.network.ApiResponse;

/**
 * The users who follow a list. The list's id comes in EXTRA_ID and the screen title in
 * EXTRA_TITLE; the followers are fetched once the activity is ready.
 */
public class ListFollowersUserListFragment extends SimpleUserListFragment {

    public static final String EXTRA_TITLE = EXTRA_TITLE_KEY;
    public static final String EXTRA_ID = ListFollowersUserListFragment.class.getName() + ".INTENT_EXTRA_ID";

    private String listId;

    private final ApiCallback<Followers> followersCallback = new ApiCallback<Followers>() {
        @Override
        public Context getContext() {
            return getActivity();
        }

        @Override
        public void onSuccess(Followers result, ApiResponse<Followers> response) {
            super.onSuccess(result, response);
            if (result != null && getActivity() != null) {
                args.setUsers(result.getItems());
                ensureUi();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listId = getArguments().getString(EXTRA_ID);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!followersCallback.hasLoaded()) {
            refresh();
        }
    }

    /**
     * Fetches the list's followers unless no list id was given or a fetch is already running.
     */
    @Override
    public void refresh() {
        if (listId != null && !ApiClient.getInstance().isRunning(followersCallback.getRequestId())) {
            ApiClient.getInstance().execute(FoursquareApi.listFollowersRequest(listId), followersCallback);
        }
    }
}
