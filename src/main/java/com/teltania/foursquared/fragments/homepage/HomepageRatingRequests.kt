package com.teltania.foursquared.fragments.homepage

import com.ixtaren.common.tracking.Dispatcher
import com.ixtaren.common.util.analytics.ActionFactory
import com.ixtaren.unifiedlogging.constants.common.ActionConstants
import com.ixtaren.unifiedlogging.models.gen.Action

/**
 * What the user did with the homepage's venue rating prompt, logged with the venue and the id of
 * the request that brought the prompt.
 */
sealed class HomepageRatingRequests(
    private val element: String,
    private val action: String,
    private val venueId: String,
    private val requestId: String
) : Dispatcher.Event {

    override fun toAction(): Action {
        val logged = ActionFactory.build(VIEW, null, COMPONENT, element, action)
        ActionFactory.detail(logged, "venueId", venueId)
        ActionFactory.detail(logged, "requestId", requestId)
        return logged
    }

    /** The prompt was shown. */
    class Impression(venueId: String, requestId: String) :
        HomepageRatingRequests("prompt", ActionConstants.IMPRESSION, venueId, requestId)

    /** An option of the prompt was tapped. */
    class Rating(venueId: String, requestId: String) :
        HomepageRatingRequests("rating", ActionConstants.CLICK, venueId, requestId)

    /** The prompt was closed without a rating. */
    class Dismiss(venueId: String, requestId: String) :
        HomepageRatingRequests("dismiss", ActionConstants.CLICK, venueId, requestId)

    private companion object {
        const val VIEW = "batman-homepage"
        const val COMPONENT = "rating-prompt"
    }
}
