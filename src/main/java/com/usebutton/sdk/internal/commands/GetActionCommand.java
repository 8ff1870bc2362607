package com.usebutton.sdk.internal.commands;

import com.usebutton.sdk.ButtonContext;
import com.usebutton.sdk.internal.api.ButtonApi;
import com.usebutton.sdk.internal.core.Command;
import com.usebutton.sdk.internal.core.FailableReceiver;
import com.usebutton.sdk.internal.models.DisplayAction;

/**
 * Asks the partner's server which action it offers for a button in a context; the result is null
 * when it offers none.
 */
public class GetActionCommand extends Command<DisplayAction> {

    private final ButtonApi api;
    private final String buttonId;
    private final ButtonContext context;
    private final String userId;

    public GetActionCommand(ButtonApi api, String buttonId, ButtonContext context, String userId,
                            FailableReceiver<DisplayAction> receiver) {
        super(receiver);
        this.api = api;
        this.buttonId = buttonId;
        this.context = context;
        this.userId = userId;
    }

    @Override
    protected DisplayAction execute() throws Exception {
        return api.getAction(buttonId, context, userId);
    }
}
