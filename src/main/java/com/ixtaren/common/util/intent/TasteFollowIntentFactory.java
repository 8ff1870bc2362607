package com.ixtaren.common.util.intent;

import android.content.Intent;

import com.ixtaren.common.app.FragmentShellActivity;
import com.teltania.foursquared.App;
import com.teltania.foursquared.fragments.TasteFollowSuggestionsFragment;

/**
 * Builds the intent that opens taste suggestions (TasteFollowSuggestionsFragment) in a FragmentShellActivity.
 */
public final class TasteFollowIntentFactory {

    private TasteFollowIntentFactory() {
    }

    public static Intent create() {
        return FragmentShellActivity.createIntent(App.get(), TasteFollowSuggestionsFragment.class);
    }
}
