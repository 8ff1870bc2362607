/*
 * For API level 7, turns on overview mode so web pages load zoomed out to fit the view; everything
 * else comes from level 6.
 */
package com.teltania.foursquared.util;

import android.webkit.WebSettings;

/**
 * API level 7
 */
public class PlatformLevel7 extends PlatformLevel6 {

    @Override
    public void setLoadWithOverviewMode(WebSettings settings) {
        settings.setLoadWithOverviewMode(true);
    }
}
