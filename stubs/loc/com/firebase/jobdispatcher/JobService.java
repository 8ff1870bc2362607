/*
 * Stand-in for com.firebase:firebase-jobdispatcher (not served): only what the app's job services
 * use. The real library's driver binds the service and calls onStartJob; here starting the service
 * (Context.startService) runs the job, and jobFinished stops the service once no job is left.
 */
package com.firebase.jobdispatcher;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class JobService extends Service {
    private int running;

    public abstract boolean onStartJob(JobParameters job);

    public abstract boolean onStopJob(JobParameters job);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        JobParameters job = new JobParameters(getClass().getName());
        synchronized (this) {
            running++;
        }
        // false: the work is done already
        if (!onStartJob(job)) {
            jobFinished(job, false);
        }
        return START_NOT_STICKY;
    }

    /**
     * Called by the job when its work is done. The stand-in does not reschedule: needsReschedule is
     * ignored.
     */
    public final void jobFinished(JobParameters job, boolean needsReschedule) {
        boolean last;
        synchronized (this) {
            running--;
            last = running <= 0;
        }
        if (last) {
            stopSelf();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
