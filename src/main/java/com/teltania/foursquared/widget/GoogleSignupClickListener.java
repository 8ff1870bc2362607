package com.teltania.foursquared.widget;

import android.view.View;

/**
 * BrowseUpsellView's handler for the Google sign-up button: it tells the view's listener, when there is one.
 */
class GoogleSignupClickListener implements View.OnClickListener {

    private final BrowseUpsellView view;

    GoogleSignupClickListener(BrowseUpsellView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (view.listener != null) {
            view.listener.onGoogleSignupClicked();
        }
    }
}
