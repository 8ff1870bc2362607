package com.teltania.foursquared.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Builds styled text piece by piece: pushSpan marks where a span starts, popSpan applies the most
 * recently pushed span to everything appended since.
 */
public class SpanBuilder {

    private final SpannableStringBuilder builder = new SpannableStringBuilder();
    private final Deque<Object> spans = new ArrayDeque<>();
    private final Deque<Integer> starts = new ArrayDeque<>();

    public SpanBuilder append(CharSequence text) {
        if (text != null) {
            builder.append(text);
        }
        return this;
    }

    public SpanBuilder pushSpan(Object span) {
        spans.push(span);
        starts.push(builder.length());
        return this;
    }

    /**
     * Applies the innermost open span. Popping with no open span does nothing.
     */
    public SpanBuilder popSpan() {
        if (!spans.isEmpty()) {
            Object span = spans.pop();
            int start = starts.pop();
            builder.setSpan(span, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    public CharSequence build() {
        return builder;
    }
}
