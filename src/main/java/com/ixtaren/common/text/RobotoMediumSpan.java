package com.ixtaren.common.text;

/**
 * Typeface span using the medium typeface from the shared FontProvider.
 */
public class RobotoMediumSpan extends FoursquareTypefaceSpan {
    public RobotoMediumSpan() {
        super(FontProvider.getInstance().getMediumTypeface());
    }
}
