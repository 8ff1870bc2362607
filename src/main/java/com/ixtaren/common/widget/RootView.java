package com.ixtaren.common.widget;

import com.ixtaren.common.R;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;


/**
 * Lays out two children: the first one fills the width minus a gap, the
 * second one slides over it and can be dragged or flung open and closed.
 */
public class RootView extends ViewGroup {

    /**
     * The default tappable distance from the edge of the left view.
     */
    final private int gapWidth;

    /**
     * Drives the settling of the second view when the drawer opens or closes
     */
    Scroller scroller;

    /**
     * The current left offset of the second view
     */
    int offset = 0;

    /**
     * The offset of the second view when the drawer is closed
     */
    final private int minOffset;

    /**
     * Handler used for the runnable which handles settling after touches
     */
    Handler handler;

    /**
     * True if the drawer is open, regardless of whether the second view is
     * still moving (dragging or settling) on screen.
     */
    private boolean isOpen = false;

    /**
     * True while the user drags the second view.
     */
    private boolean isDragging = false;

    /**
     * True when the current gesture is left to the children (a vertical
     * scroll or a scrollable child under the touch).
     */
    private boolean isScrollIntercepted = false;

    /**
     * This member is used to drive and track the velocity of the user's
     * dragging for the purpose of detecting flings
     */
    private VelocityTracker velocityTracker;

    /**
     * Units passed to the velocity tracker when computing the velocity
     */
    final private int maxVelocity;

    /**
     * Minimum velocity allowed to be detected as a fling
     */
    final private int minVelocity;

    /**
     * The distance the user's touch needs to travel before we determine the
     * user is actually dragging.
     */
    private int touchSlop;

    /**
     * The scaled paging touch slop of the device
     */
    private int pagingTouchSlop;

    /**
     * The largest size of the edge zone.
     */
    private int maxEdgeSize;

    /**
     * The size of the edge zone; touches in it that move away from the edge
     * are not handed to scrollable children
     */
    private int edgeSize;

    /**
     * Used to track which pointer (touch) the user is currently interaction
     * with
     */
    private int activePointerId = -1;

    /**
     * The x position of the initial touch and of the last handled event.
     */
    private float downX;
    private float lastX;

    /**
     * State which idles when the drawer is in a non-moving state and when
     * moving.
     */
    final private static int SCROLL_STATE_IDLE = 0;
    final private static int SCROLL_STATE_DRAGGING = 1;
    final private static int SCROLL_STATE_SETTLING = 2;
    private int scrollState = SCROLL_STATE_IDLE;

    /**
     * The y position of the last handled event
     */
    private float lastY;

    /**
     * This paint should be created, tracked, and managed here as we need it for
     * the duration of the drawers lifespan
     */
    private Paint shadowPaint;

    /**
     * Both constructors end up here, so init() and the dimension lookups run once per instance.
     */
    public RootView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RootView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();

        final Resources resources = getResources();
        this.gapWidth = resources.getDimensionPixelSize(R.dimen.gap);
        this.minOffset = 0;

        final float density = resources.getDisplayMetrics().density;
        // Rounded to the nearest pixel: at density 2.0 both values are 2000. maxVelocity is the
        // units argument of computeCurrentVelocity, and minVelocity is compared against the
        // result.
        this.maxVelocity = (int)(1000 * density + 0.5f);
        this.minVelocity = (int)(1000 * density + 0.5f);
        // Edge zone cap of 16dp, truncated: 48px at density 3.0. onMeasure lowers it to a tenth of
        // the width on narrow views.
        this.maxEdgeSize = (int)(16 * density);
    }

    /**
     * Opens the drawer to the left view. This will settle using the scroll.
     */
    public void open() {
        if (!isOpen()) {
            // distance from the current offset to the open position
            int toX = getWidth() - offset - gapWidth;
            // Example: width 1080, gap 200, offset 0 gives a delta of 880, ending at 880, the same
            // left edge onLayout uses for the open state.
            scroller.startScroll(offset, 0, toX, 0);
            setScrollState(SCROLL_STATE_SETTLING);
            // Starts the settle loop about one frame (16 ms) later; the flag flips right away,
            // before the view has moved.
            handler.postDelayed(settleRunnable, 16);
            this.isOpen = true;
        }
    }

    /**
     * Closes the drawer to the left view. This will settle using the scroll.
     */
    public void close() {
        if (isOpen()) {
            // Scrolls back to offset 0. settleRunnable stops as soon as the offset is no longer
            // above minOffset.
            scroller.startScroll(this.offset, 0, -this.offset, 0);
            setScrollState(SCROLL_STATE_SETTLING);
            handler.postDelayed(settleRunnable, 16);
            isOpen = false;
        }
    }

    /**
     * @return whether the drawer is currently open
     */
    public boolean isOpen() {
        return isOpen;
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        ss.isOpen = isOpen;
        ss.offset = offset;
        return ss;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState ss = (SavedState)state;
        super.onRestoreInstanceState(ss.getSuperState());
        // offset is restored here, but the next onLayout sets it again from isOpen.
        isOpen = ss.isOpen;
        offset = ss.offset;
    }

    /**
     * By overriding onInterceptTouchEvent() and capturing motion events, you
     * can capture the events before the view's children does. Generally, you
     * can utilize this to detect when a user moves a finger around or takes
     * action on a view. The view should return true if they want to intercept
     * the events.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        boolean isInterceptingForDrag = false;

        final int action = ev.getAction() & MotionEvent.ACTION_MASK;

        // if the action is up or cancel, we are no longer dragging
        if (action == MotionEvent.ACTION_CANCEL
            || action == MotionEvent.ACTION_UP) {
            isDragging = false;
            isScrollIntercepted = false;
            activePointerId = -1;
            if (velocityTracker != null) {
                velocityTracker.recycle();
                velocityTracker = null;
            }
            // Always false: up and cancel are never taken over here.
            return isInterceptingForDrag;
        }

        // After the down, the decision sticks: a drag keeps intercepting, and a gesture handed to
        // the children is left alone until up or cancel.
        if (action != MotionEvent.ACTION_DOWN) {
            if (isDragging) {
                return true;
            } else if (isScrollIntercepted) {
                return isInterceptingForDrag;
            }
        }

        switch (action) {

            case MotionEvent.ACTION_DOWN:
                lastX = downX = ev.getX();
                lastY = ev.getY();
                activePointerId = MotionEventCompat.getPointerId(ev, 0);

                // if scroller is in a settling state, drag and intercept the
                // calls if the user touches anywhere
                if (scrollState == SCROLL_STATE_SETTLING) {
                    handler.removeCallbacks(settleRunnable);
                    isDragging = true;
                    isScrollIntercepted = false;
                    setScrollState(SCROLL_STATE_DRAGGING);
                }
                // if the drawer is open and the touch is outside the tappable
                // gap
                else if (isOpen() && lastX < getWidth() - gapWidth) {
                    isDragging = false;
                    isScrollIntercepted = false;
                }
                // if the drawer is open and the touch is in the tappable
                // gap
                else if (isOpen() && lastX >= getWidth() - gapWidth) {
                    isDragging = false;
                    isScrollIntercepted = false;
                    // Returning here skips the velocity tracker, and the rest of a touch in the
                    // gap goes straight to onTouchEvent.
                    return true;
                }
                // if the drawer is closed and the touch is within the gap
                // width from the right edge
                else if (!isOpen() && lastX > getWidth() - gapWidth) {
                    isDragging = false;
                    isScrollIntercepted = false;
                }
                // if the drawer is closed and the touch is anywhere else
                else {
                    isDragging = false;
                    isScrollIntercepted = false;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                final int activePointerId = this.activePointerId;
                if (activePointerId == -1) {
                    // no valid pointer to track
                    break;
                }

                // Calculate the distance moved
                final int pointerIndex = MotionEventCompat.findPointerIndex(ev, activePointerId);
                final float x = MotionEventCompat.getX(ev, pointerIndex);
                final float dx = x - lastX;
                final float xDiff = Math.abs(dx);
                final float y = MotionEventCompat.getY(ev, pointerIndex);
                final float yDiff = Math.abs(y - lastY);

                // A touch in the edge zone moving away from the edge stays with the drawer even
                // over a scrollable child. checkV is false so only descendants count, not this
                // view.
                if (dx != 0 && !isInEdgeZone(lastX, dx)
                    && canScroll(this, false, (int)dx, (int)x, (int)y)) {
                    // Nested view has scrollable area under this point. Let it
                    // be handled there.
                    lastX = x;
                    downX = x;
                    lastY = y;
                    isScrollIntercepted = true;
                    return isInterceptingForDrag;
                }

                // The user has the drag threshold, time to start dragging!
                if (xDiff > touchSlop && xDiff > yDiff) {
                    isDragging = true;
                    setScrollState(SCROLL_STATE_DRAGGING);
                    // Moves lastX to the slop boundary, e.g. downX 100 and slop 16 moving right
                    // gives 116, so later deltas count only travel past the slop.
                    lastX =
                        dx > 0 ? downX + touchSlop : downX - touchSlop;

                }
                // The user has passed the threshold for preventing other
                // gestures.
                else if (yDiff > touchSlop) {
                    // A mostly vertical move past the slop hands the rest of the gesture to the
                    // children.
                    isScrollIntercepted = true;
                }

                if (isDragging) {
                    // only follow moves towards the other position of the
                    // drawer
                    final boolean isTowardsOtherSide = isOpen() ? !(dx > 0) : !(dx < 0);
                    if (isTowardsOtherSide) {
                        final int deltaX = (int)(x - lastX);
                        if (canDragTo(deltaX)) {
                            offsetSecondaryView(deltaX);
                            offset += deltaX;
                            lastX = x;
                            invalidate();
                        }
                    }
                }

                break;

            case MotionEvent.ACTION_POINTER_UP:
                handlePointerUp(ev);
                break;
        }

        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }

        velocityTracker.addMovement(ev);

        // Once true, the remaining events of this gesture go to onTouchEvent.
        return isDragging;
    }

    /**
     * Handle the touch event.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean isHandled = false;
        final boolean hasStartedOffLimits = ev.getAction() == MotionEvent.ACTION_DOWN
                                            && ev.getEdgeFlags() != 0;
        if (hasStartedOffLimits) {
            // touches that start on an edge are left alone
            return isHandled;
        }

        if (getChildCount() == 0) {
            // Nothing to present or scroll; nothing to touch.
            return isHandled;
        }

        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);

        final int action = ev.getAction();

        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                // A down only reaches here when no child took it or onInterceptTouchEvent claimed
                // it, so the drawer takes the gesture at once.
                isDragging = true; // Now we are dragging
                lastX = downX = ev.getX();
                activePointerId = MotionEventCompat.getPointerId(ev, 0);
                break;
            }

            case MotionEvent.ACTION_POINTER_DOWN: {
                final int index = MotionEventCompat.getActionIndex(ev);
                lastX = MotionEventCompat.getX(ev, index);
                activePointerId = MotionEventCompat.getPointerId(ev, index);
                break;
            }

            case MotionEvent.ACTION_MOVE:
                if (!isDragging) {
                    // findPointerIndex gives -1 for an unknown id; index 0 is used then.
                    final int pointerIndex = MotionEventCompat.findPointerIndex(ev, activePointerId);
                    final float x = MotionEventCompat.getX(ev,
                            pointerIndex == -1 ? 0 : pointerIndex);
                    final float xDiff = Math.abs(x - lastX);
                    final float yDiff = Math.abs(MotionEventCompat.getY(ev,
                            pointerIndex == -1 ? 0 : pointerIndex)
                                                 - lastY);
                    boolean hasCrossedSlop = xDiff > touchSlop && xDiff > yDiff
                                             && Math.abs(x - lastX) > pagingTouchSlop;
                    if (hasCrossedSlop) {
                        isDragging = true;
                        setScrollState(SCROLL_STATE_DRAGGING);
                    }
                }
                if (isDragging) {
                    final int pointerIndex = MotionEventCompat.findPointerIndex(ev, activePointerId);
                    final float x = ev.getX();
                    final int deltaX = (int)(x - lastX);
                    // Keeps the second view's left edge between 0 and width minus gap. A rejected
                    // move leaves lastX, so the next delta is measured from the last accepted
                    // position.
                    if (canDragTo(deltaX)) {
                        lastX = x;
                        offset += deltaX;
                        offsetSecondaryView(deltaX);
                        invalidate();
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                if (isDragging) {

                    final VelocityTracker velocityTracker = this.velocityTracker;
                    velocityTracker.computeCurrentVelocity(maxVelocity);

                    activePointerId = -1;

                    final float xVelocity = velocityTracker.getXVelocity();
                    // Past half the width the drawer settles open unless flung left faster than
                    // minVelocity; otherwise it settles closed unless flung right faster than
                    // that. Example: width 1080, offset 600, velocity -500, minVelocity 2000 stays
                    // open.
                    if (offset > getWidth() / 2) {
                        if (xVelocity < -minVelocity) { // beyond threshold
                            // The flag is set to the opposite first so the guard in close() or
                            // open() passes, and the settle always starts from the current offset.
                            isOpen = true;
                            close();
                        } else {
                            isOpen = false;
                            open();
                        }
                    } else if (xVelocity > minVelocity) { // beyond threshold
                        isOpen = false;
                        open();
                    } else {
                        isOpen = true;
                        close();
                    }
                    resetTouchState();
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                if (isDragging) {
                    activePointerId = -1;
                    resetTouchState();
                }

                break;

            case MotionEvent.ACTION_POINTER_UP:
                handlePointerUp(ev);
                // Re-reads lastX from the pointer that is now active, so the next move has no
                // jump.
                lastX = MotionEventCompat.getX(ev, MotionEventCompat.findPointerIndex(ev, activePointerId));
                break;
        }

        isHandled = true;
        return isHandled;
    }

    /**
     * True if a descendant of v under (x, y), in v's coordinates, can scroll horizontally against
     * dx; with checkV, v itself counts too. Each child gets local coordinates with its parent's
     * scroll added.
     */
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {

        if (v instanceof ViewGroup) {
            final ViewGroup group = (ViewGroup)v;
            final int scrollX = v.getScrollX();
            final int scrollY = v.getScrollY();
            final int count = group.getChildCount();
            // Count backwards - let topmost views consume scroll distance
            // first.
            for (int i = count - 1; i >= 0; i--) {
                final View child = group.getChildAt(i);
                if (x + scrollX >= child.getLeft()
                    && x + scrollX < child.getRight()
                    && y + scrollY >= child.getTop()
                    && y + scrollY < child.getBottom()
                    && canScroll(child, true, dx, x + scrollX - child.getLeft(),
                    y + scrollY - child.getTop())) {
                    return true;
                }
            }
        }

        // -dx: a finger moving right (dx > 0) needs content that can scroll toward the left.
        return checkV && ViewCompat.canScrollHorizontally(v, -dx);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        final int width = getMeasuredWidth();
        final int leftViewWidth = width - gapWidth;

        // Expects two children; getChildAt returns null for a missing one and layout then throws.
        final View leftChild = getChildAt(0);
        final View leftChild2 = getChildAt(1);

        // force this unconditionally
        leftChild.layout(0, 0, leftViewWidth, b - t);

        if (isOpen) {
            leftChild2.layout(leftViewWidth, 0, leftViewWidth + width, b - t);
            // offset is reset to match the layout, discarding any dragged or settling position.
            offset = leftViewWidth;
        } else {
            leftChild2.layout(0, 0, r - l, b - t);
            offset = 0;
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        final int parentHeight = MeasureSpec.getSize(heightMeasureSpec);
        // Sizes are used as given, so an UNSPECIFIED spec, whose size carries no limit, is
        // refused.
        if ((widthMode == MeasureSpec.UNSPECIFIED)
            || (heightMode == MeasureSpec.UNSPECIFIED)) {
            throw new RuntimeException("Cannot have UNSPECIFIED dimensions");
        }

        // The first child is narrower by the gap, e.g. 1080 - 200 = 880, leaving the gap where the
        // open second view shows.
        final int leftWidthMeasureSpec = MeasureSpec.makeMeasureSpec(
                parentWidth - gapWidth, widthMode);

        View leftChild = getChildAt(0);
        View leftChild2 = getChildAt(1);

        measureChild(leftChild, leftWidthMeasureSpec, heightMeasureSpec);
        measureChild(leftChild2, widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(parentWidth, parentHeight);

        // A tenth of the width, capped: width 1080 with a 48px cap gives 48.
        edgeSize = Math.min(getMeasuredWidth() / 10, maxEdgeSize);
    }

    /**
     * draws the shadow of the right view as it enters the left
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        if (scrollState == SCROLL_STATE_DRAGGING) {
            final View leftView = getChildAt(0);
            final View rightView = getChildAt(1);

            canvas.save();
            canvas.translate(rightView.getLeft(), 0);
            canvas.restore();

            final int width = leftView.getWidth();
            // Guards the division before the left view has been laid out with a width.
            if (width != 0) {
                int relativeOffset = width - rightView.getLeft();
                // Progress is 1 with the second view closed at 0 and 0 at the open edge; e.g.
                // width 880, left 440 gives 0.5.
                float progress = ((float)relativeOffset) / width;
                drawShadow(canvas, progress);
            }
        }
    }

    /**
     * Handles initializing this viewGroup upon creation.
     */
    private void init() {
        this.scroller = new Scroller(getContext(), new DecelerateInterpolator());
        this.handler = new Handler();
        this.pagingTouchSlop =
            ViewConfiguration.get(getContext()).getScaledPagingTouchSlop();
        // Both slops use the paging slop value.
        this.touchSlop = pagingTouchSlop;
        this.shadowPaint = new Paint();
    }

    /**
     * Applies a changes in offset for a secondary view
     */
    private void offsetSecondaryView(int dx) {
        View rightView = getChildAt(1);
        rightView.offsetLeftAndRight(dx);
    }

    /**
     * @param canvas the canvas
     * @param progress progress visible of the slide
     */
    private void drawShadow(Canvas canvas, float progress) {
        final View rightView = getChildAt(1);
        final Paint paint = shadowPaint;
        // Darkens the area left of the second view up to alpha 170: progress 0.5 gives 85, and a
        // fully open drawer draws nothing.
        final int alpha = (int)(170 * progress);
        if (alpha > 0) {
            paint.setColor(Color.argb(alpha, 0, 0, 0));
            canvas.drawRect(0, 0, rightView.getLeft(), getHeight(), paint);
        }
    }

    /**
     * @return true if x lies within an edge zone and dx moves away from that
     *         edge
     */
    private boolean isInEdgeZone(float x, float dx) {
        return ((x < edgeSize) && dx > 0)
               || ((x > (getWidth() - edgeSize)) && dx < 0);

    }

    private boolean canDragTo(int dx) {
        View rightView = getChildAt(1);
        return rightView.getLeft() + dx <= (getWidth() - gapWidth)
               && rightView.getLeft() + dx >= 0;
    }

    private void handlePointerUp(MotionEvent ev) {

        final int activePointerId = this.activePointerId;

        // get pointerIndex
        final int pointerIndex = MotionEventCompat.getActionIndex(ev);
        final int pointerId = MotionEventCompat.getPointerId(ev, pointerIndex);
        if (pointerId == activePointerId) {
            // the active pointer went up, so switch to another one.
            final int newPointerIndex = (pointerIndex == 0) ? 1 : 0;
            lastX = MotionEventCompat.getX(ev, newPointerIndex);
            this.activePointerId = MotionEventCompat.getPointerId(ev, newPointerIndex);
            if (this.velocityTracker != null) {
                // Cleared so a fling is measured only from the new pointer.
                this.velocityTracker.clear();
            }
        }

    }

    /**
     * Sets the drawers current scroll state. This is an idempotent call.
     * 
     * @param scrollState the scroll state to set the drawer's scroll state to
     */
    private void setScrollState(int scrollState) {
        if (this.scrollState == scrollState) {
            // NOP
            return;
        }

        // set
        this.scrollState = scrollState;
    }

    /**
     * Moves the second view along with the scroller while the drawer settles
     * after open() or close()
     */
    Runnable settleRunnable = new Runnable() {

        @Override
        public void run() {
            // get current time
            long time = System.currentTimeMillis();

            // get the new offset
            boolean isScrolling = scroller.computeScrollOffset();

            // move the second view to the current scroller amount
            int currentX = scroller.getCurrX();
            // Moves by the difference, so the view ends where the scroller is no matter how far it
            // was dragged.
            offsetSecondaryView(currentX - offset);
            offset = currentX;
            // Stops once the scroller finishes or the offset reaches minOffset, then idles and
            // resets touch state.
            if (isScrolling && offset > minOffset) {
                invalidate();
                // Subtracts this run's time to keep about 16 ms between frames.
                handler.postDelayed(this, 16 - (System.currentTimeMillis() - time));
            } else {

                setScrollState(SCROLL_STATE_IDLE);
                resetTouchState();
            }

        }
    };

    /**
     * Resets the touch state
     */
    private void resetTouchState() {
        isDragging = false;
        isScrollIntercepted = false;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * 
     * Used to retain information about certain states of this layout
     * 
     */
    public static class SavedState extends View.BaseSavedState {

        boolean isOpen;
        int offset;

        SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            // Write order must match the read order in the Parcel constructor.
            out.writeInt(isOpen ? 1 : 0);
            out.writeInt(offset);
        }

        private SavedState(Parcel in) {
            super(in);
            isOpen = in.readInt() == 1;
            offset = in.readInt();
        }

        public static final Parcelable.Creator<SavedState> CREATOR = new SavedStateCreator();

    }

    private static class SavedStateCreator implements Parcelable.Creator<SavedState> {
        @Override
        public SavedState createFromParcel(Parcel in) {
            return new SavedState(in);
        }

        @Override
        public SavedState[] newArray(int size) {
            return new SavedState[size];
        }
    }

}
