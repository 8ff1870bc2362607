package com.ixtaren.pilgrim;

/**
 * The SDK settings the server hands out; kept by {@link com.ixtaren.internal.util.ConfigUtils}.
 */
public class PilgrimConfig {
    private boolean enabled = true;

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
}
