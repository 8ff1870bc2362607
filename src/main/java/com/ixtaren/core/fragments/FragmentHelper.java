package com.ixtaren.core.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.ixtaren.core.Logger;
import com.ixtaren.core.logging.ActionLogger;
import com.ixtaren.unifiedlogging.models.gen.Action;

/**
 * What the older fragment bases share: a logger named after the screen, made once the screen's
 * activity exists, and the action bar progress indicator.
 */
public class FragmentHelper {

    private static final String TAG = FragmentHelper.class.getSimpleName();

    private ActionLogger logger = new ActionLogger(null);

    /**
     * Names the screen's logger after the fragment class.
     */
    public void onActivityCreated(Activity activity, Bundle savedInstanceState, String screenName) {
        logger = new ActionLogger(screenName);
    }

    public void onResume(String screenName) {
        Logger.verbose(TAG, "resumed " + screenName);
    }

    public void onPause(String screenName) {
        Logger.verbose(TAG, "paused " + screenName);
    }

    public void setProgressVisible(Activity activity, boolean visible) {
        if (activity instanceof AppCompatActivity) {
            ((AppCompatActivity) activity).setSupportProgressBarIndeterminateVisibility(visible);
        }
    }

    public void onStartActivity(Activity activity, Intent intent) {
        Logger.verbose(TAG, "startActivity " + intent);
    }

    public void onStartActivityForResult(Activity activity, Intent intent, int requestCode) {
        Logger.verbose(TAG, "startActivityForResult " + requestCode + " " + intent);
    }

    /**
     * The logger keeps nothing in the saved state.
     */
    public void onSaveInstanceState(Bundle outState) {
    }

    public ActionLogger getLogger() {
        return logger;
    }

    public void logAction(Action action) {
        logger.log(action);
    }
}
