package com.teltania.foursquared.util;

import android.content.Context;

import com.ixtaren.lib.FoursquareLocation;
import com.ixtaren.lib.types.Highlights;
import com.ixtaren.lib.types.RadarUpdateResponse;
import com.ixtaren.lib.types.RadarUpdateResponseWrapper;
import com.ixtaren.lib.types.ResponseV2;
import com.ixtaren.network.ApiClient;
import com.ixtaren.network.ApiError;
import com.ixtaren.network.RequestCallback;
import com.ixtaren.network.RequestError;
import com.ixtaren.network.request.ApiRequest2;
import com.ixtaren.radar.RadarStore;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The here screen's radar updates: asks the server for one in the foreground (under
 * HIGHLIGHTS_CALLBACK_REQUEST_EXECUTOR_ID), keeps the answer in RadarStore and hands it to the
 * registered listeners; reads the ids and highlights of a stored update.
 */
public final class HereUtils {

    public static final String HIGHLIGHTS_REQUEST_ID = "HIGHLIGHTS_CALLBACK_REQUEST_EXECUTOR_ID";

    private static final List<RadarUpdateListener> listeners = new CopyOnWriteArrayList<>();

    private HereUtils() {
    }

    public static void addRadarUpdateListener(RadarUpdateListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void removeRadarUpdateListener(RadarUpdateListener listener) {
        listeners.remove(listener);
    }

    public static Highlights getHighlights(RadarUpdateResponseWrapper update) {
        RadarUpdateResponse response = update == null ? null : update.getRadarUpdateResponse();
        return response == null ? null : response.getHighlights();
    }

    public static String getRequestId(RadarUpdateResponseWrapper update) {
        Highlights highlights = getHighlights(update);
        return highlights == null ? null : highlights.getRequestId();
    }

    public static String getSessionId(RadarUpdateResponseWrapper update) {
        RadarUpdateResponse response = update == null ? null : update.getRadarUpdateResponse();
        return response == null ? null : response.getPilgrimSessionId();
    }

    public static String getVenueId(RadarUpdateResponseWrapper update) {
        Highlights highlights = getHighlights(update);
        return highlights == null || highlights.getVenue() == null ? null : highlights.getVenue().getId();
    }

    /**
     * True when there is no stored update, or the server's sleep time for it has passed.
     */
    public static boolean needsUpdate(RadarUpdateResponseWrapper update) {
        if (update == null || update.getRadarUpdateResponse() == null) {
            return true;
        }
        long sleepMillis = update.getRadarUpdateResponse().getSleepTimeInSeconds() * 1000L;
        return System.currentTimeMillis() - update.getTimestamp() >= sleepMillis;
    }

    /**
     * Reports the location and asks for its highlights; likelyVenueId (may be null) names the venue
     * the user says they are at. Without preventLoop, a stored update that needs no refresh (and no
     * venue named) is handed to the listeners again instead of asking the server; with it, as after
     * a pull to refresh, the server is always asked.
     */
    public static void requestUpdate(Context context, RadarUpdateResponseWrapper previous, final FoursquareLocation location,
                                     String likelyVenueId, boolean preventLoop) {
        if (!preventLoop && likelyVenueId == null && !needsUpdate(previous)) {
            for (RadarUpdateListener listener : listeners) {
                listener.onRadarUpdate(previous);
            }
            return;
        }
        final Context appContext = context.getApplicationContext();
        ApiRequest2 request = new ApiRequest2.RequestBuilder()
                .post("/radar/update")
                .type(RadarUpdateResponse.class)
                .addLocation(location)
                .addParam("source", "here")
                .addParamIf(likelyVenueId != null, "likelyVenueId", likelyVenueId)
                .build();
        ApiClient.getInstance().submit(request, new RequestCallback<RadarUpdateResponse>() {
            @Override
            public void onSuccess(RadarUpdateResponse result) {
                RadarUpdateResponseWrapper update = new RadarUpdateResponseWrapper(result, System.currentTimeMillis(), location);
                RadarStore.save(appContext, update);
                for (RadarUpdateListener listener : listeners) {
                    listener.onRadarUpdate(update);
                }
            }

            @Override
            public void onFail(String requestId, ApiError error, String errorMessage, ResponseV2<RadarUpdateResponse> response,
                               RequestError requestError) {
                for (RadarUpdateListener listener : listeners) {
                    listener.onRadarUpdateFailed(error == ApiError.NETWORK_UNAVAILABLE);
                }
            }
        }, HIGHLIGHTS_REQUEST_ID);
    }
}
