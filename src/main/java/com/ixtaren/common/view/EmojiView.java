package com.ixtaren.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Shows one emoji, given as its text, e.g. a venue disruptor's emoji.
 */
public class EmojiView extends TextView {

    public EmojiView(Context context) {
        super(context);
    }

    public EmojiView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmojiView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setEmoji(String emoji) {
        setText(emoji);
    }
}
