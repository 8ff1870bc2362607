package com.ixtaren.common.app

import android.support.v7.widget.RecyclerView

/**
 * Tells when a list starts scrolling and when it comes to rest.
 */
abstract class ScrollStateListener : RecyclerView.OnScrollListener() {

    abstract fun onScrollStopped()

    abstract fun onScrollStarted()

    private var scrolling = false

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            scrolling = false
            onScrollStopped()
        } else if (!scrolling) {
            scrolling = true
            onScrollStarted()
        }
    }
}
