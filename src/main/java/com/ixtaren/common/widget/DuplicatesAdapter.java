package com.ixtaren.common.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtaren.common.R;
import com.ixtaren.common.util.AddressFormatter;
import com.ixtaren.lib.types.Venue;

import java.util.List;

/**
 * Venues that may be the place the user is adding: name and address per row. Tapping a row picks
 * that venue; where adding is offered, a row's add button asks for that venue to be created.
 */
public class DuplicatesAdapter extends BaseListAdapter<Venue> {

    public interface DuplicateListener {
        void onVenueSelected(Venue venue);

        void onAddVenueRequested(Venue venue);
    }

    private final boolean addable;
    private DuplicateListener listener;

    public DuplicatesAdapter(Context context, boolean addable) {
        super(context);
        this.addable = addable;
    }

    public void setVenues(List<Venue> venues) {
        setItems(venues);
    }

    public void setListener(DuplicateListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Venue venue = getItem(position);
        // Rows are made fresh: the add button is added to the row's layout by code.
        LinearLayout row = (LinearLayout) getLayoutInflater().inflate(R.layout.list_item_venue_duplicate, parent, false);
        ((TextView) row.findViewById(R.id.tvName)).setText(venue.getName());

        TextView addressText = (TextView) row.findViewById(R.id.tvAddress);
        String address = AddressFormatter.formatStreet(venue);
        if (TextUtils.isEmpty(address)) {
            address = AddressFormatter.formatCityLine(venue);
        }
        addressText.setText(address);
        addressText.setVisibility(TextUtils.isEmpty(address) ? View.GONE : View.VISIBLE);

        row.setOnClickListener(v -> {
            if (listener != null) {
                listener.onVenueSelected(venue);
            }
        });
        if (addable) {
            TextView addButton = new TextView(getContext());
            addButton.setText(R.string.add);
            addButton.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onAddVenueRequested(venue);
                }
            });
            row.addView(addButton);
        }
        return row;
    }
}
