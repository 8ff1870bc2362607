package com.ixtaren.common.app.support;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.ixtaren.common.R;

/**
 * Asks engaged users to rate the app in the store. Venue views and saves are counted; start()
 * shows the prompt once the user has viewed enough venues or saved enough of them, and only ever
 * once per installation, whatever the answer.
 */
public final class StartupHelper {

    static final String PREFS_NAME = "startup_helper";
    static final String KEY_VENUE_VIEWS = "venue_views";
    static final String KEY_VENUE_SAVES = "venue_saves";
    static final String KEY_PROMPTED = "rating_prompted";

    static final int VENUE_VIEWS_NEEDED = 10;
    static final int VENUE_SAVES_NEEDED = 3;

    private StartupHelper() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static void increment(Context context, String key) {
        if (context == null) {
            return;
        }
        SharedPreferences prefs = prefs(context);
        prefs.edit().putInt(key, prefs.getInt(key, 0) + 1).apply();
    }

    public static void recordVenueView(Context context) {
        increment(context, KEY_VENUE_VIEWS);
    }

    public static void onVenueSaved(Context context) {
        increment(context, KEY_VENUE_SAVES);
    }

    /**
     * True when the user has engaged enough and has not been asked yet.
     */
    static boolean shouldPrompt(Context context) {
        SharedPreferences prefs = prefs(context);
        if (prefs.getBoolean(KEY_PROMPTED, false)) {
            return false;
        }
        return prefs.getInt(KEY_VENUE_VIEWS, 0) >= VENUE_VIEWS_NEEDED
                || prefs.getInt(KEY_VENUE_SAVES, 0) >= VENUE_SAVES_NEEDED;
    }

    /**
     * Shows the rating prompt when it is due. The prompt needs a running activity; any other
     * context only checks.
     */
    public static void start(Context context) {
        if (context == null || !shouldPrompt(context)) {
            return;
        }
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        final Activity activity = (Activity) context;
        prefs(activity).edit().putBoolean(KEY_PROMPTED, true).apply();
        new AlertDialog.Builder(activity)
                .setTitle(R.string.fw_rating_prompt_title)
                .setMessage(R.string.fw_rating_prompt_message)
                .setPositiveButton(R.string.fw_rating_prompt_rate, (dialog, which) -> openStore(activity))
                .setNegativeButton(R.string.fw_rating_prompt_no_thanks, null)
                .show();
    }

    static void openStore(Activity activity) {
        Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
        }
    }
}
