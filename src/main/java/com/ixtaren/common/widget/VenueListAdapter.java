package com.ixtaren.common.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtaren.common.R;
import com.ixtaren.common.util.AddressFormatter;
import com.ixtaren.lib.types.Venue;

/**
 * A plain list of venues: name and address per row (the street, or the city line when the venue
 * has no street). The list's own item click tells which venue was picked.
 */
public class VenueListAdapter extends BaseListAdapter<Venue> {

    public VenueListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : getLayoutInflater().inflate(R.layout.list_item_venue_duplicate, parent, false);
        Venue venue = getItem(position);
        ((TextView) row.findViewById(R.id.tvName)).setText(venue.getName());

        TextView addressText = (TextView) row.findViewById(R.id.tvAddress);
        String address = AddressFormatter.formatStreet(venue);
        if (TextUtils.isEmpty(address)) {
            address = AddressFormatter.formatCityLine(venue);
        }
        addressText.setText(address);
        addressText.setVisibility(TextUtils.isEmpty(address) ? View.GONE : View.VISIBLE);
        return row;
    }
}
