package com.ixtaren.common.util.extension

import android.graphics.Canvas
import android.graphics.Paint

/**
 * Draws the whole char sequence with its baseline at y.
 */
fun Canvas.drawText(text: CharSequence, x: Float, y: Float, paint: Paint) {
    drawText(text, 0, text.length, x, y, paint)
}
