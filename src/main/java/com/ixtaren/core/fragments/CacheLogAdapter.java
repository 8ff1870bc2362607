/*
 * Shows each cache log entry as a single text row in the list, reusing recycled row views.
 */
package com.ixtaren.core.fragments;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtaren.common.widget.BaseListAdapter;
import com.ixtaren.core.R;
import com.ixtaren.core.util.CacheLogEntry;

/**
 * Rows of {@link CacheLogListFragment}: one line per cache entry.
 */
class CacheLogAdapter extends BaseListAdapter<CacheLogEntry> {

    CacheLogAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates the row layout only when the list has no recycled view to hand back, and a
        // recycled row just gets its text replaced.
        if (convertView == null) {
            // Passing false leaves attaching to the list, and the parent is given only for its
            // layout parameters.
            convertView = getLayoutInflater().inflate(R.layout.list_item_http_log, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.text)).setText(getItem(position).toString());
        return convertView;
    }
}
