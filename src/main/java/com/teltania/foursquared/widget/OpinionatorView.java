package com.teltania.foursquared.widget;

import com.ixtaren.unifiedlogging.models.gen.Action;
import com.teltania.foursquared.viewmodel.OpinionatorViewModel;

/**
 * One kind of opinion prompt (rate, pick options, write a tip, add photos) as the opinion dialog
 * drives it: bound to the view model's current prompt, reset when the prompt changes, and asked to
 * send its answer when the user goes on.
 */
public interface OpinionatorView {

    /**
     * Hears what the user does in a prompt view.
     */
    interface ChangeListener {
        /**
         * The prompt now holds an answer (true) or no longer does (false).
         */
        void setChanged(boolean isChanged);

        /**
         * The user asked to add photos to the answer.
         */
        void onSubmitted();
    }

    /**
     * Shows the view model's current prompt.
     */
    void bind(OpinionatorViewModel viewModel);

    void setChangeListener(ChangeListener listener);

    /**
     * Sends the answer held in the view.
     */
    void submit();

    /**
     * The action to log for the prompt: its answer, or that it was skipped or left (isExit).
     */
    Action buildAction(boolean isExit);

    /**
     * Hides the view and drops the prompt it showed.
     */
    void reset();
}
