/*
 * Wraps ButtonApi.getConfig in a Command so the blocking request runs on the command executor;
 * SdkConfig dispatches it with the default locale's language tag.
 */
package com.usebutton.sdk.internal.commands;

import com.usebutton.sdk.internal.api.ButtonApi;
import com.usebutton.sdk.internal.core.Command;
import com.usebutton.sdk.internal.core.FailableReceiver;

import org.json.JSONObject;

/**
 * Fetches the SDK's configuration for a locale.
 */
public class ConfigCommand extends Command<JSONObject> {

    private final ButtonApi api;
    private final String locale;

    public ConfigCommand(ButtonApi api, String locale, FailableReceiver<JSONObject> receiver) {
        super(receiver);
        this.api = api;
        this.locale = locale;
    }

    @Override
    protected JSONObject execute() throws Exception {
        // Any IO or JSON failure propagates out of execute.
        return api.getConfig(locale);
    }
}
