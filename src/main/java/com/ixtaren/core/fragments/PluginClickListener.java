/*
 * Hands the plugin's own URL to the fragment's loadUrl when the plugin button is tapped, reading
 * the plugin from the fragment's plugin state.
 */
package com.ixtaren.core.fragments;

import android.text.TextUtils;
import android.view.View;

import com.ixtaren.lib.types.Plugin;

/**
 * The plugin button of {@link WebViewForPluginsFragment}: opens the plugin's own page.
 */
class PluginClickListener implements View.OnClickListener {

    private final WebViewForPluginsFragment fragment;

    PluginClickListener(WebViewForPluginsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Plugin plugin = fragment.pluginState.getPlugin();
        // Does nothing when the state holds no plugin or its URL is null or empty.
        if (plugin != null && !TextUtils.isEmpty(plugin.getUrl())) {
            fragment.loadUrl(plugin.getUrl());
        }
    }
}
