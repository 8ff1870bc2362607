package com.teltania.foursquared.widget;

import android.content.Context;

import com.ixtaren.core.ResponseCallback;
import com.ixtaren.lib.types.Highlights;
import com.ixtaren.lib.types.RadarUpdateResponse;

/**
 * The answer to NotificationLandingView.setCachedHighlightsId: the cached highlights are shown in
 * the view. An answer without highlights, or a failed request, leaves nothing to show, so the
 * landing is closed.
 */
class RadarResponseCallback extends ResponseCallback<RadarUpdateResponse> {
    private final NotificationLandingView view;

    RadarResponseCallback(NotificationLandingView view) {
        this.view = view;
    }

    @Override
    public Context getContext() {
        return view.getContext();
    }

    @Override
    public void onSuccess(RadarUpdateResponse result) {
        Highlights highlights = result == null ? null : result.getHighlights();
        if (highlights == null) {
            view.callbacks.onCloseClicked();
            return;
        }
        view.setHighlights(highlights);
    }

    @Override
    public void onRequestFailed(String errorMessage) {
        view.callbacks.onCloseClicked();
    }
}
