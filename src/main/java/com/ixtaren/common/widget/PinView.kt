/*
 * A frame layout shown as a pin, sized by its background drawable. Setting a background resizes
 * the view to the drawable's intrinsic size. Every child added is forced into a square whose side
 * is the smaller background dimension. getPinIconView returns the first ImageView child or adds a
 * new one, so repeated calls reuse the same icon.
 */
package com.ixtaren.common.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView


class PinView
@JvmOverloads
constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    private fun getOrCreateIconView(): ImageView {
        // A new ImageView is added through the addView override below, so it is made square as
        // well.
        return (0 until childCount).map { getChildAt(it) }.filter(ImageViewMatcher)
                .firstOrNull() as? ImageView ?: ImageView(context).also(::addView)
    }

    /**
     * Ensures that children added to this view are constrained into square's.
     */
    override fun addView(child: View?, index: Int, params: ViewGroup.LayoutParams?) {
        // Example: a 40 by 60 px background gives 40 by 40 px children. With no background,
        // children use WRAP_CONTENT both ways.
        val sizeInPx = background?.let { Math.min(it.intrinsicWidth, it.intrinsicHeight) }
                ?: ViewGroup.LayoutParams.WRAP_CONTENT

        super.addView(
                child,
                index,
                params?.apply {
                    // Params passed in are changed in place, not copied.
                    width = sizeInPx
                    height = sizeInPx
                } ?: LayoutParams(
                        sizeInPx,
                        sizeInPx
                )
        )
    }

    /**
     * Sets the size when the background is changed.
     */
    override fun setBackground(background: Drawable?) {
        super.setBackground(background)
        // Replaces any existing layout params, so margins set earlier are lost.
        layoutParams = FrameLayout.LayoutParams(
                background?.intrinsicWidth ?: ViewGroup.LayoutParams.WRAP_CONTENT,
                background?.intrinsicHeight ?: ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    /**
     * Returns a square [ImageView] that can be used to provide an icon for the pin.
     */
    fun getPinIconView(): ImageView = getOrCreateIconView()
}

/**
 * Predicate that getOrCreateIconView uses to find ImageView children.
 */
private object ImageViewMatcher : (Any?) -> Boolean {
    override fun invoke(child: Any?): Boolean = child is ImageView
}
