package com.teltania.foursquared.util;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;

/**
 * Builds styled text for the app's cards.
 */
public final class SpanUtils {

    private SpanUtils() {
    }

    /**
     * The lead text (when given) followed by the text, which is styled with the span over its whole
     * length. A null or empty text adds nothing.
     */
    public static CharSequence formatText(Context context, String lead, String text, Object span) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(lead)) {
            builder.append(lead);
        }
        if (!TextUtils.isEmpty(text)) {
            int start = builder.length();
            builder.append(text);
            if (span != null) {
                builder.setSpan(span, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return builder;
    }
}
