package com.teltania.foursquared.fragments;

import com.ixtaren.lib.FoursquareLocation;
import com.ixtaren.pilgrim.DebugLogItem;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;

import rx.functions.Func2;

/**
 * Joins the debug log and the radar's last locations into the plain text body of the log email:
 * one line per log item (time, level, message, then any stack trace), then one line per location.
 */
class CombineRadarLogsFunction implements Func2<List<DebugLogItem>, List<FoursquareLocation>, String> {
    private final RadarDebugSettingsFragment fragment;

    CombineRadarLogsFunction(RadarDebugSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public String call(List<DebugLogItem> logs, List<FoursquareLocation> locations) {
        DateFormat format = DateFormat.getDateTimeInstance();
        StringBuilder sb = new StringBuilder();
        sb.append("Logs:").append("\n");
        for (DebugLogItem item : logs) {
            sb.append(format.format(new Date(item.getTimestamp()))).append(" ")
                    .append(item.getLevel()).append(" ")
                    .append(item.getMessage()).append("\n");
            if (item.getException() != null) {
                sb.append(item.getException()).append("\n");
            }
        }
        sb.append("\n").append("Locations:").append("\n");
        for (FoursquareLocation location : locations) {
            sb.append(format.format(new Date(location.getTime()))).append(" ")
                    .append(location.getLatitude()).append(",").append(location.getLongitude())
                    .append(" acc ").append(location.getAccuracy()).append("\n");
        }
        return sb.toString();
    }
}
