package com.teltania.foursquared.services

import android.content.Context
import android.text.TextUtils
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.facebook.AccessToken
import com.facebook.login.LoginManager
import com.ixtaren.api.FoursquareApi
import com.ixtaren.api.UsersApi
import com.teltania.foursquared.App
import device.AppPrefs
import device.DeviceRegistry
import network.RequestQueue
import session.AppState
import util.Logger
import util.PrivacyFlags

class UserAndSettingsFetchJob(private val context: Context,
                              workerParams: WorkerParameters) : Worker(context, workerParams) {

    companion object {
        private val TAG = UserAndSettingsFetchJob::class.java.simpleName

        private val IMMEDIATE_WORK_NAME = TAG + ".IMMEDIATE"

        @JvmStatic
        fun enqueue(context: Context) {
            var workRequest = OneTimeWorkRequest.Builder(UserAndSettingsFetchJob::class.java)
                    .build()

            // REPLACE cancels any pending or running job with this name, so only the latest
            // enqueue does its work.
            WorkManager.getInstance(context).enqueueUniqueWork(
                    IMMEDIATE_WORK_NAME,
                    ExistingWorkPolicy.REPLACE,
                    workRequest
            )
        }
    }


    override fun doWork(): Result {
        Logger.d(TAG, "Job started: $TAG")

        // A logged-out user counts as success, so WorkManager never retries.
        if (!AppState.get().isLoggedIn) {
            return Result.success()
        }

        // Step 1 -- Fetch user object.
        try {
            val requestExecutor = RequestQueue.get()
            val resource = requestExecutor.execute(UsersApi.selfRequest(true))
            if (resource.value != null) {
                resource.value
                        ?.user
                        ?.let {
                    AppState.get().setUser(it)
                }
            }
        } catch (e: Exception) {
            Logger.e(TAG, "Error fetching user object.", e)
        }

        // Step 2 -- Fetch settings object.
        try {
            val adTrackingOn = PrivacyFlags.isAdTrackingEnabled(context)
            val contactsOptIn = PrivacyFlags.isLocationSharingEnabled(context)
            val resource = RequestQueue.get().execute(FoursquareApi.SettingsRequest(
                AppPrefs.getFcmToken(context),
                DeviceRegistry.get().installId,
                adTrackingOn,
                contactsOptIn,
                true
            ))
            val settings = resource.value?.settings
            if (settings != null) {
                AppState.get().setSettings(settings)
            }

            // Make sure Facebook is still in sync.
            val facebook = settings?.facebook
            // The Facebook session is logged out when there is no local access token, when the
            // settings carry no linked id, or when the two ids differ. A fetch that returns no
            // settings also logs out.
            val missingFacebookLink = AccessToken.getCurrentAccessToken() == null || TextUtils.isEmpty(facebook)
            if (missingFacebookLink || facebook != AccessToken.getCurrentAccessToken()?.userId) {
                LoginManager.getInstance().logOut()
            }

        } catch (e: Exception) {
            Logger.e(TAG, "Error fetching settings object.", e)
        }

        // Listeners are notified even when both steps failed. The job always succeeds and is never
        // retried.
        App.getInstance().onUserChanged()
        App.getInstance().onSettingsChanged()

        return Result.success()
    }
}
