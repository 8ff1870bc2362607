/*
 * Handles a tap on one feedback option of the landing view. The data to log is captured when the
 * listener is made, one listener per option. On a tap it logs a click action carrying the option's
 * element and six details. It then replaces the prompt with the option's after-text and hides the
 * option group. Only the landing view's prompt and options are changed, so the same listener can
 * be tapped again while the options are hidden by other code.
 */
package com.teltania.foursquared.widget;

import android.text.TextUtils;
import android.view.View;

import com.ixtaren.common.app.support.ActionLogger;
import com.ixtaren.common.util.analytics.ActionFactory;
import com.ixtaren.lib.types.Feedback;
import com.ixtaren.unifiedlogging.constants.common.ActionConstants;
import com.ixtaren.unifiedlogging.models.gen.Action;

/**
 * A tapped feedback option of the landing view: logs the option with the highlights' request, the
 * tip, the venues and the sender, then puts the option's after-text in place of the prompt and
 * closes the options.
 */
final class FeedbackOptionClickListener implements View.OnClickListener {
    /**
     * Held so the tap can change the landing view's prompt and option group directly.
     */
    private final VenuePilgrimLandingView view;
    private final Feedback.Option option;
    /**
     * Logged as the option's place among the options shown.
     */
    private final int position;
    private final String requestId;
    private final String tipId;
    private final String reportingVenueId;
    private final String senderId;
    private final String venueId;

    FeedbackOptionClickListener(VenuePilgrimLandingView view, Feedback.Option option, int position, String requestId,
                                String tipId, String reportingVenueId, String senderId, String venueId) {
        this.view = view;
        this.option = option;
        this.position = position;
        this.requestId = requestId;
        this.tipId = tipId;
        this.reportingVenueId = reportingVenueId;
        this.senderId = senderId;
        this.venueId = venueId;
    }

    @Override
    public void onClick(View v) {
        // The option's own element names the clicked item, so each option is told apart in the
        // logs under the shared "feedback" section.
        Action action = ActionFactory.build("pilgrim-landing", null, "feedback", option.getElement(), ActionConstants.CLICK);
        ActionFactory.detail(action, "position", position);
        ActionFactory.detail(action, "requestId", requestId);
        ActionFactory.detail(action, "tipId", tipId);
        ActionFactory.detail(action, "reportingVenueId", reportingVenueId);
        ActionFactory.detail(action, "senderId", senderId);
        ActionFactory.detail(action, "venueId", venueId);
        ActionLogger.getInstance().log(action);

        // With no after-text, the prompt keeps its current wording and only the options disappear.
        if (!TextUtils.isEmpty(option.getAfter())) {
            view.tvPrompt.setText(option.getAfter());
        }
        // Hidden on every tap, whether or not the prompt changed.
        view.vgOptions.setVisibility(View.GONE);
    }
}
