package com.ixtaren.common.app.support;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.ixtaren.common.R;

import com.ixtaren.common.global.GlobalPrefs;
import com.ixtaren.data.db.DbHelper;
import com.ixtaren.unifiedlogging.models.gen.Action;

/**
 * Base for the app's activities. Makes sure the app-wide stores are ready before a screen is
 * built, reports resumes and pauses to AppSession (foreground state) and offers action logging.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The stores may be used as soon as the subclass body runs, so they are set up first.
        GlobalPrefs.init(getApplicationContext());
        DbHelper.init(getApplicationContext());
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppSession.getInstance().onActivityResumed(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppSession.getInstance().onActivityPaused(this);
    }

    /**
     * The screen's toolbar (the view with id toolbar), or null when its layout has none.
     */
    public Toolbar getToolbar() {
        return (Toolbar) findViewById(R.id.toolbar);
    }

    /**
     * Hands the action to unified logging.
     */
    public void logAction(Action action) {
        ActionLogger.getInstance().log(action);
    }

    public void trackAction(Action action) {
        logAction(action);
    }

    public void track(Action action) {
        logAction(action);
    }
}
