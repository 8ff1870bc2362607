package com.ixtaren.pilgrim;

import android.content.Context;

import com.ixtaren.internal.api.ApiResult;
import com.ixtaren.lib.FoursquareLocation;

/**
 * Debug aid: reports a made-up visit at a given point to the server, so the server's answer and
 * the app's handling of it can be seen without going anywhere.
 */
public final class PilgrimNotificationTester {
    private PilgrimNotificationTester() {
    }

    /**
     * Sends an arrival (or, with departure, a departure) at lat,lng on its own thread; the visit the
     * server makes of it goes to the notification handler, a failure to the debug log.
     */
    public static void sendTestVisitArrivalAtLocation(Context context, final double lat, final double lng, final boolean departure) {
        final PilgrimSdk sdk = PilgrimSdk.with(context);
        final Context appContext = sdk.context;
        new Thread(new Runnable() {
            @Override
            public void run() {
                FoursquareLocation location = new FoursquareLocation(lat, lng);
                CurrentPlace place = new CurrentPlace(null, departure ? VisitType.DEPARTURE : VisitType.ARRIVAL,
                        System.currentTimeMillis(), null, Confidence.NONE, location, null, null);
                try {
                    ApiResult<VisitsAddResponse> result = sdk.pilgrimApi.visitsAdd(location, place, null, false, null, false);
                    VisitsAddResponse response = result.getResult();
                    sdk.notificationHandler.handleVisit(appContext, new CurrentPlace(response.getVenue(), place.getType(),
                            place.getArrival(), response.getVisitId(), response.getConfidence(), location, null, null));
                } catch (Exception e) {
                    sdk.log(LogLevel.ERROR, "Test visit at " + lat + "," + lng + " failed", e);
                }
            }
        }, "PilgrimTestVisit").start();
    }
}
