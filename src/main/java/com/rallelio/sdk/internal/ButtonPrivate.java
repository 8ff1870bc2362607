package com.rallelio.sdk.internal;

import com.rallelio.sdk.Button;
import com.rallelio.sdk.internal.api.ButtonApi;
import com.rallelio.sdk.internal.core.CommandExecutor;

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
