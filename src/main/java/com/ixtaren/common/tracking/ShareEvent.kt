package com.ixtaren.common.tracking

import com.ixtaren.common.util.analytics.ActionFactory
import com.ixtaren.unifiedlogging.models.gen.Action

/**
 * A share the user completed, as reported to unified logging.
 */
sealed class ShareEvent {

    abstract fun toAction(): Action

    /**
     * A share of one object (shareType names its kind, e.g. venue or tip) from the screen
     * viewConstant, sent to the app packageName (null when the chooser did not say) through
     * source (e.g. the system share sheet).
     */
    class Share(
        val shareType: String?,
        val shareObjectId: String?,
        val viewConstant: String?,
        val packageName: String?,
        val source: String
    ) : ShareEvent() {

        override fun toAction(): Action {
            val action = ActionFactory.build(viewConstant, null, source, shareType, "share")
            ActionFactory.detail(action, "objectId", shareObjectId)
            ActionFactory.detail(action, "packageName", packageName)
            return action
        }
    }
}
