package com.ixtaren.internal.workers;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.ixtaren.pilgrim.LogLevel;

/**
 * The base of the SDK's background jobs: gives them the SDK's {@link PilgrimDependencies} and
 * marks how each run ended.
 */
public abstract class PilgrimWorker extends Worker {
    /** The output key that names the job a result came from. */
    public static final String KEY_JOB = "job";

    public PilgrimWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    public PilgrimDependencies getDependencies() {
        return PilgrimDependencies.get(getApplicationContext());
    }

    /**
     * Logs how the job ended and returns the same outcome with the job's name in its output data,
     * so finished work tells which job it was.
     */
    protected Result tagResult(String tag, Result result) {
        getDependencies().getLogger().logMessage(LogLevel.DEBUG, tag + " finished: " + result);
        Data output = new Data.Builder().putAll(result.getOutputData()).putString(KEY_JOB, tag).build();
        if (result instanceof Result.Success) {
            return Result.success(output);
        }
        if (result instanceof Result.Failure) {
            return Result.failure(output);
        }
        return result;
    }
}
