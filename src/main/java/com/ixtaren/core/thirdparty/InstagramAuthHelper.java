package com.ixtaren.core.thirdparty;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.ixtaren.core.Logger;

/**
 * The Instagram authorization of {@link InstagramFragment}: the app's Instagram id and the
 * redirect address come from the manifest's meta-data; the authorize page sends the browser to
 * the redirect address with the authorization code.
 */
class InstagramAuthHelper {

    static final String TAG = InstagramAuthHelper.class.getSimpleName();

    static final String META_APP_ID = "com.ixtaren.core.thirdparty.InstagramAppId";
    static final String META_REDIRECT = "com.ixtaren.core.thirdparty.InstagramAppConnectRedirect";

    private final String appId;
    private final String redirectUrl;

    InstagramAuthHelper(Context context) {
        this.appId = getMetaDataString(context, META_APP_ID);
        this.redirectUrl = getMetaDataString(context, META_REDIRECT);
    }

    String getAuthUrl() {
        return "https://instagram.com/oauth/authorize?client_id=" + appId + "&redirect_uri=" + redirectUrl
                + "&response_type=code";
    }

    String getRedirectUrl() {
        return redirectUrl;
    }

    /**
     * The "code" parameter of the redirect address, or null when it has none.
     */
    static String extractCode(String url) {
        try {
            return Uri.parse(url).getQueryParameter("code");
        } catch (Exception e) {
            Logger.error(TAG, "Could not read the code from " + url, e);
            return null;
        }
    }

    private static String getMetaDataString(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            return info.metaData != null ? info.metaData.getString(key) : null;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
