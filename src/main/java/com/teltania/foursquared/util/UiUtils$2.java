package com.teltania.foursquared.util;

import android.text.TextPaint;
import android.text.style.URLSpan;

/**
 * URLSpan that keeps link clicking but draws the text in a fixed color without an underline.
 */
final class UiUtils$2 extends URLSpan {

    final int color;

    UiUtils$2(String url, int color) {
        super(url);
        this.color = color;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // super is not called, so none of the default link styling applies.
        ds.setUnderlineText(false);
        ds.setColor(color);
    }

}
