package com.ixtaren.pilgrim

import android.content.Context
import android.content.Intent
import android.util.Log
import com.ixtaren.internal.jobs.EvernoteStillSailingImmediateJob
import com.ixtaren.internal.requests.Requests
import com.ixtaren.movement.BuildConfig
import com.ixtaren.radar.RadarRegistration
import com.ixtaren.radar.services.RadarBootService
import java.io.File
import java.io.PrintWriter
import java.io.StringWriter
import pilgrim.GeofenceFeature

/**
 * The visit-detection SDK of the app. One instance per process, made by [with] (or the first
 * [start]); it holds the SDK's server calls ([pilgrimApi]), the handler of its notifications and the
 * debug log that the debug screen shows.
 *
 * Starting registers the radar (location updates that reach the radar processor, which reports
 * them to the server) and resends visits that could not be sent before; stopping unregisters it.
 * Whether the SDK is stopped is kept in [PilgrimSettings], so it holds across restarts.
 */
class PilgrimSdk private constructor(context: Context) {

    @JvmField
    val context: Context = context.applicationContext ?: context

    @JvmField
    val pilgrimApi: PilgrimApiClient = PilgrimApiClient(this.context)

    @JvmField
    val notificationHandler: PilgrimNotificationHandler = PilgrimNotificationHandler()

    private val logStore = DebugLogStore(File(this.context.filesDir, "pilgrimsdk_debug_log"))

    /**
     * The parts the SDK is built with, by class: in this app, the geofence part.
     */
    private val features: Map<Class<*>, Any> = mapOf(GeofenceFeature::class.java to GeofenceFeature())

    /**
     * The SDK's part of that class, or null when the SDK is built without it.
     */
    fun <T> getFeature(type: Class<T>): T? = features[type]?.let { type.cast(it) }

    fun getLogStore(): DebugLogStore = logStore

    fun log(level: LogLevel, message: String) {
        log(level, message, null)
    }

    fun log(level: LogLevel, message: String, throwable: Throwable?) {
        val trace = throwable?.let {
            val writer = StringWriter()
            it.printStackTrace(PrintWriter(writer))
            writer.toString()
        }
        when (level) {
            LogLevel.DEBUG -> Log.d(TAG, message)
            LogLevel.INFO -> Log.i(TAG, message)
            LogLevel.ERROR -> Log.e(TAG, message, throwable)
        }
        logStore.add(DebugLogItem(System.currentTimeMillis(), level, message, trace))
    }

    /**
     * Stops and starts again. With clearState the stored failed visits are dropped first.
     */
    fun restart(context: Context, clearState: Boolean) {
        log(LogLevel.INFO, "Restarting the SDK" + if (clearState) ", clearing its state." else ".")
        stop(context)
        if (clearState) {
            VisitStore.clear()
        }
        start(context)
    }

    private fun buildDebugInfo(): String {
        val stopped = PilgrimSettings.isStopped(context)
        val registered = RadarRegistration.isRegistered(context)
        val lastLocation = com.ixtaren.location.LocationProvider.getLastLocation()
        return StringBuilder()
            .append("SDK version: ").append(BuildConfig.SDK_VERSION)
            .append("\nAPI version: ").append(BuildConfig.API_VERSION)
            .append("\nState: ").append(if (stopped) "stopped" else "started")
            .append("\nRadar registered: ").append(registered)
            .append("\nLast location: ")
            .append(if (lastLocation == null) "none" else "${lastLocation.latitude},${lastLocation.longitude}")
            .append("\nFailed visits waiting: ").append(VisitStore.getFailedVisits().size)
            .append("\nLog items: ").append(logStore.getItems().size)
            .toString()
    }

    companion object {
        private const val TAG = "PilgrimSdk"

        @Volatile
        private var instance: PilgrimSdk? = null

        /**
         * Makes the instance on first use; later calls return the same one.
         */
        @JvmStatic
        @Synchronized
        fun with(context: Context): PilgrimSdk {
            return instance ?: PilgrimSdk(context).also {
                instance = it
                VisitStore.init(it.context)
                Requests.init(it.context)
            }
        }

        /**
         * The instance, or null before [with] or [start] ran.
         */
        @JvmStatic
        fun getInstance(): PilgrimSdk? = instance

        @JvmStatic
        fun get(): PilgrimSdk {
            return instance
                ?: throw IllegalStateException("Pilgrim SDK was not initialized properly! Call PilgrimSdk.with(context) or PilgrimSdk.start(context) first")
        }

        @JvmStatic
        fun start(context: Context) {
            val sdk = with(context)
            PilgrimSettings.setStopped(sdk.context, false)
            sdk.log(LogLevel.INFO, "SDK started.")
            RadarBootService.sendRegisterBroadcast(sdk.context, true)
            // Visits that could not be sent earlier are tried again now. Android 8 and later refuse
            // to start a service while the app is in the background; the next start tries again.
            try {
                sdk.context.startService(Intent(sdk.context, FailedVisitService::class.java))
            } catch (e: IllegalStateException) {
                sdk.log(LogLevel.DEBUG, "Could not resend failed visits now: " + e.message)
            }
            // The server hears that the SDK runs and may answer with a new config. WorkManager is set
            // up by its start-up provider; without it the next start tries again.
            try {
                EvernoteStillSailingImmediateJob.schedule(sdk.context)
            } catch (e: IllegalStateException) {
                sdk.log(LogLevel.DEBUG, "Could not schedule the still-sailing job now: " + e.message)
            }
        }

        @JvmStatic
        fun stop(context: Context) {
            val sdk = with(context)
            PilgrimSettings.setStopped(sdk.context, true)
            RadarBootService.sendRegisterBroadcast(sdk.context, false)
            sdk.log(LogLevel.INFO, "SDK stopped.")
        }

        /**
         * A few lines on the SDK's state for the debug screens.
         */
        @JvmStatic
        val debugInfo: String
            get() = get().buildDebugInfo()

        /**
         * What the SDK has logged, oldest first. Reads a file, so call it off the main thread.
         */
        @JvmStatic
        val debugLogs: List<DebugLogItem>
            get() = get().logStore.getItems()

        @JvmStatic
        fun clearDebugLogs() {
            get().logStore.clear()
        }

        /**
         * Reports a visit to the given venue at the last known location, as a check-in made
         * by another app would be. The call runs on its own thread; its outcome is logged, and a
         * visit the server did not take is stored for [FailedVisitService] to send again.
         */
        @JvmStatic
        fun checkInWithVenueId(venueId: String) {
            val sdk = get()
            Thread({
                val location = com.ixtaren.location.LocationProvider.getLastLocation(sdk.context)
                if (location == null) {
                    sdk.log(LogLevel.ERROR, "Check-in at venue $venueId: no location known to check in with")
                    return@Thread
                }
                val place = CurrentPlace.forVenueId(venueId, location)
                try {
                    val result = sdk.pilgrimApi.visitsAdd(location, place, null, true, null, false)
                    sdk.log(LogLevel.INFO, "Checked in at venue " + venueId + ", visit " + result?.result?.visitId)
                } catch (e: PilgrimApiException) {
                    // kept for FailedVisitService to send later
                    VisitStore.addFailedVisit(place, location)
                    sdk.log(LogLevel.ERROR, "Check-in at venue $venueId failed, will retry", e)
                }
            }, "PilgrimCheckin").start()
        }
    }
}
