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

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Venues that may be the same place as the one being added or edited: name and address per row.
 * Tapping a row hands its venue to the callback.
 */
public class VenueDuplicateAdapter extends BaseRecyclerAdapter<Venue, VenueDuplicateAdapter.ViewHolder> {

    private final Function1<? super Venue, Unit> onVenueChosen;

    public VenueDuplicateAdapter(Context context, Function1<? super Venue, Unit> onVenueChosen) {
        super(context);
        this.onVenueChosen = onVenueChosen;
    }

    public void setVenues(List<Venue> venues) {
        setItems(venues);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final ViewHolder holder = new ViewHolder(getLayoutInflater().inflate(R.layout.list_item_venue_duplicate, parent, false));
        holder.itemView.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                onVenueChosen.invoke(getItem(position));
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Venue venue = getItem(position);
        holder.tvName.setText(venue.getName());
        String address = AddressFormatter.formatStreet(venue);
        if (TextUtils.isEmpty(address)) {
            address = AddressFormatter.formatCityLine(venue);
        }
        holder.tvAddress.setText(address);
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
