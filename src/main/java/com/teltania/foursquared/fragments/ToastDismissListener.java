/*
 * Dismisses whichever toast ToastFactory is showing right now; the fragment's tip state is not
 * read, so this works even before any tip exists.
 */
package com.teltania.foursquared.fragments;

import android.view.View;

import com.ixtaren.common.toast.ToastFactory;

/**
 * "Dismiss" of AnimatedToastFragment: removes the toast shown.
 */
class ToastDismissListener implements View.OnClickListener {
    private final AnimatedToastFragment fragment;

    ToastDismissListener(AnimatedToastFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ToastFactory.getInstance().dismissCurrent();
    }
}
