package com.teltania.foursquared.fragments;

import android.view.Gravity;
import android.view.View;

import com.ixtaren.common.app.support.Toaster;

/**
 * "Tip" of AnimatedToastFragment: the sample insight at the top, with the expertise progress it brings.
 */
class ToastTipListener implements View.OnClickListener {
    private final AnimatedToastFragment fragment;

    ToastTipListener(AnimatedToastFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.addTip == null || fragment.addTip.getInsight() == null) {
            Toaster.get().show("No recent tip to show yet");
            return;
        }
        fragment.showInsightToast(fragment.addTip.getInsight(), Gravity.TOP, true, false);
    }
}
