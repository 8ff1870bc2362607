package com.ixtaren.core.fragments;

import com.ixtaren.lib.types.Plugin;
import com.ixtaren.lib.types.PluginType;

/**
 * What {@link WebViewForPluginsFragment} shows: a plugin's post on a check-in (the post and the
 * check-in id), or the plugin itself when the user connects it.
 */
class PluginState {

    private final WebViewForPluginsFragment fragment;
    private final PluginType pluginType;
    private final Plugin plugin;
    private final String checkinId;

    PluginState(WebViewForPluginsFragment fragment, PluginType pluginType, Plugin plugin, String checkinId) {
        this.fragment = fragment;
        this.pluginType = pluginType;
        this.plugin = plugin;
        this.checkinId = checkinId;
    }

    PluginType getPluginType() {
        return pluginType;
    }

    Plugin getPlugin() {
        return plugin;
    }

    String getCheckinId() {
        return checkinId;
    }

    /**
     * A plugin opened without a post is being connected: its pages are told that the app
     * authorizes it.
     */
    boolean requiresNativeAuthorize() {
        return pluginType == null && plugin != null;
    }
}
