package com.teltania.foursquared.util

import android.content.Context
import android.support.v4.widget.SwipeRefreshLayout
import android.util.TypedValue
import com.teltania.foursquared.R

object SwipeRefreshUtils {

    /**
     * Gives the pull-to-refresh spinner the theme's refresh colors (swipeRefreshColor0 to 3), as
     * the explore list has them.
     */
    @JvmStatic
    fun setup(context: Context, layout: SwipeRefreshLayout) {
        val attrs = intArrayOf(R.attr.swipeRefreshColor0, R.attr.swipeRefreshColor1, R.attr.swipeRefreshColor2, R.attr.swipeRefreshColor3)
        val colors = attrs.toList().mapNotNull { attr ->
            val value = TypedValue()
            if (context.theme.resolveAttribute(attr, value, false) && value.data != 0) value.data else null
        }
        // A theme without these colors keeps the spinner's own.
        if (colors.isNotEmpty()) {
            layout.setColorSchemeResources(*colors.toIntArray())
        }
    }
}
