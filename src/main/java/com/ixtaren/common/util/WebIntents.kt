package com.ixtaren.common.util

import android.content.Context
import android.content.Intent
import com.ixtaren.core.WebViewActivity
import com.ixtaren.core.fragments.WebViewFragment

/**
 * Intents that open a web page inside the app (the web view screen).
 */
object WebIntents {

    /**
     * configure fills in the page to show; a page without a title shows none.
     */
    @JvmStatic
    fun create(context: Context, configure: (WebIntentBuilder) -> Unit): Intent {
        val page = WebIntentBuilder().also(configure)
        val intent = Intent(context, WebViewActivity::class.java)
                .putExtra(WebViewFragment.EXTRA_URL, page.url)
                .putExtra(WebViewFragment.EXTRA_WANT_HEADER, !page.fullscreen)
        page.title?.let { intent.putExtra(WebViewFragment.EXTRA_TITLE, it) }
        return intent
    }
}
