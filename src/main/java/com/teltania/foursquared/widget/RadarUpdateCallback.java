package com.teltania.foursquared.widget;

import com.ixtaren.common.app.support.RequestCallback;
import com.ixtaren.lib.types.RadarUpdateResponse;

/**
 * Shows the highlights of a venue's radar update in the landing view that asked for them, under
 * the update's Pilgrim session id.
 */
final class RadarUpdateCallback extends RequestCallback<RadarUpdateResponse> {
    private final VenuePilgrimLandingView view;

    RadarUpdateCallback(VenuePilgrimLandingView view) {
        this.view = view;
    }

    @Override
    public void onSuccess(RadarUpdateResponse result) {
        if (result != null && result.getHighlights() != null) {
            view.setHighlights(result.getHighlights(), result.getPilgrimSessionId(), view.closeListener);
        }
    }
}
