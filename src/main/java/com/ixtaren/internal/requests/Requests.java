package com.ixtaren.internal.requests;

import android.content.Context;

import com.ixtaren.internal.network.response.BasePilgrimResponse;
import com.ixtaren.location.LocationProvider;
import com.ixtaren.movement.BuildConfig;
import com.ixtaren.network.request.ApiRequest2;

/**
 * The requests the SDK's background jobs send to the server. One instance per process, set by
 * {@link #init} when the SDK is set up; the jobs build their requests from it.
 */
public final class Requests {
    private static volatile Requests instance;

    private final Context context;

    private Requests(Context context) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new Requests(context);
        }
    }

    /**
     * The instance, or null before {@link #init} ran.
     */
    public static Requests getInstance() {
        return instance;
    }

    /**
     * Tells the server the SDK is still running on this device, at the last known location; the
     * answer may carry a new SDK config and a notification to show.
     */
    public ApiRequest2 getStillSailingRequest() {
        return new ApiRequest2.RequestBuilder()
                .post("/pilgrim/stillsailing")
                .type(BasePilgrimResponse.class)
                .addLocation(LocationProvider.getLastLocation(context))
                .addParam("now", String.valueOf(System.currentTimeMillis() / 1000L))
                .addParam("sdkVersion", BuildConfig.SDK_VERSION)
                .addParam("apiVersion", BuildConfig.API_VERSION)
                .build();
    }

    /**
     * Sends geofence events, given as their JSON array (see {@link com.ixtaren.api.types.GeofenceEvent}).
     */
    public ApiRequest2 submitGeofenceEvents(String geofenceEvents) {
        return new ApiRequest2.RequestBuilder()
                .post("/pilgrim/geofences/events")
                .type(BasePilgrimResponse.class)
                .addParam("events", geofenceEvents)
                .addParam("sdkVersion", BuildConfig.SDK_VERSION)
                .build();
    }
}
