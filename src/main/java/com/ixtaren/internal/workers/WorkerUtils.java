package com.ixtaren.internal.workers;

import androidx.work.Data;
import androidx.work.WorkManager;

/**
 * Helpers the SDK's jobs share.
 */
public final class WorkerUtils {
    private WorkerUtils() {
    }

    /**
     * Called by a job once it is done with its input. WorkManager keeps every work's input in its
     * database until the finished work is pruned; the SDK's inputs carry places and locations, so
     * finished work is pruned now rather than left for WorkManager's own clean-up days later. A job
     * run outside WorkManager has no stored input.
     */
    public static void deleteInputData(Data inputData) {
        if (WorkManager.isInitialized()) {
            WorkManager.getInstance().pruneWork();
        }
    }

    /**
     * Called by the trail job once the server took the points it was handed: later runs send only
     * newer ones.
     */
    public static void markTrailsSent(PilgrimDependencies.TrailSyncToken token) {
        token.markSent();
    }
}
