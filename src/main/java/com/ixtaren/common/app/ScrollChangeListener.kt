package com.ixtaren.common.app

import android.support.v7.widget.RecyclerView

/**
 * A scroll listener that only wants to know that the list moved; it reads the list's position
 * itself in onScrollChanged.
 */
abstract class ScrollChangeListener : RecyclerView.OnScrollListener() {

    abstract fun onScrollChanged()

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        onScrollChanged()
    }
}
