// Stand-in for the HTC BlinkFeed plugin SDK (no public artifact is served). It holds only what the
// plugin code calls, plus the small host side that finds a plugin through its annotation, injects
// the context and asks its providers for the account and the timeline.
package com.htc.blinkfeed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.htc.blinkfeed.annotation.BlinkFeedPlugin;
import com.htc.blinkfeed.annotation.Inject;
import com.htc.blinkfeed.data.Timeline;
import com.htc.blinkfeed.provider.IdentityProvider;
import com.htc.blinkfeed.provider.TimelineProvider;

import java.lang.reflect.Field;

public final class BlinkFeed {

    private BlinkFeed() {
    }

    public static Timeline createTimeline() {
        return new Timeline();
    }

    /** The meta-data name under which an app's manifest names its plugin class. */
    public static final String PLUGIN_META_DATA = "com.htc.blinkfeed.plugin";

    /**
     * Host side: the plugin class the app's manifest names in its application meta-data
     * {@link #PLUGIN_META_DATA}; null when the app declares none.
     */
    public static Class<?> findPlugin(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            String name = metaData == null ? null : metaData.getString(PLUGIN_META_DATA);
            return name == null ? null : Class.forName(name, true, context.getClassLoader());
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            throw new IllegalStateException("Cannot load the BlinkFeed plugin of " + context.getPackageName(), e);
        }
    }

    /** Host side: the plugin's identity provider, with its context injected. */
    public static IdentityProvider identityProvider(Context context, Class<?> plugin) {
        return create(context, annotationOf(plugin).identityProvider());
    }

    /** Host side: the plugin's timeline provider, with its context injected. */
    public static TimelineProvider timelineProvider(Context context, Class<?> plugin) {
        return create(context, annotationOf(plugin).timelineProvider());
    }

    public static BlinkFeedPlugin annotationOf(Class<?> plugin) {
        BlinkFeedPlugin annotation = plugin.getAnnotation(BlinkFeedPlugin.class);
        if (annotation == null) {
            throw new IllegalArgumentException(plugin.getName() + " is not a BlinkFeed plugin");
        }
        return annotation;
    }

    private static <T> T create(Context context, Class<? extends T> type) {
        try {
            T provider = type.getDeclaredConstructor().newInstance();
            for (Field field : type.getFields()) {
                Inject inject = field.getAnnotation(Inject.class);
                if (inject != null && "context".equals(inject.name())) {
                    field.set(provider, context);
                }
            }
            return provider;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + type.getName(), e);
        }
    }
}
