package com.teltania.foursquared.photos.picker;

import android.app.Activity;
import android.content.Context;

import com.ixtaren.common.app.support.RequestCodes;

/**
 * The photo flow (camera or gallery) of a screen that collects photos for an answer, started from
 * the screen's context. Results and permission answers come back through the screen.
 */
public class PhotoPicker extends RequestCodes {

    private boolean active;

    /**
     * Whether a pick started here still waits for its result.
     */
    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * Starts picking from the context's activity (a context that is no activity starts nothing);
     * multiSelect lets the gallery return several photos at once.
     */
    public void load(Context context, boolean multiSelect) {
        setMultiSelectEnabled(multiSelect);
        if (context instanceof Activity) {
            active = true;
            start((Activity) context, null);
        }
    }

    public void handleRequestPermissionsResult(Context context, int requestCode, String[] permissions,
                                               int[] grantResults) {
        if (context instanceof Activity) {
            onRequestPermissionsResult((Activity) context, requestCode, permissions, grantResults);
        }
    }
}
