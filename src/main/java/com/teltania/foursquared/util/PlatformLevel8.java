/*
 * For API level 8, adds smooth ListView scrolling: one method scrolls to the last row and one to a
 * given position, and both skip empty lists.
 */
package com.teltania.foursquared.util;

import android.widget.ListView;

/**
 * API level 8
 */
public class PlatformLevel8 extends PlatformLevel7 {
    
    @Override
    public void scrollListViewToBottom(ListView listView) {
        // getCount() - 1 is the last index; an empty list is skipped so -1 is never passed.
        if (listView.getCount() > 0) {
            listView.smoothScrollToPosition(listView.getCount() - 1);
        }
    }
    
    @Override
    public void smoothScrollToPosition(ListView listView, int position) {
        // Unlike scrollListViewToBottom, this also tolerates a null list.
        if (listView != null && listView.getCount() > 0) {
            listView.smoothScrollToPosition(position);
        }
    }
}
