package com.ixtaren.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Starts the app over at a given screen, with every screen open before it closed: used after a
 * logout, so that nothing of the old session stays on the back stack.
 */
public final class AppRestarter {

    private static final AppRestarter INSTANCE = new AppRestarter();

    private AppRestarter() {
    }

    public static AppRestarter get() {
        return INSTANCE;
    }

    public static AppRestarter getInstance() {
        return INSTANCE;
    }

    public void restart(Context context, Class<? extends Activity> startActivity) {
        Intent intent = new Intent(context, startActivity);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * Starts the app over at its launcher screen.
     */
    public void restart(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}
