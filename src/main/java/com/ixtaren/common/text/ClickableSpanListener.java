package com.ixtaren.common.text;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * A tappable part of a text, drawn like the text around it (no link color or underline) so only
 * the wording tells it apart. Subclasses say what a tap does.
 */
public abstract class ClickableSpanListener extends ClickableSpan {

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false);
    }
}
