package com.ixtaren.common.text;

/**
 * Typeface span using the medium typeface from the shared FontManager.
 */
public class RobotoMediumSpan extends FoursquareTypefaceSpan {
    public RobotoMediumSpan() {
        super(FontManager.getInstance().getMediumTypeface());
    }
}
