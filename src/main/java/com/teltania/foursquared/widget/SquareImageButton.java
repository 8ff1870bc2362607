/*
 * An ImageButton that measures normally and then shrinks to a square whose side is the smaller
 * measured dimension.
 */
package com.teltania.foursquared.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class SquareImageButton extends ImageButton {

  public SquareImageButton(Context context) {
    super(context);
  }

  public SquareImageButton(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public SquareImageButton(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // For example, a measured 120x80 becomes 80x80, so the square never exceeds either measured
    // side.
    int finalDimension = Math.min(getMeasuredWidth(), getMeasuredHeight());
    setMeasuredDimension(finalDimension, finalDimension);
  }
}
