/*
 * An ImageView drawn inside a circular clip, with its own background drawable, optional centred
 * text and a pressed-state overlay inside the circle, plus a stroked ring drawn outside the clip
 * on top. The background setters are overridden so the background is kept in a field and painted
 * inside the clip instead of by View. Paints are configured once in initPaints from the stroke
 * attributes, and the setters update both the fields and the paints. onDraw rebuilds the circle
 * path on every frame from the measured size.
 */
package com.ixtaren.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.ixtaren.common.R;
import com.ixtaren.common.text.FontManager;
import com.ixtaren.common.util.DimensionUtil;

/**
 * An ImageView whose contents are clipped to a circle, with an optional stroke and
 * text drawn in the center.
 */
public class CircleImageView extends ImageView {
  private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final Path clipPath = new Path();

  // Drawn in the center of the imageview
  private String text;
  /**
   * Fraction of the padded height used as the starting text size, before the text is shrunk to
   * fit.
   */
  private float textSizeRatio = 0.4f;

  private int strokeColor;
  private float strokeWidth;

  private Drawable background;
  private Drawable overlayDrawable;

  public CircleImageView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public CircleImageView(Context context) {
    this(context, null);
  }

  public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);

    TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.ShapeImageView);

    try {
      strokeColor = attributes.getColor(R.styleable.ShapeImageView_fsqStrokeColor, Color.WHITE);
      // Stroke defaults to white and 1 pixel when the attributes are absent.
      strokeWidth = attributes.getDimension(R.styleable.ShapeImageView_fsqStrokeWidth, 1);
    } finally {
      attributes.recycle();
    }

    overlayDrawable = getResources().getDrawable(R.drawable.generic_overlay_selector);

    initPaints();
  }

  private void configureLayerType() {
    if (DimensionUtil.requiresSoftwareLayer()) {
      setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }
  }

  public void setStrokeColor(int strokeColor) {
    this.strokeColor = strokeColor;

    strokePaint.setColor(strokeColor);
    invalidate();
  }

  public void setStrokeWidth(float strokeWidth) {
    this.strokeWidth = strokeWidth;

    strokePaint.setStrokeWidth(strokeWidth);
    invalidate();
  }

  public void setTextSizeRatio(float textSizeRatio) {
    this.textSizeRatio = textSizeRatio;
  }

  /**
   * Passing false lets subclasses change the text without an immediate redraw.
   */
  protected void updateText(String text, boolean invalidate) {
    this.text = text;

    if (invalidate) {
      invalidate();
    }
  }

  public void setText(String text) {
    updateText(text, true);
  }

  public void setTextColor(int color) {
    // Only changes the paint; the new colour appears on the next draw.
    textPaint.setColor(color);
  }

  @Override
  public void setBackgroundColor(int color) {
    setBackground(new ColorDrawable(color));
  }

  @Override
  public void setBackgroundResource(int resid) {
    setBackground(getResources().getDrawable(resid));
  }

  @Override
  public void setBackgroundDrawable(Drawable drawable) {
    setBackground(drawable);
  }

  @Override
  public void setBackground(Drawable drawable) {
    // Stores the drawable without passing it to View; the three other background setters route
    // here, and onDraw paints it inside the circular clip.
    background = drawable;
    invalidate();
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);

    int paddedWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
    int paddedHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();

    clipPath.reset();
    clipPath.addPath(DimensionUtil.createShapePath(paddedWidth, paddedHeight));
    clipPath.offset(getPaddingLeft(), getPaddingTop());
  }

  private void initPaints() {
    configureLayerType();

    strokePaint.setStyle(Paint.Style.STROKE);
    strokePaint.setColor(strokeColor);
    strokePaint.setStrokeWidth(strokeWidth);

    textPaint.setTextAlign(Paint.Align.CENTER);
    // Text starts in the stroke colour until setTextColor is called.
    textPaint.setColor(strokeColor);

    // Skipped in the layout editor, so the preview does not touch the font singleton or the
    // dimension resource.
    if (!isInEditMode()) {
      textPaint.setTypeface(FontManager.getInstance().getTypeface());
      textPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.sp22));
    }
  }

  @Override
  protected void onDraw(Canvas canvas) {
    int paddedWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
    int paddedHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();

    int measuredWidth = getMeasuredWidth();
    int measuredHeight = getMeasuredHeight();
    // The radius is half the smaller side, and the clip circle sits 2 px inside it: a 100 by 80
    // view gives radius 40 and a clip circle of radius 38 centred at (50, 40).
    float radius = Math.min(measuredWidth, measuredHeight) / 2.0f;

    clipPath.reset();
    clipPath.addCircle(measuredWidth / 2.0f, measuredHeight / 2.0f, radius - 2, Path.Direction.CCW);

    // Everything drawn before the matching restore is clipped to the circle; the stroke ring drawn
    // after it is not.
    canvas.save();
    canvas.clipPath(clipPath);

    if (background != null) {
      background.setBounds(0, 0, getWidth(), getHeight());
      background.draw(canvas);
    }

    super.onDraw(canvas);

    if (!TextUtils.isEmpty(text)) {
      textPaint.setStrokeWidth(strokeWidth / 2.0f);
      textPaint.setTextSize(paddedHeight * textSizeRatio);

      // Reduce the size of the text if it does not fit in the ImageView
      while (textPaint.measureText(text) > getMeasuredWidth()) {
        textPaint.setTextSize(textPaint.getTextSize() * 0.85f);
      }

      float textHeight = textPaint.descent() - textPaint.ascent();
      // Centres the text box vertically: the offset is half the leftover height, and subtracting
      // the negative ascent moves the baseline down from the box top.
      float textOffset = (measuredHeight - textHeight) / 2.0f;
      float x = paddedWidth / 2 + getPaddingLeft();
      float y = textOffset - textPaint.ascent();

      canvas.drawText(text, x, y, textPaint);
    }

    if (isEnabled()) {
      if (overlayDrawable == null || overlayDrawable.getIntrinsicWidth() == 0
          || overlayDrawable.getIntrinsicHeight() == 0) {
        return;
      }

      overlayDrawable.setBounds(0, 0, getWidth(), getHeight());
      if (getPaddingTop() == 0 && getPaddingLeft() == 0) {
        overlayDrawable.draw(canvas);
      } else {
        int saveCount = canvas.getSaveCount();
        canvas.save();
        overlayDrawable.draw(canvas);
        canvas.restoreToCount(saveCount);
      }
    }

    canvas.restore();
    // The ring is inset by half the stroke width so the stroke stays inside the view, but by no
    // less than 2 px to match the clip inset: a stroke of 6 gives radius minus 3, and a stroke of
    // 1 gives radius minus 2.
    canvas.drawCircle(measuredWidth / 2.0f, measuredHeight / 2.0f, radius - (strokeWidth > 2 ? strokeWidth / 2.0f
        : 2.0f), strokePaint);
  }

  /**
   * Exposes the stroke colour to subclasses.
   */
  protected int getColor() {
    return strokeColor;
  }
}
