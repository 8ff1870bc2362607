package com.teltania.foursquared.app.main;

import android.app.Activity;
import android.app.AlertDialog;

import com.ixtaren.lib.types.Signup;
import com.teltania.foursquared.R;
import com.teltania.foursquared.prefs.AppPreferences;

/**
 * Routes a fresh signup from the EU through the data consent step before the session starts.
 */
public final class SignupRouter {

    private SignupRouter() {
    }

    /**
     * Asks for consent. Accepting stores it, so later launches skip the step, and then runs
     * onConsented. Declining closes the activity without starting the session; the signup is not
     * kept, so the next launch starts over.
     */
    public static void route(final Activity activity, Signup signup, final Runnable onConsented) {
        if (AppPreferences.hasAcceptedEuConsent(activity)) {
            onConsented.run();
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(R.string.eu_consent)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    AppPreferences.setAcceptedEuConsent(activity, true);
                    onConsented.run();
                })
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> activity.finish())
                .show();
    }
}
