@file:JvmName("ActivityExtensions")

package com.ixtaren.common.util.extension

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

/**
 * The activity this context is or wraps (a view's context may be a wrapper around it); null when
 * there is none, e.g. for the application context.
 */
fun Context.findActivity(): Activity? {
    var context: Context? = this
    while (context is ContextWrapper) {
        if (context is Activity) {
            return context
        }
        context = context.baseContext
    }
    return null
}
