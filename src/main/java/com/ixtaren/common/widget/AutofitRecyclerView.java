/*
 * A RecyclerView laid out as a grid whose column count follows its measured width divided by a
 * column width read from the platform columnWidth attribute. init installs a one-span
 * GridLayoutManager, and each onMeasure resets its span count.
 */
package com.ixtaren.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class AutofitRecyclerView extends RecyclerView {

  private int columnWidth = -1;
  private GridLayoutManager layoutManager;

  public AutofitRecyclerView(Context context) {
    super(context);
    init(context, null);
  }

  public AutofitRecyclerView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context, attrs);
  }

  public AutofitRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context, attrs);
  }

  private void init(Context context, AttributeSet attrs) {

    if (attrs != null) {
      int[] attrsArray = new int[] {
          android.R.attr.columnWidth
      };
      TypedArray array = context.obtainStyledAttributes(attrs, attrsArray);
      // -1 when the attribute is absent, which keeps the grid at one column because onMeasure then
      // skips the update.
      columnWidth = array.getDimensionPixelSize(0, -1);
      array.recycle();
    }

    layoutManager = new GridLayoutManager(getContext(), 1);
    setLayoutManager(layoutManager);
  }

  @Override
  protected void onMeasure(int widthSpec, int heightSpec) {
    super.onMeasure(widthSpec, heightSpec);
    if (columnWidth > 0) {
      // Integer division, floored and at least 1: a width of 1000 with columnWidth 300 gives 3
      // spans, and a width of 200 gives 1.
      int spanCount = Math.max(1, getMeasuredWidth() / columnWidth);
      layoutManager.setSpanCount(spanCount);
    }
  }
}
