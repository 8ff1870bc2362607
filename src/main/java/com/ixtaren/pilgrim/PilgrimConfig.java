package com.ixtaren.pilgrim;

import java.util.Map;

/**
 * The SDK settings the server hands out; kept by {@link com.ixtaren.internal.util.ConfigUtils}.
 */
public class PilgrimConfig {
    private boolean enabled = true;
    private Map<String, Boolean> flags;

    public PilgrimConfig() {
    }

    public PilgrimConfig(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Whether the server lets the SDK run at all; true until it says otherwise.
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * The server's switch of one SDK behaviour, by name (e.g. collectCarrierId); off unless it
     * turned it on.
     */
    public boolean getFlag(String name) {
        return flags != null && Boolean.TRUE.equals(flags.get(name));
    }
}
