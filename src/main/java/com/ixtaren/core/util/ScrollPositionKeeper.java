package com.ixtaren.core.util;

import android.view.View;
import android.widget.ListView;

/**
 * Takes the scroll position of a list (first visible item and its offset from the top) so it can
 * be put back after the list's adapter was rebuilt.
 */
public class ScrollPositionKeeper {

    private final int position;
    private final int top;

    public ScrollPositionKeeper(ListView listView) {
        position = listView.getFirstVisiblePosition();
        View first = listView.getChildAt(0);
        top = first == null ? 0 : first.getTop() - listView.getPaddingTop();
    }

    public void restore(ListView listView) {
        listView.setSelectionFromTop(position, top);
    }
}
