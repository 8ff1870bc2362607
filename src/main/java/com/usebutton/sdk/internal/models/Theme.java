/*
 * Holds the primary and secondary text colors for cards, built from an optional JSON object. Each
 * color falls back on its own to DEFAULT's black or dark gray.
 */
package com.usebutton.sdk.internal.models;

import android.graphics.Color;

import com.usebutton.sdk.internal.util.ButtonUtil;

import org.json.JSONObject;

/**
 * Colors of the SDK's cards, as the partner's configuration gives them.
 */
public class Theme {

    /**
     * This is the shared fallback; fromJson returns this same instance for a null object.
     */
    public static final Theme DEFAULT = new Theme(Color.BLACK, Color.DKGRAY);

    private final int primaryTextColor;
    private final int secondaryTextColor;

    public Theme(int primaryTextColor, int secondaryTextColor) {
        this.primaryTextColor = primaryTextColor;
        this.secondaryTextColor = secondaryTextColor;
    }

    /**
     * A missing or unreadable color keeps the default one.
     */
    public static Theme fromJson(JSONObject json) {
        if (json == null) {
            return DEFAULT;
        }
        int primary = ButtonUtil.safeColorValue(json.optString("primary_text_color", null));
        int secondary = ButtonUtil.safeColorValue(json.optString("secondary_text_color", null));
        // A value of 0 from safeColorValue counts as no color. For example, with a readable
        // primary and a missing secondary, the result keeps the given primary and DEFAULT's dark
        // gray.
        return new Theme(primary != 0 ? primary : DEFAULT.primaryTextColor,
                secondary != 0 ? secondary : DEFAULT.secondaryTextColor);
    }

    public int getPrimaryTextColor() {
        return primaryTextColor;
    }

    public int getSecondaryTextColor() {
        return secondaryTextColor;
    }
}
