package com.ixtaren.common.text;

import android.text.style.StyleSpan;

/**
 * A style (android.graphics.Typeface.BOLD, ITALIC, BOLD_ITALIC) for an icon glyph.
 */
public class IconStyleSpan extends StyleSpan {

    public IconStyleSpan(int style) {
        super(style);
    }
}
