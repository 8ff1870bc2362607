package com.ixtaren.common.util.extension

import android.graphics.Paint

/**
 * The height of one line of text in this paint, from the top of the ascent to the bottom of the
 * descent.
 */
fun Paint.textHeight(): Float = fontMetrics.let { it.descent - it.ascent }
