package com.ixtaren.pilgrim.app;

/**
 * The app-side Pilgrim parts the debug screens reach: the radar log.
 */
public final class PilgrimComponents {

    private static final PilgrimComponents INSTANCE = new PilgrimComponents();

    private final PilgrimLogger logger = new PilgrimLogger();

    private PilgrimComponents() {
    }

    public static PilgrimComponents getInstance() {
        return INSTANCE;
    }

    public PilgrimLogger getLogger() {
        return logger;
    }
}
