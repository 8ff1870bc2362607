package com.ixtaren.common.util.extension

import android.support.v7.widget.RecyclerView

/** Where a scrolling list stands. */
enum class ScrollStatus {
    /** Everything fits: the list can scroll neither way. */
    ENTIRE_VIEW_VISIBLE,
    AT_TOP,
    AT_BOTTOM,
    IN_BETWEEN
}

fun RecyclerView.scrollStatus(): ScrollStatus {
    val canScrollUp = canScrollVertically(-1)
    val canScrollDown = canScrollVertically(1)
    return when {
        !canScrollUp && !canScrollDown -> ScrollStatus.ENTIRE_VIEW_VISIBLE
        !canScrollUp -> ScrollStatus.AT_TOP
        !canScrollDown -> ScrollStatus.AT_BOTTOM
        else -> ScrollStatus.IN_BETWEEN
    }
}
