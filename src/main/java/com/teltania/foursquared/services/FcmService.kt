/*
 * Registers the device's push token with the server and routes incoming push messages.
 * startFcmRegistration gets a token on a background task, stores it in GlobalPrefs and passes it
 * to sendTokenToServer, which runs performDeviceRegistration on a new thread. That method sends a
 * device request, applies the server's primary-device flag and unique-device id, marks
 * registration done and tells App that the user state changed. onNewToken and sendStoredToken feed
 * the same path, and incoming messages are handled only while a user is logged in; otherwise the
 * token is deleted through UnregisterFcmTask.
 */
package com.teltania.foursquared.services

import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.text.TextUtils
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.ixtaren.common.api.DeviceApi
import com.ixtaren.common.global.DeviceInfo
import com.ixtaren.common.global.GcmPrefs
import com.ixtaren.common.global.GlobalPrefs
import com.ixtaren.common.user.CurrentUserHolder
import com.ixtaren.common.util.AppInfoUtils
import com.ixtaren.core.Logger
import com.ixtaren.data.db.UserDbHelper
import com.ixtaren.lib.types.RegisterDeviceResponse
import com.ixtaren.network.ApiClient
import com.ixtaren.util.LocaleUtils
import com.teltania.foursquared.App
import com.teltania.foursquared.receivers.registration.ReceiverRegistrar
import java.util.Locale

class FcmService : FirebaseMessagingService() {

    companion object {
        private val TAG = FcmService::class.java.name
        private const val DEBUG = true

        /**
         * The request's result is read directly, so this call waits for the network;
         * sendTokenToServer runs it on its own thread.
         */
        private fun performDeviceRegistration(context: Context, fcmToken: String?) {
            val requestQueue = ApiClient.getInstance()

            val deviceRegistry = DeviceInfo.getInstance()

            // The server takes the country (of the SIM, else of the locale) with the registration.
            val countryCode = LocaleUtils.getCountryCode(context)

            val deviceInfo = DeviceInfo.Reader(context)
            val appVersion = AppInfoUtils.getAppVersion(context).lowercase(Locale.US)

            val limitAdTracking = deviceInfo.isTrackingLimited()

            val request = DeviceApi.RegisterDeviceRequest(
                    fcmToken,
                    App.getUserAgent(context),
                    appVersion,
                    true,
                    deviceInfo.deviceId,
                    deviceRegistry.uniqueId,
                    countryCode,
                    UserDbHelper.getCarrierCode(context),
                    limitAdTracking)

            // A null result skips the device updates below, but registration is still marked done
            // and the user-state callback still runs.
            val response = requestQueue.execute<RegisterDeviceResponse>(request).result

            var uniqueDevice: String? = null
            if (response != null) {
                CurrentUserHolder.getInstance().currentUser.setPrimaryDevice(response.isPrimaryDevice)
                uniqueDevice = response.uniqueDevice
                // A null or empty unique-device id leaves DeviceInfo and the saved user record
                // unchanged; a non-empty one is persisted and saved together with the current auth
                // token.
                if (!TextUtils.isEmpty(uniqueDevice)) {
                    DeviceInfo.getInstance().setUniqueDevice(uniqueDevice)
                    DeviceInfo.getInstance().persist(context)
                    val user = CurrentUserHolder.getInstance().user
                    UserDbHelper.saveUniqueDevice(context,
                            CurrentUserHolder.getInstance().authToken,
                            uniqueDevice,
                            user)
                }
            }

            GcmPrefs.getInstance().setRegistered(true)
            App.getInstance().onUserStateChanged()
        }

        /**
         * Any exception is logged and swallowed here, so when the request throws, GcmPrefs is not
         * marked registered and App is not notified.
         */
        private fun registerDeviceOnThread(context: Context, gcmRegId: String?) {
            try {
                performDeviceRegistration(context, gcmRegId)
            } catch (e: Exception) {
                Logger.e(TAG, "Error registering FCM", e)
            }
        }

        @JvmStatic
        fun sendStoredToken(context: Context) {
            sendTokenToServer(context, GlobalPrefs.getGcmToken(context))
        }

        /**
         * Each call starts a new thread and calls are not merged, so two quick calls send two
         * registration requests.
         */
        fun sendTokenToServer(context: Context, gcmRegId: String?) {
            val thread = Thread(Runnable {
                registerDeviceOnThread(context, gcmRegId)
            })
            thread.start()
        }

        @JvmStatic
        fun startFcmRegistration(context: Context) {
            RegisterFcmTask().execute(context)
        }

        @JvmStatic
        fun startFcmUnregistration(context: Context) {
            UnregisterFcmTask().execute(context)
        }
    }

    override fun onMessageReceived(message: RemoteMessage) {
        if (DEBUG) Logger.d(TAG, "Message received in FcmService")

        // No user logged in. Can not do anything with ping.
        if (!CurrentUserHolder.getInstance().isLoggedIn) {
            Logger.i(TAG, "User not logged in, cannot receive Pings.")
            startFcmUnregistration(this)
            return
        }

        // The payload is copied into a Bundle because the push handler takes a Bundle. All values stay
        // strings.
        val data = Bundle()
        // Only the message's data map is copied, entry by entry; a message with no data gives an
        // empty Bundle.
        for (entry in message.data.entries) {
            data.putString(entry.key, entry.value)
        }

        ReceiverRegistrar.getInstance().handleNotification(this, data)
    }

    /**
     * The token is stored even when logged out, so sendStoredToken can send it later; when logged
     * in, registration runs on the calling thread rather than through sendTokenToServer.
     */
    override fun onNewToken(token: String) {
        // The new token is saved to the preferences here, and nothing is sent while logged out.
        GlobalPrefs.setGcmToken(App.getContext(), token)
        if (CurrentUserHolder.getInstance().isLoggedIn) {
            registerDeviceOnThread(App.getContext(), token)
        }
    }

    /**
     * doInBackground only starts the token request and returns at once; the listener runs later.
     * On success the token is stored and sent; on failure a registration is still sent, with a
     * null token.
     */
    private class RegisterFcmTask : AsyncTask<Context, Void, Void>() {

        override fun doInBackground(vararg params: Context): Void? {
            if (DEBUG) Logger.d(TAG, "Registering FCM")
            val context = params[0]
            FirebaseMessaging.getInstance()
                    .getToken()
                    .addOnCompleteListener { task: Task<String> ->
                        if (task.isSuccessful()) {
                            GlobalPrefs.setGcmToken(context, task.getResult())
                            sendTokenToServer(context, task.getResult())
                        } else {
                            Logger.e(TAG, "Error registering FCM ", task.getException())
                            try {
                                sendTokenToServer(params[0], null)
                            } catch (e1: Exception) {
                                e1.printStackTrace()
                            }
                        }
                    }
            return null
        }
    }

    /**
     * deleteToken's task is not awaited; the stored token is cleared straight away, and any
     * exception is logged.
     */
    private class UnregisterFcmTask : AsyncTask<Context, Void, Void>() {
        override fun doInBackground(vararg params: Context): Void? {
            try {
                Logger.d(TAG, "Unregistering FCM")
                val context = params[0]
                FirebaseMessaging.getInstance().deleteToken()
                GlobalPrefs.setGcmToken(context, null)
            } catch (e: Exception) {
                Logger.e(TAG, "Error unregistering gcm", e)
            }
            return null
        }
    }
}
