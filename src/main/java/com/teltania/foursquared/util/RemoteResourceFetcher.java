/*
 * Downloads URLs on one background thread and writes each response body to a disk cache keyed by
 * Uri.encode(url). fetch records the URL as in progress and queues it; the worker takes it, issues
 * an HTTP GET, stores the body and posts a result message. The Handler, bound to the creating
 * thread, then records failures, clears the in-progress entry and notifies Observers with the URL.
 * Each URL's failures are counted, and after three failures fetch stops queuing it until
 * clearUrlErrors. shutdown stops the worker and drops pending results.
 */
package com.teltania.foursquared.util;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import java.io.InputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Observable;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class RemoteResourceFetcher extends Observable {
    private static final String TAG = "RemoteResourceFetcher";
    /**
     * Identifies result messages so shutdown can remove pending ones.
     */
    private static final int MSG = 500;

    private DiskCache mDiskCache;
    private WorkerThread mThread;
    /**
     * Failure count per URL string; it only grows until clearUrlErrors.
     */
    private Map<String, Integer> mUrlErrors;
    /**
     * URLs queued or downloading, so repeated fetch calls do not queue duplicates; each entry is
     * removed when its result message is handled.
     */
    private Set<String> mInProgress;
    private AtomicBoolean mRun;

    public RemoteResourceFetcher(String uniqueDirectoryName) {
        // Cache directory is foursquare/<name> on external storage.
        this(new MemHashDiskCache("foursquare", uniqueDirectoryName));
    }

    public RemoteResourceFetcher(DiskCache diskCache) {
        mDiskCache = diskCache;
        mInProgress = new HashSet<String>();
        mRun = new AtomicBoolean(true);
        mUrlErrors = new HashMap<String, Integer>();

        mThread = new WorkerThread();
        mThread.start();
    }

    public void fetch(Uri uri) {
        String url = uri.toString();
        if (!mInProgress.contains(url)) {
            Integer errors = mUrlErrors.get(url);
            // Example: a URL that failed twice has count 2 < 3 and is queued again; after a third
            // failure its count is 3 and further fetch calls are ignored.
            if (errors == null || errors.intValue() < 3) {
                mInProgress.add(url);
                mThread.add(url);
            }
        }
    }

    public void fetch(Uri uri, Uri uriFallback) {
        Uri urlFinal = uri;
        // Even one recorded failure switches to the fallback, which then goes through the same
        // error check.
        if (mUrlErrors.containsKey(uri.toString())) {
            urlFinal = uriFallback;
        }

        fetch(urlFinal);
    }

    public void addUrlError(Uri uri) {
        String url = uri.toString();
        Integer errors = mUrlErrors.get(url);
        Integer hitCount;
        if (errors != null) {
            hitCount = new Integer(errors.intValue() + 1);
        } else {
            hitCount = new Integer(1);
        }
        mUrlErrors.put(url, hitCount);
    }

    public void clearUrlErrors() {
        mUrlErrors.clear();
    }

    /**
     * A Handler built with only a Callback uses the Looper of the thread that constructs the
     * fetcher, so that thread needs a Looper. Field initializers run before the constructor body,
     * so this exists before the worker starts.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        public boolean handleMessage(Message msg) {
            final String url = (String)msg.obj;
            // arg1 carries 1 for success and 0 for failure.
            final boolean success = msg.arg1 == 1 ? true : false;

            if (!success) {
                addUrlError(Uri.parse(url));
            }

            // Observers are told in both cases and receive the URL; the error count is already
            // updated when they run.
            mInProgress.remove(url);
            notifyObservers(url);
            return true;
        }
    });

    public void shutdown() {
        // Clearing the flag and then interrupting wakes a blocked take; the InterruptedException
        // is caught, the loop re-checks the flag and ends.
        mRun.set(false);
        mThread.interrupt();
        mHandler.removeMessages(MSG);
    }

    public void clearRequests() {
        // Drops queued URLs not yet taken; a download already running still posts its result.
        mThread.clear();
        mInProgress.clear();
    }

    @Override
    public void notifyObservers(Object data) {
        // Observable only notifies after setChanged, so this makes every call reach the observers.
        setChanged();
        super.notifyObservers(data);
    }

    private class WorkerThread extends Thread {
        private HttpParams mHttpParams;
        private ArrayBlockingQueue<String> mQueue;

        public WorkerThread() {
            mHttpParams = new BasicHttpParams();
            // Redirects are not followed, so a 3xx reply fails the status check below.
            HttpClientParams.setRedirecting(mHttpParams, false);
            // 5 s to connect and 10 s between reads before a request fails.
            HttpConnectionParams.setConnectionTimeout(mHttpParams, 5000);
            HttpConnectionParams.setSoTimeout(mHttpParams, 10000);
            HttpConnectionParams.setSocketBufferSize(mHttpParams, 8192);
            HttpConnectionParams.setStaleCheckingEnabled(mHttpParams, false);

            // Holds up to 10000 URLs; add throws IllegalStateException once the queue is full.
            mQueue = new ArrayBlockingQueue<String>(10000);
        }

        public void add(String url) {
            mQueue.add(url);
        }

        public void clear() {
            mQueue.clear();
        }

        @Override
        public void run() {
            // Lowest priority keeps downloads from competing with the UI thread.
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_LOWEST);

            while (mRun.get()) {
                try {
                    String url = mQueue.take();

                    boolean success = false;
                    try {
                        InputStream is = downloadImage(url);
                        // Encoding turns characters such as slashes and colons into escapes, so
                        // the whole URL becomes one file name; readers must encode the same way.
                        mDiskCache.store(Uri.encode(url), is);
                        success = true;
                    } catch (Exception ex) {
                    }

                    // Sent on failure too, so the URL always leaves mInProgress.
                    mHandler.sendMessage(mHandler.obtainMessage(MSG, success ? 1 : 0, 0, url));
                } catch (InterruptedException e) {
                }
            }
        }

        // Open up a connection to the remote url to get the bitmap that's
        // being fetched.
        private InputStream downloadImage(String url) throws Exception {

            HttpGet httpRequest = new HttpGet(url);
            HttpClient httpclient = new DefaultHttpClient(mHttpParams);
            HttpResponse response = httpclient.execute(httpRequest);
            int statusCode = response.getStatusLine().getStatusCode();
            // Any non-2xx status, e.g. 404 or 301, becomes a failure.
            if (statusCode < 200 || statusCode >= 300) {
                throw new Exception("Unexpected HTTP status " + statusCode + " for " + url);
            }
            HttpEntity entity = response.getEntity();
            // BufferedHttpEntity reads the whole body into memory, so the returned stream no
            // longer depends on the connection.
            BufferedHttpEntity bufferedHttpEntity = new BufferedHttpEntity(entity);
            InputStream is = bufferedHttpEntity.getContent();

            return is;
        }

    }

}
