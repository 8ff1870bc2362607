package com.teltania.foursquared.util;

import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Observable;
import java.util.Observer;

/**
 * Remote images kept in a disk cache. request() queues a download on the fetcher; observers of the
 * manager hear the URL of each finished download, successful or not.
 */
public class RemoteResourceManager extends Observable {

    private DiskCache mDiskCache;
    private RemoteResourceFetcher mRemoteResourceFetcher;
    private FetcherObserver mFetcherObserver = new FetcherObserver();

    public RemoteResourceManager(String uniqueDirectoryName) {
        this(new MemHashDiskCache("foursquare", uniqueDirectoryName));
    }

    public RemoteResourceManager(DiskCache cache) {
        mDiskCache = cache;
        mRemoteResourceFetcher = new RemoteResourceFetcher(mDiskCache);
        mRemoteResourceFetcher.addObserver(mFetcherObserver);
    }

    public boolean exists(Uri uri) {
        return mDiskCache.exists(Uri.encode(uri.toString()));
    }

    /** The cached file for the uri, or null when it has not been downloaded. */
    public File getFile(Uri uri) {
        String key = Uri.encode(uri.toString());
        if (!mDiskCache.exists(key)) {
            return null;
        }
        return mDiskCache.getFile(key);
    }

    /** The cached content; throws when the uri has not been downloaded. */
    public InputStream getInputStream(Uri uri) throws IOException {
        return mDiskCache.getInputStream(Uri.encode(uri.toString()));
    }

    public void request(Uri uri) {
        mRemoteResourceFetcher.fetch(uri);
    }

    /** Requests the fallback instead once the primary has failed. */
    public void request(Uri uri, Uri uriFallback) {
        if (uriFallback == null) {
            mRemoteResourceFetcher.fetch(uri);
        } else {
            mRemoteResourceFetcher.fetch(uri, uriFallback);
        }
    }

    public void invalidate(Uri uri) {
        mDiskCache.invalidate(Uri.encode(uri.toString()));
    }

    public void addUrlError(Uri uri) {
        mRemoteResourceFetcher.addUrlError(uri);
    }

    private class FetcherObserver implements Observer {
        @Override
        public void update(Observable observable, Object data) {
            setChanged();
            notifyObservers(data);
        }
    }
}
