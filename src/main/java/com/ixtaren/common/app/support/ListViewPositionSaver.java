package com.ixtaren.common.app.support;

import android.view.View;
import android.widget.ListView;

/**
 * Takes a list's scroll position (first visible row and its offset) before its adapter is
 * replaced, to put it back afterwards.
 */
public class ListViewPositionSaver {

    private final int position;
    private final int offset;

    public ListViewPositionSaver(ListView listView) {
        position = listView.getFirstVisiblePosition();
        View first = listView.getChildAt(0);
        offset = first == null ? 0 : first.getTop() - listView.getPaddingTop();
    }

    public void restorePosition(ListView listView) {
        listView.setSelectionFromTop(position, offset);
    }
}
