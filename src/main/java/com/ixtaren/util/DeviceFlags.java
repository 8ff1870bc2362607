package com.ixtaren.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.teltania.foursquared.util.BuildUtil;

/**
 * The two build flags the settings request carries after a sign-in: whether this is a debuggable
 * build, and whether it is a beta build.
 */
public final class DeviceFlags {

    private DeviceFlags() {
    }

    public static boolean primaryFlag(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean secondaryFlag(Context context) {
        return BuildUtil.isBetaBuild();
    }
}
