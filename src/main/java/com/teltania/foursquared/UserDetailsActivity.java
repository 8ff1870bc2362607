package com.teltania.foursquared;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.teltania.foursquare.types.User;
import com.teltania.foursquared.fragments.ProfileFragment;

/**
 * The user screen the older screens open: the user is named by id or handed over as a user of
 * the older API. The profile screen shows that user; this one only passes the user on to it and
 * closes.
 */
public class UserDetailsActivity extends Activity {

    public static final String EXTRA_USER_ID = "com.teltania.foursquared.UserDetailsActivity.EXTRA_USER_ID";

    public static final String EXTRA_USER_PARCEL = "com.teltania.foursquared.UserDetailsActivity.EXTRA_USER_PARCEL";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String userId = getIntent().getStringExtra(EXTRA_USER_ID);
        if (userId == null) {
            User user = getIntent().getParcelableExtra(EXTRA_USER_PARCEL);
            if (user != null) {
                userId = user.getId();
            }
        }
        if (userId != null) {
            startActivity(ProfileFragment.newIntent(this, userId));
        }
        finish();
    }
}
