package com.teltania.foursquared.wearable;

import android.app.Application;

import com.ixtaren.util.AppLog;

public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Logging through AppLog is turned off for the whole process when the app starts.
        AppLog.setLoggingEnabled(false);
    }
}
