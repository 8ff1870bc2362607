package com.ixtaren.common.util

/**
 * What an in-app web page shows: the page's url, the title above it, and whether the page fills
 * the screen without the web screen's own header.
 */
class WebIntentBuilder {
    var url: String? = null
    var title: String? = null
    var fullscreen: Boolean = false
}
