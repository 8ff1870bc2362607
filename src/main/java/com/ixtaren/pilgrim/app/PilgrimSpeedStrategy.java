package com.ixtaren.pilgrim.app;

/**
 * How fast the radar samples, by the device's motion state.
 */
public final class PilgrimSpeedStrategy {

    public enum MotionState {
        MOVING,
        STOPPED
    }

    private PilgrimSpeedStrategy() {
    }
}
