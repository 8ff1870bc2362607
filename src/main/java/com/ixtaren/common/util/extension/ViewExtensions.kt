@file:JvmName("ViewExtensions")

package com.ixtaren.common.util.extension

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ixtaren.common.app.support.LifecycleCallbacks
import com.jakewharton.rxbinding.widget.RxTextView

/**
 * VISIBLE when visible, else GONE.
 */
fun View.setVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

fun View.isVisible(): Boolean = visibility == View.VISIBLE

/**
 * Runs block each time the view gains focus.
 */
fun View.onFocus(block: () -> Unit) {
    setOnFocusChangeListener { _, hasFocus ->
        if (hasFocus) {
            block()
        }
    }
}

/**
 * Hands every change of the text (the current text first) to block until the screen's lifecycle
 * ends the subscription.
 */
fun TextView.onTextChanged(lifecycle: LifecycleCallbacks, block: (CharSequence) -> Unit) {
    RxTextView.textChanges(this)
        .compose(lifecycle.bindToLifecycle<CharSequence>())
        .subscribe { block(it) }
}

@Suppress("UNCHECKED_CAST")
fun <T : View> View.findView(id: Int): T = findViewById<View>(id) as T

/**
 * Inflates the layout into this view group.
 */
fun ViewGroup.inflateLayout(layoutRes: Int): View = LayoutInflater.from(context).inflate(layoutRes, this, true)

/**
 * dp to whole pixels for the display of this view.
 */
fun View.dpToPx(dp: Int): Int = Math.round(dp * resources.displayMetrics.density)

/**
 * Every view inside this one, depth first; none for a view that holds no others.
 */
val View.descendants: Sequence<View>
    get() = if (this is ViewGroup) {
        (0 until childCount).asSequence().map { getChildAt(it) }.flatMap { sequenceOf(it) + it.descendants }
    } else {
        emptySequence()
    }

fun View.show() {
    visibility = View.VISIBLE
}

fun View.hide() {
    visibility = View.GONE
}

/**
 * One padding for all four sides; reads the left padding.
 */
var View.padding: Int
    get() = paddingLeft
    set(value) = setPadding(value, value, value, value)
