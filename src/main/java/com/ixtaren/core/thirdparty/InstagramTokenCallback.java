package com.ixtaren.core.thirdparty;

import android.content.Context;

import com.ixtaren.core.ResponseCallback;
import com.ixtaren.lib.types.InstagramAccessToken;

/**
 * The answer to the code exchange of {@link InstagramFragment}: the token goes back to the caller;
 * a failure closes the screen without a result.
 */
class InstagramTokenCallback extends ResponseCallback<InstagramAccessToken> {

    private final InstagramFragment fragment;

    InstagramTokenCallback(InstagramFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Context getContext() {
        return fragment.getActivity();
    }

    @Override
    public void onSuccess(InstagramAccessToken token) {
        if (fragment.getActivity() != null) {
            fragment.returnToken(token != null ? token.getAccessToken() : null);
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
        if (fragment.getActivity() != null) {
            fragment.getActivity().finish();
        }
    }
}
