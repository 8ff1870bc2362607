package com.ixtaren.core.text;

import android.text.Spannable;

import com.ixtaren.common.text.FoursquareIconSpan;

/**
 * Styles parts of a text, e.g. an icon glyph inside a hint.
 */
public final class TextStyler {

    private TextStyler() {
    }

    /**
     * Draws the glyph at index with the icon typeface.
     */
    public static void styleIcon(Spannable text, int index) {
        text.setSpan(new FoursquareIconSpan(), index, index + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
