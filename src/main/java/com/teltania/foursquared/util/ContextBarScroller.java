package com.teltania.foursquared.util;

import android.view.MotionEvent;
import android.view.View;

/**
 * Slides a context bar (a strip of text under the toolbar) away while the user scrolls content
 * down, and back when the user pulls the content back towards its top.
 */
public class ContextBarScroller {

    private static final long ANIMATION_MS = 200L;

    /**
     * The scrolling content the bar follows.
     */
    public interface ScrollableContent {
        /**
         * Whether the content starts with its own header (then the bar starts hidden).
         */
        boolean hasHeader();

        void setScrollHandler(ScrollHandler scrollHandler);
    }

    /**
     * Moves the bar as the content scrolls and is touched.
     */
    public interface ScrollHandler {
        void showBar();

        void hideBar();

        /**
         * A touch on the content; atTop tells whether the content is scrolled to its top.
         */
        void onTouch(MotionEvent event, boolean atTop);
    }

    /**
     * Ties the bar to the content. offset is how far above its place the bar must go to be out of
     * sight (e.g. the toolbar's height), on top of its own height.
     */
    public void attach(ScrollableContent content, final View bar, final int offset) {
        ScrollHandler handler = new ScrollHandler() {
            private float lastY = Float.NaN;
            private boolean shown = true;

            @Override
            public void showBar() {
                if (!shown) {
                    shown = true;
                    bar.animate().translationY(0).setDuration(ANIMATION_MS).start();
                }
            }

            @Override
            public void hideBar() {
                if (shown) {
                    shown = false;
                    bar.animate().translationY(-(bar.getHeight() + offset)).setDuration(ANIMATION_MS).start();
                }
            }

            @Override
            public void onTouch(MotionEvent event, boolean atTop) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        lastY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (!Float.isNaN(lastY)) {
                            float dy = event.getY() - lastY;
                            if (dy < 0) {
                                hideBar();
                            } else if (dy > 0 && atTop) {
                                showBar();
                            }
                        }
                        lastY = event.getY();
                        break;
                    default:
                        lastY = Float.NaN;
                        break;
                }
            }
        };
        content.setScrollHandler(handler);
        if (content.hasHeader()) {
            handler.hideBar();
        }
    }
}
