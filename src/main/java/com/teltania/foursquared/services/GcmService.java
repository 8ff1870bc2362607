/*
 * Keeps this device's push-messaging registration in step with the signed-in user and passes
 * incoming push payloads on. onHandleIntent runs on the IntentService worker thread. When no user
 * is logged in, it starts an unregister task and drops the message; otherwise it hands the extras
 * to ReceiverRegistrar. register gets a fresh token in an AsyncTask, stores it in GlobalPrefs and
 * reports the device through registerDevice, while registerWithoutTokenBackup re-sends the stored
 * token on a plain thread. registerDevice copies the server's reply into CurrentUserHolder,
 * DeviceInfo and GcmPrefs, then tells App that the user state changed.
 */
package com.teltania.foursquared.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.ixtaren.network.ApiClient;
import com.ixtaren.network.ApiResponse;
import com.ixtaren.core.Logger;
import com.ixtaren.util.LocaleUtils;
import com.ixtaren.common.api.DeviceApi;
import com.ixtaren.common.user.CurrentUserHolder;
import com.ixtaren.common.global.DeviceInfo;
import com.ixtaren.common.global.GcmPrefs;
import com.ixtaren.common.global.GlobalPrefs;
import com.ixtaren.common.util.AppInfoUtils;
import com.ixtaren.data.db.UserDbHelper;
import com.ixtaren.lib.types.RegisterDeviceResponse;
import com.ixtaren.lib.types.User;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.teltania.foursquared.App;
import com.teltania.foursquared.receivers.GcmBroadcastReceiver;
import com.teltania.foursquared.receivers.registration.ReceiverRegistrar;

import java.util.Locale;

public class GcmService extends IntentService {
    private final static String TAG = GcmService.class.getName();

    public GcmService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Logger.d(TAG, "Handling intent in GcmService");
        // The try/finally makes completeWakefulIntent run on the early return and on any
        // exception, so the wake lock taken for this intent by GcmBroadcastReceiver is always
        // released.
        try {
            if (!CurrentUserHolder.getInstance().isLoggedIn()) {
                Logger.w(TAG, "User not logged in, cannot recieve Pings.");
                // Unregister from GCM since user not logged in anymore
                unregister(this);
                return;
            }

            // Remove the wakelock id before handing the extras on.
            Bundle extras = intent.getExtras();
            extras.remove("android.support.content.wakelockid");
            ReceiverRegistrar.getInstance().handleNotification(this, extras);

        } finally {
            GcmBroadcastReceiver.completeWakefulIntent(intent);
        }
    }

    public static void register(final Context context) {
        // Each call builds a new task, because an AsyncTask instance can be executed only once.
        new RegisterTask().execute(context);
    }

    public static void unregister(final Context context) {
        new UnregisterTask().execute(context);
    }

    /**
     * Registers the device on a new thread, using the GCM token that is already stored.
     */
    public static void registerWithoutTokenBackup(final Context context){
        // The token is read once, before the thread starts, so the request uses the value stored
        // at call time.
        final String token = GlobalPrefs.getGcmToken(context);
        Thread thread = new Thread(){
            @Override
            public void run() {
                try {
                    registerDevice(context, token);
                } catch (Exception e){
                    // A failure is only logged; the thread ends and nothing is retried.
                    Logger.e(TAG, "Error registering GCM without token backup.",e);
                }

            }
        };
        thread.start();
    }

    /**
     * Sends device identifiers and the token synchronously through ApiClient.execute, so it must
     * run off the main thread, as all three callers do. gcmToken may be null when RegisterTask
     * falls back, and any exception goes to the caller.
     */
    private static void registerDevice(Context context, String gcmToken) throws Exception {
        final String appVersion = AppInfoUtils.getAppVersion(context).toLowerCase(Locale.US);
        DeviceInfo.Reader reader = new DeviceInfo.Reader(context);
        String deviceId = reader.getDeviceId();
        boolean isAdTrackingLimited = reader.isTrackingLimited();
        String userAgent = App.getUserAgent(context);
        String deviceUniqueId = DeviceInfo.getInstance().getUniqueId();
        String countryCode = LocaleUtils.getCountryCode(context);
        String carrierCode = UserDbHelper.getCarrierCode(context);
        ApiResponse<RegisterDeviceResponse> result = ApiClient.getInstance().execute(
                new DeviceApi.RegisterDeviceRequest(gcmToken, userAgent, appVersion, true, deviceId, deviceUniqueId,
                        countryCode, carrierCode, isAdTrackingLimited));
        // With a null result, the primary-device and unique-device updates are skipped, but the
        // device is still marked registered below.
        if (result.getResult() != null) {
            boolean isPrimary = result.getResult().isPrimaryDevice();
            CurrentUserHolder.getInstance().getCurrentUser().setPrimaryDevice(isPrimary);
            
            String uniqueDevice = result.getResult().getUniqueDevice();
            // Only a non-empty unique device id replaces the stored one; it is persisted in
            // DeviceInfo and also saved with the auth token and user through UserDbHelper.
            if (!TextUtils.isEmpty(uniqueDevice)) {
                DeviceInfo.getInstance().setUniqueDevice(uniqueDevice);
                DeviceInfo.getInstance().persist(context);
                User user = CurrentUserHolder.getInstance().getUser();
                UserDbHelper.saveUniqueDevice(context, CurrentUserHolder.getInstance().getAuthToken(), uniqueDevice,
                        user);
            }
        }
        // Reached whenever execute returns without throwing, even if the result was null or the
        // token was null.
        GcmPrefs.getInstance().setRegistered(true);
        App.getInstance().onUserStateChanged();
    }

    private static class RegisterTask extends AsyncTask<Context, Void, Void> {
        @Override
        protected Void doInBackground(Context... context) {
            try {
                Logger.d(TAG, "Registering GCM");
                // This call blocks on the network; if it fails, the token is not stored and
                // control goes to the catch.
                String gcmToken = GoogleCloudMessaging.getInstance(context[0]).register("YOUR_GCM_SENDER_ID");
                GlobalPrefs.setGcmToken(context[0], gcmToken);
                registerDevice(context[0], gcmToken);
            } catch (Exception e) {
                Logger.e(TAG, "Error registering GCM ", e);
                // Still register the device, without a token.
                try {
                    // As a fallback, the device is still registered with a null token. If that
                    // fails too, only a stack trace is printed.
                    registerDevice(context[0], null);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
            return null;
        }
    }

    private static class UnregisterTask extends AsyncTask<Context, Void, Void> {
        @Override
        protected Void doInBackground(Context... context) {
            try {
                Logger.d(TAG, "Unregistering GCM");
                // The stored token is cleared only after unregister succeeds; on an exception the
                // old token stays in GlobalPrefs.
                GoogleCloudMessaging.getInstance(context[0]).unregister();
                GlobalPrefs.setGcmToken(context[0], null);
            } catch (Exception e) {
                Logger.e(TAG, "Error unregistering gcm", e);
            }
            return null;
        }
    }
}
