package com.ixtaren.util;

import android.content.Context;

/**
 * Answers whether the companion check-in app is installed; PackageModule holds the one in use.
 */
public interface SwarmChecker {
    boolean isInstalled(Context context);
}
