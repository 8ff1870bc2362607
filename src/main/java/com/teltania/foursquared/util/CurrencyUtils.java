package com.teltania.foursquared.util;

import java.util.Currency;
import java.util.Locale;

/**
 * The currency of the device's locale.
 */
public final class CurrencyUtils {

    private CurrencyUtils() {
    }

    /**
     * The symbol of the locale's currency; "$" where the locale names none.
     */
    public static String getCurrencySymbol() {
        try {
            return Currency.getInstance(Locale.getDefault()).getSymbol();
        } catch (IllegalArgumentException e) {
            return "$";
        }
    }
}
