/*
 * Turns a list of beacon records into rows that each show one record's toString in a single text
 * view. Row views are reused through a holder stored as the view's tag.
 */
package com.teltania.foursquared.fragments;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixtaren.common.widget.BaseListAdapter;
import com.teltania.foursquared.R;
import com.teltania.foursquared.model.BeaconRecord;

/**
 * Rows of BeaconDebugFragment: one line of text per beacon seen.
 */
class BeaconAdapter extends BaseListAdapter<BeaconRecord> {

    BeaconAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row already carries its holder in its tag, so the layout is inflated and its
        // views are looked up only for new rows.
        BeaconDebugFragment$ViewHolder holder;
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.list_item_beacon, parent, false);
            holder = new BeaconDebugFragment$ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (BeaconDebugFragment$ViewHolder) convertView.getTag();
        }
        holder.tvBeaconText.setText(getItemAt(position).toString());
        return convertView;
    }
}
