package trails

import com.ixtaren.internal.workers.PilgrimDependencies
import com.ixtaren.lib.FoursquareLocation
import com.ixtaren.radar.RadarLocationHistory
import java.util.concurrent.TimeUnit

object TrailsHelper {

    /**
     * The device's trail: the locations the radar processed (RadarLocationHistory) in the last
     * [minutes] minutes that the server has not taken yet, oldest first. The newest one's time goes
     * to the dependencies' trail sync token, which WorkerUtils.markTrailsSent stores once they are
     * sent.
     */
    @JvmStatic
    fun getTrailPoints(dependencies: PilgrimDependencies, minutes: Int): List<FoursquareLocation> {
        val token = dependencies.trailSyncToken
        val since = maxOf(System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(minutes.toLong()), token.sentUntil)
        val history = RadarLocationHistory.getInstance()
        val points = synchronized(history) {
            history.load(dependencies.context)
            history.locations.filter { it.time > since }
        }
        points.lastOrNull()?.let { token.setPendingUntil(it.time) }
        return points
    }
}
