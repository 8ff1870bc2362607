/*
 * Sets up a fullscreen web intent for the venue's flag page under the HTTP base URL, titled with
 * the given text, or empty when null.
 */
package com.ixtaren.common.app.editvenue

import com.ixtaren.common.util.WebIntentBuilder
import com.ixtaren.network.HttpFactory

internal class FlagIntentConfigurator(
        private val venueId: String,
        private val text: String?) : (WebIntentBuilder) -> Unit {

    override fun invoke(it: WebIntentBuilder) {
        it.url = "${HttpFactory.get().baseUrl}/device/venue/${venueId}/flag/index"
        it.title = text ?: ""
        it.fullscreen = true
    }
}
