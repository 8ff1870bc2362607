/*
 * Refreshes the logged-in user and their settings from the server in a WorkManager job. enqueue
 * schedules one unique job, and doWork fetches the user, then the settings, each inside its own
 * try so that a failure in one step does not stop the other. Afterwards it notifies App that user
 * state and settings changed. With no user logged in the job succeeds at once without fetching
 * anything.
 */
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
import com.ixtaren.common.global.DeviceInfo
import com.ixtaren.common.global.GlobalPrefs
import com.ixtaren.common.user.CurrentUserHolder
import com.ixtaren.core.Logger
import com.ixtaren.lib.types.SettingsResponse
import com.ixtaren.lib.types.UserResponse
import com.ixtaren.network.ApiClient
import com.teltania.foursquared.App

class UserAndSettingsFetchJob(private val context: Context,
                              workerParams: WorkerParameters) : Worker(context, workerParams) {

    companion object {
        private val TAG = UserAndSettingsFetchJob::class.java.simpleName

        private val IMMEDIATE_WORK_NAME = TAG + ".IMMEDIATE"

        /**
         * REPLACE cancels any queued or running job under the same name, so repeated calls leave a
         * single fetch: the latest one.
         */
        @JvmStatic
        fun enqueue(context: Context) {
            var workRequest = OneTimeWorkRequest.Builder(UserAndSettingsFetchJob::class.java)
                    .build()

            WorkManager.getInstance(context).enqueueUniqueWork(
                    IMMEDIATE_WORK_NAME,
                    ExistingWorkPolicy.REPLACE,
                    workRequest
            )
        }
    }


    override fun doWork(): Result {
        Logger.d(TAG, "Job started: $TAG")

        if (!CurrentUserHolder.getInstance().isLoggedIn) {
            return Result.success()
        }

        // Step 1 -- Fetch user object.
        try {
            val requestExecutor = ApiClient.getInstance()
            val resource = requestExecutor.execute<UserResponse>(UsersApi.selfRequest(true))
            // A missing result or a missing user leaves the held user unchanged.
            if (resource.result != null) {
                resource.result
                        ?.user
                        ?.let {
                    CurrentUserHolder.getInstance().setUser(it)
                }
            }
        } catch (e: Exception) {
            Logger.e(TAG, "Error fetching user object.", e)
        }

        // Step 2 -- Fetch settings object.
        try {
            // The settings request reports the stored push token, the unique device id, whether ad
            // tracking is allowed and whether contacts permission is granted.
            val adTrackingOn = !DeviceInfo.Reader(context).isTrackingLimited()
            val contactsOptIn = App.getInstance().permissions.hasContactsPermission(context)
            val resource = ApiClient.getInstance().execute<SettingsResponse>(FoursquareApi.SettingsRequest(
                GlobalPrefs.getGcmToken(context),
                DeviceInfo.getInstance().uniqueId,
                adTrackingOn,
                contactsOptIn,
                true
            ))
            val settings = resource.result?.settings
            if (settings != null) {
                CurrentUserHolder.getInstance().setSettings(settings)
            }

            // Make sure Facebook is still in sync.
            val facebook = settings?.facebook
            // Logs out of Facebook when there is no current access token, when settings carry no
            // Facebook id (including null settings), or when that id differs from the token's
            // userId.
            val missingFacebookLink = AccessToken.getCurrentAccessToken() == null || TextUtils.isEmpty(facebook)
            if (missingFacebookLink || facebook != AccessToken.getCurrentAccessToken()?.userId) {
                LoginManager.getInstance().logOut()
            }

        } catch (e: Exception) {
            Logger.e(TAG, "Error fetching settings object.", e)
        }

        // These callbacks run even if both fetches failed, and the job always reports success, so
        // WorkManager never retries it.
        App.getInstance().onUserStateChanged()
        App.getInstance().onSettingsChanged()

        return Result.success()
    }
}
