/*
 * Runs Twitter sign-in through the Twitter SDK's TwitterAuthClient. onActivityCreated shows or
 * hides a progress dialog depending on whether a request under callback's key is already running,
 * then starts authorize with a TwitterLoginCallback. onActivityResult must be forwarded to the
 * client for that flow to finish.
 */
package com.ixtaren.core.thirdparty;

import com.ixtaren.core.R;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;

import com.ixtaren.core.ResponseCallback;
import com.ixtaren.core.network.ErrorResolver;
import com.ixtaren.core.fragments.BaseFragment;
import com.ixtaren.lib.types.UserResponse;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;


public class TwitterAuthFragment extends BaseFragment {

    private ProgressDialog progressDialog;

    public static final TwitterAuthConfig AUTH_CONFIG = new TwitterAuthConfig(
            "YOUR_TWITTER_CONSUMER_KEY", "YOUR_TWITTER_CONSUMER_SECRET");
    private TwitterAuthClient twitterAuthClient;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ensureUi();
        onRefresh();

        twitterAuthClient = new TwitterAuthClient();
        // The client is created here, so an activity result that arrives before onActivityCreated
        // would meet a null client.
        twitterAuthClient.authorize(getActivity(), new TwitterLoginCallback(this));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dropping the reference makes the next show build a new dialog for the current activity.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        twitterAuthClient.onActivityResult(requestCode, resultCode, data);
    }

    Intent resultIntent = new Intent();
    ResponseCallback<UserResponse> callback = new TwitterResultCallback(this);

    @Override
    public boolean isAutoRefreshEnabled() {
        return false;
    }

    @Override
    protected boolean hasView() {
        return true;
    }

    @Override
    public void onRefresh() {
        // Shows the spinner while a request with callback's key is in flight, and otherwise
        // dismisses it.
        if (ErrorResolver.get().isRequestRunning(getActivity(), callback.getRequestKey())) {
            assertUiReady();
        } else {
            assertEnsureUi();
        }
    }

    private void assertUiReady() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage(getString(R.string.twitterProgress));
            progressDialog.setIndeterminate(true);
        }
        progressDialog.show();
    }

    private void assertEnsureUi() {
        // Dismiss keeps the reference, so a later show reuses the same dialog until onPause clears
        // it.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
