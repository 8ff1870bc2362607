/*
 * A single instance is created lazily and shared. On down and up events, the touch point is mapped
 * to a character offset in the text. If no ClickableSpan covers that offset, the selection is
 * removed and false is returned, so the touch is not consumed. Any other event, or a touch on a
 * span, goes to the platform handling.
 */
package com.ixtaren.common.widget;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * The movement method for text with tappable spans. Unlike the platform's, a tap that misses
 * every span leaves no selection behind, so the text does not stay highlighted.
 */
public final class LinkMovementFactory extends LinkMovementMethod {

    private static LinkMovementFactory instance;

    private LinkMovementFactory() {
    }

    public static MovementMethod getInstance() {
        if (instance == null) {
            instance = new LinkMovementFactory();
        }
        return instance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            // Removing the padding and adding the scroll turns view coordinates into layout
            // coordinates.
            int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
            int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int offset = layout.getOffsetForHorizontal(line, x);
            ClickableSpan[] spans = buffer.getSpans(offset, offset, ClickableSpan.class);
            if (spans.length == 0) {
                Selection.removeSelection(buffer);
                // Returning false reports the event unhandled, so it can reach the views beneath
                // the text.
                return false;
            }
        }
        // Moves, cancels and touches on a span keep the platform's behaviour, which opens the link
        // on up.
        return super.onTouchEvent(widget, buffer, event);
    }
}
