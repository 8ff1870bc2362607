package com.teltania.foursquared.util;

import android.content.Context;

import java.util.Locale;

/**
 * The locale the app runs in.
 */
public final class LocaleUtils {

    private LocaleUtils() {
    }

    /**
     * The locale of the context's current configuration (the one its resources are shown in), as
     * language and country, e.g. "en_US"; the default locale when the configuration names none.
     */
    public static String getLocale(Context context) {
        Locale locale = context.getResources().getConfiguration().getLocales().isEmpty()
                ? Locale.getDefault() : context.getResources().getConfiguration().getLocales().get(0);
        return locale.toString();
    }
}
