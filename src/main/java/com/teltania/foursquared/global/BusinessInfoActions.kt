/*
 * Builds unified-logging Action records for the business-info part of a venue page. Every builder
 * goes through buildAction, which sets the fixed view name, the action name and the venue and
 * request ids. parentAction adds the element and an optional component to click actions. The small
 * helpers choose that element, and choose whether the component is empty-state, social or absent.
 * actionFor maps an InfoType to its helper and passes emptyState as true wherever the helper
 * accepts it.
 */
package com.teltania.foursquared.global

import com.ixtaren.common.app.support.newAction
import com.ixtaren.common.app.support.parseVenueId
import com.ixtaren.unifiedlogging.models.gen.Action
import com.ixtaren.common.util.extension.hasValue

object BusinessInfoActions {
    enum class InfoType {
        PHONE,
        WEB,
        FACEBOOK,
        TWITTER,
        INSTAGRAM,
        HOURS,
        ADDRESS,
        EDIT,
        NONE
    }

    /**
     * ADDRESS and EDIT take no emptyState flag: address always carries the empty-state component
     * and edit never has one. NONE has no action and throws.
     */
    fun InfoType.actionFor(venueId: String, requestId: String?): Action = when (this) {
        InfoType.PHONE -> phone(venueId, requestId, true)
        InfoType.WEB -> website(venueId, requestId, true)
        InfoType.FACEBOOK -> social(SocialMediaType.FACEBOOK, venueId, requestId, true)
        InfoType.TWITTER -> social(SocialMediaType.TWITTER, venueId, requestId, true)
        InfoType.INSTAGRAM -> social(SocialMediaType.INSTAGRAM, venueId, requestId, true)
        InfoType.HOURS -> hours(venueId, requestId, true)
        InfoType.ADDRESS -> address(venueId, requestId)
        InfoType.EDIT -> edit(venueId, requestId)
        InfoType.NONE -> throw IllegalArgumentException("Can't make an action from nothing")
    }

    enum class SocialMediaType {
        FACEBOOK,
        TWITTER,
        INSTAGRAM
    }

    /**
     * Each present id goes into both action.ids and a details map. The venue id is stored parsed
     * in ids but kept as the raw string in details.
     */
    private fun buildAction(actionName: String, venueId: String?, requestId: String?): Action {
        val action = newAction()
        action.name.view = "batman-venue-page"
        action.name.action = actionName
        val ids = mutableMapOf<String, String>()
        if (hasValue(venueId)) {
            action.ids.venueId = parseVenueId(venueId)
            ids["venueId"] = venueId!!
        }
        if (hasValue(requestId)) {
            action.ids.requestId = requestId
            ids["requestId"] = requestId!!
        }
        // details is left unchanged when neither id has a value. With venueId "v1" and a null
        // requestId, details becomes {venueId=v1}.
        if (ids.isNotEmpty()) {
            action.details = ids
        }
        return action
    }

    /**
     * These are the two component values that the helpers choose between.
     */
    private const val SOCIAL = "social"
    private const val EMPTY_STATE = "empty-state"

    /**
     * The component is written only when it has a value, while the element is always written. The
     * action name is always "click".
     */
    fun parentAction(element: String, venueId: String, component: String? = null, requestId: String? = null): Action {
        val action = buildAction("click", venueId, requestId)
        if (hasValue(component)) {
            action.name.component = component
        }
        action.name.element = element
        return action
    }

    // Show impression event
    fun impressionAction(venueId: String, requestId: String): Action {
        // Impressions use the action name "impression" and the element "information", with no
        // component.
        val action = buildAction("impression", venueId, requestId)
        action.name.element = "information"
        return action
    }

    /**
     * The component is "empty-state" when emptyState is true and "social" otherwise. For example,
     * TWITTER with false gives element "twitter" and component "social".
     */
    fun social(socialMediaType: SocialMediaType, venueId: String, requestId: String?, emptyState: Boolean = false) =
        parentAction(when (socialMediaType) {
            SocialMediaType.FACEBOOK -> "facebook"
            SocialMediaType.TWITTER -> "twitter"
            SocialMediaType.INSTAGRAM -> "instagram"
        }, venueId, if (emptyState) EMPTY_STATE else SOCIAL, requestId)

    /**
     * Address always uses the empty-state component, whatever the caller's context.
     */
    fun address(venueId: String, requestId: String?) = parentAction("address", venueId, EMPTY_STATE, requestId)

    /**
     * Menu, view-more and edit clicks never set a component.
     */
    fun menu(venueId: String, requestId: String?) = parentAction("menu", venueId, requestId = requestId)

    /**
     * Phone, hours and website share one pattern: the component is "empty-state" when the flag is
     * set, and is omitted otherwise.
     */
    fun phone(venueId: String, requestId: String?, emptyState: Boolean = false) =
        parentAction("phone", venueId, if (emptyState) EMPTY_STATE else null, requestId)

    fun viewMore(venueId: String, requestId: String?) = parentAction("view-more", venueId, requestId = requestId)

    fun edit(venueId: String, requestId: String?) = parentAction("edit", venueId, requestId = requestId)

    fun hours(venueId: String, requestId: String?, emptyState: Boolean = false) =
        parentAction("hours", venueId, if (emptyState) EMPTY_STATE else null, requestId)

    fun website(venueId: String, requestId: String?, emptyState: Boolean = false) =
        parentAction("website", venueId, if (emptyState) EMPTY_STATE else null, requestId)
}
