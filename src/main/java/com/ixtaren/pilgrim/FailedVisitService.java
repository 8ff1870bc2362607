/*
 * Runs the failed-visit retry as a JobDispatcher job. onStartJob hands the work to an AsyncTask so
 * that it runs off the main thread, and reports the job as still running. When the task finishes,
 * it calls jobFinished without asking for a reschedule. sendFailedVisits returns early if the SDK
 * is stopped or disabled. Otherwise it reads the advertising id and the limit-ad-tracking setting,
 * then wires FailedVisitSender to the static visit store, the saved regions, the SDK notification
 * handler, the SDK logger and a crash-reporting handler.
 */
package com.ixtaren.pilgrim;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Pair;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;
import com.ixtaren.lib.FoursquareLocation;
import com.ixtaren.internal.util.ConfigUtils;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.util.List;

public class FailedVisitService extends JobService {
    @Override
    public boolean onStartJob(final JobParameters jobRequest) {
        PilgrimSdk.get().log(LogLevel.DEBUG, "FailedVisitService onStartJob invoked.");
        new SendVisitsTask(getApplicationContext(), jobRequest).execute();
        // Returning true tells the dispatcher that work continues in the background until
        // jobFinished is called.
        return true;
    }

    @Override
    public boolean onStopJob(final JobParameters jobRequest) {
        PilgrimSdk.get().log(LogLevel.DEBUG, "FailedVisitService onStopJob invoked.");
        // Returning false asks for no reschedule; the running task is not cancelled here.
        return false;
    }


    private class SendVisitsTask extends AsyncTask<Void, Void, Void> {
        private final Context appContext;
        private final JobParameters jobRequest;

        SendVisitsTask(final Context context,
                       final JobParameters jobRequest) {
            // Keeps the application context for the background work.
            appContext = context.getApplicationContext();
            this.jobRequest = jobRequest;
        }

        @Override
        protected Void doInBackground(Void... params) {
            sendFailedVisits(appContext);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs on the main thread after doInBackground, including when sendFailedVisits
            // returned early; false means the job is not rescheduled.
            jobFinished(jobRequest, false);
        }
    }

    private static void sendFailedVisits(final Context context) {
        // A stopped SDK or a disabled config ends the job without touching the stored visits.
        if (PilgrimSettings.isStopped(context)) {
            return;
        }
        if (!PilgrimSettings.isEnabled(context, ConfigUtils.getConfig(context))) {
            return;
        }

        // If the fetcher returns null, adId stays null and limitAdTracking false, and the send
        // still proceeds with these values.
        String adId = null;
        boolean limitAdTracking = false; // Default to false.

        final AdvertisingIdClient.Info info = AdvertisingIdFetcher.fetch(context);

        if (info != null) {
            adId = info.getId();
            limitAdTracking = info.isLimitAdTrackingEnabled();
        }

        final FailedVisitSender.FailedVisitsStore store = new FailedVisitSender.FailedVisitsStore() {
            @Override
            public List<Pair<CurrentPlace, FoursquareLocation>> getFailedVisits() {
                return VisitStore.getFailedVisits();
            }

            @Override
            public void deleteVisit(long arrivalTimeMillis) {
                VisitStore.deleteVisit(arrivalTimeMillis);
            }
        };
        final FailedVisitSender.RegionAggregatorStore regionStore = new FailedVisitSender.RegionAggregatorStore() {
            @Override
            public List<RegionMatcher.SavedRegion> getSavedRegions() {
                return RegionMatcher.loadSavedRegions(context);
            }
        };
        final FailedVisitSender.BackfillNotifier backfillNotifier = new FailedVisitSender.BackfillNotifier() {
            @Override
            public void notify(PilgrimSdkBackfillNotification notification) {
                PilgrimSdk.get().notificationHandler.handleBackfillNotification(context, notification);
            }
        };
        final FailedVisitSender.Logger logger = new FailedVisitSender.Logger() {
            @Override
            public void log(LogLevel level, String message) {
                PilgrimSdk.get().log(level, message);
            }
        };
        final ExceptionReporter exceptionReporter = new CrashReportingExceptionHandler(context);
        // The advertising id becomes the sender's deviceId, which it passes to every visitsAdd
        // call.
        final FailedVisitSender backfill = new FailedVisitSender(
            // For Params:
            adId,
            limitAdTracking,
            // Dependencies:
            store,
            regionStore,
            PilgrimSdk.get().pilgrimApi,
            backfillNotifier,
            logger,
            exceptionReporter);
        // Runs synchronously on the AsyncTask's background thread.
        backfill.sendFailedVisits();
    }
}
