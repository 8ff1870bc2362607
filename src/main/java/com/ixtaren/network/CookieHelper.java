package com.ixtaren.network;

import android.webkit.CookieManager;

import com.ixtaren.common.app.support.SessionManager;
import com.ixtaren.core.settings.ClientCredentials;

/**
 * Puts the app's session cookies (the signed-in user's oauth_token and the language) on a site,
 * so pages opened in a web view are requested as that user.
 */
public final class CookieHelper {

    private static final CookieHelper INSTANCE = new CookieHelper();

    private CookieHelper() {
    }

    public static CookieHelper getInstance() {
        return INSTANCE;
    }

    public void applyCookies(CookieManager cookieManager, String url) {
        cookieManager.setCookie(url, "oauth_token=" + SessionManager.getInstance().getOauthToken());
        cookieManager.setCookie(url, "lang-pref=" + ClientCredentials.getInstance().getLanguage());
        cookieManager.flush();
    }
}
