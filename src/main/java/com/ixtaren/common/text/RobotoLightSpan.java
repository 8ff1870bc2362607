package com.ixtaren.common.text;

/**
 * Typeface span using the light typeface from the shared FontProvider.
 */
public class RobotoLightSpan extends FoursquareTypefaceSpan {
    public RobotoLightSpan() {
        super(FontProvider.getInstance().getLightTypeface());
    }
}
