package com.teltania.foursquared.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;

import com.ixtaren.common.widget.ClickableEntitySpan;
import com.ixtaren.lib.types.Entity;

import java.util.List;

/**
 * Text with its entities (users, venues, links... marked by index pairs) made tappable.
 */
public final class TextSpanUtils {

    private TextSpanUtils() {
    }

    /**
     * The text with one tappable span per entity whose indices lie inside it; taps go to the
     * listener. Without entities the text comes back unstyled; a null text gives null.
     */
    public static CharSequence buildSpannedText(Context context, List<Entity> entities, String text,
                                                ClickableEntitySpan.EntityClickListener listener) {
        if (text == null) {
            return null;
        }
        SpannableString spannable = new SpannableString(text);
        if (entities != null) {
            for (Entity entity : entities) {
                int[] indices = entity.getIndices();
                if (indices == null || indices.length != 2) {
                    continue;
                }
                int start = indices[0];
                int end = indices[1];
                if (start < 0 || end <= start || end > text.length()) {
                    continue;
                }
                ClickableEntitySpan span = new ClickableEntitySpan(
                        new ClickableEntitySpan.SpanStyle.SpanStyleBuilder().build(), listener);
                span.setEntity(entity);
                spannable.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }
}
