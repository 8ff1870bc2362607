package com.ixtaren.util

import android.content.Context

object DeviceUtils {

    /** A tablet is a screen at least 600dp wide on its shortest side. */
    @JvmStatic
    fun isTablet(context: Context): Boolean = context.resources.configuration.smallestScreenWidthDp >= 600
}
