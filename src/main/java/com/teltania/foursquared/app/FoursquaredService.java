package com.teltania.foursquared.app;

import android.app.IntentService;

/**
 * Base of the app's small background services: each request is handled in onHandleIntent on the
 * service's worker thread, and the service stops once no request is left. Services that draw a
 * home screen widget put the drawing in updateWidgets.
 */
public abstract class FoursquaredService extends IntentService {

    public FoursquaredService() {
        super(FoursquaredService.class.getSimpleName());
    }

    /**
     * Redraws the widgets this service serves; services without a widget leave it as it is.
     */
    protected void updateWidgets() throws Exception {
    }
}
