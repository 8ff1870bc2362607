/*
 * While the view is attached, a pre-draw listener runs checkImpression before each frame. That
 * check calls the listener once, when the on-screen part covers at least half the view's area.
 * impressionLogged then blocks repeats until setOnImpressionListener clears it. Detaching removes
 * the pre-draw listener, so a view that is off the window does no checks.
 */
package com.ixtaren.common.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * FrameLayout that reports an impression once at least half of it has been on screen. It is
 * reported once per listener: setting a listener (as a reused row does when it is bound again)
 * arms it anew.
 */
public class ImpressionFrameLayout extends FrameLayout {

    public interface OnImpressionListener {
        void onImpression();
    }

    private final Rect visibleRect = new Rect();
    private OnImpressionListener onImpressionListener;
    private boolean impressionLogged;

    private final ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            checkImpression();
            // Returning true lets the frame draw as usual; the check only observes.
            return true;
        }
    };

    public ImpressionFrameLayout(Context context) {
        super(context);
    }

    public ImpressionFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImpressionFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnImpressionListener(OnImpressionListener listener) {
        this.onImpressionListener = listener;
        // Clearing the flag here lets a rebound row report again for its new listener.
        this.impressionLogged = false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnPreDrawListener(preDrawListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
        super.onDetachedFromWindow();
    }

    void checkImpression() {
        // isShown is false when this view or any ancestor is not visible.
        if (impressionLogged || onImpressionListener == null || !isShown()) {
            return;
        }
        int area = getWidth() * getHeight();
        // The area is zero before layout, and getGlobalVisibleRect returns false when no part of
        // the view is on screen.
        if (area <= 0 || !getGlobalVisibleRect(visibleRect)) {
            return;
        }
        // Doubling the visible area avoids a division: a 100 by 100 view that shows 100 by 50
        // gives 5000 times 2, which equals 10000 and fires, while 100 by 49 does not.
        if (visibleRect.width() * visibleRect.height() * 2 >= area) {
            impressionLogged = true;
            onImpressionListener.onImpression();
        }
    }
}
