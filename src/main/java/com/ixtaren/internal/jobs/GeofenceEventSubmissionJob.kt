/*
 * Submits geofence events, given as a string under the "geofence_events" input key, through the
 * API client's request for them. Null or empty input ends the job in success with no call made.
 * Any exception, including an uninitialized Requests singleton, is logged and ends the job in
 * failure.
 */
package com.ixtaren.internal.jobs

import android.content.Context
import androidx.work.WorkerParameters
import com.ixtaren.internal.workers.PilgrimWorker
import com.ixtaren.movement.LogLevel
import com.ixtaren.internal.requests.Requests
import com.ixtaren.internal.workers.WorkerUtils

class GeofenceEventSubmissionJob(context: Context, workerParams: WorkerParameters) : PilgrimWorker(context, workerParams) {

    override fun doWork(): Result {
        val fireTime = System.currentTimeMillis()

        val geofenceEvents = inputData.getString("geofence_events")
        if (geofenceEvents.isNullOrEmpty()) {
            WorkerUtils.deleteInputData(inputData)
            return tagResult("GeofenceEventSubmissionJob", Result.success())
        }
        try {
            val apiClient = dependencies.apiClient
            // Checked before the call so that a missing Requests.init shows up as a clear
            // NullPointerException, which the catch below turns into failure.
            if (Requests.getInstance() == null) {
                throw NullPointerException("Requests instance was not set via Requests.init before calling")
            }
            // Fire-and-forget.
            apiClient.newCall(Requests.getInstance()!!.submitGeofenceEvents(geofenceEvents))
        } catch (e: Exception) {
            dependencies.logger.log(LogLevel.ERROR, e.message, e)
            WorkerUtils.deleteInputData(inputData)
            return tagResult("GeofenceEventSubmissionJob", Result.failure())
        }

        WorkerUtils.deleteInputData(inputData)

        return tagResult("GeofenceEventSubmissionJob", Result.success())
    }

    companion object

}
