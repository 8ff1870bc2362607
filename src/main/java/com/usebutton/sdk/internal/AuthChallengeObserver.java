package com.usebutton.sdk.internal;

import com.usebutton.sdk.internal.models.AuthChallenge;

/**
 * Passes the auth challenge's steps to whoever carries on the action: the request for single
 * sign-on through the partner's app, and a granted sign-in.
 */
public class AuthChallengeObserver {

    /**
     * Told of the auth challenge's steps.
     */
    public interface Listener {
        void onSSOAuth(AuthChallenge authChallenge);

        void onAuthSuccess();
    }

    private static AuthChallengeObserver instance;

    private Listener listener;

    public static synchronized AuthChallengeObserver getInstance() {
        if (instance == null) {
            instance = new AuthChallengeObserver();
        }
        return instance;
    }

    public synchronized void setListener(Listener listener) {
        this.listener = listener;
    }

    public synchronized void onSSOAuth(AuthChallenge authChallenge) {
        if (listener != null) {
            listener.onSSOAuth(authChallenge);
        }
    }

    public synchronized void onAuthSuccess() {
        if (listener != null) {
            listener.onAuthSuccess();
        }
    }
}
