/*
 * Routes handler log messages to Logger under the handler prefix: info as info, errors as
 * warnings, exceptions at debug level.
 */
package com.ixtaren.notification;

import com.ixtaren.core.Logger;

public final class NotificationLog {
    public void logInfo(String msg) {
        Logger.info(BaseNotificationHandler.PREFIX, msg);
    }

    public void logError(String msg) {
        Logger.warn(BaseNotificationHandler.PREFIX, msg);
    }

    public void logException(String msg, Throwable t) {
        Logger.debug(BaseNotificationHandler.PREFIX, msg, t);
    }
}
