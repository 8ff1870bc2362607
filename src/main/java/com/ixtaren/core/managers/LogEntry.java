package com.ixtaren.core.managers;

import com.ixtaren.lib.types.FoursquareType;

/**
 * One logged unified-logging action as the debug list shows it: when it was logged, its name and
 * the whole action as text.
 */
public class LogEntry implements FoursquareType {

    private long timestamp;
    private String name;
    private String details;

    public LogEntry(long timestamp, String name, String details) {
        this.timestamp = timestamp;
        this.name = name;
        this.details = details;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getName() {
        return name;
    }

    public String getDetails() {
        return details;
    }
}
