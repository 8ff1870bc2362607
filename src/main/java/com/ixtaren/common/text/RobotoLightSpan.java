package com.ixtaren.common.text;

/**
 * Typeface span using the light typeface from the shared FontManager.
 */
public class RobotoLightSpan extends FoursquareTypefaceSpan {
    public RobotoLightSpan() {
        super(FontManager.getInstance().getLightTypeface());
    }
}
