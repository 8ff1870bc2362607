package com.teltania.foursquared.util

import android.content.ActivityNotFoundException
import android.content.Context
import android.text.TextUtils
import com.ixtaren.lib.types.ActivityNavigation
import com.ixtaren.lib.types.ImageAd

/**
 * Opens what a tapped row points at, from a view's context: an ActivityNavigation opens its
 * target's url, or its fallback url when the first cannot be opened; an image ad opens its
 * target's navigation. Anything else opens nothing (as Navigation does for fragments).
 */
object TargetNavigator {

    @JvmStatic
    fun open(context: Context, target: Any?) {
        when (target) {
            is ImageAd -> open(context, target.target?.getObject())
            is ActivityNavigation -> {
                val navigationTarget = target.target ?: return
                if (!TextUtils.isEmpty(navigationTarget.url) && openUrl(context, navigationTarget.url)) {
                    return
                }
                if (!TextUtils.isEmpty(navigationTarget.urlFallback)) {
                    openUrl(context, navigationTarget.urlFallback)
                }
            }
        }
    }

    private fun openUrl(context: Context, url: String): Boolean = try {
        context.startActivity(UrlIntents.create(context, null, url, true))
        true
    } catch (e: ActivityNotFoundException) {
        false
    }
}
