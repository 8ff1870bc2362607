package com.ixtaren.notification;

import com.ixtaren.util.AppLogger;

/**
 * Errors are logged at warn level and exceptions at debug, all under PREFIX.
 */
public final class NotificationLog {
    public void logInfo(String msg) {
        AppLogger.info(BaseNotificationHandler.PREFIX, msg);
    }

    public void logError(String msg) {
        AppLogger.warn(BaseNotificationHandler.PREFIX, msg);
    }

    public void logException(String msg, Throwable t) {
        AppLogger.debug(BaseNotificationHandler.PREFIX, msg, t);
    }
}
