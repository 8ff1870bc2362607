package com.ixtaren.common.app

import android.support.v7.widget.RecyclerView

/**
 * A scroll listener for lists that load more at their end: onScroll runs on each scroll, and reads
 * where the list stands itself.
 */
abstract class EndlessScrollListener : RecyclerView.OnScrollListener() {

    abstract fun onScroll()

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        onScroll()
    }
}
