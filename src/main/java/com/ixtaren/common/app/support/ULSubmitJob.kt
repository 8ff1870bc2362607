package com.ixtaren.common.app.support

import android.content.Context
import android.text.TextUtils
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.Worker
import androidx.work.WorkerParameters
import logging.LogConfig
import logging.LogStore
import net.RequestQueue
import requests.RequestFactory
import session.AppPrefs
import com.ixtaren.core.Logger;
import java.util.concurrent.TimeUnit

class ULSubmitJob(private val appContext: Context, params: WorkerParameters) : Worker(appContext, params)
{
    override fun doWork(): ListenableWorker.Result
    {
        Logger.debug(MODULE_NAME, "Job started: $MODULE_NAME")

        try
        {
            // Get pending results from LogStore
            val recordsFromErrorPrefs = LogStore.loadAll()
            // With an empty store, the job finishes without any network request.
            if (recordsFromErrorPrefs.size == 0)
            {
                return ListenableWorker.Result.success()
            }

            // Keep only records that have data to send
            val records = recordsFromErrorPrefs.filter { !TextUtils.isEmpty(it.getData()) }

            // Split records into user-logged in and logged out lists
            val (logged_in, logged_out) = records.partition { it.isLoggedIn() }

            val userLoggedIn = logged_in.isNotEmpty()
            val userLoggedOut = logged_out.isNotEmpty()

            if (userLoggedIn)
            {
                val logIn = RequestFactory.createLogRequest(logged_in, AppPrefs.getDeviceId(appContext))
                logIn.setForceLoggedOut(true)
                RequestQueue.get().execute(logIn)
            }

            if (userLoggedOut)
            {
                val logOut = RequestFactory.createLogRequest(logged_out, AppPrefs.getDeviceId(appContext))
                RequestQueue.get().execute(logOut)
            }

            // The store is reloaded after sending so that records added in the meantime survive.
            // removeAll drops only the records that were sent, matched by equality.
            val freshResults = LogStore.loadAll()

            if (userLoggedOut)
            {
                freshResults.removeAll(logged_out)
            }

            if (userLoggedIn)
            {
                freshResults.removeAll(logged_in)
            }

            // Clear the store and keep only the records that were not sent
            LogStore.clear()

            // When more than 1000 records remain, none are saved and the store is left empty. For
            // example, 1001 unsent records are all dropped.
            if (freshResults.size <= 1000)
            {
                LogStore.saveAll(freshResults)
            }

        } catch (ex: Exception)
        {
            try
            {
                // On any failure the store is reinitialized with the defaults. If that also fails,
                // the exception goes to Crashlytics.
                LogStore().initialize(LogConfig.getInstance().getDefaults())
            } catch (e: Exception)
            {
                com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e)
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
            t3.n_2.g(context)
                    .e(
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
            val constraintsBuilder = t3.a_2
                    .a_3()
                    .b(NetworkType.CONNECTED)
                    .c(true)
            // The job runs every 20 minutes with a 5-minute flex window, so each run falls in the
            // last 5 minutes of its period. It only runs with a connected network and when the
            // second constraint is met.
            val periodic = PeriodicWorkRequestBuilder<ULSubmitJob>(
                    20,
                    TimeUnit.MINUTES,
                    5,
                    TimeUnit.MINUTES)
                    .setConstraints(constraintsBuilder.a())
                    .build()
            // REPLACE cancels any existing periodic work under this name and schedules this
            // request in its place.
            t3.n_2.g(context).d(PERIODIC_WORK_NAME, ExistingPeriodicWorkPolicy.REPLACE, periodic)
        }
    }
}
