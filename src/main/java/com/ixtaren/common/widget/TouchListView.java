package com.ixtaren.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * ListView whose rows can be moved by dragging: a press on one row and a release over another
 * reports the move to the {@link DropListener}, which reorders the data.
 */
public class TouchListView extends ListView {

    public interface DropListener {
        void drop(int from, int to);
    }

    private DropListener dropListener;
    private int dragFromPosition = AdapterView.INVALID_POSITION;

    public TouchListView(Context context) {
        super(context);
    }

    public TouchListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDropListener(DropListener listener) {
        this.dropListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dropListener != null) {
            int position = pointToPosition((int) ev.getX(), (int) ev.getY());
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    dragFromPosition = position;
                    break;
                case MotionEvent.ACTION_UP:
                    if (dragFromPosition != AdapterView.INVALID_POSITION
                            && position != AdapterView.INVALID_POSITION && position != dragFromPosition) {
                        int from = dragFromPosition - getHeaderViewsCount();
                        int to = position - getHeaderViewsCount();
                        dragFromPosition = AdapterView.INVALID_POSITION;
                        dropListener.drop(from, to);
                        return true;
                    }
                    dragFromPosition = AdapterView.INVALID_POSITION;
                    break;
                case MotionEvent.ACTION_CANCEL:
                    dragFromPosition = AdapterView.INVALID_POSITION;
                    break;
                default:
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }
}
