package com.teltania.foursquared.fragments;

import com.ixtaren.common.util.KeyboardUtils;

/**
 * Brings the keyboard up for the picker's search field, once its focus has settled.
 */
class TipComposeKeyboardRunnable implements Runnable {
    private final TipComposePickerFragment fragment;

    TipComposeKeyboardRunnable(TipComposePickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.getView() != null && fragment.searchEditText != null) {
            KeyboardUtils.showKeyboard(fragment.searchEditText);
        }
    }
}
