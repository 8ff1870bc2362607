/*
 * Shows the latest insight in a bottom toast with both flags set, or a plain "No recent tip" toast
 * while the fragment has no tip or its tip has no insight.
 */
package com.teltania.foursquared.fragments;

import android.view.Gravity;
import android.view.View;

import com.ixtaren.common.app.support.Toaster;

/**
 * "Share" of AnimatedToastFragment: the sample insight as a short text-only toast.
 */
class ToastShareListener implements View.OnClickListener {
    private final AnimatedToastFragment fragment;

    ToastShareListener(AnimatedToastFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Checked on every click, since addTip is read from the fragment at click time and can
        // change after the listener is made.
        if (fragment.addTip == null || fragment.addTip.getInsight() == null) {
            Toaster.get().show("No recent tip to show yet");
            return;
        }
        fragment.showInsightToast(fragment.addTip.getInsight(), Gravity.BOTTOM, true, true);
    }
}
