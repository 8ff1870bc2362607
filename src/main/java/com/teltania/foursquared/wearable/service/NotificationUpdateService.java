/*
 * Turns notification data items received by the base wearable service into local notifications.
 * The data map becomes a NotificationPayload, an optional "notif_image" asset is decoded into a
 * bitmap for the large icon and background, and the item's id is stored in the extras before
 * WearableNotification dispatches it. The two overrides answer the base service's handlesApi and
 * handlesLoggedOut queries with false and true.
 */
package com.teltania.foursquared.wearable.service;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.ixtaren.notification.NotificationPayload;
import com.ixtaren.notification.PushNotificationHandler;
import com.ixtaren.core.Logger;
import com.ixtaren.wear.support.BaseWearableService;
import com.google.android.gms.wearable.Asset;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.teltania.foursquared.wearable.util.WearableNotification;

public class NotificationUpdateService extends BaseWearableService {
    private static final String TAG = NotificationUpdateService.class.getSimpleName();

    @Override
    public boolean handlesApi() {
        return false;
    }

    @Override
    public boolean handlesLoggedOut() {
        return true;
    }

    @Override
    protected void onNotificationUpdated(int id, DataMapItem item) {
        Logger.debug(TAG, item.toString());

        DataMap dataMap = item.getDataMap();
        final NotificationPayload payload = new NotificationPayload(dataMap.toBundle());
        Logger.debug(TAG, "Got a notification");

        final Asset assetImage = dataMap.getAsset("notif_image");
        final Bitmap image = assetImage != null ? assetToBitmap(assetImage) : null;
        final WearableNotification notification = new WearableNotification(image);
        final Bundle extras = new Bundle();
        // The id goes into the extras first, and the payload's own fields are then copied
        // alongside it.
        extras.putInt(PushNotificationHandler.EXTRA_NOTIFICATION_ID, id);
        payload.copyTo(extras);
        notification.dispatch(this, payload, extras);
    }
}
