package com.teltania.foursquared.wearable;

import android.app.Application;

import com.ixtaren.core.Logger;

public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Logging through Logger is turned off for the whole process when the app starts.
        Logger.setLoggingEnabled(false);
    }
}
