package com.teltania.foursquared.fragments;

/**
 * The pages of the Me pager, in tab order. SIGNUP_PAGE must stay first: MeFragment drops it
 * from the pager by shifting every ordinal down by one when the signup flow is off.
 */
public enum MePage {
    SIGNUP_PAGE,
    TASTE_FOLLOW_PAGE,
    USER_FOLLOW_PAGE
}
