package com.teltania.foursquared.fragments.onboarding;

import com.ixtaren.common.app.support.ActionLogger;
import com.ixtaren.common.app.support.BaseFragment;

public abstract class BaseOnboardingFragment extends BaseFragment {

    @Override
    public void onPause() {
        super.onPause();
        // Flushes queued action logs each time an onboarding screen pauses.
        ActionLogger.getInstance().flush();
    }
}
