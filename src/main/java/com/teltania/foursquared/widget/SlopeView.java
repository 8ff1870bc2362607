/*
 * Fills the lower-left half of its bounds in white: a right triangle whose long side runs from the
 * top-left corner to the bottom-right.
 */
package com.teltania.foursquared.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class SlopeView extends View {

  public SlopeView(Context context) {
    super(context);
  }

  public SlopeView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public SlopeView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /**
   * The paint and path are static and shared by every instance, so onDraw resets the path and
   * rebuilds it for the current size.
   */
  private static final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  static {
    paint.setColor(Color.WHITE);
  }

  private static final Path path = new Path();

  @Override protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    int width = getWidth();
    int height = getHeight();

    path.reset();
    path.moveTo(0, 0);
    // For example, a 100x40 view gets corners (0,0), (100,40) and (0,40).
    path.lineTo(width, height);
    path.lineTo(0, height);
    path.lineTo(0, 0);
    path.close();

    canvas.drawPath(path, paint);
  }
}
