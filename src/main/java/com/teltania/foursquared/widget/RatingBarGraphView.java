/*
 * Draws a small bar graph of a venue's likes, it's-ok and dislikes counts: three rounded bars
 * scaled against the largest count, each with a centered icon and a count and label beneath it.
 * bindVenue loads the counts and the bar color and requests layout, because the measured height
 * depends on the bounds of the count text. onSizeChanged derives the bar width, and onDraw places
 * the bars left to right by translating the canvas. growAnimator moves animationFraction from 0 to
 * 1 and redraws on each frame, so the bars stay at zero height until startAnimation runs.
 */
package com.teltania.foursquared.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import butterknife.BindColor;
import butterknife.BindDrawable;
import butterknife.BindString;
import butterknife.ButterKnife;

import com.ixtaren.common.text.FontManager;
import com.ixtaren.common.util.AddressFormatter;
import com.teltania.foursquared.util.DisplayUtils;
import com.ixtaren.common.R;
import com.ixtaren.lib.types.Venue;

import com.ixtaren.common.util.ImageLoaderUtils;

public class RatingBarGraphView extends View {

   private Paint barPaint;
   private RectF barRect;

   /**
    * Height of the bar area in px. Bars grow upward from its bottom edge, and the icons are
    * centered within it.
    */
   private int barMaxHeight;
   private int barCornerRadius;
   private int trackCornerRadius;

   private int barGap;
   private int smallGap;
   private int labelGap;
   /**
    * Space before, between and after the three bars, so four spacings share contentWidth with the
    * bars.
    */
   private int barSpacing;

   private int barWidth;
   private int contentWidth;

   private int countLabelHeight;
   private int textLabelHeight;

   private int iconColor;

   private int likesCount;
   private int dislikesCount;
   private int okCount;

   @BindColor(R.color.batmanMediumGrey) int batmanMediumGrey;
   @BindColor(R.color.batmanDarkGrey) int batmanDarkGrey;
   @BindDrawable(R.drawable.ic_like) Drawable likeDrawable;
   @BindDrawable(R.drawable.ic_dislike) Drawable dislikeDrawable;
   @BindDrawable(R.drawable.ic_ok) Drawable okDrawable;

   @BindDrawable(R.drawable.rating_bar_graph_bg_like) Drawable bgLikeDrawable;
   @BindDrawable(R.drawable.rating_bar_graph_bg_ok) Drawable bgOkDrawable;

   @BindString(R.string.likes) String likesString;
   @BindString(R.string.itsOks) String itsOksString;
   @BindString(R.string.dislikes) String dislikesString;

   private Paint labelPaint;
   private Paint countPaint;
   private int labelTextSize;

   private ValueAnimator growAnimator;
   /**
    * Set by growAnimator from 0 to 1 and multiplied into every bar height, so 0 draws flat bars.
    */
   private float animationFraction;

   public RatingBarGraphView(Context context, AttributeSet attrs) {
      this(context, attrs, 0);
   }

   public RatingBarGraphView(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
      // Binding runs first because countPaint and labelPaint below use the bound colors.
      ButterKnife.bind(this);

      barGap = DisplayUtils.dpToPx(2);
      barMaxHeight = DisplayUtils.dpToPx(48);
      labelGap = DisplayUtils.dpToPx(8);
      smallGap = DisplayUtils.dpToPx(4);
      labelTextSize = DisplayUtils.spToPx(12);
      trackCornerRadius = DisplayUtils.dpToPx(1);
      barSpacing = DisplayUtils.dpToPx(8);
      barCornerRadius = DisplayUtils.dpToPx(3);

      barRect = new RectF();

      barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

      countPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
      countPaint.setTypeface(FontManager.get().getBoldTypeface());
      countPaint.setTextSize(labelTextSize);
      countPaint.setColor(batmanDarkGrey);
      countPaint.setTextAlign(Paint.Align.CENTER);

      labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
      labelPaint.setTypeface(FontManager.get().getDefaultTypeface());
      labelPaint.setTextSize(labelTextSize);
      labelPaint.setColor(batmanMediumGrey);
      labelPaint.setTextAlign(Paint.Align.CENTER);

      // Runs 0 to 1 over one second, slowing toward the end; each frame updates animationFraction.
      growAnimator = ValueAnimator.ofFloat(0, 1);
      growAnimator.setDuration(1000);
      growAnimator.setInterpolator(new DecelerateInterpolator(1.5f));
      growAnimator.addUpdateListener(this::onGrowthUpdate);
   }

   @Override
   protected void onSizeChanged(int w, int h, int oldw, int oldh) {
      super.onSizeChanged(w, h, oldw, oldh);
      contentWidth = w - getPaddingLeft() - getPaddingRight();
      // Fits three bars and four spacings. For example, contentWidth 320 px with 8 px spacing
      // gives (320 - 32) / 3 = 96 px per bar; integer division drops any remainder.
      barWidth = (contentWidth - 4 * barSpacing) / 3;
   }

   @Override
   protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);

      // Text heights depend on the current counts, so they are recomputed on every measure;
      // bindVenue's requestLayout triggers this.
      countLabelHeight = getMaxCountLabelHeight();
      textLabelHeight = getMaxTextLabelHeight();

      // From top to bottom: the bar area, the gaps, the count text, the small gap and the label
      // text, plus vertical padding.
      int measuredHeight = barMaxHeight + barGap + labelGap + textLabelHeight + countLabelHeight + smallGap +
         getPaddingTop() + getPaddingBottom();
      measuredHeight = resolveSizeAndState(measuredHeight, heightMeasureSpec, 0);

      // The width is taken from the spec unchanged; only the height is computed.
      setMeasuredDimension(View.MeasureSpec.getSize(widthMeasureSpec), measuredHeight);
   }

   @Override
   protected void onDraw(Canvas canvas) {
      super.onDraw(canvas);

      // When all counts are 0, count / (float) maxCount is NaN and the int cast gives 0, so the
      // bars are flat; bindVenue hides the view in that case anyway.
      int maxCount = Math.max(likesCount, Math.max(okCount, dislikesCount));

      // The baseline track is a strip barGap tall along the bottom of the bar area, spanning the
      // whole content width in the bar color.
      barRect.set(0, barMaxHeight - barGap, contentWidth, barMaxHeight);
      canvas.drawRoundRect(barRect, trackCornerRadius, trackCornerRadius, barPaint);

      canvas.translate(barSpacing, 0);
      // Height example: likes 30, ok 10, dislikes 5 and barMaxHeight 144 px give bars of 144, 48
      // and 24 px at fraction 1, and half those heights at fraction 0.5.
      drawBar(canvas, likesString, String.valueOf(likesCount),
         (int) (likesCount / (float) maxCount * barMaxHeight * animationFraction),
         likeDrawable,
         bgLikeDrawable);

      // Translations add up, so each bar starts barWidth + barSpacing to the right of the previous
      // one.
      canvas.translate(barWidth + barSpacing, 0);
      drawBar(canvas, itsOksString, String.valueOf(okCount),
         (int) (okCount / (float) maxCount * barMaxHeight * animationFraction),
         okDrawable,
         bgOkDrawable);

      canvas.translate(barWidth + barSpacing, 0);
      drawBar(canvas, dislikesString, String.valueOf(dislikesCount),
         (int) (dislikesCount / (float) maxCount * barMaxHeight * animationFraction),
         dislikeDrawable,
         bgLikeDrawable);
   }

   private void drawBar(Canvas canvas, String label, String count, int currentHeight, Drawable iconDraw, Drawable iconBackground) {
      // The bar runs from barMaxHeight - currentHeight to the bottom of the bar area; a height of
      // 0 gives an empty rect.
      barRect.set(0, barMaxHeight - currentHeight, barWidth, barMaxHeight);
      canvas.drawRoundRect(barRect, barCornerRadius, barCornerRadius, barPaint);

      // The icon background is tinted with iconColor and centered horizontally in the bar and
      // vertically in the bar area.
      ImageLoaderUtils.tint(iconColor, iconBackground);
      int bgLeft = barWidth / 2 - iconBackground.getIntrinsicWidth() / 2;
      int bgTop = barMaxHeight / 2 - iconBackground.getIntrinsicHeight() / 2;
      iconBackground.setBounds(bgLeft, bgTop,
         bgLeft + iconBackground.getIntrinsicWidth(),
         bgTop + iconBackground.getIntrinsicHeight());
      iconBackground.draw(canvas);

      // The icon takes the bar color and is drawn over its background, centered the same way.
      ImageLoaderUtils.tint(barPaint.getColor(), iconDraw);
      int left = barWidth / 2 - iconDraw.getIntrinsicWidth() / 2;
      int top = barMaxHeight / 2 - iconDraw.getIntrinsicHeight() / 2;
      iconDraw.setBounds(left, top,
         left + iconDraw.getIntrinsicWidth(),
         top + iconDraw.getIntrinsicHeight());
      iconDraw.draw(canvas);

      // save/restore limits the vertical text offsets to this call, so onDraw's next horizontal
      // translate starts from this bar's top.
      canvas.save();
      canvas.translate(0, barMaxHeight + barGap + labelGap);
      // The count's baseline sits countLabelHeight below the top of the text area and is centered
      // on the bar by the paint's center alignment.
      canvas.drawText(count, barWidth / 2f, countLabelHeight, countPaint);

      canvas.translate(0, countLabelHeight + smallGap);
      canvas.drawText(label, barWidth / 2f, countLabelHeight, labelPaint);

      canvas.restore();
   }

   /**
    * Returns the tallest tight text bounds among items for this paint; an empty array gives 0.
    */
   private int maxTextHeight(String[] items, Paint paint) {
      int maxHeight = 0;
      for (String label : items) {
         Rect countBounds = new Rect();
         paint.getTextBounds(label, 0, label.length(), countBounds);
         maxHeight = Math.max(maxHeight, countBounds.height());
      }
      return maxHeight;
   }

   private void onGrowthUpdate(ValueAnimator animation) {
      animationFraction = animation.getAnimatedFraction();
      invalidate();
   }

   private int getMaxCountLabelHeight() {
      String[] items = { String.valueOf(likesCount), String.valueOf(okCount), String.valueOf(dislikesCount) };
      return maxTextHeight(items, countPaint);
   }

   private int getMaxTextLabelHeight() {
      String[] items = { likesString, itsOksString, dislikesString };
      return maxTextHeight(items, labelPaint);
   }

   public void startAnimation(long delay) {
      // The delay is in milliseconds, as ValueAnimator.setStartDelay takes it.
      growAnimator.setStartDelay(delay);
      growAnimator.start();
   }

   public void bindVenue(Venue venue, int iconColor) {
      // The counts change only when rating detail exists; otherwise the previous counts and
      // visibility remain.
      if (venue.getRatingDetail() != null) {
         likesCount = venue.getRatingDetail().getLikes();
         okCount = venue.getRatingDetail().getMehs();
         dislikesCount = venue.getRatingDetail().getDislikes();

         // When all three counts are zero, the view is hidden entirely.
         boolean allZero = likesCount == 0 && okCount == 0 && dislikesCount == 0;
         setVisibility(allZero ? View.GONE : View.VISIBLE);
      }
      // iconColor and the bar color are applied even when there is no rating detail.
      this.iconColor = iconColor;
      barPaint.setColor(AddressFormatter.getRatingColor(getContext(), venue.getRating()));
      // Re-measures so that onMeasure recomputes the count label height for the new numbers.
      requestLayout();
   }
}
