package com.ixtaren.common.util

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

/**
 * Asks for the next page when a scroll brings the list within a few rows of its end.
 */
class LoadMoreScrollListener(private val loadMore: () -> Unit) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val manager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        val adapter = recyclerView.adapter ?: return
        if (dy > 0 && manager.findLastVisibleItemPosition() + THRESHOLD >= adapter.itemCount) {
            loadMore()
        }
    }

    private companion object {
        const val THRESHOLD = 3
    }
}
