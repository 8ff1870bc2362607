/*
 * Routes tracking events through one shared instance to a replaceable TrackingProvider. Callers
 * reach it with get(), and init and each log call forward to whatever provider is current. A
 * DefaultTrackingProvider is created on first use when none was installed. A provider installed
 * after init receives no init call from this class.
 */
package com.teltania.foursquared.global.thirdparty;

import android.app.Application;
import android.content.Context;

public class ThirdPartyTrackingWrapper {
    private static final ThirdPartyTrackingWrapper instance = new ThirdPartyTrackingWrapper();
    private TrackingProvider trackingInstance;

    public void setTrackingInstance(TrackingProvider trackingInstance) {
        this.trackingInstance = trackingInstance;
    }

    /**
     * Passing null to setTrackingInstance makes the next call here create a fresh default
     * provider.
     */
    TrackingProvider getTrackingInstance() {
        if (trackingInstance == null) {
            trackingInstance = new DefaultTrackingProvider();
        }
        return trackingInstance;
    }

    public static ThirdPartyTrackingWrapper get() {
        return instance;
    }

    public void init(Application application, String api, String campaign) {
        getTrackingInstance().init(application, api, campaign);
    }

    public void logSignupCompleted(Context c) {
        getTrackingInstance().logSignupCompleted(c);
    }

    public void logSearchPerformed(Context c) {
        getTrackingInstance().logSearchPerformed(c);
    }

    public void logAddTip(Context c) {
        getTrackingInstance().logAddTip(c);
    }

    public void logAddSave(Context c) {
        getTrackingInstance().logAddSave(c);
    }
}
