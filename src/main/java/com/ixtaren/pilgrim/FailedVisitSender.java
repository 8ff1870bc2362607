/*
 * Retries visits whose earlier submission failed, taking them from a store and resubmitting them
 * through PilgrimApi. Before each resubmission, the visit's region type is worked out again
 * against the saved home and work regions. All side effects go through the injected interfaces,
 * which FailedVisitService fills with real storage, SDK logging and notification hooks. A visit is
 * deleted from the store, keyed by its arrival time, once the API call returns without throwing.
 * When a result comes back, a backfill notification is built from the server's venue, visit id and
 * confidence. A failure on one visit is reported and the loop moves on to the next.
 */
package com.ixtaren.pilgrim;

import android.util.Pair;

import com.ixtaren.lib.FoursquareLocation;
import com.ixtaren.internal.api.ApiResult;

import java.util.List;

final class FailedVisitSender {
    private final String deviceId;
    /**
     * Forwarded unchanged as the limit-ad-tracking flag of every visitsAdd call.
     */
    private final boolean limitAdTracking;
    private final FailedVisitsStore visitsStore;
    private final RegionAggregatorStore regionStore;
    private final PilgrimApi pilgrimApi;
    /**
     * May be null; then no backfill notifications are sent, though visits are still submitted and
     * deleted.
     */
    private final BackfillNotifier backfillNotifier;
    private final Logger logger;
    private final ExceptionReporter exceptionReporter;

    FailedVisitSender(String deviceId,
                      boolean limitAdTracking,
                      FailedVisitsStore visitsStore,
                      RegionAggregatorStore regionStore,
                      PilgrimApi pilgrimApi,
                      BackfillNotifier backfillNotifier,
                      Logger logger,
                      ExceptionReporter exceptionReporter) {
        this.deviceId = deviceId;
        this.limitAdTracking = limitAdTracking;
        this.visitsStore = visitsStore;
        this.regionStore = regionStore;
        this.pilgrimApi = pilgrimApi;
        this.backfillNotifier = backfillNotifier;
        this.logger = logger;
        this.exceptionReporter = exceptionReporter;
    }

    void sendFailedVisits() {
        final List<Pair<CurrentPlace, FoursquareLocation>> failedVisits =
            visitsStore.getFailedVisits();
        // Only handle the first 10 failed visits per run.
        List<RegionMatcher.SavedRegion> regions = null;
        // Caps a run at 10 visits: with 25 stored, indexes 0 to 9 are tried and the other 15 stay
        // stored for a later run.
        for (final Pair<CurrentPlace, FoursquareLocation> failedVisit : failedVisits.size() > 10 ? failedVisits.subList(0, 10) : failedVisits) {
            logger.log(LogLevel.DEBUG, "Trying to add a failed visit. " + failedVisit.first);
            // Regions are loaded at most once per run, and only if there is at least one visit to
            // process.
            if (regions == null) {
                regions = regionStore.getSavedRegions();
            }
            // Calculate the region type of the visit.
            final RegionMatcher.SavedRegion match = RegionMatcher.findMatchingRegion(regions, failedVisit.first.getLocation());
            // Only a home or work match is kept; any other region type, or no match, gives NONE.
            RegionType regionType = RegionType.NONE;
            if (match != null && match.regionType.isHomeOrWork()) {
                regionType = match.regionType;
            }
            failedVisit.first.setRegionType(regionType);
            // Confidence follows the region: HIGH for home or work, NONE otherwise.
            failedVisit.first.setConfidence(regionType.isHomeOrWork() ? Confidence.HIGH : Confidence.NONE);
            try {
                final ApiResult<VisitsAddResponse> visitsAddResponse =
                    pilgrimApi.visitsAdd(failedVisit.second, failedVisit.first, failedVisit.first.getWifi(), false, deviceId, limitAdTracking);
                // Runs only if visitsAdd did not throw; a throwing call leaves the visit stored so
                // a later run retries it.
                visitsStore.deleteVisit(failedVisit.first.getArrival());
                if (backfillNotifier != null && visitsAddResponse != null && visitsAddResponse.getResult() != null) {
                    final VisitsAddResponse addResult = visitsAddResponse.getResult();
                    // Combines the server's venue, visit id and confidence with the locally stored
                    // type, arrival, location, wifi group and alternative venues.
                    final CurrentPlace visit = new CurrentPlace(
                        addResult.getVenue(),
                        failedVisit.first.getType(),
                        failedVisit.first.getArrival(),
                        addResult.getVisitId(),
                        addResult.getConfidence(),
                        failedVisit.first.getLocation(),
                        failedVisit.first.getWifi(),
                        failedVisit.first.getOtherPossibleVenues());
                    logger.log(LogLevel.DEBUG, "Sending backfilled visit notification");
                    backfillNotifier.notify(new PilgrimSdkBackfillNotification(visit));
                }
            } catch (Exception e) {
                // Catching per visit keeps one failure, whether in the API call, the delete or the
                // notification, from stopping the rest of the batch.
                exceptionReporter.reportException(e);
            }
        }
    }

    /**
     * Visits are deleted by arrival time in milliseconds, the same value CurrentPlace.getArrival
     * supplies.
     */
    interface FailedVisitsStore {
        List<Pair<CurrentPlace, FoursquareLocation>> getFailedVisits();
        void deleteVisit(long arrivalTimeMillis);
    }

    interface RegionAggregatorStore {
        List<RegionMatcher.SavedRegion> getSavedRegions();
    }

    interface BackfillNotifier {
        void notify(PilgrimSdkBackfillNotification notification);
    }

    interface Logger {
        void log(LogLevel level, String message);
    }
}
