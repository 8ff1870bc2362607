package com.ixtaren.core.thirdparty;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.ixtaren.common.user.CurrentUserHolder;
import com.ixtaren.core.ResponseCallback;
import com.ixtaren.lib.types.UserResponse;

/**
 * The answer to linking the Twitter account in {@link TwitterAuthFragment}: the progress dialog
 * follows the request; on success the updated user is kept and the screen closes with RESULT_OK
 * (and the fragment's result intent), on an error it closes without a result.
 */
class TwitterResultCallback extends ResponseCallback<UserResponse> {

    private final TwitterAuthFragment fragment;

    TwitterResultCallback(TwitterAuthFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Context getContext() {
        return fragment.getActivity();
    }

    @Override
    public void onStart() {
        if (fragment.getActivity() != null) {
            fragment.onRefresh();
        }
    }

    @Override
    public void onComplete(boolean success) {
        if (fragment.getActivity() != null) {
            fragment.onRefresh();
        }
    }

    @Override
    public void onSuccess(UserResponse response) {
        if (response != null && response.getUser() != null) {
            CurrentUserHolder.getInstance().setUser(response.getUser());
        }
        FragmentActivity activity = fragment.getActivity();
        if (activity != null) {
            activity.setResult(Activity.RESULT_OK, fragment.resultIntent);
            activity.finish();
        }
    }

    @Override
    public void onRequestFailed(String errorMessage) {
        super.onRequestFailed(errorMessage);
        close();
    }

    @Override
    public void onParseError(String response) {
        close();
    }

    private void close() {
        FragmentActivity activity = fragment.getActivity();
        if (activity != null) {
            activity.setResult(Activity.RESULT_CANCELED);
            activity.finish();
        }
    }
}
