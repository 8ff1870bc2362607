/*
 * TypefaceSpan fixed to FontManager's getRobotoBlack typeface, looked up once when the span is
 * built.
 */
package com.ixtaren.core.text;

import com.ixtaren.core.common.FontManager;

public class RobotoBlackSpan extends TypefaceSpan {

    public RobotoBlackSpan() {
        super(FontManager.get().getRobotoBlack());
    }

}
