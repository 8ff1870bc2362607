package com.ixtaren.common.util.extension

import android.graphics.PorterDuff
import android.graphics.drawable.Drawable

/**
 * Colours the drawable with the given colour (by default keeping its shape and replacing its colour).
 */
@JvmOverloads
fun Drawable.setTintColor(color: Int, mode: PorterDuff.Mode = PorterDuff.Mode.SRC_IN) {
    setColorFilter(color, mode)
}

/**
 * A copy of the drawable (not shared with other users of the same resource) coloured with the
 * given colour and mode.
 */
fun Drawable.tint(color: Int, mode: PorterDuff.Mode): Drawable = mutate().apply { setColorFilter(color, mode) }
