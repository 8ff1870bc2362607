package com.ixtaren.common.api;

import com.ixtaren.network.HttpConfig;
import com.teltania.foursquare.FoursquareApi;

import java.util.ArrayList;

/**
 * The server sets the debug settings can point the app at. Each target is written as
 * "api host, web host, oauth host": the API base, the web base and the OAuth token end point
 * without "https://", "/v2" and "/oauth2/access_token", as the debug settings write the current
 * one. The primary targets are the servers the settings are first filled with; the secondary
 * ones the servers the older API client names.
 */
public class ApiTargets {

    private static final ApiTargets INSTANCE = new ApiTargets();

    private static final String DEFAULT_WEB_BASE = "https://service.example";

    private final ArrayList<String> primaryTargets = new ArrayList<>();
    private final ArrayList<String> secondaryTargets = new ArrayList<>();

    ApiTargets() {
        HttpConfig defaults = HttpConfig.defaults();
        primaryTargets.add(target(defaults.getApiBase(), DEFAULT_WEB_BASE, defaults.getBase()));
        secondaryTargets.add(target(FoursquareApi.BASE_LOCATION_API, FoursquareApi.BASE_LOCATION_WEB,
                FoursquareApi.BASE_LOCATION_OAUTH));
    }

    public static ApiTargets get() {
        return INSTANCE;
    }

    private static String target(String apiUrl, String webUrl, String oauthUrl) {
        return String.format("%s, %s, %s", apiUrl, webUrl, oauthUrl)
                .replaceAll("https://", "").replaceAll("/v2", "").replaceAll("/oauth2/access_token", "");
    }

    public ArrayList<String> getPrimaryTargets() {
        return primaryTargets;
    }

    public ArrayList<String> getSecondaryTargets() {
        return secondaryTargets;
    }
}
