/*
 * Collects optional default, selected and pressed drawables and assembles them into a
 * StateListDrawable; any drawable left unset is skipped.
 */
package com.ixtaren.common.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable

/**
 * Builds a state list of a default drawable and the drawables shown while selected or pressed.
 */
class StateListDrawableBuilder {
    private var default: Drawable? = null
    private var selected: Drawable? = null
    private var pressed: Drawable? = null

    fun setDefault(drawable: Drawable?) = apply { default = drawable }

    fun setSelected(drawable: Drawable?) = apply { selected = drawable }

    fun setPressed(drawable: Drawable?) = apply { pressed = drawable }

    fun build(context: Context): StateListDrawable = StateListDrawable().apply {
        // A state list uses the first entry that matches, so selected wins over pressed, and the
        // empty-state default must come last or it would match every state.
        selected?.let { addState(intArrayOf(android.R.attr.state_selected), it) }
        pressed?.let { addState(intArrayOf(android.R.attr.state_pressed), it) }
        default?.let { addState(intArrayOf(), it) }
    }
}
