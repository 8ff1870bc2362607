package com.ixtaren.common.app.support;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;

/**
 * Loader callbacks that start and drop their loader under a string key (the loader's id is the
 * key's hash).
 */
public abstract class LoaderHelper<T> implements LoaderManager.LoaderCallbacks<T> {

    public void startLoader(LoaderManager loaderManager, String key, Bundle args) {
        loaderManager.restartLoader(key.hashCode(), args, this);
    }

    public void destroyLoader(LoaderManager loaderManager, String key) {
        loaderManager.destroyLoader(key.hashCode());
    }

    @Override
    public void onLoaderReset(android.support.v4.content.Loader<T> loader) {
    }
}
