package com.teltania.foursquared.util;

import android.text.TextUtils;

import com.ixtaren.lib.types.Tip;

/**
 * The text a tip is shown with. A tip that links to a page gets the given "read more" text
 * appended; {@link TipActions#getEntities(Tip, String)} adds the matching link entity.
 */
public final class TipTextFormatter {

    private TipTextFormatter() {
    }

    public static String format(Tip tip, String extension) {
        String text = tip.getText() == null ? "" : tip.getText();
        if (!TextUtils.isEmpty(tip.getUrl()) && !TextUtils.isEmpty(extension)) {
            return text + " " + extension;
        }
        return text;
    }

    /**
     * True when the tip comes from a partner whose logo must be shown with it.
     */
    public static boolean hasAttribution(Tip tip) {
        return tip != null && tip.getAttributionLogo() != null;
    }
}
