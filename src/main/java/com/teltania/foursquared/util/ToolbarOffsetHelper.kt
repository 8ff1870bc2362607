package com.teltania.foursquared.util

import android.support.v4.app.Fragment
import android.view.View
import android.view.ViewGroup

/**
 * Keeps a floating view of a fragment clear of the toolbar above it: the view is placed the
 * toolbar's height down.
 */
class ToolbarOffsetHelper {

    fun attach(fragment: Fragment, view: View, toolbarHeight: Int) {
        (view.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
            if (it.topMargin != toolbarHeight) {
                it.topMargin = toolbarHeight
                view.layoutParams = it
            }
        }
    }
}
