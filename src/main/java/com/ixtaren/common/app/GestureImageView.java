package com.ixtaren.common.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

import com.ixtaren.common.util.DimensionUtil;

/**
 * An {@link ImageViewTouch} that reports vertical swipes at normal scale and zoom changes to a listener.
 */
public class GestureImageView extends ImageViewTouch implements MultiGestureViewPager.Zoomable {
    private static final int FLING_X_THRESHOLD = DimensionUtil.dpToPx(50);
    private static final int FLING_Y_THRESHOLD = DimensionUtil.dpToPx(50);

    private final GestureDetector.OnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            float e1x = e1.getX();
            float e1y = e1.getY();
            float e2x = e2.getX();
            float e2y = e2.getY();
            // A swipe is reported only when mScaleDetector is not in progress, the image is at scale 1 exactly,
            // and the fling moved less than 50dp sideways but more than 50dp vertically.
            if (!mScaleDetector.isInProgress() && getScale() == 1.f && Math.abs(e2x - e1x) < FLING_X_THRESHOLD && Math.abs(e2y - e1y) > FLING_Y_THRESHOLD) {
                if (listener != null) {
                    listener.onSwipe(velocityY);
                }
            }
            // The base result is returned whether or not a swipe was reported, so the parent view
            // still handles the fling.
            return super.onFling(e1, e2, velocityX, velocityY);
        }
    };
    private GestureCallback listener;
    private GestureDetector gestureDetector;

    public GestureImageView(Context context) {
        this(context, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first. Its result is ignored so that the base class still
        // processes the touch.
        gestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    @Override
    protected void onZoom(float scale) {
        super.onZoom(scale);
        // The listener gets the same scale value only after super.onZoom has run.
        if (null != listener) listener.onZoomChanged(this, scale);
    }

    public GestureImageView(Context context, AttributeSet attrs) {
        // Passes -1 as defStyle.
        this(context, attrs, -1);
    }

    public GestureImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        gestureDetector = new GestureDetector(context, gestureListener);
    }

    @Override
    public boolean isZoomed() {
        // Only a scale strictly above 1 counts as zoomed. Scale 1 or below does not.
        return getScale() > 1.f;
    }

    public void setListener(GestureCallback listener) {
        this.listener = listener;
    }

    public interface GestureCallback {
        void onZoomChanged(ImageViewTouch view, float scaleFactor);

        void onSwipe(float v);
    }
}
