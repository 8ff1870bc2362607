package com.ixtaren.common.view

import android.view.View

/**
 * Runs onAttached each time the view is attached to a window (e.g. when its row scrolls into a
 * list); detaching does nothing.
 */
class OnViewAttachedListener(private val onAttached: () -> Unit) : View.OnAttachStateChangeListener {

    override fun onViewAttachedToWindow(view: View) {
        onAttached()
    }

    override fun onViewDetachedFromWindow(view: View) {
    }
}
