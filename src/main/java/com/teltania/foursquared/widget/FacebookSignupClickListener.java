package com.teltania.foursquared.widget;

import android.view.View;

/**
 * BrowseUpsellView's handler for the Facebook sign-up button: it tells the view's listener, when there is one.
 */
class FacebookSignupClickListener implements View.OnClickListener {

    private final BrowseUpsellView view;

    FacebookSignupClickListener(BrowseUpsellView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (view.listener != null) {
            view.listener.onFacebookSignupClicked();
        }
    }
}
