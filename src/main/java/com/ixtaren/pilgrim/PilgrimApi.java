package com.ixtaren.pilgrim;

import com.ixtaren.lib.FoursquareLocation;
import com.ixtaren.internal.api.ApiResult;

/**
 * FailedVisitSender reaches this through PilgrimSdk.get().pilgrimApi and calls visitsAdd with sync
 * false, the stored visit's wifi as wifiGroup, and the limit-ad-tracking flag as isIfaEnabled.
 */
interface PilgrimApi {
    /**
     * @param lastLocation - current location
     * @param log - whether to log a history entry
     * @param logEntry - the current log entry.
     * @param currentRegionType - region type of the current location.
     * @param adId - ad id for the device.
     * @param isIfaEnabled - limit ad tracking setting of the device.
     * @throws PilgrimApiException - when the request fails.
     */
    ApiResult<PilgrimSearchResponse> pilgrimSearch(final FoursquareLocation lastLocation,
                                 boolean log,
                                 PilgrimLogger.PilgrimLogEntry logEntry,
                                 final RegionType currentRegionType,
                                 String adId,
                                 boolean isIfaEnabled) throws PilgrimApiException;

    /**
     *
     * @param lastLocation - Current location
     * @param currentPlace - Current place we detected
     * @param wifiGroup - Current wifi group
     * @param sync - sync flag
     * @param adId - Ad id for the device.
     * @param isIfaEnabled - limit ad tracking setting of the device.
     * @throws PilgrimApiException - when the request fails.
     */
    ApiResult<VisitsAddResponse> visitsAdd(final FoursquareLocation lastLocation,
                              final CurrentPlace currentPlace,
                              final String wifiGroup,
                              boolean sync,
                              String adId,
                              boolean isIfaEnabled) throws PilgrimApiException;
}
