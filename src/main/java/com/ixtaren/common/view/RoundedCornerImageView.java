/*
 * An image view that draws its image and then paints a corner drawable, cornerRadius pixels
 * square, over each enabled corner. The drawable's bounds sit at the top-left, and it is mirrored
 * or rotated into the other three corners, so one drawable serves all four.
 */
package com.ixtaren.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;

import android.support.v7.widget.AppCompatImageView;
import android.support.graphics.drawable.VectorDrawableCompat;

import com.ixtaren.common.R;

import com.ixtaren.common.util.DimensionUtil;

public class RoundedCornerImageView extends AppCompatImageView {
  private VectorDrawableCompat cornerDrawable;
  private int cornerRadius = DimensionUtil.dpToPx(6);
  private boolean cornerTopLeft = true;
  private boolean cornerTopRight = true;
  private boolean cornerBottomLeft = true;
  private boolean cornerBottomRight = true;

  public RoundedCornerImageView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public RoundedCornerImageView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    cornerDrawable = VectorDrawableCompat.create(context.getResources(), R.drawable.vector_corner, null);
    TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundedCornerImageView);
    // The cornerRadius attribute overrides the 6dp default; the array is recycled to return it to
    // the framework's pool.
    cornerRadius = typedArray.getDimensionPixelSize(R.styleable.RoundedCornerImageView_cornerRadius, cornerRadius);
    typedArray.recycle();

    cornerDrawable.setBounds(0, 0, cornerRadius, cornerRadius);
  }

  public void setCorners(boolean topLeft, boolean topRight, boolean bottomLeft, boolean bottomRight) {
    cornerTopLeft = topLeft;
    cornerTopRight = topRight;
    cornerBottomLeft = bottomLeft;
    cornerBottomRight = bottomRight;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    if (cornerTopLeft)
      cornerDrawable.draw(canvas);

    if (cornerTopRight) {
      // Each save and restore keeps one corner's transform from leaking into the next. Mirroring x
      // around the right edge maps bounds 0..r onto width-r..width, e.g. 182..200 for width 200
      // and r 18.
      canvas.save();
      canvas.translate(getWidth(), 0);
      canvas.scale(-1, 1);
      cornerDrawable.draw(canvas);
      canvas.restore();
    }

    if (cornerBottomLeft) {
      canvas.save();
      canvas.translate(0, getHeight());
      canvas.scale(1, -1);
      cornerDrawable.draw(canvas);
      canvas.restore();
    }

    if (cornerBottomRight) {
      canvas.save();
      canvas.translate(getWidth(), getHeight());
      // Rotating 180 degrees about the bottom-right corner flips both axes, so the drawable lands
      // in the bottom-right square.
      canvas.rotate(180);
      cornerDrawable.draw(canvas);
      canvas.restore();
    }
  }

  public void setCornerRadius(int cornerRadius) {
    this.cornerRadius = cornerRadius;
    this.cornerDrawable.setBounds(0, 0, this.cornerRadius, this.cornerRadius);
  }
}
