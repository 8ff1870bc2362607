package com.ixtaren.common.text;

import android.text.Spannable;

/**
 * Marks icon glyphs inside a text so they draw with the icon typeface.
 */
public final class IconFontUtils {

    private IconFontUtils() {
    }

    /**
     * Puts an icon span over the one glyph at index and returns the same text.
     */
    public static Spannable setIconSpan(Spannable text, int index) {
        text.setSpan(new FoursquareIconSpan(), index, index + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }

    /**
     * Like setIconSpan, and draws the icon glyph in the colour.
     */
    public static Spannable setIconSpan(Spannable text, int index, int color) {
        setIconSpan(text, index);
        text.setSpan(new android.text.style.ForegroundColorSpan(color), index, index + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }
}
