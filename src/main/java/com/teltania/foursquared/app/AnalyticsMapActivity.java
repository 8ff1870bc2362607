/*
 * A MapActivity base that routes lifecycle callbacks, content-view setup, analytics logging and
 * title-bar operations to one BaseActivityImpl created in onCreate. It passes Wi-Fi scan-result
 * broadcasts to that helper while resumed, declares that no route is displayed, and gives
 * subclasses the app's current location. The helper must exist before any of the forwarding
 * methods are called. The receiver is registered in onResume and removed in onPause, with a flag
 * guarding against doing either twice.
 */
package com.teltania.foursquared.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.android.maps.MapActivity;
import com.teltania.foursquare.FoursquareLocation;
import com.teltania.foursquared.App;

public class AnalyticsMapActivity extends MapActivity {

    /**
     * Null until onCreate; every forwarding method below depends on it.
     */
    private BaseActivityImpl mImpl;
    /**
     * Tracks whether the scan receiver is currently registered, so the pause and resume calls stay
     * paired.
     */
    private boolean mRegisteredWifiScanComplete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mImpl = new BaseActivityImpl();
        mImpl.onCreate(this, savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        mImpl.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        mImpl.onSaveInstanceState(outState);
    }

    @Override
    public void setContentView(int layoutResID) {
        // The superclass sets the layout before the helper is notified, so the helper can find the
        // new views.
        super.setContentView(layoutResID);

        mImpl.onSetContentView(this, layoutResID);
    }

    protected void logAnalyticsEvent(String category, String action, String label, int value) {
        mImpl.logAnalyticsEvent(category, action, label, value);
    }

    public String getRefNotificationId() {
        return mImpl.getRefNotificationId(this);
    }

    public void _setProgressBarIndeterminateVisibility(boolean visible) {
        mImpl.onSetProgressBarIndeterminateVisibility(this, visible);
    }

    public void addButtonToTitlebar(int drawable, String tag, String description,
            View.OnClickListener onClickListener) {
        mImpl.addButton(this, drawable, tag, description, onClickListener);
    }

    public void addButtonToTitlebar(String text, View buttonView) {
        mImpl.addButton(this, text, buttonView);
    }

    public void addButtonTextToTitlebar(String buttonText, String tag,
            View.OnClickListener clickListener) {
        mImpl.addButtonText(this, buttonText, tag, clickListener);
    }

    public View getButton(String tag) {
        return mImpl.getButton(this, tag);
    }

    public View getButtonImage(String tag) {
        return mImpl.getButtonImage(this, tag);
    }

    public TextView getButtonTextTextView(String tag) {
        return mImpl.getButtonTextTextView(this, tag);
    }

    public void setButtonEnabled(String tag, boolean enabled) {
        mImpl.setButtonEnabled(this, tag, enabled);
    }

    public void setButtonText(String tag, String text) {
        mImpl.setButtonText(this, tag, text);
    }

    public void setLogoVisibile(boolean visible) {
        mImpl.setLogoVisibile(this, visible);
    }

    public void setTitle(String title) {
        mImpl.setTitle(this, title);
    }

    public void setTitleClickable(boolean clickable) {
        mImpl.setTitleClickable(this, clickable);
    }

    /**
     * Forwards scan-result broadcasts to the helper, and only while registered between onResume
     * and onPause.
     */
    private BroadcastReceiver mReceiverWifiScanComplete = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            mImpl.onWifiScanComplete(AnalyticsMapActivity.this);
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        if (!mRegisteredWifiScanComplete) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
            registerReceiver(mReceiverWifiScanComplete, filter);
            mRegisteredWifiScanComplete = true;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mRegisteredWifiScanComplete) {
            try {
                // Any exception here is ignored, and the flag is still reset so that the next
                // resume registers again.
                unregisterReceiver(mReceiverWifiScanComplete);
            } catch (Exception e) {
                // Ignore.
            }

            mRegisteredWifiScanComplete = false;
        }
    }

    /**
     * MapActivity requires this method. Returning false reports that the map shows no route
     * information.
     */
    @Override
    protected boolean isRouteDisplayed() {
        return false;
    }

    /**
     * Reads the location through the application object's location manager. The cast only works
     * when the running application class is App.
     */
    protected FoursquareLocation getFoursquareLocation() {
        return ((App) getApplication()).getLocationManager().getCurrentLocation();
    }
}
