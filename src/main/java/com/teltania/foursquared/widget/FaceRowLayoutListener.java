package com.teltania.foursquared.widget;

import android.view.ViewTreeObserver;

/**
 * Waits for a FaceRowView's first layout: once it has been laid out, the row reads its width and
 * builds its faces; the listener removes itself, and the row adds it again while no width is known.
 */
class FaceRowLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final FaceRowView<?> view;

    FaceRowLayoutListener(FaceRowView<?> view) {
        this.view = view;
    }

    @Override
    public void onGlobalLayout() {
        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        view.updateWidth();
        view.rebuildViews();
    }
}
