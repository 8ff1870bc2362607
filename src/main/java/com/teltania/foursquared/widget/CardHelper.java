package com.teltania.foursquared.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.ixtaren.common.app.support.ActionLogger;
import com.ixtaren.common.location.AppComponent;
import com.ixtaren.common.util.analytics.ActionFactory;
import com.teltania.foursquared.fragments.ExploreFragment;

/**
 * A card of a screen: opening it starts the screen it invites to, dismissing it keeps it hidden
 * (remembered on the device), and both are logged under the screen's name.
 */
public class CardHelper {

    private final Context context;
    private final String screen;
    private final CardType type;

    public CardHelper(Context context, String screen, CardType type) {
        this.context = context;
        this.screen = screen;
        this.type = type;
    }

    private String dismissedKey() {
        return "card_dismissed_" + screen + "_" + type.name();
    }

    public void dismiss() {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(dismissedKey(), true).apply();
    }

    /** The screen the card opens: the explore screen of places nearby. */
    public Intent createIntent() {
        return ExploreFragment.newIntent(context);
    }

    /** The card's screen returned: once the user has acted there (RESULT_OK) the card is done. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            dismiss();
        }
    }

    /**
     * The location was turned on from the card: the device's location is read into the app's last
     * known location.
     */
    public void fetchLocation() {
        AppComponent.getInstance().getLastLocation(context);
    }

    public void trackOpen() {
        ActionLogger.getInstance().log(ActionFactory.build(screen, "card", type.name(), null, "open"));
    }

    public void trackDismiss() {
        ActionLogger.getInstance().log(ActionFactory.build(screen, "card", type.name(), null, "dismiss"));
    }
}
