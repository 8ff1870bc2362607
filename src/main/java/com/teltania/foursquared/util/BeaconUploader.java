package com.teltania.foursquared.util;

import android.content.Context;

import com.ixtaren.lib.FoursquareLocation;
import com.ixtaren.lib.GsonHelper;
import com.ixtaren.network.RequestExecutor;
import com.ixtaren.network.request.ApiRequest2;
import com.teltania.foursquared.model.BeaconRecord;

import java.util.List;

/**
 * Sends beacon sightings to the API (the app's API base, through the network layer) as one POST
 * whose "beacons" param is the JSON list of the records; the location is added when known and
 * "debug" marks uploads started by hand from the debug screen.
 */
public final class BeaconUploader {

    static final String END_POINT = "/private/beacons";

    private BeaconUploader() {
    }

    public static void upload(Context context, FoursquareLocation location, boolean debug, List<BeaconRecord> beacons) {
        ApiRequest2 request = new ApiRequest2.RequestBuilder()
                .post(END_POINT)
                .addParam("beacons", GsonHelper.getGson().toJson(beacons))
                .addParamIf(debug, "debug", "1")
                .addLocation(location)
                .build();
        RequestExecutor.get().submit(context, request);
    }
}
