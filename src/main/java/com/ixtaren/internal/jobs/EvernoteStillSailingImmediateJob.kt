package com.ixtaren.internal.jobs

import android.content.Context
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.ixtaren.internal.network.response.BasePilgrimResponse
import com.ixtaren.internal.workers.PilgrimWorker
import com.ixtaren.movement.LogLevel
import com.ixtaren.pilgrim.PilgrimSdk
import com.ixtaren.internal.requests.Requests
import com.ixtaren.internal.workers.WorkerUtils

/**
 * Worker that records a still-sailing attempt, then fetches config and notifications from the
 * server and applies them.
 */
class EvernoteStillSailingImmediateJob(private val ctx: Context, workerParams: WorkerParameters) : PilgrimWorker(ctx, workerParams) {
    override fun doWork(): Result {
        val now = System.currentTimeMillis()

        try {
            // The timestamp is stored before the request, so it still advances when the request or
            // config handling throws.
            dependencies.stillSailingStore.lastStillSailingTime = now

            fetchAndApplyConfig(ctx)

        } catch (e: Exception) {
            // Errors are logged and reported but never retried, so the job always ends in success.
            dependencies.logger.logError(LogLevel.ERROR, "Error hitting stillSailing", e)
            dependencies.crashReporter.reportException(e)

        }

        WorkerUtils.deleteInputData(inputData)

        return tagResult("EvernoteStillSailingImmediateJob", Result.success())
    }

    private fun fetchAndApplyConfig(ctx: Context) {
        val apiClient = dependencies.apiClient
        if (Requests.getInstance() == null) {
            throw NullPointerException("Requests instance was not set via Requests.init before calling")
        }

        // Make the request and wait for the response, if we don't get a response back stop here.
        val response = apiClient.newCall(Requests.getInstance()!!.stillSailingRequest).execute() as BasePilgrimResponse? ?: return

        // Pass the config to the config manager.
        val pilgrimSdkConfig = response.pilgrimConfig
        // The SDK restarts only when a config arrived and applyConfig returns true. Notifications
        // are still shown when no config came back.
        if (pilgrimSdkConfig != null && dependencies.configManager.applyConfig(ctx, pilgrimSdkConfig)) {
            // If we returned a new config restart the SDK.
            val pilgrimSdk = PilgrimSdk.getInstance()
                ?: throw IllegalStateException("Pilgrim SDK was not initialized properly! Please specify your client id and secret in PilgrimSdk.Builder to initialize Pilgrim")
            pilgrimSdk.restart(ctx, false)
        }

        // Show any notifications if we get them.
        val notificationConfig = response.notificationConfig
        if (notificationConfig != null) {
            dependencies.notificationManager.show(ctx, notificationConfig)
        }
    }

    companion object {
        /**
         * Runs the job once, as soon as the device is online. A run that is already waiting or
         * running is kept, so a restart it causes does not start another.
         */
        @JvmStatic
        fun schedule(context: Context) {
            WorkManager.getInstance(context).enqueueUniqueWork(
                "EvernoteStillSailingImmediateJob",
                ExistingWorkPolicy.KEEP,
                OneTimeWorkRequest.Builder(EvernoteStillSailingImmediateJob::class.java)
                    .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                    .build()
            )
        }
    }

}
