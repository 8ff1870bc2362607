package com.ixtaren.common.util.extension

import android.content.Context
import android.content.res.Resources
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.support.v4.app.DialogFragment
import android.support.v4.content.ContextCompat
import android.support.v7.widget.Toolbar
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver

/** VISIBLE when visible, else GONE. */
fun View.setVisibleOrGone(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

/** INVISIBLE (keeping its room) when invisible, else VISIBLE. */
fun View.setInvisible(invisible: Boolean) {
    visibility = if (invisible) View.INVISIBLE else View.VISIBLE
}

/** The group's direct children, in order. */
val ViewGroup.children: List<View>
    get() = (0 until childCount).map { getChildAt(it) }

/** Runs block once, after the view's next layout pass. */
fun View.doOnGlobalLayout(block: () -> Unit) {
    viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            viewTreeObserver.removeOnGlobalLayoutListener(this)
            block()
        }
    })
}

/** Whether the dialog fragment is there and its dialog is showing. */
fun DialogFragment?.isShowing(): Boolean = this?.dialog?.isShowing == true

/**
 * Pixels for dp at the screen's density. It reads the system's display metrics, which are there
 * before the context is (an activity's fields use it while it is being constructed).
 */
@Suppress("unused")
fun Context.dpToPx(dp: Int): Int = Math.round(dp * Resources.getSystem().displayMetrics.density)

fun Context.drawable(resId: Int): Drawable = ContextCompat.getDrawable(this, resId)!!

fun Context.getColorCompat(resId: Int): Int = ContextCompat.getColor(this, resId)

/** Tints the toolbar's navigation, overflow and menu icons with color. */
fun Toolbar.tint(color: Int) {
    navigationIcon?.mutate()?.setColorFilter(color, PorterDuff.Mode.SRC_IN)
    overflowIcon?.mutate()?.setColorFilter(color, PorterDuff.Mode.SRC_IN)
    for (i in 0 until menu.size()) {
        menu.getItem(i).icon?.mutate()?.setColorFilter(color, PorterDuff.Mode.SRC_IN)
    }
}

/** The view of the given id under this one, or null when it has none. */
fun <T : View> View.find(id: Int): T? {
    @Suppress("UNCHECKED_CAST")
    return findViewById<View>(id) as T?
}
