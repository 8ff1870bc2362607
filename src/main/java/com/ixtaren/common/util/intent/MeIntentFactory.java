package com.ixtaren.common.util.intent;

import android.content.Intent;

import com.ixtaren.common.app.FragmentShellActivity;
import com.teltania.foursquared.App;
import com.teltania.foursquared.fragments.ProfileFragment;

/**
 * Builds the intent that opens the Me screen, the program's profile tab (ProfileFragment) in a FragmentShellActivity.
 */
public final class MeIntentFactory {

    private MeIntentFactory() {
    }

    public static Intent create() {
        return FragmentShellActivity.createIntent(App.get(), ProfileFragment.class);
    }
}
