package com.ixtaren.core.settings;

import com.ixtaren.network.AppConfig;

/**
 * The client's settings as the web pages are told them (in their cookies).
 */
public final class ClientCredentials {

    private static final ClientCredentials INSTANCE = new ClientCredentials();

    private ClientCredentials() {
    }

    public static ClientCredentials getInstance() {
        return INSTANCE;
    }

    /**
     * The language the app shows its content in.
     */
    public String getLanguage() {
        return AppConfig.getLanguage();
    }
}
