package com.ixtaren.core.thirdparty;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import com.ixtaren.common.api.users.TwitterLinkRequest;
import com.ixtaren.core.Logger;
import com.ixtaren.core.network.ErrorResolver;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

/**
 * The end of the Twitter sign-in of {@link TwitterAuthFragment}: the session's token and secret
 * are linked to the account (the fragment's callback finishes the screen); a failed sign-in closes
 * the screen without a result.
 */
class TwitterLoginCallback extends Callback<TwitterSession> {

    private static final String TAG = TwitterLoginCallback.class.getSimpleName();

    private final TwitterAuthFragment fragment;

    TwitterLoginCallback(TwitterAuthFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void success(Result<TwitterSession> result) {
        FragmentActivity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }
        TwitterAuthToken token = result.data.getAuthToken();
        ErrorResolver.get().submit(activity, new TwitterLinkRequest(token.token, token.secret), fragment.callback);
    }

    @Override
    public void failure(TwitterException exception) {
        Logger.error(TAG, "Twitter sign-in failed: " + exception.getMessage());
        FragmentActivity activity = fragment.getActivity();
        if (activity != null) {
            activity.setResult(Activity.RESULT_CANCELED);
            activity.finish();
        }
    }
}
