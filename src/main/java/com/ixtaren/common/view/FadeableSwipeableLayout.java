/*
 * A LinearLayout the user can drag with a finger, tilting as it moves. On release it either
 * springs back, or flies off while fading out and then dismisses an optional Dialog. A
 * GestureDetector routes touches to onDown, onScroll and onFling. onDown records the start point,
 * translation, rotation and a copy of the event, which the later callbacks read. When the detector
 * leaves a lift unhandled, onTouchEvent decides by distance what to do.
 */
package com.ixtaren.common.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.content.Context;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;

import com.ixtaren.common.util.DimensionUtil;

import rx.functions.Action4;

public class FadeableSwipeableLayout extends LinearLayout implements GestureDetector.OnGestureListener {
  private static final int slop = DimensionUtil.dpToPx(16);
  private long dismissDelay = 0;
  private PointF downPoint = null;
  private PointF downTranslation = null;
  private float downRotation = 0;
  private MotionEvent downEvent = null;
  private GestureDetector gestureDetector;

  private Action4<MotionEvent, MotionEvent, Float, Float> onFlingFn;

  private Dialog toDismiss;

  public FadeableSwipeableLayout(final Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public FadeableSwipeableLayout(final Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    gestureDetector = new GestureDetector(context, this);
    // A hardware layer lets the translation, rotation and alpha animations move a cached bitmap
    // instead of redrawing the children each frame.
    setLayerType(LAYER_TYPE_HARDWARE, null);
  }

  private void animateBack() {
    animate().setDuration(200).setInterpolator(new OvershootInterpolator(2)).translationX(0f).translationY(0f).rotation(0f).start();
  }

  public boolean onInterceptTouchEvent(MotionEvent ev) {
    return isEnabled() && gestureDetector.onTouchEvent(ev);
  }

  public boolean onDown(MotionEvent e) {
    if (downEvent != null)
      downEvent.recycle();
    // The event is copied because the framework reuses the original; the earlier copy is recycled
    // first. Returning false leaves the down to the children, so taps still reach them.
    downEvent = MotionEvent.obtain(e);
    downRotation = getRotation();
    downPoint = new PointF(e.getRawX(), e.getRawY());
    downTranslation = new PointF(getTranslationX(), getTranslationY());
    return false;

  }

  public void onShowPress(MotionEvent e) { }

  public boolean onSingleTapUp(MotionEvent e) {
    return false;
  }

  public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
    if (downPoint == null || downTranslation == null)
      return false;

    getParent().requestDisallowInterceptTouchEvent(true);

    // Bails out only when disabled and the finger is more than the 16dp slop from where it went
    // down, so a disabled layout follows only small drags.
    if ((isEnabled() || Math.hypot(e2.getRawX() - downPoint.x, e2.getRawY() - downPoint.y) < slop) == false)
      return false;

    // Tilts 0.1 degree per pixel of horizontal travel: dragging 100px right adds 10 degrees to the
    // starting rotation.
    setRotation((e2.getRawX() - downPoint.x) * 0.1f + downRotation);
    setTranslationX(downTranslation.x + e2.getRawX() - downPoint.x);
    setTranslationY(downTranslation.y + e2.getRawY() - downPoint.y);
    return true;

  }

  public void onLongPress(MotionEvent e) {
  }

  public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
    if (e1 == null || e2 == null)
      return false;

    float deltaX = e1.getX() - e2.getX();
    float deltaY = e1.getY() - e2.getY();

    if (isEnabled() == false) {
      setTranslationX(deltaX * 0.1f);
      setTranslationY(deltaY * 0.1f);
      animateBack();
      return true;
    }

    // Duration is the dominant axis's distance over velocity, times 5000, capped at 300ms. For
    // example, deltaX 50px at 2000px/s gives 125ms, and deltaX 200px gives 500, which is capped to
    // 300.
    long time = (long) Math.min(300f, (Math.abs(Math.abs(deltaX) > Math.abs(deltaY) ? deltaX / velocityX : deltaY / velocityY) * 5000f));

    animate().setDuration(time).xBy(e2.getRawX() - e1.getRawX())
      .yBy(e2.getRawY() - e1.getRawY())
      .rotationBy((e2.getRawX() - e1.getRawX()) * 0.1f)
      .alpha(0)
      .setInterpolator(new LinearInterpolator())
      .setListener(new AnimatorListenerAdapter() {
      private void dismissDialog() {
        if(toDismiss != null) {
          toDismiss.dismiss();
        }
      }

      public void onAnimationEnd(Animator animation) {
        // The dialog is dismissed dismissDelay ms after the fly-off ends, on the main thread;
        // onFlingFn below runs at once, before the animation finishes.
        new Handler(Looper.getMainLooper()).postDelayed(() -> dismissDialog(), dismissDelay);
      }
    }).start();

    if (onFlingFn != null)
      onFlingFn.call(e1, e2, velocityX, velocityY);
    return true;
  }

  public void setOnFlingFn(Action4<MotionEvent, MotionEvent, Float, Float> onFlingFn) {
    this.onFlingFn = onFlingFn;
  }

  public void setToDismiss(Dialog dialog) {
    toDismiss = dialog;
  }

  public void setDismissDelay(long dismissDelay) {
    this.dismissDelay = dismissDelay;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // Returning true keeps the rest of the gesture coming here. An unhandled lift within a quarter
    // of the width springs back, for example under 100px on a 400px-wide view. A longer one goes
    // to onFling, with the finger's displacement as the velocity.
    if (gestureDetector.onTouchEvent(event) == false) {
      switch (event.getActionMasked()) {
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
          if (downPoint == null)
            downPoint = new PointF(getWidth() / 2f, getHeight() / 2f);
          if (isEnabled() == false || Math.hypot(event.getRawX() - downPoint.x, event.getRawY() - downPoint.y) < getWidth() / 4f)
            animateBack();
          else
            onFling(downEvent, event, event.getRawX() - downPoint.x, event.getRawY() - downPoint.y);
          break;
      }
    }
    return true;
  }
}
