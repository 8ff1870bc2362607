/*
 * List view that tells a ListScrollListener when a touch ends and how far the content moves on
 * each scroll change. To measure movement it pins a child row, the middle one, and compares its
 * current top with the last seen top. When that child is detached or reused for another position
 * the pin is dropped, and the next scroll change pins a new child without reporting an offset.
 */
package com.ixtaren.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

public class ObservableListView extends ListView {

	private int pinnedPosition;
	private View pinnedView;
	private int pinnedTop;

	private ListScrollListener scrollListener;

	public ObservableListView(Context context) {
		super(context);
	}

	public ObservableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ObservableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Checked here and in onInterceptTouchEvent so an UP is reported whether the list or one
		// of its children handles the gesture.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_UP:
				if (scrollListener != null) {
					scrollListener.onScrollStopped();
				}
				break;
			default:
				break;
		}

		return super.onTouchEvent(event);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_UP:
				if (scrollListener != null) {
					scrollListener.onScrollStopped();
				}
				break;
			default:
				break;
		}

		return super.onInterceptTouchEvent(event);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);

		if (pinnedView == null) {
			if (getChildCount() > 0) {
				// Index is childCount / 2; for example, 7 visible children give index 3.
				pinnedView = getMiddleChild();
				pinnedTop = pinnedView.getTop();
				pinnedPosition = getPositionForView(pinnedView);
			}
		} else {
			// The pin stays valid only while the view is still a child of this list and shows the
			// same adapter position.
			boolean stillValid = pinnedView.getParent() == this && getPositionForView(pinnedView) == pinnedPosition;
			if (stillValid) {
				// A top moving from 120 to 90 gives dy -30, and the listener receives +30, the
				// distance the content moved up.
				float dy = pinnedView.getTop() - pinnedTop;

				if (scrollListener != null) {
					scrollListener.onScrollOffsetChanged(-dy);
				}

				pinnedTop = pinnedView.getTop();
			} else {
				pinnedView = null;
			}
		}
	}

	private View getMiddleChild() {
		return getChildAt(getChildCount() / 2);
	}

	public void setListScrollListener(ListScrollListener scrollListener) {
		this.scrollListener = scrollListener;
	}

}
