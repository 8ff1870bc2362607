/*
 * Stand-in for Chucker (com.github.chuckerteam.chucker:library): the served 3.5.2 cannot join this
 * build (its room-runtime clashes with WorkManager's, and it needs the AndroidX UI family, not the
 * build's support library). Only what the app calls. The intent names Chucker's own screen with the
 * screen to open, as the library's does; that screen is not part of this build, so nothing answers
 * it until the library is.
 */
package com.chuckerteam.chucker.api;

import android.content.Context;
import android.content.Intent;

public final class Chucker {
    public static final int SCREEN_HTTP = 1;
    public static final int SCREEN_THROWABLE = 2;

    private Chucker() {
    }

    public static Intent getLaunchIntent(Context context, int screen) {
        return new Intent()
                .setClassName(context.getPackageName(), "com.chuckerteam.chucker.internal.ui.MainActivity")
                .putExtra("EXTRA_SCREEN", screen)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
