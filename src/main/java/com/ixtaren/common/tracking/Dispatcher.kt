package com.ixtaren.common.tracking

import com.ixtaren.common.app.support.ActionLogger
import com.ixtaren.unifiedlogging.models.gen.Action

/**
 * Hands tracked events to the app's unified logging.
 */
object Dispatcher {

    /**
     * Something the user did that is logged as one unified logging action.
     */
    interface Event {
        fun toAction(): Action
    }

    @JvmStatic
    fun dispatch(event: Event) {
        ActionLogger.getInstance().log(event.toAction())
    }
}
