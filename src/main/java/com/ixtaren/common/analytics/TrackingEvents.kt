package com.ixtaren.common.analytics

import com.ixtaren.common.util.analytics.ActionFactory
import com.ixtaren.unifiedlogging.models.gen.Action

/**
 * The actions screens log, grouped by screen; each names the screen's view, the touched element and
 * what happened.
 */
object TrackingEvents {

    /** The add-to-list screen: searching venues (and a place to search near) to add to a list. */
    object AddToList {
        private const val VIEW = "add-to-list"

        fun viewed(): Action = ActionFactory.build(VIEW, null, null, null, "impression")

        fun exited(): Action = ActionFactory.build(VIEW, null, null, "back", "click")

        fun placesAdded(count: Int): Action =
            ActionFactory.detail(ActionFactory.build(VIEW, null, null, "done", "click"), "count", count)

        fun locationSearchFocused(): Action = ActionFactory.build(VIEW, "location", null, "search", "focus")

        fun locationSelected(): Action = ActionFactory.build(VIEW, "location", null, "result", "click")
    }
}
