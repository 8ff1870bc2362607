package com.ixtaren.core.network;

import android.os.SystemClock;

import com.ixtaren.core.Logger;

/**
 * Marks points of a screen's start (event name and value) with the time since the first mark of
 * that screen.
 */
public final class EventTimer {

    private static final String TAG = EventTimer.class.getSimpleName();
    private static final EventTimer INSTANCE = new EventTimer();

    private final java.util.Map<String, Long> starts = new java.util.HashMap<>();

    private EventTimer() {
    }

    public static EventTimer get() {
        return INSTANCE;
    }

    public synchronized void mark(String screen, String event, long value) {
        long now = SystemClock.elapsedRealtime();
        Long start = starts.get(screen);
        if (start == null) {
            start = now;
            starts.put(screen, start);
        }
        Logger.debug(TAG, screen + " " + event + " (" + value + ") at +" + (now - start) + " ms");
    }
}
