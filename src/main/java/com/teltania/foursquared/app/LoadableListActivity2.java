package com.teltania.foursquared.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teltania.foursquare.FoursquareLocation;
import com.teltania.foursquared.App;
import com.teltania.foursquared.R;
import com.teltania.foursquared.util.RemoteResourceManager;

import java.util.Observable;
import java.util.Observer;

/**
 * A list screen whose rows load from the network: the list with, while it has no rows, either a
 * loading view or an empty view in its place. The rows' images come from the app's shared image
 * cache; each finished download calls {@link #onResourceFetched()} on the UI thread.
 */
public abstract class LoadableListActivity2 extends AnalyticsListActivity {

    private ViewGroup mEmpty;
    private final ResourceObserver mResourceObserver = new ResourceObserver();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loadable_list_activity);
        getRemoteResourceManager().addObserver(mResourceObserver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getRemoteResourceManager().deleteObserver(mResourceObserver);
    }

    /**
     * The list shows its empty view (android.R.id.empty of the layout) while it has no rows.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        mEmpty = (ViewGroup) findViewById(android.R.id.empty);
    }

    /**
     * Called on the UI thread after an image of the cache has been downloaded (or failed), so the
     * rows can show it.
     */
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

    /**
     * Shows a spinner in place of the list while it has no rows.
     */
    public void showLoadingView() {
        showEmptyView(LayoutInflater.from(this).inflate(R.layout.loadable_list_loading, mEmpty, false));
    }

    /**
     * Shows the default empty text in place of the list while it has no rows.
     */
    public void showEmptyView() {
        showEmptyView(LayoutInflater.from(this).inflate(R.layout.loadable_list_empty, mEmpty, false));
    }

    /**
     * Shows the given view in place of the list while it has no rows.
     */
    public void showEmptyView(View view) {
        if (mEmpty == null) {
            return;
        }
        mEmpty.removeAllViews();
        mEmpty.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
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
