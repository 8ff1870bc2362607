/*
 * Lists venues with a name and a single address line, and hands the tapped venue to the callback.
 * The address line shows the street if there is one, otherwise the city line, otherwise nothing.
 * VenueDuplicateAdapter reuses these rows to show duplicate candidates.
 */
package com.ixtaren.common.app.addvenue;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtaren.common.R;
import com.ixtaren.common.util.AddressFormatter;
import com.ixtaren.common.widget.BaseRecyclerAdapter;
import com.ixtaren.lib.types.Venue;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Venues found by a search: name and address per row. Tapping a row hands its venue to the
 * callback.
 */
public class VenueSearchAdapter extends BaseRecyclerAdapter<Venue, VenueSearchAdapter.ViewHolder> {

    private final Function1<? super Venue, Unit> onVenueClicked;

    public VenueSearchAdapter(Context context, Function1<? super Venue, Unit> onVenueClicked) {
        super(context);
        this.onVenueClicked = onVenueClicked;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates list_item_venue_duplicate; the ViewHolder looks up tvName and tvAddress in that
        // layout.
        final ViewHolder holder = new ViewHolder(getLayoutInflater().inflate(R.layout.list_item_venue_duplicate, parent, false));
        // The position is read when the row is tapped, so a recycled row reports its current
        // venue. NO_POSITION ignores the tap.
        holder.itemView.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                onVenueClicked.invoke(getItem(position));
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Venue venue = getItem(position);
        holder.tvName.setText(venue.getName());
        String address = AddressFormatter.formatStreet(venue);
        // The street comes first and the city line is the fallback. For example, a venue with no
        // street but with a city shows its city line, and a venue with neither hides the address
        // line.
        if (TextUtils.isEmpty(address)) {
            address = AddressFormatter.formatCityLine(venue);
        }
        holder.tvAddress.setText(address);
        // GONE instead of INVISIBLE lets the row shrink to the name when there is no address line.
        holder.tvAddress.setVisibility(TextUtils.isEmpty(address) ? View.GONE : View.VISIBLE);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        final TextView tvName;
        final TextView tvAddress;

        ViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tvName);
            tvAddress = (TextView) itemView.findViewById(R.id.tvAddress);
        }
    }
}
