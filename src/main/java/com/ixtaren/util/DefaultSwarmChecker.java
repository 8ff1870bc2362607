/*
 * Implements SwarmChecker by asking the package manager for the companion app's package info. A
 * lookup that succeeds means the app is installed.
 */
package com.ixtaren.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Looks the companion check-in app up in the package manager.
 */
public class DefaultSwarmChecker implements SwarmChecker {

    static final String PACKAGE_NAME = "com.ixtaren.robin";

    @Override
    public boolean isInstalled(Context context) {
        try {
            // Flags 0 asks for no extra details, because only whether the lookup throws matters
            // here.
            context.getPackageManager().getPackageInfo(PACKAGE_NAME, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            // A NameNotFoundException means no package with that name is installed for this user.
            return false;
        }
    }
}
