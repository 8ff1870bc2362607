/*
 * A horizontal scroll view whose pages are each one view-width wide, placed in the child layout
 * with id contentContainer and mirrored in views. Every touch event first goes to a
 * GestureDetector: a qualifying fling moves currentPage by exactly one and tells the listener.
 * Otherwise a release or cancel snaps the scroll to the nearest page. Both paths share
 * currentPage, and setViews resets it.
 */
package com.ixtaren.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.ixtaren.common.R;

import java.util.ArrayList;

/**
 * A horizontal scrollview that snaps to whole pages.
 *
 * Set the views using {@link #setViews(java.util.ArrayList)}, and implement the listener using
 * {@link #setSwipeListener(com.ixtaren.common.widget.SnappingHorizontalScrollView.PageSwipeListener)} to handle when a new view is selected by a fling.
 */
public class SnappingHorizontalScrollView extends HorizontalScrollView {

    /**
     * Called only from the fling path, not when a release snaps to the nearest page.
     */
    public abstract static class PageSwipeListener {
        public abstract void onPageSelected(int pageIdx);
    }

    private PageSwipeListener swipeListener;
    private GestureDetector gestureDetector;

    private ArrayList<View> views = new ArrayList<View>();
    /**
     * Index of the page last scrolled to, with 0 as the leftmost; both the snap and the fling
     * paths scroll to it times the width.
     */
    private int currentPage = 0;

    public SnappingHorizontalScrollView(Context context) {
        super(context);
        init();
    }

    public SnappingHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SnappingHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void init() {
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // A handled fling is consumed first so its one-page move is not overridden by the
                // nearest-page snap below.
                if (gestureDetector.onTouchEvent(motionEvent)) {
                    return true;
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                    int scrollX = getScrollX();
                    int measuredWidth = view.getMeasuredWidth();
                    // Rounds to the nearest page: with width 400, scrollX 650 gives (650 + 200) /
                    // 400 = 2 and scrolls to 800, while scrollX 550 gives 1 and scrolls to 400.
                    currentPage = (scrollX + (measuredWidth / 2)) / measuredWidth;
                    int newX = currentPage * measuredWidth;
                    smoothScrollTo(newX, 0);

                    // Consuming the release keeps the scroll view's own touch handling from
                    // starting a fling of its own after the snap.
                    return true;
                }
                // Other events reach the HorizontalScrollView's own handling, which does the
                // finger-following drag.
                return false;
            }
        });

        gestureDetector = new GestureDetector(new FlingListener());
    }

    public void setViews(ArrayList<View> views) {
        // Nothing changes unless a contentContainer layout is found in this view's hierarchy.
        LinearLayout contentLayout = (LinearLayout) findViewById(R.id.contentContainer);
        if (this.views != null && contentLayout != null) {
            this.views.clear();
            contentLayout.removeAllViews();
            // The scroll goes back to the first page and currentPage is reset before the new pages
            // are added.
            smoothScrollTo(0, 0);
            currentPage = 0;
            for (View v : views) {
                contentLayout.addView(v);
            }
            // Only the view references are copied, so later changes to the caller's list do not
            // affect views.
            this.views.addAll(views);
        }
    }

    public void setSwipeListener(PageSwipeListener swipeListener) {
        this.swipeListener = swipeListener;
    }

    class FlingListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (views == null || views.size() <= 0 ||  e1 == null || e2 == null) {
                return false;
            }

            // Needs more than 5 px of leftward travel and a speed above 300 px/s in either sign;
            // for e1 at x 300 and e2 at 120 with velocityX -1500, it moves to the next page.
            if (e1.getX() - e2.getX() > 5.0f && Math.abs(velocityX) > 300.0f) {   //swipe left
                if (currentPage < views.size() - 1) {
                    currentPage += 1;
                    int measuredWidth = getMeasuredWidth();
                    smoothScrollTo(currentPage * measuredWidth, 0);
                    swipeListener.onPageSelected(currentPage);
                    return true;
                }
            } else if (e2.getX() - e1.getX() > 5.0f && Math.abs(velocityX) > 300.0f){  //swipe right
                if (currentPage > 0) {
                    currentPage -= 1;
                    int measuredWidth = getMeasuredWidth();
                    smoothScrollTo(currentPage * measuredWidth, 0);
                    swipeListener.onPageSelected(currentPage);
                    return true;
                }
            }

            // Returning false here, as on the last or first page, lets the release fall through to
            // the nearest-page snap.
            return false;
        }
    }
}
