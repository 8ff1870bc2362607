package com.teltania.foursquared.util;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;

import com.teltania.foursquared.App;
import com.teltania.foursquared.R;

/**
 * The spans that color taste names in text. A taste the user also has is emphasized in
 * watermelon; other tastes keep a color that suits the background. Every call returns a new span,
 * since one span object can sit on a text only once.
 */
public final class TasteSpanHelper {

    /**
     * How taste matches in a text are drawn: NORMAL colors only the user's own tastes, EMPHASIZED
     * also makes them bold and colors every taste.
     */
    public enum TasteStyle {
        NORMAL(0),
        EMPHASIZED(1);

        private final int value;

        TasteStyle(int value) {
            this.value = value;
        }

        /**
         * Unknown values, such as -1 for an absent attribute, give NORMAL.
         */
        public static TasteStyle fromValue(int value) {
            for (TasteStyle style : values()) {
                if (style.value == value) {
                    return style;
                }
            }
            return NORMAL;
        }
    }

    private static TasteSpanHelper instance;

    private final int emphasisColor;
    private final int lightColor;
    private final int darkColor;
    private final int linkColor;

    private TasteSpanHelper(Context context) {
        emphasisColor = ContextCompat.getColor(context, R.color.batman_watermelon);
        lightColor = ContextCompat.getColor(context, android.R.color.white);
        darkColor = ContextCompat.getColor(context, R.color.batman_dark_grey);
        linkColor = ContextCompat.getColor(context, R.color.batman_blue);
    }

    public static synchronized TasteSpanHelper getInstance() {
        if (instance == null) {
            instance = new TasteSpanHelper(App.getContext());
        }
        return instance;
    }

    public static TasteSpanHelper get() {
        return getInstance();
    }

    /**
     * For text on a dark background.
     */
    public CharacterStyle getEmphasizedLightSpan(boolean isOnUser, Spannable spannable) {
        return new ForegroundColorSpan(isOnUser ? emphasisColor : lightColor);
    }

    /**
     * For text on a light background.
     */
    public CharacterStyle getEmphasizedDarkSpan(boolean isOnUser, Spannable spannable) {
        return new ForegroundColorSpan(isOnUser ? emphasisColor : darkColor);
    }

    /**
     * Colors only the user's own tastes; null for any other taste.
     */
    public CharacterStyle getTasteSpan(boolean isOnUser, Spannable spannable) {
        return isOnUser ? new ForegroundColorSpan(emphasisColor) : null;
    }

    /**
     * The link-blue taste color, emphasized for the user's own tastes.
     */
    public CharacterStyle createColorSpan(boolean isOnUser, Spannable spannable) {
        return new ForegroundColorSpan(isOnUser ? emphasisColor : linkColor);
    }
}
