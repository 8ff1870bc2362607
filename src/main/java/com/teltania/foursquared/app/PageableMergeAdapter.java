package com.teltania.foursquared.app;

import android.widget.AbsListView;
import android.widget.GridView;

import com.commonsware.cwac.merge.MergeAdapter;

/**
 * A merged adapter for a grid that loads its content page by page: as the grid is scrolled near
 * its end, it asks the screen for the next page unless a load is running.
 */
public class PageableMergeAdapter extends MergeAdapter implements AbsListView.OnScrollListener {

    /** Rows from the end at which the next page is asked for. */
    private static final int PAGE_THRESHOLD = 1;

    /**
     * The screen that loads the pages.
     */
    public interface PageableGridActivity {
        boolean getIsRunningTask();

        void loadNextPage();
    }

    private final PageableGridActivity mActivity;
    private final GridView mGridView;

    public PageableMergeAdapter(PageableGridActivity activity, GridView gridView) {
        mActivity = activity;
        mGridView = gridView;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (totalItemCount == 0 || visibleItemCount == 0) {
            return;
        }
        int columns = Math.max(1, mGridView.getNumColumns());
        if (firstVisibleItem + visibleItemCount >= totalItemCount - PAGE_THRESHOLD * columns
                && !mActivity.getIsRunningTask()) {
            mActivity.loadNextPage();
        }
    }
}
