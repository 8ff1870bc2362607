package com.teltania.foursquared.wearable;

import android.view.View;

import rx.functions.Action1;

/**
 * Gets the loader's finished signal on the main thread: true when results came, false when the
 * load failed, which ends the loading and opens the failure confirmation.
 */
final class ExploreErrorHandler implements Action1<Boolean> {

    private final ExploreActivity activity;

    ExploreErrorHandler(ExploreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Boolean succeeded) {
        activity.progressBar.setVisibility(View.GONE);
        if (!succeeded) {
            activity.showConfirmation();
        }
    }
}
