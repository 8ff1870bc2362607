package com.teltania.foursquared.widget;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Keeps a pinned header view in step with the section the list shows at its top.
 */
public final class StickyHeaderUtils {

    private StickyHeaderUtils() {
    }

    /**
     * Binds the header of the section that contains the first visible row into header and shows
     * it; hides it above the first section. When the next section's header reaches the pinned
     * one, the pinned header is pushed up by it.
     *
     * @param offset extra space in pixels between the list's top and the pinned header
     */
    public static void updateStickyHeader(LinearLayoutManager layoutManager, RecyclerView.ViewHolder header,
                                          StickyHeaderAdapter adapter, int offset) {
        if (layoutManager == null || header == null || adapter == null) {
            return;
        }
        View headerView = header.itemView;
        int first = layoutManager.findFirstVisibleItemPosition();
        if (first == RecyclerView.NO_POSITION) {
            headerView.setVisibility(View.GONE);
            return;
        }

        int headerPosition = RecyclerView.NO_POSITION;
        for (int i = first; i >= 0; i--) {
            if (adapter.isStickyHeader(i)) {
                headerPosition = i;
                break;
            }
        }
        if (headerPosition == RecyclerView.NO_POSITION) {
            headerView.setVisibility(View.GONE);
            return;
        }

        adapter.bindStickyHeader(header, headerPosition);
        headerView.setVisibility(View.VISIBLE);

        // The next section's header pushes the pinned one out of the way.
        float translation = offset;
        View next = layoutManager.findViewByPosition(first + 1);
        if (next != null && adapter.isStickyHeader(first + 1)) {
            int nextTop = next.getTop();
            int height = headerView.getHeight();
            if (nextTop < offset + height) {
                translation = nextTop - height;
            }
        }
        headerView.setTranslationY(translation);
    }
}
