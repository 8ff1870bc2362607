package com.teltania.foursquared.fragments.newvenue;

import com.ixtaren.lib.types.Taste;

/**
 * What a taste pile reports: a taste picked, the all-tips entry picked, or the selection cleared.
 */
public interface TasteCallback {
    void onTasteSelected(Taste taste);

    void onAllTipsSelected();

    void onCleared();
}
