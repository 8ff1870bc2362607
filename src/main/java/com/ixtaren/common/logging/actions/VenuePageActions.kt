/*
 * Builds the venue page's analytics actions under one fixed view name and returns them for the
 * caller to send. Every action goes through build, which passes section, component, element and
 * action name to ActionFactory.build, then attaches the venue and request ids as details. click
 * narrows this to a click with no element. The nested objects fix the section to a tab: the tab
 * impression objects only record that a tab was seen, while Highlights and InfoTab add row helpers
 * and extra details such as index, type, filter or ids.
 */
package com.ixtaren.common.logging.actions

import com.ixtaren.common.util.analytics.ActionFactory
import com.ixtaren.unifiedlogging.models.gen.Action

/**
 * The actions of the tabbed venue page ("batman-venue-page"): each names its section (the tab or
 * the page's buttons), its component and what happened, and carries the venue and the request
 * that brought it.
 */
object VenuePageActions {

    /**
     * Used as the view of every action here, including those built by the nested objects.
     */
    private const val VIEW = "batman-venue-page"

    /**
     * Section is the tab, or null for page-level actions, and element is set only by backPressed;
     * venueId and requestId are always passed to ActionFactory.detail, null or not.
     */
    private fun build(venueId: String?, requestId: String?, section: String?, component: String?,
                      element: String?, action: String): Action {
        val built = ActionFactory.build(VIEW, section, component, element, action)
        ActionFactory.detail(built, "venueId", venueId)
        ActionFactory.detail(built, "requestId", requestId)
        return built
    }

    /**
     * The section is whatever tab the caller passes, so the same button logs differently per tab,
     * e.g. leaveTipClick(v, r, "tip-tab") gives section tip-tab, component leave-tip, action
     * click.
     */
    private fun click(venueId: String?, requestId: String?, tab: String?, component: String) =
            build(venueId, requestId, tab, component, null, "click")

    /**
     * The page impression has no section or component; it adds the referralView and referrer
     * details, both of which may be null.
     */
    @JvmStatic
    fun impression(venueId: String, requestId: String, referralView: String?, referrer: String?): Action {
        val action = build(venueId, requestId, null, null, null, "impression")
        ActionFactory.detail(action, "referralView", referralView)
        ActionFactory.detail(action, "referrer", referrer)
        return action
    }

    @JvmStatic fun leaveTipClick(venueId: String, requestId: String, tab: String?) = click(venueId, requestId, tab, "leave-tip")
    @JvmStatic fun viewMapClick(venueId: String, requestId: String, tab: String?) = click(venueId, requestId, tab, "map")
    @JvmStatic fun addPhotoClick(venueId: String, requestId: String, tab: String?) = click(venueId, requestId, tab, "add-photo")
    @JvmStatic fun addToListClick(venueId: String, requestId: String, tab: String?) = click(venueId, requestId, tab, "add-to-list")
    @JvmStatic fun checkInClick(venueId: String, requestId: String, tab: String?) = click(venueId, requestId, tab, "checkin")
    @JvmStatic fun rateClick(venueId: String, requestId: String, tab: String?) = click(venueId, requestId, tab, "rate")
    @JvmStatic fun shareClick(venueId: String, requestId: String, tab: String?) = click(venueId, requestId, tab, "share")
    /**
     * The only page button click whose request id may be null.
     */
    @JvmStatic fun fabMenuOpenClick(venueId: String, requestId: String?, tab: String?) = click(venueId, requestId, tab, "fab-menu")
    /**
     * Back is logged as an element, not a component, and has no request id; the tab passed becomes
     * the section.
     */
    @JvmStatic fun backPressed(venueId: String, tab: String?) = build(venueId, null, tab, null, "back", "click")

    /**
     * The section strings differ by tab: the photo and tip tabs log photo-tab and tip-tab, while
     * this one uses highlights-tab, the same section as the Highlights rows.
     */
    object HighlightsTab {
        @JvmStatic fun impression(venueId: String, requestId: String) = build(venueId, requestId, "highlights-tab", null, null, "impression")
    }

    object PhotosTab {
        @JvmStatic fun impression(venueId: String, requestId: String) = build(venueId, requestId, "photo-tab", null, null, "impression")
    }

    object TipsTab {
        @JvmStatic fun impression(venueId: String, requestId: String) = build(venueId, requestId, "tip-tab", null, null, "impression")
    }

    /** The highlights tab's rows. */
    object Highlights {
        /**
         * The section shared by every Highlights row action.
         */
        private const val TAB = "highlights-tab"
        /**
         * Index defaults to null, so a row logged without a position still passes an index detail,
         * as null.
         */
        private fun row(venueId: String, requestId: String, component: String, action: String, index: Int? = null): Action {
            val built = build(venueId, requestId, TAB, component, null, action)
            ActionFactory.detail(built, "index", index)
            return built
        }

        /**
         * The logged component comes from the string passed here, not from the method name: show
         * logs directions, maps logs map, addPhotos logs rate-upsell.
         */
        @JvmStatic fun show(venueId: String, requestId: String) = row(venueId, requestId, "directions", "click")
        @JvmStatic fun maps(venueId: String, requestId: String) = row(venueId, requestId, "map", "click")
        @JvmStatic fun menu(venueId: String, requestId: String) = row(venueId, requestId, "menu", "click")
        @JvmStatic fun addPhotos(venueId: String, requestId: String) = row(venueId, requestId, "rate-upsell", "click")
        @JvmStatic fun showFbook(venueId: String, requestId: String) = row(venueId, requestId, "social-combo", "impression")
        @JvmStatic fun showUserTipsFromUser(venueId: String, requestId: String) = row(venueId, requestId, "vegetarian", "impression")
        @JvmStatic fun showUserTipsAllClick(venueId: String, requestId: String) = row(venueId, requestId, "attributes", "impression")
        /**
         * Count is added as a detail after the row is built, and the function returns whatever
         * ActionFactory.detail returns.
         */
        @JvmStatic fun showPDP(venueId: String, requestId: String, count: Int): Action =
                ActionFactory.detail(row(venueId, requestId, "favorite-photos", "impression"), "count", count)
        @JvmStatic fun showPDPClick(venueId: String, requestId: String, index: Int) = row(venueId, requestId, "favorite-photos", "click", index)
        @JvmStatic fun showFacadePhoto(venueId: String, requestId: String, photoFilter: String): Action =
                ActionFactory.detail(row(venueId, requestId, "facade-photos", "impression"), "filter", photoFilter)
        @JvmStatic fun showFacadePhotoLightbox(venueId: String, requestId: String, photoId: String): Action =
                ActionFactory.detail(row(venueId, requestId, "facade-photos", "click"), "photoId", photoId)
        /**
         * The justification impression and click share component and details and differ only in
         * action name; index is the row position, and type may be null.
         */
        @JvmStatic fun showMoreItems(venueId: String, requestId: String, index: Int, type: String?): Action =
                ActionFactory.detail(row(venueId, requestId, "justification", "impression", index), "type", type)
        @JvmStatic fun showMoreItemsClick(venueId: String, requestId: String, index: Int, type: String?): Action =
                ActionFactory.detail(row(venueId, requestId, "justification", "click", index), "type", type)
        /**
         * Tip rows go through tippet, which adds tipId, userId and tasteId to the row action and
         * returns that same action.
         */
        @JvmStatic fun showUserTips(venueId: String, requestId: String, index: Int, tipId: String?, userId: String?, tasteId: String?) =
                tippet(row(venueId, requestId, "tippet", "impression", index), tipId, userId, tasteId)
        @JvmStatic fun showUserTipsClick(venueId: String, requestId: String, index: Int, tipId: String?, userId: String?, tasteId: String?) =
                tippet(row(venueId, requestId, "tippet", "click", index), tipId, userId, tasteId)

        private fun tippet(action: Action, tipId: String?, userId: String?, tasteId: String?): Action {
            ActionFactory.detail(action, "tipId", tipId)
            ActionFactory.detail(action, "userId", userId)
            ActionFactory.detail(action, "tasteId", tasteId)
            return action
        }
    }

    /** The info tab's rows. */
    object InfoTab {
        /**
         * The section shared by the info tab's rows; InfoTab.impression uses it too, so that
         * impression sits with its rows.
         */
        private const val TAB = "info-tab"
        private fun row(venueId: String, requestId: String, component: String, action: String) =
                build(venueId, requestId, TAB, component, null, action)

        @JvmStatic fun impression(venueId: String, requestId: String) = build(venueId, requestId, TAB, null, null, "impression")
        @JvmStatic fun phoneNumberClicked(venueId: String, requestId: String) = row(venueId, requestId, "phone", "click")
        @JvmStatic fun phoneNumberEmptyClicked(venueId: String, requestId: String) = row(venueId, requestId, "phone-suggest", "click")
        @JvmStatic fun websiteClicked(venueId: String, requestId: String) = row(venueId, requestId, "website", "click")
        @JvmStatic fun websiteEmptyClicked(venueId: String, requestId: String) = row(venueId, requestId, "website-suggest", "click")
        /**
         * item is added as a detail on a venue-action click; which values it takes is left to the
         * caller.
         */
        @JvmStatic fun venueActionClicked(venueId: String, requestId: String, item: String): Action =
                ActionFactory.detail(row(venueId, requestId, "venue-action", "click"), "item", item)
        @JvmStatic fun featuresImpressed(venueId: String, requestId: String) = row(venueId, requestId, "features", "impression")
        @JvmStatic fun buttonImpressed(venueId: String, requestId: String) = row(venueId, requestId, "button", "impression")
        @JvmStatic fun whatsServedImpressed(venueId: String, requestId: String) = row(venueId, requestId, "whats-served", "impression")
        @JvmStatic fun socialImpressed(venueId: String, requestId: String) = row(venueId, requestId, "social", "impression")
        @JvmStatic fun socialAccountClicked(venueId: String, requestId: String, account: String): Action =
                ActionFactory.detail(row(venueId, requestId, "social", "click"), "account", account)
        @JvmStatic fun editVenueUpsellClicked(venueId: String, requestId: String) = row(venueId, requestId, "edit-venue-upsell", "click")
        /**
         * Two details are chained: position goes in as index, then type, which may be null, e.g.
         * position 2 with type x gives index 2 and type x.
         */
        @JvmStatic fun ratingJustificationImpressed(venueId: String, requestId: String, position: Int, type: String?): Action =
                ActionFactory.detail(ActionFactory.detail(row(venueId, requestId, "rating-justification", "impression"), "index", position), "type", type)
        @JvmStatic fun ratingJustificationClicked(venueId: String, requestId: String, position: Int, type: String?): Action =
                ActionFactory.detail(ActionFactory.detail(row(venueId, requestId, "rating-justification", "click"), "index", position), "type", type)
        @JvmStatic fun beenHereImpressed(venueId: String, requestId: String) = row(venueId, requestId, "been-here", "impression")
        /**
         * Map, menu and directions reuse the components of the highlights rows, so only the
         * section, info-tab or highlights-tab, tells the two apart.
         */
        @JvmStatic fun onMapClicked(venueId: String, requestId: String) = row(venueId, requestId, "map", "click")
        @JvmStatic fun onMenuClicked(venueId: String, requestId: String) = row(venueId, requestId, "menu", "click")
        @JvmStatic fun onDirectionsClicked(venueId: String, requestId: String) = row(venueId, requestId, "directions", "click")
    }
}
