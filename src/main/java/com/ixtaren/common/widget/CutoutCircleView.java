/*
 * Fills the whole view with a background colour and then erases a transparent hole, either a
 * circle or a rounded rectangle, with a CLEAR paint. The hole is given in screen coordinates, and
 * onDraw shifts it vertically by the view's own on-screen top. initPaint sets a software layer, so
 * CLEAR erases pixels in the view's own buffer and leaves the area transparent.
 */
package com.ixtaren.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.ixtaren.common.R;
import com.ixtaren.common.util.DimensionUtil;

public class CutoutCircleView extends View {
  private Paint clearPaint;
  private int color;

  private float centerX;
  private float centerY;
  private float radius;
  private RectF rect;

  public CutoutCircleView(Context context) {
    this(context, null);
  }

  public CutoutCircleView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public CutoutCircleView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initPaint();
  }

  /**
   * onDraw subtracts the view's on-screen top from centerY but uses centerX and radius as given.
   */
  public void setCircle(float centerX, float centerY, float radius) {
    this.centerX = centerX;
    this.centerY = centerY;
    this.radius = radius;
    invalidate();
  }

  /**
   * A non-null rect takes priority over the circle. No redraw is requested here; it shows on the
   * next draw, e.g. a rect top of 500 in a view whose top is at 200 on screen is drawn at 300.
   */
  public void setRect(RectF rect) {
    this.rect = rect;
  }

  private void initPaint() {
    useSoftwareLayer();
    clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    clearPaint.setColor(color);
    PorterDuffXfermode clearXfermode =
        new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
    clearPaint.setXfermode(clearXfermode);
  }

  private void useSoftwareLayer() {
    setLayerType(View.LAYER_TYPE_SOFTWARE, null);
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    int[] loc = new int[2];
    getLocationOnScreen(loc);
    canvas.drawColor(getResources().getColor(R.color.edu_bg));
    if (rect == null) {
      canvas.drawCircle(
          centerX,
          centerY - loc[1],
          radius,
          clearPaint);
    } else {
      RectF rf = new RectF(rect.left, rect.top - loc[1], rect.right, rect.bottom - loc[1]);
      // Fixed 4 dp corner radius; this local shadows the circle radius field.
      int radius = DimensionUtil.dpToPx(4);
      canvas.drawRoundRect(rf, radius, radius, clearPaint);

    }
  }
}
