package com.teltania.foursquared.util;

import android.content.ActivityNotFoundException;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.ixtaren.core.Logger;
import com.ixtaren.lib.types.ActivityNavigation;

/**
 * Opens the place a server-sent navigation object points at.
 */
public final class Navigation {

    private static final String TAG = Navigation.class.getSimpleName();

    private Navigation() {
    }

    /**
     * Opens the target of an ActivityNavigation: its url, or its fallback url when the first cannot
     * be opened. Other objects, and navigations without a url, open nothing.
     */
    public static void navigate(Fragment fragment, Object object) {
        if (!(object instanceof ActivityNavigation) || fragment.getActivity() == null) {
            return;
        }
        ActivityNavigation.Target target = ((ActivityNavigation) object).getTarget();
        if (target == null) {
            return;
        }
        if (!TextUtils.isEmpty(target.getUrl()) && open(fragment, target.getUrl())) {
            return;
        }
        if (!TextUtils.isEmpty(target.getUrlFallback())) {
            open(fragment, target.getUrlFallback());
        }
    }

    private static boolean open(Fragment fragment, String url) {
        try {
            fragment.startActivity(UrlIntents.create(fragment.getActivity(), null, url, true));
            return true;
        } catch (ActivityNotFoundException e) {
            Logger.warn(TAG, "No screen for " + url);
            return false;
        }
    }
}
