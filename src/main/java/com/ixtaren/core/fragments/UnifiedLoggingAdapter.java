/*
 * Shows each logged action as a two-line row: the time it was logged, then the action's details.
 */
package com.ixtaren.core.fragments;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtaren.common.widget.BaseListAdapter;
import com.ixtaren.core.R;
import com.ixtaren.core.managers.LogEntry;

import java.util.Date;

/**
 * Rows of {@link UnifiedLoggingListFragment}: when each action was logged, then the action.
 */
class UnifiedLoggingAdapter extends BaseListAdapter<LogEntry> {

    UnifiedLoggingAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a row only when the list offers no recycled view, and recycled rows are reused
        // with new text.
        if (convertView == null) {
            convertView = getLayoutInflater().inflate(R.layout.list_item_http_log, parent, false);
        }
        // Date takes the timestamp as milliseconds since the epoch, and its toString prints it in
        // the default time zone, so rows read in local time.
        LogEntry entry = getItem(position);
        ((TextView) convertView.findViewById(R.id.text)).setText(new Date(entry.getTimestamp()) + "\n" + entry.getDetails());
        return convertView;
    }
}
