package com.teltania.foursquared.widget;

/**
 * Told by BrowseUpsellView what the user does with the sign-up card.
 */
public interface BrowseUpsellListener {

    /** The card was shown for the first time. */
    void onSignupUpsellShown();

    void onSignupEmailClicked();

    void onFacebookSignupClicked();

    void onGoogleSignupClicked();

    /** The user says they already have an account. */
    void onAlreadyLoggedInClicked();
}
