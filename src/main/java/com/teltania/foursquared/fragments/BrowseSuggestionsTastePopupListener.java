/*
 * When the taste popup is dismissed, records in the app settings that it has been shown and drops
 * the fragment's reference to it.
 */
package com.teltania.foursquared.fragments;

import com.teltania.foursquared.fragments.popups.TastePopup;
import com.teltania.foursquared.settings.AppSettings;

/**
 * A BrowseSuggestionsFragment's taste popup was closed: it does not show again.
 */
class BrowseSuggestionsTastePopupListener implements TastePopup.Listener {

    private final BrowseSuggestionsFragment fragment;

    BrowseSuggestionsTastePopupListener(BrowseSuggestionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismissed() {
        if (fragment.getActivity() != null) {
            // Saving the setting needs a context, so it is skipped when the fragment is detached;
            // the reference is cleared either way.
            AppSettings.setShownTastePopup(fragment.getActivity(), true);
        }
        fragment.tastePopup = null;
    }
}
