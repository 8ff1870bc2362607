package com.usebutton.sdk.internal;

import com.usebutton.sdk.internal.api.ButtonApi;
import com.usebutton.sdk.internal.commands.ConfigCommand;
import com.usebutton.sdk.internal.core.CommandExecutor;
import com.usebutton.sdk.internal.core.FailableReceiver;
import com.usebutton.sdk.internal.models.Theme;
import com.usebutton.sdk.internal.util.ButtonLog;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

/**
 * The partner's configuration for the SDK in the device's language: the cards' theme and the
 * strings that replace the bundled ones. It exists once the SDK has a context, and is initialized
 * once the first configuration has arrived.
 */
public class SdkConfig {

    private static final String TAG = "SdkConfig";

    private static SdkConfig instance;

    private final ButtonApi api;
    private final CommandExecutor commandExecutor;

    private volatile boolean initialized;
    private volatile Theme theme = Theme.DEFAULT;
    private volatile Map<String, String> customStrings = new HashMap<>();

    private SdkConfig(ButtonApi api, CommandExecutor commandExecutor) {
        this.api = api;
        this.commandExecutor = commandExecutor;
    }

    /**
     * @return the configuration, or null before the SDK has a context
     */
    public static synchronized SdkConfig getInstance() {
        return instance;
    }

    /**
     * Makes the configuration on the first call and starts loading it.
     */
    static synchronized SdkConfig init(ButtonApi api, CommandExecutor commandExecutor) {
        if (instance == null) {
            instance = new SdkConfig(api, commandExecutor);
            instance.refreshConfig();
        }
        return instance;
    }

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Loads the configuration again for the current locale.
     */
    public void refreshConfig() {
        commandExecutor.dispatch(new ConfigCommand(api, Locale.getDefault().toLanguageTag(), new FailableReceiver<JSONObject>() {
            @Override
            public void onResult(JSONObject result) {
                apply(result);
            }

            @Override
            public void onError() {
                ButtonLog.warn(TAG, "Couldn't load the configuration");
            }
        }));
    }

    void apply(JSONObject json) {
        theme = Theme.fromJson(json.optJSONObject("theme"));
        Map<String, String> strings = new HashMap<>();
        JSONObject stringsJson = json.optJSONObject("strings");
        if (stringsJson != null) {
            Iterator<String> keys = stringsJson.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                strings.put(key, stringsJson.optString(key));
            }
        }
        customStrings = strings;
        initialized = true;
    }

    public Theme getTheme() {
        return theme;
    }

    /**
     * @return the partner's string for this key, or null to use the bundled one
     */
    public String getCustomString(String key) {
        return customStrings.get(key);
    }
}
