package com.teltania.foursquared.widget;

import android.view.View;

/**
 * BrowseUpsellView's handler for the e-mail sign-up button: it tells the view's listener, when there is one.
 */
class SignupEmailClickListener implements View.OnClickListener {

    private final BrowseUpsellView view;

    SignupEmailClickListener(BrowseUpsellView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (view.listener != null) {
            view.listener.onSignupEmailClicked();
        }
    }
}
