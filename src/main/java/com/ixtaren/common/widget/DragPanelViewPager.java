package com.ixtaren.common.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Pager that reacts only to touches inside the drag view. With none set, it behaves as a plain
 * ViewPager.
 */
public class DragPanelViewPager extends ViewPager {
  private View dragView;

  public DragPanelViewPager(Context context) {
    this(context, null);
  }

  public DragPanelViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    if (dragView == null) {
      return super.onTouchEvent(ev);
    }
    // Wrap the onTouchEvent method and pass the motion event on only if its gesture started inside the drag view
    if (ev.getActionMasked() != MotionEvent.ACTION_DOWN || isInsideDragView((int) ev.getX(), (int) ev.getY())) {
      return super.onTouchEvent(ev);
    }

    // Touches outside the drag view are not consumed, so they pass on to other handlers.
    return false;
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    if (dragView == null) {
      return super.onInterceptTouchEvent(ev);
    }

    // Wrap the onInterceptTouchEvent method and pass the motion event on only if it's inside the drag view
    if (isInsideDragView((int) ev.getX(), (int) ev.getY())) {
      return super.onInterceptTouchEvent(ev);
    }

    // Not intercepting outside the drag view leaves those touches to the pager's children.
    return false;
  }

  /**
   * Touch x and y are relative to the pager, so the pager's screen position is added. For example,
   * pager at (0,100) with touch (10,20) gives (10,120). Right and bottom edges are exclusive.
   */
  private boolean isInsideDragView(int x, int y) {
    boolean contained = false;
    if (dragView != null) {
      int[] dragViewScreenPosition = new int[2];
      dragView.getLocationOnScreen(dragViewScreenPosition);

      int[] viewPagerScreenPosition = new int[2];
      getLocationOnScreen(viewPagerScreenPosition);

      int touchX = viewPagerScreenPosition[0] + x;
      int touchY = viewPagerScreenPosition[1] + y;
      contained = touchX >= dragViewScreenPosition[0] && touchX < dragViewScreenPosition[0] + dragView.getWidth()
          && touchY >= dragViewScreenPosition[1] && touchY < dragViewScreenPosition[1] + dragView.getHeight();
    }

    return contained;
  }

  /**
   * Sets the view inside which touch events are passed on to the pager.
   */
  public void setSelectedDragView(View view) {
    dragView = view;
  }
}
