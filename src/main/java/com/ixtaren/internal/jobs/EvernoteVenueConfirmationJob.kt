/*
 * Runs as a WorkManager worker that checks a geofence passed in as JSON under the "geofence" input
 * key. It needs the Pilgrim SDK to be initialized and to provide a GeofenceFeature. The result is
 * failure when that feature is absent, or when the geofence is not a venue geofence with a venue
 * set, and success otherwise, including when an exception is caught. Input data is deleted on
 * every return path.
 */
package com.ixtaren.internal.jobs

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import com.ixtaren.api.types.geofence.Geofence
import com.ixtaren.api.types.geofence.GeofenceType
import com.ixtaren.internal.api.Fson
import com.ixtaren.internal.workers.PilgrimWorker
import com.ixtaren.movement.LogLevel
import com.google.gson.reflect.TypeToken
import pilgrim.GeofenceFeature
import com.ixtaren.pilgrim.PilgrimSdk
import com.ixtaren.internal.workers.WorkerUtils

class EvernoteVenueConfirmationJob(ctx: Context, workerParams: WorkerParameters) : PilgrimWorker(ctx, workerParams) {

    override fun doWork(): ListenableWorker.Result {

        val fireTime = System.currentTimeMillis()

        try {
            val pilgrimSdk = PilgrimSdk.getInstance()
                ?: throw IllegalStateException("Pilgrim SDK was not initialized properly! Please specify your client id and secret in PilgrimSdk.Builder to initialize Pilgrim")
            val geofenceFeature: GeofenceFeature? = pilgrimSdk.getFeature(GeofenceFeature::class.java)
            if (geofenceFeature == null) {
                dependencies.logger.logMessage(LogLevel.ERROR, "Could not get a GeofenceFeature object instance.")
                WorkerUtils.deleteInputData(inputData)
                return tagResult("EvernoteVenueConfirmationJob", ListenableWorker.Result.failure())
            }

            val geofenceData = inputData.getString("geofence")
            // Any exception from parsing the JSON is caught below, so an unreadable payload ends
            // in success rather than failure.
            val geofence = Fson.fromJson(geofenceData, TypeToken.get(Geofence::class.java))
            if (geofence.type != GeofenceType.VENUE || geofence.venue == null) {
                WorkerUtils.deleteInputData(inputData)
                return tagResult("EvernoteVenueConfirmationJob", ListenableWorker.Result.failure())
            }

        } catch (e: Exception) {
            // Logs at ERROR level with the exception's message, then falls through to the success
            // return.
            dependencies.logger.log(LogLevel.ERROR, e.message, e)
        }

        WorkerUtils.deleteInputData(inputData)
        return tagResult("EvernoteVenueConfirmationJob", ListenableWorker.Result.success())
    }

    companion object

}
