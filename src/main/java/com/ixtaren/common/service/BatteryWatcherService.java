/*
 * Runs on the IntentService worker thread after ReceiverBatteryWatcher starts it wakefully, and
 * uploads stored battery history when it is due. It loads the battery history store, and if that
 * store says an upload is due and the device is connected, it posts the history and the device's
 * unique id. An HTTP 200 response records the upload time; any other status is logged to the crash
 * reporter, and any exception is logged locally. Once the store is obtained it is saved in every
 * case, and the wake lock is released after the attempt ends.
 */
package com.ixtaren.common.service;

import android.app.IntentService;
import android.content.Intent;

import com.crashlytics.android.core.CrashlyticsCore;
import com.ixtaren.common.app.support.BatteryHistoryManager;
import com.ixtaren.common.global.DeviceInfo;
import com.ixtaren.lib.types.Empty;
import com.ixtaren.network.ApiResponse;
import com.ixtaren.network.RequestExecutor;
import com.ixtaren.network.request.ApiRequest;
import com.ixtaren.core.ConnectivityUtils;
import com.ixtaren.core.Logger;

import java.net.HttpURLConnection;

/**
 * IntentService that runs code for {@link com.ixtaren.common.service.ReceiverBatteryWatcher}
 */
public class BatteryWatcherService extends IntentService {
    /**
     * Also used as the worker thread name passed to the IntentService constructor.
     */
    private static final String TAG = BatteryWatcherService.class.getSimpleName();

    public BatteryWatcherService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            uploadBatteryReport();
        } finally {
            // Releases the wake lock taken by startWakefulService in the receiver; doing it in
            // finally keeps the device from staying awake even if the upload throws.
            ReceiverBatteryWatcher.completeWakefulIntent(intent);
        }
    }

    /**
     * Retrieves saved device power information and uploads it.
     */
    public void uploadBatteryReport() {
        // Declared outside the try so the finally block can save whatever was loaded; it stays
        // null if getInstance throws, and then nothing is saved.
        BatteryHistoryManager prefs = null;
        try {
            prefs = BatteryHistoryManager.getInstance(this);
            prefs.load(this);
            // If either check fails, nothing is sent, but the store is still saved below.
            if (prefs.shouldUpload() && ConnectivityUtils.isConnected(this)) {
                String batteryHistory = prefs.getHistory();
                String uniqueDevice = DeviceInfo.getInstance().getUniqueId();
                ApiRequest req = buildBatteryRequest(batteryHistory, uniqueDevice);
                ApiResponse response = RequestExecutor.getInstance().executeSync(req);
                // Only exactly 200 counts as success; any other status, including other 2xx codes,
                // leaves the last upload time unchanged.
                if (response.getStatusCode() == HttpURLConnection.HTTP_OK) {
                    prefs.setLastUploadTime(System.currentTimeMillis());
                } else {
                    CrashlyticsCore.getInstance().log("Error submitting battery info");
                }
            }
        } catch (Exception e) {
            // Catches every exception, including failures from the synchronous request, so the
            // service itself does not crash.
            Logger.error(TAG, "Error submitting battery logs", e);
        } finally {
            if (prefs != null) {
                prefs.save(this);
            }
        }
    }


    /**
     * Only the status code is read from the response, so the body is mapped to Empty.
     */
    private static ApiRequest buildBatteryRequest(String report, String uniqueDevice) {
        return new ApiRequest.Builder()
                .post("/pilgrim/batteryreport")
                .type(Empty.class)
                .addParam("batteryHistory", report)
                .addParam("uniqueDevice", uniqueDevice)
                .build();
    }

}
