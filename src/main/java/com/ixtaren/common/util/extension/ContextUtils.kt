@file:JvmName("ContextUtils")

package com.ixtaren.common.util.extension

import android.support.v4.content.ContextCompat
import android.view.View

/**
 * The colour resource, resolved against this view's context on every API level.
 */
fun View.getColor(resId: Int): Int = ContextCompat.getColor(context, resId)
