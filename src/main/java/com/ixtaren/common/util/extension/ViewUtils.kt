package com.ixtaren.common.util.extension

import android.view.View
import android.view.ViewGroup
import com.teltania.foursquared.util.DisplayUtils

/**
 * Lets the view take the height its content needs at the next layout.
 */
fun View.resetHeight() {
    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
}

/**
 * Shows a collapsible view at its measured height when expanded, and with no height when collapsed.
 */
fun View.applyExpandedState(expanded: Boolean) {
    layoutParams.height = if (expanded) ViewGroup.LayoutParams.WRAP_CONTENT else 0
    requestLayout()
}

/**
 * Runs the action with the view once it has been measured. With forceRemeasure the action waits
 * for the next layout even when the view already has a size (e.g. after its height was reset).
 */
fun <T : View> T.whenMeasured(forceRemeasure: Boolean = false, action: (T) -> Unit) {
    DisplayUtils.runAfterLayout(this, forceRemeasure) { action(this) }
}

/**
 * The direct children of this view group, in drawing order.
 */
fun ViewGroup.childViews(): List<View> = (0 until childCount).map { getChildAt(it) }

/**
 * Moves the progress bar from one value (by default where it stands) to another over the given time.
 */
@JvmOverloads
fun android.widget.ProgressBar.setProgressAnimated(from: Int = progress, to: Int, durationMillis: Long) {
    android.animation.ObjectAnimator.ofInt(this, "progress", from, to).apply {
        duration = durationMillis
    }.start()
}
