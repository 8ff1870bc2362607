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

    /**
     * Whether the user may skip this step of the onboarding; steps that must be completed say no.
     */
    public boolean isSkippable() {
        return true;
    }

    /**
     * Puts the step back to its start; steps with state to clear override it.
     */
    public void reset() {
    }

    /**
     * The user leaves this step; steps that log or save on the way out override it.
     */
    public void onExit() {
    }
}
