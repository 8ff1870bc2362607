package com.ixtaren.common.global;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Experiment switches by key. A key is on when the server's experiment list names it, unless a
 * local override (set on the experiments debug screen) says otherwise. Overrides are kept in memory
 * until saveOverrides writes them; they are read back at start by GlobalPrefs.init.
 */
public final class FeatureFlags {

    static final String PREFS_NAME = "feature_flag_overrides";

    private static final Set<String> enabledExperiments = new HashSet<>();
    private static final Map<String, Boolean> overrides = new HashMap<>();

    private static final FeatureFlags INSTANCE = new FeatureFlags();

    // Set when the enabled keys change, until a screen that builds its menu from them reads it.
    private static boolean pendingMenuUpdate;

    private FeatureFlags() {
    }

    public static FeatureFlags get() {
        return INSTANCE;
    }

    /**
     * Whether the flags changed since the last call; reading clears it, as the caller rebuilds its menu.
     */
    public boolean hasPendingMenuUpdate() {
        synchronized (FeatureFlags.class) {
            boolean pending = pendingMenuUpdate;
            pendingMenuUpdate = false;
            return pending;
        }
    }

    /**
     * The effective state: the override when there is one, else the server default.
     */
    public static synchronized boolean isEnabled(String key) {
        Boolean override = overrides.get(key);
        if (override != null) {
            return override;
        }
        return isEnabledByDefault(key);
    }

    /**
     * The server default, ignoring overrides.
     */
    public static synchronized boolean isEnabledByDefault(String key) {
        return enabledExperiments.contains(key);
    }

    /**
     * Replaces the server's list of enabled experiments.
     */
    public static synchronized void setEnabledExperiments(Collection<String> keys) {
        Set<String> before = new HashSet<>(enabledExperiments);
        enabledExperiments.clear();
        if (keys != null) {
            enabledExperiments.addAll(keys);
        }
        pendingMenuUpdate |= !before.equals(enabledExperiments);
    }

    /**
     * The keys of the experiments the server's list names, in no particular order.
     */
    public static synchronized Set<String> getEnabledExperiments() {
        return new HashSet<>(enabledExperiments);
    }

    public static synchronized void setOverride(String key, boolean enabled) {
        overrides.put(key, enabled);
        pendingMenuUpdate = true;
    }

    public static synchronized void removeOverride(String key) {
        overrides.remove(key);
    }

    public static synchronized void clearOverrides() {
        overrides.clear();
    }

    /**
     * Writes the current overrides, replacing the stored ones.
     */
    public static synchronized void saveOverrides(Context context) {
        SharedPreferences.Editor editor = prefs(context).edit().clear();
        for (Map.Entry<String, Boolean> entry : overrides.entrySet()) {
            editor.putBoolean(entry.getKey(), entry.getValue());
        }
        editor.apply();
    }

    /**
     * Replaces the overrides in memory with the stored ones.
     */
    static synchronized void loadOverrides(Context context) {
        overrides.clear();
        for (Map.Entry<String, ?> entry : prefs(context).getAll().entrySet()) {
            if (entry.getValue() instanceof Boolean) {
                overrides.put(entry.getKey(), (Boolean) entry.getValue());
            }
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
