package com.ixtaren.radar;

/**
 * What handed a location to the radar processor; sent to the server with it.
 */
public enum RadarSource {
    SOURCE_LOCATION_CLIENT("locationClient"),
    SOURCE_BACKUP_TIMER("backupTimer");

    private final String value;

    RadarSource(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
