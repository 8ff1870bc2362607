package com.teltania.foursquared.fragments.onboarding;

import com.ixtaren.common.app.support.ActionLogger;
import com.ixtaren.common.app.support.BaseFragment;
import com.teltania.foursquared.util.ActivityUtils;

public abstract class BaseOnboardingFragment extends BaseFragment {

    @Override
    public void onResume() {
        super.onResume();
        trackScreenView();
    }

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

    /**
     * Called each time the step comes to the front; steps log their page view and call super.
     */
    public void trackScreenView() {
    }

    /**
     * Readies the host activity for the step once the fragment is attached to it.
     */
    public void prepareOnboarding() {
        ActivityUtils.setupActivity(getActivity());
    }

    /**
     * The step's content is ready; steps that wait for it override this.
     */
    public void onInitComplete() {
    }

    /**
     * The user asked to try again after a failure: the step is shown afresh.
     */
    public void onRetry() {
        refresh();
    }

    /**
     * The step's views are bound; steps that set up once they exist override it.
     */
    public void onViewsReady() {
    }

    /**
     * Steps that keep requests running look whether theirs are still pending.
     */
    public void checkPendingRequests() {
    }

    /**
     * The data the step shows changed; steps that show data override it.
     */
    public void onDataChanged() {
    }

    /**
     * Whether back leaves this step for the previous one.
     */
    public boolean canGoBack() {
        return true;
    }
}
