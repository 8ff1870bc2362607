package com.teltania.foursquared.util;

import android.content.Context;

import com.ixtaren.common.app.support.StartupHelper;
import com.ixtaren.lib.types.Venue;

/**
 * The save button of a venue row: saves the venue for the current user, or unsaves it when it is
 * already saved.
 */
public final class VenueSaveHelper {

    private VenueSaveHelper() {
    }

    /** Toggles the saved state; returns true when the venue is now saved. */
    public static boolean saveVenue(Context context, Venue venue) {
        boolean save = !VenueUtils.isSaved(venue);
        VenueUtils.markSaved(venue, save);
        if (save) {
            StartupHelper.onVenueSaved(context);
        }
        return save;
    }
}
