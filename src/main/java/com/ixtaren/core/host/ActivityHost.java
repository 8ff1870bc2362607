package com.ixtaren.core.host;

import com.ixtaren.core.logging.ActionLogger;

/**
 * A screen that logs its actions under its own name.
 */
public interface ActivityHost {
    ActionLogger getLogger();
}
