package com.ixtaren.network;

/**
 * The name under which part of the app reads the server addresses and language: the one
 * ApiConfig.
 */
public final class AppConfig {

    private AppConfig() {
    }

    public static ApiConfig getInstance() {
        return ApiConfig.getInstance();
    }

    public static ApiConfig get() {
        return ApiConfig.getInstance();
    }

    public static String getLanguage() {
        return ApiConfig.getInstance().getLanguage();
    }
}
