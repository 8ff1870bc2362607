package com.teltania.foursquared.services

import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.text.TextUtils
import com.ixtaren.common.global.PermissionsHelper
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.teltania.foursquared.App
import device.AppPrefs
import device.DeviceRegistry
import device.LocationStatus
import device.RegistrationState
import identity.DeviceHelper
import localization.LocaleUtils
import network.RequestQueue
import push.PushManager
import requests.RequestFactory
import session.AppState
import util.BuildInfo
import util.Logger
import java.util.Locale

class FcmService : FirebaseMessagingService() {

    companion object {
        private val TAG = FcmService::class.java.name
        private const val DEBUG = true

        private fun performDeviceRegistration(context: Context, fcmToken: String?) {
            val requestQueue = RequestQueue.get()

            val userId = App.getUserId(context)

            val deviceRegistry = DeviceRegistry.get()

            // The !! throws if no current language is found. Only the registerDeviceOnThread path
            // catches that; a call from onNewToken lets it propagate.
            val locale = LocaleUtils.currentLanguage(context)!!.toLowerCase(Locale.US)

            val deviceInfo = DeviceRegistry.DeviceInfo(context)
            val appVersion = deviceInfo.getAppVersion()

            val limitAdTracking = deviceInfo.isLimitAdTracking()

            val locationStatus: LocationStatus = PermissionsHelper.getStatus(context)
            val advertisingId = locationStatus.getAdvertisingId()
            val androidIdHash = locationStatus.getAndroidIdHash()

            val request = RequestFactory.registerDevice(
                    fcmToken,
                    userId,
                    true,
                    locale,
                    appVersion,
                    deviceRegistry.installId,
                    BuildInfo.fromContext(context),
                    DeviceHelper.getDeviceId(context),
                    limitAdTracking,
                    advertisingId,
                    androidIdHash)

            // This call blocks until the request completes, so both callers run it off the main
            // thread.
            val response = requestQueue.execute(request).value

            var uniqueDevice: String? = null
            if (response != null) {
                AppState.get().userSession.setPrimaryDevice(response.isPrimaryDevice)
                uniqueDevice = response.uniqueDevice
                // A unique device is stored with the auth token only when it is non-empty. An
                // empty or null one leaves the stored registration unchanged.
                if (!TextUtils.isEmpty(uniqueDevice)) {
                    DeviceRegistry.get().uniqueDevice = uniqueDevice
                    DeviceRegistry.get().persist(context)
                    val user = AppState.get().user
                    DeviceHelper.storeRegistration(context,
                            AppState.get().authToken,
                            uniqueDevice,
                            user)
                }
            }

            // This is reached whenever the request does not throw, even with a null response.
            // Registration then counts as done without a unique device.
            RegistrationState.get().setRegistered(true)
            App.getInstance().onUserChanged()
        }

        /**
         * Every exception is swallowed here, so a failed registration is only logged and the
         * started thread ends quietly.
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
            sendTokenToServer(context, AppPrefs.getFcmToken(context))
        }

        /**
         * Each call starts a new thread. A null token is still sent to the server.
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
        if (!AppState.get().isLoggedIn) {
            Logger.i(TAG, "User not logged in, cannot receive Pings.")
            // This deletes the FCM token and clears the stored copy, so a device without a session
            // stops holding one.
            startFcmUnregistration(this)
            return
        }

        // The payload is copied into a Bundle because PushManager takes a Bundle. All values stay
        // strings.
        val data = Bundle()
        for (entry in message.data.entries) {
            data.putString(entry.key, entry.value)
        }

        PushManager.get().handle(this, data)
    }

    override fun onNewToken(token: String) {
        // The new token is not saved to AppPrefs here, and nothing is sent while logged out.
        if (AppState.get().isLoggedIn) {
            performDeviceRegistration(App.getContext(), token)
        }
    }

    private class RegisterFcmTask : AsyncTask<Context, Void, Void>() {

        override fun doInBackground(vararg params: Context): Void? {
            if (DEBUG) Logger.d(TAG, "Registering FCM")
            val context = params[0]
            // doInBackground returns as soon as the listener is attached. The token arrives later
            // in the listener, which sendTokenToServer then moves onto its own thread.
            FirebaseMessaging.getInstance()
                    .getToken()
                    .addOnCompleteListener { task: Task<String> ->
                        if (task.isSuccessful()) {
                            AppPrefs.setFcmToken(context, task.getResult())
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

    private class UnregisterFcmTask : AsyncTask<Context, Void, Void>() {
        override fun doInBackground(vararg params: Context): Void? {
            try {
                Logger.d(TAG, "Unregistering FCM")
                val context = params[0]
                // The returned Task is not awaited, so the stored token is cleared before deletion
                // has finished.
                FirebaseMessaging.getInstance().deleteToken()
                AppPrefs.setFcmToken(context, null)
            } catch (e: Exception) {
                Logger.e(TAG, "Error unregistering gcm", e)
            }
            return null
        }
    }
}
