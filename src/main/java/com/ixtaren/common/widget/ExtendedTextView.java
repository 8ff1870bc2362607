package com.ixtaren.common.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Base of the app's text views that carry tappable spans: a touch counts as handled only when it
 * hit a link, so taps elsewhere still reach the row the text sits in.
 */
public class ExtendedTextView extends TextViewWithSpans {

    public ExtendedTextView(Context context) {
        super(context);
    }

    public ExtendedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExtendedTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
