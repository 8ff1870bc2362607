/*
 * Picks one request from EXTRA_FETCH and sends it through ApiClient with a callback for its
 * response type. Each callback turns the response into a Group of users kept in args, and the
 * inherited list UI is rebuilt from that group. Arguments are read in onCreate. The fetch starts
 * in onActivityCreated only while no users are stored.
 */
package com.teltania.foursquared.fragments;

import android.os.Bundle;

import com.ixtaren.api.FoursquareApi;
import com.ixtaren.common.app.support.ApiCallback;
import com.ixtaren.lib.types.FoursquareType;
import com.ixtaren.lib.types.Group;
import com.ixtaren.lib.types.Groups;
import com.ixtaren.lib.types.Likes;
import com.ixtaren.lib.types.SavesResponse;
import com.ixtaren.lib.types.Share;
import com.ixtaren.lib.types.User;
import com.ixtaren.lib.types.VotesResponse;
import com.ixtaren.network.ApiClient;
import com.ixtaren.network.request.ApiRequest2;

/**
 * Lists the users who liked, saved, upvoted or downvoted an item (a tip). EXTRA_FETCH picks the
 * list: "fetch_likes", "fetch_saves", "fetch_upvotes" or "fetch_downvotes".
 */
public class LikeSaveUpvoteDownvoteUserListFragment extends SimpleUserListFragment {

    private static final String TAG = LikeSaveUpvoteDownvoteUserListFragment.class.getSimpleName();
    /**
     * Each key is prefixed with the class's simple name, so it stays apart from other fragments'
     * extras.
     */
    public static final String EXTRA_ID = TAG + ".INTENT_EXTRA_ID";
    public static final String EXTRA_TYPE = TAG + ".INTENT_EXTRA_TYPE";
    public static final String EXTRA_LOGGED_IN_LIKE = TAG + ".INTENT_EXTRA_LOGGED_IN_LIKE";
    public static final String EXTRA_FETCH = TAG + ".INTENT_EXTRA_FETCH";

    private String id;
    private String type;
    private String fetchType;

    private final ApiCallback<Likes> likesCallback = new UsersCallback<Likes>() {
        @Override
        public void onSuccess(Likes result) {
            showUsers(result != null ? result.getLikes() : null);
        }
    };

    private final ApiCallback<SavesResponse> savesCallback = new UsersCallback<SavesResponse>() {
        @Override
        public void onSuccess(SavesResponse result) {
            showUsers(result != null ? usersOf(result.getSaves()) : null);
        }
    };

    /**
     * Upvotes and downvotes share this callback, so submit lets only one of the two run at a time.
     */
    private final ApiCallback<VotesResponse> votesCallback = new UsersCallback<VotesResponse>() {
        @Override
        public void onSuccess(VotesResponse result) {
            showUsers(result != null ? result.getVotes() : null);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be set; a fragment made without arguments throws a NullPointerException
        // here.
        id = getArguments().getString(EXTRA_ID);
        type = getArguments().getString(EXTRA_TYPE);
        fetchType = getArguments().getString(EXTRA_FETCH);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A list already loaded (the fragment's view was made again) is not fetched again.
        if (args.getUsers() == null) {
            fetchUsers();
        }
    }

    private void fetchUsers() {
        // An EXTRA_FETCH that matches none of the four values sends nothing, and the spinner never
        // shows.
        if ("fetch_likes".equals(fetchType)) {
            submit(new FoursquareApi.LikesRequest(id, type), likesCallback);
        } else if ("fetch_saves".equals(fetchType)) {
            submit(new FoursquareApi.TipSavesRequest(id), savesCallback);
        } else if ("fetch_upvotes".equals(fetchType)) {
            submit(FoursquareApi.tipVotesList(id, "upvote"), votesCallback);
        } else if ("fetch_downvotes".equals(fetchType)) {
            submit(FoursquareApi.tipVotesList(id, "downvote"), votesCallback);
        }
    }

    private <T extends FoursquareType> void submit(ApiRequest2 request, ApiCallback<T> callback) {
        // The check uses the callback's request id, so a call while the same callback's request is
        // still running is ignored rather than sent twice.
        if (!ApiClient.getInstance().isRunning(callback.getRequestId())) {
            setLoading(true);
            ApiClient.getInstance().submit(request, callback);
        }
    }

    private void showUsers(Group<User> users) {
        // A null result is stored as an empty Group. The screen then shows an empty list, and
        // args.getUsers() is no longer null, so onActivityCreated won't fetch again.
        args.setUsers(users != null ? users : new Group<User>());
        // The answer may come after the view is gone; the users are kept in args either way, and
        // only the UI refresh is skipped.
        if (getView() != null) {
            ensureUi();
        }
    }

    /**
     * The users behind the saves, in order, each once.
     */
    private static Group<User> usersOf(Groups<Share> saves) {
        // Duplicates are found with contains, that is, User.equals, and the order follows each
        // user's first save; for example, saves by A, B and A across the groups give A, B.
        Group<User> users = new Group<>();
        if (saves != null) {
            for (Group<Share> group : saves) {
                for (Share share : group) {
                    User user = share.getUser();
                    // Shares with no user are skipped.
                    if (user != null && !users.contains(user)) {
                        users.add(user);
                    }
                }
            }
        }
        return users;
    }

    /**
     * Hides the spinner however the request ends.
     */
    private abstract class UsersCallback<T extends FoursquareType> extends ApiCallback<T> {
        @Override
        public void onRequestFinished(String requestId) {
            // Hides the spinner for success and failure alike, since this runs when the request
            // ends either way.
            setLoading(false);
        }
    }
}
