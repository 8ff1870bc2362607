package com.ixtaren.common.app.support;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.ixtaren.common.global.GlobalPrefs;

/**
 * Shows short toasts from anywhere in the app, on the main thread, with the application context.
 */
public class Toaster {

    private static final Toaster INSTANCE = new Toaster();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    protected Toaster() {
    }

    public static Toaster getInstance() {
        return INSTANCE;
    }

    public static Toaster get() {
        return INSTANCE;
    }

    /**
     * The context to show with: the current screen's application, else the one given to
     * GlobalPrefs.init. Null before either exists.
     */
    static Context context() {
        Activity activity = AppSession.getInstance().getCurrentActivity();
        if (activity != null) {
            return activity.getApplicationContext();
        }
        return GlobalPrefs.getAppContext();
    }

    public void show(final CharSequence message) {
        final Context context = context();
        if (context == null || message == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        } else {
            mainHandler.post(() -> Toast.makeText(context, message, Toast.LENGTH_SHORT).show());
        }
    }

    public void show(int messageId) {
        Context context = context();
        if (context != null) {
            show(context.getString(messageId));
        }
    }

    public void showMessage(CharSequence message) {
        show(message);
    }

    public void showMessage(int messageId) {
        show(messageId);
    }

    public void showMessageRes(int messageId) {
        show(messageId);
    }
}
