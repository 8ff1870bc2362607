package com.teltania.foursquared.fragments;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch on the search field brings the keyboard up; the field handles the touch as usual.
 */
class TipComposeSearchTouchListener implements View.OnTouchListener {
    private final TipComposePickerFragment fragment;

    TipComposeSearchTouchListener(TipComposePickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            fragment.showKeyboard();
        }
        return false;
    }
}
