/*
 * A typeface span preset to the Roboto Black typeface, which is taken from FontManager when the
 * span is built.
 */
package com.ixtaren.common.text;

public class RobotoBlackSpan extends FoursquareTypefaceSpan {

    public RobotoBlackSpan() {
        super(FontManager.getInstance().getRobotoBlack());
    }
}
