package com.ixtaren.pilgrim.app;

import android.content.Context;

import com.ixtaren.common.app.radar.RadarLogEntry;
import com.ixtaren.pilgrim.DebugLogItem;
import com.ixtaren.pilgrim.PilgrimSdk;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The radar log as the debug screen reads it: the SDK's kept debug log, oldest first, one entry a
 * line with its level as the entry's type.
 */
public final class PilgrimLogger {

    private final List<RadarLogEntry> log = new ArrayList<>();

    public synchronized void load(Context context) {
        log.clear();
        for (DebugLogItem item : PilgrimSdk.with(context).getLogStore().getItems()) {
            String message = item.getException() != null ? item.getMessage() + "\n" + item.getException() : item.getMessage();
            log.add(new RadarLogEntry(item.getTimestamp(), item.getLevel().name().toLowerCase(Locale.US), message));
        }
    }

    public synchronized List<RadarLogEntry> getLog() {
        return new ArrayList<>(log);
    }

    public synchronized void clear(Context context) {
        PilgrimSdk.with(context).getLogStore().clear(context);
        log.clear();
    }
}
