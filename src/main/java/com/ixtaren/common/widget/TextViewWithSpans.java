/*
 * A TextView that reports a touch as handled only when a link click is flagged while that touch
 * event is being processed.
 */
package com.ixtaren.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

public class TextViewWithSpans extends TextView {

    private boolean linkClicked = false;

    public TextViewWithSpans(Context context) {
        super(context);
    }

    public TextViewWithSpans(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextViewWithSpans(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setLinkClicked(boolean linkClicked) {
        this.linkClicked = linkClicked;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The flag is cleared first, so a click from an earlier event cannot leak in. Code run
        // inside super.onTouchEvent may set it, and returning false passes other touches on to
        // parent views.
        linkClicked = false;
        super.onTouchEvent(event);
        return linkClicked;
    }

}
