package com.teltania.foursquared.util;

import android.content.ActivityNotFoundException;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.ixtaren.core.Logger;
import com.ixtaren.lib.types.ActivityNavigation;
import com.ixtaren.lib.types.ImageAd;

/**
 * Opens what a server-sent target or ad points at from a screen.
 */
public final class NavigationHelper {

    private static final String TAG = NavigationHelper.class.getSimpleName();

    private NavigationHelper() {
    }

    /**
     * Opens the target's url, or its fallback url when the first cannot be opened. A target
     * without a url opens nothing.
     */
    public static void open(Fragment fragment, ActivityNavigation.Target target) {
        if (target == null || fragment.getActivity() == null) {
            return;
        }
        if (!TextUtils.isEmpty(target.getUrl()) && openUrl(fragment, target.getUrl())) {
            return;
        }
        if (!TextUtils.isEmpty(target.getUrlFallback())) {
            openUrl(fragment, target.getUrlFallback());
        }
    }

    public static void openTarget(Fragment fragment, ActivityNavigation.Target target) {
        open(fragment, target);
    }

    /**
     * Opens what a tapped image ad points at.
     */
    public static void open(Fragment fragment, ImageAd imageAd) {
        ImageAdHelper.openImageAd(fragment, imageAd);
    }

    private static boolean openUrl(Fragment fragment, String url) {
        try {
            fragment.startActivity(UrlIntents.create(fragment.getActivity(), null, url, true));
            return true;
        } catch (ActivityNotFoundException e) {
            Logger.warn(TAG, "No screen for " + url);
            return false;
        }
    }
}
