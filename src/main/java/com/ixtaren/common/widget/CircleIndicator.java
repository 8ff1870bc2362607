/*
 * Draws a row of total equal dots as a page indicator, the dot at index fully opaque and the rest
 * at reduced alpha. init sets dp defaults and then lets XML attributes override the size, spacing
 * and colour. onMeasure sizes the view from total, diameter and margin, so setTotal requests a
 * layout while setIndex only redraws.
 */
package com.ixtaren.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.ixtaren.common.R;
import com.ixtaren.common.util.DimensionUtil;

public class CircleIndicator extends View {
  private Paint activePaint;
  private Paint inactivePaint;

  private int diameter;
  private int margin;
  private int total;
  private int index;

  private RectF ovalBounds = new RectF();
    
        public CircleIndicator(Context context) {
        super(context);
        init(context, null);
        }

        public CircleIndicator(Context context, AttributeSet attrs) {
                super(context, attrs);
        init(context, attrs);
        }

        public CircleIndicator(Context context, AttributeSet attrs, int defStyle) {
                super(context, attrs, defStyle);
        init(context, attrs);
        }
        
  private void init(Context context, AttributeSet attrs) {
    diameter = DimensionUtil.dpToPx(7);
    margin = DimensionUtil.dpToPx(4);

    inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    inactivePaint.setStyle(Paint.Style.FILL);
    // Alpha 0xaa, about two thirds opaque, for dots other than the current one.
    inactivePaint.setColor(0xaaffffff);
    inactivePaint.setStrokeWidth(diameter);

    activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    activePaint.setStyle(Paint.Style.FILL);
    activePaint.setColor(0xffffffff);
    activePaint.setStrokeWidth(diameter);

    if (attrs != null) {
      TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CircularIndicator, 0, 0);
      diameter = array.getDimensionPixelSize(R.styleable.CircularIndicator_diameter, diameter);
      margin = array.getDimensionPixelSize(R.styleable.CircularIndicator_margin, margin);

      int circleColor = array.getColor(R.styleable.CircularIndicator_circleColor, context.getResources().getColor(R.color.white));
      activePaint.setColor(circleColor);
      // The inactive colour keeps the attribute colour's RGB and replaces its alpha with 0xaa.
      circleColor = Color.argb(0xaa, Color.red(circleColor), Color.green(circleColor), Color.blue(circleColor));
      inactivePaint.setColor(circleColor);

      array.recycle();
    }
  }

  public void setMargin(int margin) {
    this.margin = margin;
  }

  public int getTotal() {
    return total;
  }

  public void setTotal(int total) {
    this.total = total;
    // Clamps index to at most total, so shrinking the count never leaves it larger; when it equals
    // total, no dot is drawn as active.
    this.index = Math.min(this.index, this.total);
    invalidate();
    requestLayout();
  }

  public int getIndex() {
    return index;
  }

  public void setIndex(int index) {
    // Rejects indexes at or past total; a negative index passes and then matches no dot.
    if (index >= total) {
      throw new IllegalArgumentException("Index cannot exceed count!");
    }
    this.index = index;
    invalidate();
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Margins sit before, between and after the dots, and the measure specs are ignored: 3 dots of
    // 7 px with 4 px margins give 3*7 + 4*4 = 37 px wide. Height is twice the diameter, and onDraw
    // uses only its top half.
    int width = total * diameter + (total + 1) * margin;
    int height = diameter * 2;

    setMeasuredDimension(width, height);
  }

  @Override
  protected synchronized void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    int offsetX = margin;
    for (int i = 0; i < total; i += 1) {
      // Each dot starts at offsetX, which advances by one diameter plus one margin per dot.
      ovalBounds.set(offsetX, 0, offsetX + diameter, diameter);
      canvas.drawOval(ovalBounds, i == index ? activePaint : inactivePaint);

      offsetX += diameter + margin;
    }

  }
}
