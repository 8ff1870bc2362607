/*
 * A ListActivity base that routes lifecycle callbacks, content-view setup, analytics logging and
 * title-bar operations to one BaseActivityImpl created in onCreate. It passes Wi-Fi scan-result
 * broadcasts to that helper between onResume and onPause. A progress-indicator change is applied
 * at once and then applied again by a runnable posted to a Handler. The activity's own methods
 * must not be called before onCreate, and the posted runnables are cancelled in onDestroy.
 */
package com.teltania.foursquared.app;

import android.app.ListActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

public class AnalyticsListActivity extends ListActivity {

    private BaseActivityImpl mImpl;
    private boolean mRegisteredWifiScanComplete;
    /**
     * Created in onCreate, so it posts to the thread that runs the activity's callbacks. It queues
     * the two progress runnables below.
     */
    private Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The handler is set up before the helper because the progress methods use both.
        mHandler = new Handler();
        mImpl = new BaseActivityImpl();
        mImpl.onCreate(this, savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pending progress runnables are removed, so none of them calls the helper after it has
        // been destroyed.
        mHandler.removeCallbacks(mRunnablePostEnsureUiProgressOn);
        mHandler.removeCallbacks(mRunnablePostEnsureUiProgressOff);
        mImpl.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        mImpl.onSaveInstanceState(outState);
    }

    @Override
    public void setContentView(int layoutResID) {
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
        // Example: calling with true and then at once with false applies both states now and
        // queues the On runnable and then the Off runnable. They run in that order, so the last
        // state requested is also the final one.
        mImpl.onSetProgressBarIndeterminateVisibility(this, visible);

        // Apply the same state again once the queued UI work has run.
        mHandler.post(visible
                ? mRunnablePostEnsureUiProgressOn
                : mRunnablePostEnsureUiProgressOff);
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

    private BroadcastReceiver mReceiverWifiScanComplete = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            mImpl.onWifiScanComplete(AnalyticsListActivity.this);
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Registers only when not already registered, because onResume can run again after each
        // pause.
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
                // Unregister failures are ignored, and the flag below is still cleared so that a
                // later onResume registers again.
                unregisterReceiver(mReceiverWifiScanComplete);
            } catch (Exception e) {
                // Ignore.
            }

            mRegisteredWifiScanComplete = false;
        }
    }

    /**
     * Shows the indeterminate progress again on a later pass of the message queue. One instance is
     * reused for every post, which lets onDestroy remove all pending copies.
     */
    private Runnable mRunnablePostEnsureUiProgressOn = new Runnable() {
        @Override
        public void run() {
            mImpl.onSetProgressBarIndeterminateVisibility(AnalyticsListActivity.this, true);
        }
    };

    /**
     * Hides the progress again on a later pass, mirroring the On runnable.
     */
    private Runnable mRunnablePostEnsureUiProgressOff = new Runnable() {
        @Override
        public void run() {
            mImpl.onSetProgressBarIndeterminateVisibility(AnalyticsListActivity.this, false);
        }
    };
}
