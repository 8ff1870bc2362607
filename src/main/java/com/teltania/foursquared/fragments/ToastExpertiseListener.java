package com.teltania.foursquared.fragments;

import android.view.Gravity;
import android.view.View;

import com.ixtaren.common.app.support.Toaster;

/**
 * A tap on a bottom insight toast of AnimatedToastFragment: shows the insight's expertise progress at the top.
 */
class ToastExpertiseListener implements View.OnClickListener {
    private final AnimatedToastFragment fragment;

    ToastExpertiseListener(AnimatedToastFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.addTip == null || fragment.addTip.getInsight() == null) {
            Toaster.get().show("No recent tip to show yet");
            return;
        }
        fragment.showInsightToast(fragment.addTip.getInsight(), Gravity.TOP, false, false);
    }
}
