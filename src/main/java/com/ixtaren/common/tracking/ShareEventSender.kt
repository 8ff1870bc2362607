package com.ixtaren.common.tracking

import com.ixtaren.common.app.support.ActionLogger

/**
 * Hands share events to the app's unified logging.
 */
object ShareEventSender {

    @JvmStatic
    fun send(event: ShareEvent) {
        ActionLogger.getInstance().log(event.toAction())
    }
}
