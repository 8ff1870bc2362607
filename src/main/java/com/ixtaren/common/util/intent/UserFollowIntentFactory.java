package com.ixtaren.common.util.intent;

import android.content.Intent;

import com.ixtaren.common.app.FragmentShellActivity;
import com.teltania.foursquared.App;
import com.teltania.foursquared.fragments.FollowSuggestionListFragment;

/**
 * Builds the intent that opens people suggestions (FollowSuggestionListFragment) in a FragmentShellActivity.
 */
public final class UserFollowIntentFactory {

    private UserFollowIntentFactory() {
    }

    public static Intent create() {
        return FragmentShellActivity.createIntent(App.get(), FollowSuggestionListFragment.class);
    }
}
