/*
 * An ImageView that can derive one dimension from the other by a ratio, round its corners by
 * masking, and draw a state-driven overlay drawable on top. onMeasure lets the superclass measure
 * first and then replaces one side, while onDraw reuses the same ratio and constrainHeight flag to
 * size the overlay, so the two stay consistent. Paints and rectangles are built once in the
 * constructor and reused on every draw. drawableStateChanged pushes the view's drawable state into
 * the overlay and redraws.
 */
package com.ixtaren.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ixtaren.common.R;

/**
 * This ImageView will either constrain its height or width, depending
 * on the constrainHeight attribute, using the heightRatio attribute. It can also round its corners
 * and draw a foreground overlay.
 */
public class AspectRatioImageView extends ImageView {
  /**
   * Determines whether we use height ratio, or width ratio
   */
  private boolean constrainHeight;
  /**
   * Height divided by width; any value of 0 or less, including the -1 default, turns ratio sizing
   * off.
   */
  private float heightRatio;
  /**
   * The radius in pixels for the corners to round
   */
  private int cornersRadius;
  /**
   * The actual foreground drawable used for overlay purposes
   */
  private Drawable overlayDrawable;
  private final Paint layerPaint = new Paint();
  private final Paint multiplyPaint = new Paint();
  private final Paint maskPaint = new Paint();
  private final Rect clipBounds = new Rect();
  private final RectF clipRect = new RectF();

  public AspectRatioImageView(Context context, AttributeSet attrs) {
    super(context, attrs);

    this.heightRatio = -1;
    maskPaint.setAntiAlias(true);
    maskPaint.setColor(Color.argb(255, 255, 255, 255));
    layerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
    multiplyPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));

    TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView);

    try {
      heightRatio = typedArray.getFloat(R.styleable.AspectRatioImageView_heightRatio, -1);
      cornersRadius = typedArray.getDimensionPixelSize(R.styleable.AspectRatioImageView_cornersRadius, -1);
      constrainHeight = typedArray.getBoolean(R.styleable.AspectRatioImageView_constrainHeight, true);

      Drawable drawable = typedArray.getDrawable(R.styleable.AspectRatioImageView_android_foreground);
      // Falls back to a shared selector when no foreground attribute is given, so the overlay is
      // non-null after construction.
      overlayDrawable = (drawable == null) ? getResources().getDrawable(R.drawable.generic_overlay_selector) : drawable;
    } finally {
      typedArray.recycle();
    }
  }

  public AspectRatioImageView(Context context) {
    this(context, null);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    int width;
    int height;

    // Example: with constrainHeight, a measured width of 300 and ratio 0.5 give height
    // round(150.0) = 150; without it, a height of 150 gives width round(150 / 0.5) = 300.
    if (heightRatio > 0) {
      if (constrainHeight) {
        width = getMeasuredWidth();
        height = Math.round(width * heightRatio);
      } else {
        height = getMeasuredHeight();
        width = Math.round(height / heightRatio);
      }

      setMeasuredDimension(width, height);
    }
  }

  @Override
  protected void onDraw(Canvas canvas) {
    if (cornersRadius > 0) {
      canvas.getClipBounds(clipBounds);
      clipRect.set(clipBounds);
      // The image is drawn into an offscreen layer, then a second layer holding a white rounded
      // rectangle is composited onto it with MULTIPLY. Restoring the inner layer and then the
      // outer one, in that order, is what trims the corners before the result reaches the canvas.
      canvas.saveLayer(clipRect, layerPaint, Canvas.ALL_SAVE_FLAG);
      super.onDraw(canvas);
      canvas.saveLayer(clipRect, multiplyPaint, Canvas.ALL_SAVE_FLAG);
      // Clears the mask layer to full transparency, so only the rounded rectangle has alpha;
      // outside it MULTIPLY yields zero alpha and the image's corners disappear.
      canvas.drawARGB(0, 0, 0, 0);
      canvas.drawRoundRect(clipRect, cornersRadius, cornersRadius, maskPaint);
      canvas.restore();
      canvas.restore();
    } else {
      super.onDraw(canvas);
    }

    // The overlay is skipped when the view is disabled or the drawable has no intrinsic size in
    // either dimension.
    if (!isEnabled() || overlayDrawable == null || overlayDrawable.getIntrinsicWidth() == 0
        || overlayDrawable.getIntrinsicHeight() == 0) {
      return;
    }

    // Same sizing rule as onMeasure: a width of 300 with ratio 0.5 bounds the overlay to 300 by
    // 150.
    if (heightRatio <= 0) {
      overlayDrawable.setBounds(0, 0, getWidth(), getHeight());
    } else if (constrainHeight) {
      overlayDrawable.setBounds(0, 0, getWidth(), Math.round(getWidth() * heightRatio));
    } else {
      overlayDrawable.setBounds(0, 0, Math.round(getHeight() / heightRatio), getHeight());
    }

    // With padding, the canvas is shifted by the left and top padding and then restored to the
    // saved count, so later drawing is not offset.
    if (getPaddingTop() == 0 && getPaddingLeft() == 0) {
      overlayDrawable.draw(canvas);
    } else {
      int saveCount = canvas.getSaveCount();
      canvas.save();
      canvas.translate(getPaddingLeft(), getPaddingTop());
      overlayDrawable.draw(canvas);
      canvas.restoreToCount(saveCount);
    }
  }

  /**
   * Both layout and redraw are requested because the ratio feeds onMeasure and the overlay bounds.
   */
  public void setHeightRatio(float ratio) {
    heightRatio = ratio;
    requestLayout();
    invalidate();
  }

  public float getHeightRatio() {
    return heightRatio;
  }

  @Override
  protected void drawableStateChanged() {
    super.drawableStateChanged();

    // Only stateful drawables are updated; the invalidate makes the new state visible.
    if (overlayDrawable != null && overlayDrawable.isStateful()) {
      overlayDrawable.setState(getDrawableState());
      invalidate();
    }
  }
}
