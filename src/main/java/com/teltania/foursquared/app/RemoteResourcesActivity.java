package com.teltania.foursquared.app;

import android.os.Bundle;

import com.teltania.foursquare.FoursquareLocation;
import com.teltania.foursquared.App;
import com.teltania.foursquared.util.RemoteResourceManager;

import java.util.Observable;
import java.util.Observer;

/**
 * A screen that shows images of the app's shared image cache: each finished download calls
 * {@link #onResourceFetched()} on the UI thread, so the screen can show it.
 */
public abstract class RemoteResourcesActivity extends AnalyticsActivity {

    private final ResourceObserver mResourceObserver = new ResourceObserver();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getRemoteResourceManager().addObserver(mResourceObserver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getRemoteResourceManager().deleteObserver(mResourceObserver);
    }

    protected abstract void onResourceFetched();

    public RemoteResourceManager getRemoteResourceManager() {
        return ((App) getApplication()).getRemoteResourceManager();
    }

    /**
     * The device's position for the screen's requests, null when none is known.
     */
    public FoursquareLocation getFoursquareLocation() {
        return ((App) getApplication()).getLocationManager().getCurrentLocation();
    }

    private class ResourceObserver implements Observer {
        @Override
        public void update(Observable observable, Object data) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onResourceFetched();
                }
            });
        }
    }
}
