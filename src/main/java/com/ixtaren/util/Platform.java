/*
 * Reports whether the device runs Android API level 17 or newer.
 */
package com.ixtaren.util;

import android.os.Build;

public class Platform {
    public static boolean isAtLeastApi17() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    }
}
