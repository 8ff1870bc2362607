@file:JvmName("ContextExtensions")

package com.ixtaren.common.util.extension

import android.content.Context
import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat

/**
 * The drawable resource, on every API level.
 */
fun Context.getDrawableCompat(resId: Int): Drawable? = ContextCompat.getDrawable(this, resId)
