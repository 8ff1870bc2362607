package com.ixtaren.core.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;

/**
 * Runs one kind of load off the main thread through a fragment's loader manager and hands the
 * result back on the main thread. Loaders are named by string; each name maps to one loader id.
 */
public abstract class LoaderHandler<T> {

    /**
     * The context the loaders run in (the screen's activity).
     */
    public abstract Context getContext();

    /**
     * Does the load, off the main thread.
     */
    public abstract T load(Bundle args);

    /**
     * Takes the result, on the main thread.
     */
    public abstract void onLoaded(T result);

    private final LoaderManager.LoaderCallbacks<T> callbacks = new LoaderManager.LoaderCallbacks<T>() {
        @Override
        public Loader<T> onCreateLoader(int id, final Bundle args) {
            return new AsyncTaskLoader<T>(getContext()) {
                @Override
                protected void onStartLoading() {
                    forceLoad();
                }

                @Override
                public T loadInBackground() {
                    return load(args);
                }
            };
        }

        @Override
        public void onLoadFinished(Loader<T> loader, T data) {
            if (data != null) {
                onLoaded(data);
            }
        }

        @Override
        public void onLoaderReset(Loader<T> loader) {
        }
    };

    /**
     * Nothing is loaded until a loader is started; kept for the loaders a screen holds.
     */
    public void init(LoaderManager loaderManager) {
    }

    public void start(LoaderManager loaderManager, String name, Bundle args) {
        loaderManager.restartLoader(name.hashCode(), args, callbacks);
    }

    public void destroy(LoaderManager loaderManager, String name) {
        loaderManager.destroyLoader(name.hashCode());
    }
}
