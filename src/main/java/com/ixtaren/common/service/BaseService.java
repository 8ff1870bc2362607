package com.ixtaren.common.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;

import com.ixtaren.notification.BaseNotificationHandler;

/**
 * IntentService behind a notification action. An intent that carries a renotify flag rebuilds
 * its notification with the subclass's handler, so the used action leaves the notification.
 */
public abstract class BaseService extends IntentService {
    private static final String TAG = BaseService.class.getSimpleName();

    public BaseService() {
        super(TAG);
    }

    public abstract BaseNotificationHandler getNotificationHandler();

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras != null && (extras.getBoolean(BaseNotificationHandler.FLAG_RENOTIFY_FIRST)
                || extras.getBoolean(BaseNotificationHandler.FLAG_RENOTIFY_SECOND))) {
            getNotificationHandler().createNotification(this, extras);
        }
    }
}
