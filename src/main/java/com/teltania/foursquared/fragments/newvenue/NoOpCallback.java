/*
 * Implements every TasteCallback method with an empty body, so a view can call it without null
 * checks.
 */
package com.teltania.foursquared.fragments.newvenue;

import com.ixtaren.lib.types.Taste;

public final class NoOpCallback implements TasteCallback {
    NoOpCallback() {
    }

    @Override
    public void onTasteSelected(Taste taste) {
    }

    @Override
    public void onAllTipsSelected() {
    }

    @Override
    public void onCleared() {
    }
}
