package com.usebutton.sdk.internal;

/**
 * The auth challenge screen as its presenter drives it.
 */
public interface AuthChallengeController {

    void showProgress();

    /**
     * Shows the progress after the delay, then calls the presenter's onProgressDelayComplete.
     */
    void showProgress(long delayMillis);

    void hideProgress();

    void showOverlayProgress();

    void hideOverlayProgress();

    void loadUrl(String url);

    void executeScript(String script);

    void showWebView();

    void hideWebView();

    void setStatusTextColor(int color);

    void setStatusTextCopy(String copy);

    void finishAuthActivity();
}
