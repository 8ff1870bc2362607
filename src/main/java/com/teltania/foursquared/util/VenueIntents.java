package com.teltania.foursquared.util;

import android.content.Intent;
import android.net.Uri;

import com.ixtaren.network.AppConfig;

/**
 * Intents of the settings' venue entries.
 */
public final class VenueIntents {

    private VenueIntents() {
    }

    /**
     * Opens the web page where the user picks a venue and suggests an edit to it.
     */
    public static Intent editVenueIntent() {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.getInstance().getWebUrl() + "/edit"));
    }
}
