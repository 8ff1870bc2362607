/*
 * Posts one named event for an action id through ButtonApi.postEvent when the command runs. The
 * result is always null, so the receiver learns only whether the post returned or threw.
 */
package com.usebutton.sdk.internal.commands;

import com.usebutton.sdk.internal.api.ButtonApi;
import com.usebutton.sdk.internal.core.Command;
import com.usebutton.sdk.internal.core.FailableReceiver;

/**
 * Reports one event of a card (displayed, tapped, dismissed) for an action.
 */
public class EventCommand extends Command<Void> {

    private final ButtonApi api;
    private final String name;
    private final String actionId;

    public EventCommand(ButtonApi api, String name, String actionId, FailableReceiver<Void> receiver) {
        super(receiver);
        this.api = api;
        this.name = name;
        this.actionId = actionId;
    }

    @Override
    protected Void execute() throws Exception {
        api.postEvent(name, actionId);
        return null;
    }
}
