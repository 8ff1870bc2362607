/*
 * Logs whether a Wearable data item put succeeded; syncToWearable wraps it so the client is
 * disconnected afterward. onResult casts to DataItemResult, so any other result type throws
 * ClassCastException.
 */
package com.ixtaren.notification;

import com.ixtaren.core.Logger;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.DataApi;

class WearableResultCallback implements ResultCallback {
    final BaseNotificationHandler owner;

    WearableResultCallback(BaseNotificationHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(Result result) {
        logWearableResult((DataApi.DataItemResult) result);
    }

    public void logWearableResult(DataApi.DataItemResult result) {
        Logger.info(BaseNotificationHandler.PREFIX, "Sending notification to wearable success " + result.getStatus().isSuccess());
    }
}
