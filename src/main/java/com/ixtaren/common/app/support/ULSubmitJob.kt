package com.ixtaren.common.app.support

import android.content.Context
import android.text.TextUtils
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.crashlytics.android.Crashlytics
import com.ixtaren.common.api.UnifiedLoggingApi
import com.ixtaren.data.db.DbHelper
import com.ixtaren.data.db.UnifiedLoggingTable
import com.ixtaren.lib.types.FoursquareType
import com.ixtaren.network.ApiClient
import com.ixtaren.util.ClientCredentials
import com.ixtaren.core.Logger;
import java.util.concurrent.TimeUnit

class ULSubmitJob(private val appContext: Context, params: WorkerParameters) : Worker(appContext, params)
{
    override fun doWork(): ListenableWorker.Result
    {
        Logger.debug(MODULE_NAME, "Job started: $MODULE_NAME")

        try
        {
            // Get pending results from the unified logging table
            val recordsFromErrorPrefs = UnifiedLoggingTable.getPendingEvents()
            // With an empty store, the job finishes without any network request.
            if (recordsFromErrorPrefs.size == 0)
            {
                return ListenableWorker.Result.success()
            }

            // Keep only records that have data to send
            val records = recordsFromErrorPrefs.filter { !TextUtils.isEmpty(it.getId()) }

            // Split records into the immediate ones, sent without the session, and the rest
            val (logged_in, logged_out) = records.partition { it.isImmediate() }

            val userLoggedIn = logged_in.isNotEmpty()
            val userLoggedOut = logged_out.isNotEmpty()

            if (userLoggedIn)
            {
                val logIn = UnifiedLoggingApi.SubmitRequest(logged_in.map { it.getId() },
                        ClientCredentials.getClientId(appContext), ClientCredentials.getClientSecret(appContext))
                logIn.setUrgent(true)
                ApiClient.getInstance().execute<FoursquareType>(logIn)
            }

            if (userLoggedOut)
            {
                val logOut = UnifiedLoggingApi.SubmitRequest(logged_out.map { it.getId() })
                ApiClient.getInstance().execute<FoursquareType>(logOut)
            }

            // The store is reloaded after sending so that records added in the meantime survive.
            // removeAll drops only the records that were sent, matched by equality.
            val freshResults = UnifiedLoggingTable.getPendingEvents()

            if (userLoggedOut)
            {
                freshResults.removeAll(logged_out)
            }

            if (userLoggedIn)
            {
                freshResults.removeAll(logged_in)
            }

            // Clear the store and keep only the records that were not sent
            UnifiedLoggingTable.clearPending()

            // When more than 1000 records remain, none are saved and the store is left empty. For
            // example, 1001 unsent records are all dropped.
            if (freshResults.size <= 1000)
            {
                UnifiedLoggingTable.savePending(freshResults)
            }

        } catch (ex: Exception)
        {
            try
            {
                // On any failure the logging table is created again if it is missing. If that also
                // fails, the exception goes to Crashlytics.
                UnifiedLoggingTable().createTable(DbHelper.getInstance().getWritableDatabase())
            } catch (e: Exception)
            {
                Crashlytics.logException(e)
            }

        }

        // The job always reports success, so WorkManager never retries it, even after a failure.
        return ListenableWorker.Result.success()
    }

    companion object
    {
        private val MODULE_NAME = ULSubmitJob::class.java.simpleName
        private val IMMEDIATE_WORK_NAME = "$MODULE_NAME.IMMEDIATE"
        private val PERIODIC_WORK_NAME = "$MODULE_NAME.PERIODIC"

        /**
         * Enqueue unique job via Work Manager, will be run immediately.
         */
        @JvmStatic
        fun enqueueImmediate(context: Context)
        {
            // REPLACE cancels a pending or running immediate job before this one is enqueued.
            WorkManager.getInstance(context)
                    .enqueueUniqueWork(
                            IMMEDIATE_WORK_NAME,
                            ExistingWorkPolicy.REPLACE,
                            OneTimeWorkRequestBuilder<ULSubmitJob>().build()
                    )
        }

        /**
         * Enqueue unique PeriodicWorkRequest via Work Manager as a recurrent job
         */
        @JvmStatic
        fun enqueuePeriodic(context: Context)
        {
            val constraintsBuilder = Constraints
                    .Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .setRequiresBatteryNotLow(true)
            // The job runs every 20 minutes with a 5-minute flex window, so each run falls in the
            // last 5 minutes of its period. It only runs with a connected network and when the
            // battery is not low.
            val periodic = PeriodicWorkRequestBuilder<ULSubmitJob>(
                    20,
                    TimeUnit.MINUTES,
                    5,
                    TimeUnit.MINUTES)
                    .setConstraints(constraintsBuilder.build())
                    .build()
            // REPLACE cancels any existing periodic work under this name and schedules this
            // request in its place.
            WorkManager.getInstance(context).enqueueUniquePeriodicWork(PERIODIC_WORK_NAME, ExistingPeriodicWorkPolicy.REPLACE, periodic)
        }
    }
}
