package com.ixtaren.core.logging;

import com.ixtaren.common.widget.ScreenTracker;
import com.ixtaren.core.Logger;

/**
 * Logs a tap on a search result: the screen and its query, the section, the row's position and
 * the id of the auto complete request whose answer the row came from.
 */
public final class SearchClickLogger {

    private static final String TAG = SearchClickLogger.class.getSimpleName();

    private SearchClickLogger() {
    }

    public static void logClick(ScreenTracker tracker, String section, int position, String requestId) {
        Logger.debug(TAG, "click screen=" + (tracker == null ? null : tracker.getScreenName())
                + " query=" + (tracker == null ? null : tracker.getQuery()) + " section=" + section
                + " position=" + position + " request=" + requestId);
    }
}
