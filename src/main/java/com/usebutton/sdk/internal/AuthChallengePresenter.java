/*
 * Drives an authentication challenge screen: it takes an AuthChallenge and MetaInfo, tells the
 * controller what to show, and turns page loads, SSO callbacks and postback replies into a result
 * string. SSO challenges show progress after a delay and then hand the challenge to
 * AuthChallengeObserver. The returned token comes back through onSSOAuthResult and is posted with
 * AuthChallengePostbackCommand, whose outcome arrives in onResult or onError. OAuth2 challenges
 * load the auth URL into the web view, and loading the result URL ends the flow. The stored
 * challenge is read by every later callback, so onAuthChallengeStart has to run first.
 */
package com.usebutton.sdk.internal;

import com.usebutton.sdk.Button;
import com.usebutton.sdk.internal.commands.AuthChallengePostbackCommand;
import com.usebutton.sdk.internal.core.FailableReceiver;
import com.usebutton.sdk.internal.models.AuthChallenge;
import com.usebutton.sdk.internal.models.MetaInfo;
import com.usebutton.sdk.internal.models.UrlMatcher;
import com.usebutton.sdk.internal.util.ButtonLog;
import com.usebutton.sdk.models.Text;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

public class AuthChallengePresenter implements FailableReceiver<String> {

    static final String AUTH_RESULT_DENIED = "denied";
    static final String AUTH_RESULT_ERROR = "error";
    static final String AUTH_RESULT_SUCCESS = "success";

    private static final String TAG = "AuthChallengePresenter";

    private final Button button;

    private AuthChallengeController controller;

    private AuthChallenge authChallenge;
    private MetaInfo metaInfo;

    /**
     * Set once and never cleared here, so only the first onAuthChallengeStart call on this
     * instance has any effect and later calls are ignored.
     */
    private boolean mAuthChallengeInProgress;

    AuthChallengePresenter(AuthChallengeController controller, Button button) {
        this.controller = controller;
        this.button = button;
    }

    void onAuthChallengeStart(AuthChallenge authChallenge, MetaInfo metaInfo) {
        if (!mAuthChallengeInProgress) {
            mAuthChallengeInProgress = true;
            // The flag is already set at this point, so a null challenge also blocks any later
            // start while the screen is closed.
            if (authChallenge == null) {
                ButtonLog.warn(TAG, "Unable to start auth challenge activity - auth challenge is null");
                controller.finishAuthActivity();
                return;
            }

            this.authChallenge = authChallenge;
            this.metaInfo = metaInfo;

            // set initial status text
            setStatusText(authChallenge.getWebViewLoadingText());

            // The SSO branch only passes a 1000 ms delay to the controller, and the SSO hand-off
            // itself happens in onProgressDelayComplete.
            if (authChallenge.isSSOType()) {
                // show progress after a delay
                controller.showProgress(1000L);
            } else if(authChallenge.isOAuth2Type()) {
                // load URL directly into WebView
                controller.showProgress();
                controller.loadUrl(authChallenge.getAuthUrl());
            } else {
                ButtonLog.infoFormat("Unknown auth type: %s", authChallenge.getType());
                controller.finishAuthActivity();
            }
        }
    }

    void onProgressDelayComplete() {
        // perform SSO auth
        AuthChallengeObserver.getInstance().onSSOAuth(authChallenge);
    }

    void onUrlLoadComplete(String url) {
        controller.hideOverlayProgress();

        // The flow ends when the URL contains the result URL. For example, with a result query key
        // of status, a URL ending in ?status=success yields success and closes the screen.
        if (url != null && url.contains(authChallenge.getAuthResultUrl())) {
            controller.hideProgress();
            handleAuthResult(extractAuthResult(url));
        } else {
            // execute script, if provided
            if (authChallenge != null && authChallenge.getWebViewCustomizationScript() != null) {
                controller.executeScript(authChallenge.getWebViewCustomizationScript());
            }
            controller.showWebView();
        }
    }

    void onUrlLoadStart(String url) {
        // show progress over webview
        controller.showOverlayProgress();

        // if url is auth processing url, show auth processing text and hide the webview
        if (url != null && url.contains(authChallenge.getAuthProcessingUrl())) {
            setStatusText(authChallenge.getAuthProcessingText());
            controller.hideWebView();
        }
    }

    /**
     * Called when the cancel button is tapped
     */
    void onCancelButtonClick() {
        controller.finishAuthActivity();
    }

    /**
     * A missing token is handled as a denial rather than an error, so the user sees the
     * access-denied text.
     */
    void onSSOAuthResult(String sourceToken) {
        if (sourceToken == null) {
            // no source token provided, treat as a user denial/cancellation
            controller.hideProgress();
            handleAuthResult(AUTH_RESULT_DENIED);
        } else {

            // update status text
            setStatusText(authChallenge.getAuthProcessingText());

            // build the postback command and submit
            AuthChallengePostbackCommand authPostbackCommand = new AuthChallengePostbackCommand(this.button.getApi(),
                    button.getStorage(), authChallenge, sourceToken, metaInfo.getSourceToken(), this);

            // The presenter passes itself as the receiver, so the command's outcome comes back
            // through onResult or onError.
            button.getCommandExecutor().dispatchFirst(authPostbackCommand);
        }
    }

    /**
     * Returns the value stored under the challenge's result query key. It returns null if that key
     * is absent, which handleAuthResult turns into an error, or "error" if the URL cannot be
     * parsed.
     */
    String extractAuthResult(String url) {
        String result;

        try {
            Map<String, String> query = UrlMatcher.splitQuery(new URL(url));
            result = query.get(authChallenge.getAuthResultQueryKey());
        } catch (MalformedURLException e) {
            e.printStackTrace();
            result = AUTH_RESULT_ERROR;
        }

        return result;
    }

    private void handleAuthResult(String result) {
        if (result == null) {
            result = AUTH_RESULT_ERROR;
        }
        // Only success notifies the observer and closes the screen. Denied and error leave the
        // screen open with explanatory text, and any other string matches no case and changes
        // nothing.
        switch (result) {
            case AUTH_RESULT_SUCCESS:
                AuthChallengeObserver.getInstance().onAuthSuccess();
                controller.finishAuthActivity();
                break;

            case AUTH_RESULT_DENIED:
                setStatusText(authChallenge.getAccessDeniedText());
                break;

            case AUTH_RESULT_ERROR:
                setStatusText(authChallenge.getGeneralErrorText());
                break;
        }
    }

    /**
     * Applies both the color and the copy of a Text to the status label, so each Text passed in
     * needs both values.
     */
    private void setStatusText(Text text) {
        controller.setStatusTextColor(text.getColor());
        controller.setStatusTextCopy(text.getCopy());
    }

    //region FailableReceiver

    @Override
    public void onResult(String result) {
        controller.hideProgress();
        handleAuthResult(result);
    }

    @Override
    public void onError() {
        controller.hideProgress();
        handleAuthResult(AUTH_RESULT_ERROR);
    }

    //endregion
}
