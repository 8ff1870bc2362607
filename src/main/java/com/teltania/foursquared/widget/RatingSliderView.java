/*
 * Draws a one-to-nine rating scale. Each of nine equal cells gets a colored digit with a colored
 * mark strip beneath it. Once a venue is set, a rounded indicator slides from cell 1 toward the
 * venue's rating, and a trending banner is drawn if the venue has trending text. onSizeChanged
 * derives the cell width from the padded width. onMeasure sizes the height from the text and row
 * metrics plus the optional banner, and onDraw paints from those cached values. startAnimation
 * runs a one-second animator that moves the indicator and redraws on each update; the update
 * listener reads the venue, so setVenue must come first.
 */
package com.teltania.foursquared.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import butterknife.BindDrawable;
import butterknife.ButterKnife;

import com.ixtaren.common.text.FontManager;
import com.ixtaren.common.util.AddressFormatter;
import com.teltania.foursquared.util.DisplayUtils;
import com.ixtaren.lib.types.Venue;

import com.teltania.foursquared.R;

public class RatingSliderView extends View {

  /**
   * Shared paint for the digits, the marks, the indicator fill and the banner; its color is set
   * again before each of those uses.
   */
  private Paint fillPaint;

  private Paint  outlinePaint;

  private RectF  indicatorRect;

  private Venue  venue;

  /**
   * Left and top padding, copied in onSizeChanged; onDraw translates by them once so everything
   * after draws in content coordinates.
   */
  private int paddingStartX;
  private int paddingTopY;

  /**
   * Height of the digit glyphs, measured once in the constructor; the scale row starts this far
   * plus gapHeight below the content top.
   */
  private int textHeight;
  private int textSizePx;
  private float markHeight;
  private int gapHeight;
  private int rowHeight;
  private int indicatorWidth;
  private int cornerRadius;
  /**
   * One ninth of contentWidth; for example, 270 px of content gives 30 px cells.
   */
  private float cellWidth;
  private int contentWidth;

  private ValueAnimator fillAnimator;
  /**
   * Indicator's left edge in px from the content start; 0 places it over cell 1.
   */
  private float         animatedFill = 0;

  private Paint textPaint;
  private int trendingHeight;
  private int trendingGap;
  private int trendingPadding;
  /**
   * Icon drawn to the left of the trending text; ButterKnife.bind sets it in the constructor.
   */
  @BindDrawable(R.drawable.trending_drawable) Drawable trendingDrawable;


  public RatingSliderView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public RatingSliderView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    ButterKnife.bind(this);

    textSizePx = DisplayUtils.spToPx(12);
    markHeight = DisplayUtils.dpToPx(4);
    gapHeight = DisplayUtils.dpToPx(2);
    rowHeight = DisplayUtils.dpToPx(12);
    indicatorWidth = DisplayUtils.dpToPx(4);
    cornerRadius = DisplayUtils.dpToPx(1);
    trendingHeight = DisplayUtils.dpToPx(32);
    trendingGap = DisplayUtils.dpToPx(1);
    trendingPadding = DisplayUtils.dpToPx(8);

    fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    fillPaint.setTextSize(textSizePx);
    fillPaint.setTextAlign(Paint.Align.CENTER);

    outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    outlinePaint.setStyle(Paint.Style.STROKE);
    outlinePaint.setColor(Color.WHITE);
    outlinePaint.setStrokeWidth(DisplayUtils.dpToPx(1));

    textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    textPaint.setTypeface(FontManager.get().getMediumTypeface());
    textPaint.setTextSize(DisplayUtils.spToPx(12));
    textPaint.setColor(Color.WHITE);
    textPaint.setTextAlign(Paint.Align.CENTER);

    indicatorRect = new RectF();

    Rect bounds = new Rect();
    // Measures all nine digits together so every number shares one height and baseline.
    fillPaint.getTextBounds("123456789", 0, 9, bounds);

    textHeight = bounds.height();

    fillAnimator = ValueAnimator.ofFloat(0, 1);
    fillAnimator.setDuration(1000);
    fillAnimator.setInterpolator(new DecelerateInterpolator(1.5f));
    fillAnimator.addUpdateListener(animation -> {
      // At full fraction the indicator sits (rating - 1) cells in: rating 7 with 30 px cells ends
      // at 6 * 30 = 180 px, the left edge of cell 7. Rating 1 stays at 0.
      animatedFill = (venue.getRating() - 1) * animation.getAnimatedFraction() * cellWidth;
      invalidate();
    });
  }

  public void startAnimation(long startDelay) {
    // The delay is in milliseconds before the slide begins.
    fillAnimator.setStartDelay(startDelay);
    fillAnimator.start();
  }

  public void setVenue(Venue venue) {
    this.venue = venue;
    // The venue decides the height (the trending banner) and what is drawn.
    requestLayout();
    invalidate();
  }

  /**
   * True only when a venue, its rating detail and a non-empty trending text all exist. Both
   * onMeasure and onDraw check it, so the measured height and the drawn banner stay in step.
   */
  private boolean hasTrendingText() {
    return venue != null && venue.getRatingDetail() != null &&
        !TextUtils.isEmpty(venue.getRatingDetail().getTrendingText());
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    canvas.translate(paddingStartX, paddingTopY);

    // Draw the numbers
    for (int i = 0; i < 9; i++) {
      String text = String.valueOf(i + 1);

      // Each cell draws inside its own saved state, so the translations below don't build up
      // across iterations.
      canvas.save();

      fillPaint.setColor(AddressFormatter.getRatingColor(getContext(), i + 1));
      canvas.translate(i * cellWidth, 0);

      // Text align is CENTER, so x = cellWidth / 2 centers the digit; y = textHeight puts the
      // baseline at the bottom of the digit row.
      canvas.drawText(text, cellWidth / 2, textHeight, fillPaint);

      // Draw the little mark lines
      canvas.translate(0, textHeight + gapHeight + (rowHeight - markHeight) / 2);

      // The mark is centered in the row: with a 12 dp row and a 4 dp mark, it starts (12 - 4) / 2
      // = 4 dp down.
      canvas.drawRect(0, 0, cellWidth, markHeight, fillPaint);
      fillPaint.setColor(Color.WHITE);

      canvas.translate(0, markHeight);
      // White fills the part of the row below the mark.
      canvas.drawRect(0, 0, cellWidth, (rowHeight - markHeight) / 2, fillPaint);

      canvas.restore();
    }

    if (venue != null) {
      // The indicator and the banner both use the color for the venue's rating.
      fillPaint.setColor(AddressFormatter.getRatingColor(getContext(), venue.getRating()));

      if (hasTrendingText()) {
        drawTrendingLabel(canvas);
      }

      // A rating of zero or less draws no indicator.
      if (venue.getRating() > 0) {
        canvas.save();
        canvas.translate(0, textHeight + gapHeight);

        // The left edge is truncated to whole pixels; the indicator is indicatorWidth wide and
        // spans the full row height.
        indicatorRect.set((int) animatedFill, 0, (int) animatedFill + indicatorWidth, rowHeight);
        canvas.drawRoundRect(indicatorRect, cornerRadius, cornerRadius, fillPaint);
        // The stroke paint draws a white border over the same shape.
        canvas.drawRoundRect(indicatorRect, cornerRadius, cornerRadius, outlinePaint);

        canvas.restore();
      }
    }
  }

  private void drawTrendingLabel(Canvas canvas) {
    canvas.save();
    // Puts the banner trendingGap below the mark: digit row, gap, the space above the mark, then
    // the mark itself.
    canvas.translate(0, textHeight + gapHeight + (rowHeight - markHeight) / 2 + markHeight + trendingGap);

    canvas.drawRect(0, 0, contentWidth, trendingHeight, fillPaint);
    String trendingText = venue.getRatingDetail().getTrendingText();
    Rect textSize = new Rect();
    textPaint.getTextBounds(trendingText, 0, trendingText.length(), textSize);
    // Centers the text vertically: half the banner height plus half the glyph height, raised by
    // the font descent.
    int textY = trendingHeight / 2 + textSize.height() / 2 - (int) textPaint.getFontMetrics().descent;
    canvas.drawText(trendingText, contentWidth / 2f, textY, textPaint);

    // The icon's right edge sits trendingPadding to the left of the centered text; 300 px content,
    // 100 px text and 8 px padding give 150 - 50 - 8 = 92.
    int iconLeft = contentWidth / 2 - textSize.width() / 2 - trendingPadding;
    int iconTop = trendingHeight / 2 - trendingDrawable.getIntrinsicHeight() / 2;
    trendingDrawable.setBounds(
        iconLeft - trendingDrawable.getIntrinsicWidth(),
        iconTop,
        iconLeft,
        iconTop + trendingDrawable.getIntrinsicHeight()
    );
    trendingDrawable.draw(canvas);
    canvas.restore();
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // The width always takes the spec's size; the height is the digit row, gap and scale row plus
    // vertical padding.
    int desiredHeight = textHeight + gapHeight + rowHeight + getPaddingTop() + getPaddingBottom();
    if (hasTrendingText()) {
      desiredHeight += (trendingHeight + trendingGap);
    }
    // resolveSizeAndState applies EXACTLY and AT_MOST specs, so the desired height may be capped
    // or replaced.
    int height = resolveSizeAndState(desiredHeight, heightMeasureSpec, 0);
    setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);

    contentWidth = w - getPaddingLeft() - getPaddingRight();
    paddingStartX = getPaddingLeft();
    paddingTopY = getPaddingTop();
    // Float division keeps fractional widths; 100 px of content gives cells of about 11.11 px.
    cellWidth = contentWidth / 9f;
  }
}
