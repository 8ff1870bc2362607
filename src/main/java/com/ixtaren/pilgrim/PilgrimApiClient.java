package com.ixtaren.pilgrim;

import android.content.Context;

import com.ixtaren.internal.api.ApiResult;
import com.ixtaren.lib.FoursquareLocation;
import com.ixtaren.network.ApiClient;
import com.ixtaren.network.ApiResponse;
import com.ixtaren.network.request.ApiRequest2;
import com.ixtaren.lib.types.FoursquareType;

/**
 * The SDK's server calls, sent through the app's {@link ApiClient} (blocking, so callers run it off
 * the main thread). A call that gets no result throws {@link PilgrimApiException} with the client's
 * error.
 */
public final class PilgrimApiClient implements PilgrimApi {
    private final Context context;

    PilgrimApiClient(Context context) {
        this.context = context;
    }

    @Override
    public ApiResult<PilgrimSearchResponse> pilgrimSearch(FoursquareLocation lastLocation,
                                                          boolean log,
                                                          PilgrimLogger.PilgrimLogEntry logEntry,
                                                          RegionType currentRegionType,
                                                          String adId,
                                                          boolean isIfaEnabled) throws PilgrimApiException {
        ApiRequest2 request = new ApiRequest2.RequestBuilder()
                .post("/pilgrim/search")
                .type(PilgrimSearchResponse.class)
                .addLocation(lastLocation)
                .addParam("log", String.valueOf(log))
                .addParam("regionType", currentRegionType == null ? null : currentRegionType.getValue())
                .addParam("adId", adId)
                .addParam("limitAdsTracking", String.valueOf(isIfaEnabled))
                .build();
        ApiResult<PilgrimSearchResponse> result = send(request);
        if (logEntry != null) {
            logEntry.addNote("Search at " + lastLocation.getLatitude() + "," + lastLocation.getLongitude() + " -> HTTP " + result.getStatusCode());
        }
        return result;
    }

    @Override
    public ApiResult<VisitsAddResponse> visitsAdd(FoursquareLocation lastLocation,
                                                  CurrentPlace currentPlace,
                                                  String wifiGroup,
                                                  boolean sync,
                                                  String adId,
                                                  boolean isIfaEnabled) throws PilgrimApiException {
        ApiRequest2.RequestBuilder builder = new ApiRequest2.RequestBuilder()
                .post("/visits/add")
                .type(VisitsAddResponse.class)
                .addLocation(lastLocation)
                .addParam("venueId", currentPlace.getVenue() == null ? null : currentPlace.getVenue().getId())
                .addParam("type", currentPlace.getType().getValue())
                .addParam("arrival", String.valueOf(currentPlace.getArrival() / 1000L))
                .addParam("regionType", currentPlace.getRegionType().getValue())
                .addParam("confidence", currentPlace.getConfidence().getValue())
                .addParam("wifi", wifiGroup)
                .addParam("sync", String.valueOf(sync))
                .addParam("adId", adId)
                .addParam("limitAdsTracking", String.valueOf(isIfaEnabled));
        if (currentPlace.getLocation() != null) {
            builder.addParam("visitLl", currentPlace.getLocation().getLatitude() + "," + currentPlace.getLocation().getLongitude());
        }
        return send(builder.build());
    }

    private <T extends FoursquareType> ApiResult<T> send(ApiRequest2 request) throws PilgrimApiException {
        ApiResponse<T> response = ApiClient.getInstance().execute(request);
        if (response.getError() != null || response.getResult() == null) {
            throw new PilgrimApiException(request.getEndPoint() + " failed: HTTP " + response.getStatusCode()
                    + " " + response.getError() + (response.getErrorMessage() == null ? "" : " " + response.getErrorMessage()),
                    response.getStatusCode());
        }
        return new ApiResult<>(response.getStatusCode(), response.getResult());
    }
}
