package com.usebutton.sdk.internal;

import com.usebutton.sdk.Button;
import com.usebutton.sdk.internal.api.ButtonApi;
import com.usebutton.sdk.internal.core.CommandExecutor;

/**
 * The SDK's internal way to its single Button.
 */
public final class ButtonPrivate {

    private ButtonPrivate() {
    }

    public static Button getButton() {
        return Button.getButton();
    }

    /**
     * Makes the SDK's configuration once the Button has a context.
     */
    public static void initConfig(ButtonApi api, CommandExecutor commandExecutor) {
        SdkConfig.init(api, commandExecutor);
    }
}
