/*
 * Action that turns a list of debug log items into dialog rows, last list item on top, each
 * showing the formatted time, the level and the message.
 */
package com.teltania.foursquared.fragments;

import android.app.AlertDialog;

import com.ixtaren.pilgrim.DebugLogItem;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;

import rx.functions.Action1;

/**
 * Shows the SDK's debug log in a dialog, newest item first.
 */
class ShowRadarLogsAction implements Action1<List<DebugLogItem>> {
    private final RadarDebugSettingsFragment fragment;

    ShowRadarLogsAction(RadarDebugSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(List<DebugLogItem> logs) {
        DateFormat format = DateFormat.getDateTimeInstance();
        CharSequence[] rows = new CharSequence[logs.size()];
        for (int i = 0; i < rows.length; i++) {
            // The index is mirrored: with 3 logs, row 0 takes item 2 and row 2 takes item 0; an
            // empty list gives a dialog with no rows.
            DebugLogItem item = logs.get(logs.size() - 1 - i);
            rows[i] = format.format(new Date(item.getTimestamp())) + " " + item.getLevel() + "\n" + item.getMessage();
        }
        new AlertDialog.Builder(fragment.getActivity())
                .setTitle("Radar Logs")
                .setItems(rows, null)
                .show();
    }
}
