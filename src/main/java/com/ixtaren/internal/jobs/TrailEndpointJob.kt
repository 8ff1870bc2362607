/*
 * Uploads stored trail points to the trail service and marks them sent, using the shared trail
 * sync token, only when the post reports success. An empty or null point list skips the upload but
 * still returns success. Any exception is reported to the crash reporter and returns failure.
 */
package com.ixtaren.internal.jobs

import android.content.Context
import androidx.work.WorkerParameters
import com.ixtaren.internal.workers.PilgrimWorker
import com.ixtaren.movement.LogLevel
import java.util.concurrent.TimeUnit
import trails.TrailsHelper
import com.ixtaren.internal.workers.WorkerUtils

class TrailEndpointJob(ctx: Context, workerParams: WorkerParameters) : PilgrimWorker(ctx, workerParams) {

    companion object {
        /**
         * Six hours, which is 21,600,000 milliseconds.
         */
        val windowMillis = TimeUnit.HOURS.toMillis(6)
    }

    override fun doWork(): Result {
        val fireTime = System.currentTimeMillis()

        try {
            val trailPoints = TrailsHelper.getTrailPoints(dependencies, 24 * 60)
            if (!trailPoints.isNullOrEmpty()) {

                dependencies.logger.logMessage(LogLevel.DEBUG, "Sending trail data to server.")

                val trailServiceResult = dependencies.trailService.postTrails(trailPoints, null, dependencies.configManager.getFlag("collectCarrierId"))

                // A post that does not succeed leaves the points unmarked, and the job still
                // returns success.
                if (trailServiceResult.isSuccess) {
                    WorkerUtils.markTrailsSent(dependencies.trailSyncToken)
                }
            }
            WorkerUtils.deleteInputData(inputData)
            return tagResult("TrailEndpointJob", Result.success())
        } catch (e: Exception) {
            dependencies.crashReporter.reportException(e)

            dependencies.logger.logMessage(LogLevel.DEBUG, "Trail endpoint request FAILED.")
            WorkerUtils.deleteInputData(inputData)
            return tagResult("TrailEndpointJob", Result.failure())
        }
    }

}
