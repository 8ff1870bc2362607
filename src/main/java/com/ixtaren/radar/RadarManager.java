package com.ixtaren.radar;

import com.ixtaren.core.Logger;

/**
 * The radar's one instance: its processor, and whether it logs its steps (it does while debug
 * logging is on, see {@link Logger#isDebugEnabled()}).
 */
public final class RadarManager {
    private static final RadarManager INSTANCE = new RadarManager();

    private final RadarProcessor processor = new RadarProcessor();

    private RadarManager() {
    }

    public static RadarManager getInstance() {
        return INSTANCE;
    }

    public RadarProcessor getProcessor() {
        return processor;
    }

    public boolean isDebugEnabled() {
        return Logger.isDebugEnabled();
    }
}
