package com.teltania.foursquared.util;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.teltania.foursquared.receivers.registration.ReceiverRegistrar;

/**
 * Where a screen was opened from, as it is sent with requests ("intent" of a venue request).
 */
public final class SourceUtils {

    private SourceUtils() {
    }

    /**
     * The source the fragment was opened with (ReceiverRegistrar.EXTRA_SOURCE), or null.
     */
    public static String getSource(Fragment fragment) {
        Bundle args = fragment.getArguments();
        return args != null ? args.getString(ReceiverRegistrar.EXTRA_SOURCE) : null;
    }
}
