package com.ixtaren.radar;

import android.content.Context;

import com.ixtaren.lib.FoursquareLocation;
import com.ixtaren.lib.types.RadarUpdateResponse;
import com.ixtaren.lib.types.RadarUpdateResponseWrapper;
import com.ixtaren.network.ApiClient;
import com.ixtaren.network.ApiResponse;
import com.ixtaren.network.request.ApiRequest2;
import com.ixtaren.radar.logging.RadarLogger;
import com.ixtaren.radar.services.RadarBootService;

/**
 * Takes each location the radar gets, keeps it in {@link RadarLocationHistory} and reports it to
 * the server (blocking: callers are the radar's background services). The answer is kept in
 * {@link RadarStore} and passed to {@link RadarUpdates}; when it says the radar should shut down,
 * the radar is unregistered.
 */
public class RadarProcessor {

    /**
     * @param source what delivered the location
     * @param note   optional text logged with it (e.g. "Backup timer!")
     * @return the server's answer, or null when nothing was sent or the call failed
     */
    public RadarUpdateResponse process(Context context, FoursquareLocation location, RadarSource source, String note) {
        boolean debug = RadarManager.getInstance().isDebugEnabled();
        if (location == null) {
            RadarLogger.log(context, "No location from " + source.getValue() + ", nothing to report.");
            return null;
        }
        RadarLocationHistory history = RadarLocationHistory.getInstance();
        history.load(context);
        history.add(context, location);

        ApiRequest2 request = new ApiRequest2.RequestBuilder()
                .post("/radar/update")
                .type(RadarUpdateResponse.class)
                .addLocation(location)
                .addParam("source", source.getValue())
                .addParam("locTime", String.valueOf(location.getTime() / 1000L))
                .build();
        ApiResponse<RadarUpdateResponse> response = ApiClient.getInstance().execute(request);
        RadarUpdateResponse result = response.getResult();
        StringBuilder log = new StringBuilder("Reported ")
                .append(location.getLatitude()).append(',').append(location.getLongitude())
                .append(" from ").append(source.getValue());
        if (note != null) {
            log.append(" (").append(note).append(')');
        }
        if (!response.isSuccessful() || result == null) {
            log.append(": failed, HTTP ").append(response.getStatusCode()).append(' ').append(response.getError());
            RadarLogger.log(context, log.toString());
            return null;
        }
        RadarUpdateResponseWrapper update = new RadarUpdateResponseWrapper(result, System.currentTimeMillis(), location);
        RadarStore.save(context, update);
        RadarUpdates.publish(update);
        if (debug) {
            log.append(": next in ").append(result.getSleepTimeInSeconds()).append("s");
        }
        if (result.getShutdown()) {
            log.append(", server asks to shut down the radar.");
            RadarBootService.sendRegisterBroadcast(context, false);
        }
        RadarLogger.log(context, log.toString());
        return result;
    }
}
