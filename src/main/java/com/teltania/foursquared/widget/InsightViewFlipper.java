/*
 * A ViewFlipper that places each visible child by its vertical gravity, as a FrameLayout would. It
 * then pushes the child further down toward the middle of the space left after subtracting two
 * action-bar heights, by no more than 50 dp. Horizontally, every child is pinned to the left
 * padding.
 */
package com.teltania.foursquared.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ViewFlipper;

import com.ixtaren.common.R;
import com.ixtaren.common.util.DimensionUtil;

public class InsightViewFlipper extends ViewFlipper {

  /**
   * Upper limit on the extra downward shift, converted from 50 dp to pixels once at construction.
   */
  private final int maxShift = DimensionUtil.dpToPx(50);
  private final int actionBarHeight =
      getResources().getDimensionPixelSize(R.dimen.abc_action_bar_default_height_material);

  public InsightViewFlipper(Context context) {
    this(context, null);
  }

  public InsightViewFlipper(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    final int count = getChildCount();
    final int parentTop = 0;
    final int parentBottom = bottom - top;

    for (int i = 0; i < count; i++) {
      final View child = getChildAt(i);
      if (child.getVisibility() != View.GONE) {
        final FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) child.getLayoutParams();

        int width = child.getMeasuredWidth();
        int height = child.getMeasuredHeight();
        int childTop;
        int gravity = lp.gravity;
        // A gravity of -1 means none was set, so the child falls back to top-start, as in
        // FrameLayout.
        if (gravity == -1) {
          gravity = Gravity.TOP | Gravity.START;
        }

        final int verticalGravity = gravity & Gravity.VERTICAL_GRAVITY_MASK;

        switch (verticalGravity) {
          case Gravity.CENTER_VERTICAL:
            // Centers the child within the parent height, then offsets it by the top margin minus
            // the bottom margin.
            childTop = (parentTop + parentBottom - height) / 2 + lp.topMargin - lp.bottomMargin;
            break;
          case Gravity.BOTTOM:
            childTop = parentBottom - height - lp.bottomMargin;
            break;
          case Gravity.TOP:
          default:
            childTop = parentTop + lp.topMargin;
        }

        /*
         * Center the child in the space left after two action bar heights, shifting it down
         * by at most maxShift.
         */
        final int usableSpace = getMeasuredHeight() - actionBarHeight - actionBarHeight;
        // The shift applies only when the child plus the full limit fits. For example, with usable
        // space 600, height 400 and limit 150: 150 + 400 < 600, so the shift is min((600 - 400) /
        // 2 = 100, 150) = 100.
        if (maxShift + height < usableSpace) {
          childTop += Math.min(((usableSpace - height) / 2), maxShift);
        }

        child.layout(getPaddingLeft(), childTop + getPaddingTop(),
            width + getPaddingLeft(), childTop + height + getPaddingTop());
      }
    }
  }
}
