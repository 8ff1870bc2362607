/*
 * Lists venues the new one may lie inside, showing each one's name and street address, and checks
 * at most one of them. setSelectedVenue stores a single venue and rebinds every row, and each bind
 * compares that venue's id with the row's id. A tap only hands the venue to the callback; the
 * check changes only through setSelectedVenue.
 */
package com.ixtaren.common.app.addvenue;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtaren.common.R;
import com.ixtaren.common.util.AddressFormatter;
import com.ixtaren.common.widget.BaseRecyclerAdapter;
import com.ixtaren.lib.types.Venue;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Places the new venue may be inside of: name and address per row, the selected one checked
 * (matched by id). Tapping a row hands its venue to the callback.
 */
public class SuggestedSuperVenueRecyclerAdapter extends BaseRecyclerAdapter<Venue, SuggestedSuperVenueRecyclerAdapter.ViewHolder> {

    private final Function1<? super Venue, Unit> onVenueClicked;
    /**
     * Null means no row is checked. This venue need not be among the ones shown.
     */
    private Venue selectedVenue;

    public SuggestedSuperVenueRecyclerAdapter(Context context, Function1<? super Venue, Unit> onVenueClicked) {
        super(context);
        this.onVenueClicked = onVenueClicked;
    }

    public void setVenues(List<Venue> venues) {
        setItems(venues);
    }

    /**
     * The venue shown checked; null checks none.
     */
    public void setSelectedVenue(Venue venue) {
        selectedVenue = venue;
        // Every row is rebound, since both the old and the new checked rows must redraw.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final ViewHolder holder = new ViewHolder(getLayoutInflater().inflate(R.layout.list_item_super_venue, parent, false));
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
        holder.tvAddress.setText(address);
        // A null or empty street hides the address line with GONE, so the row shrinks to the name
        // alone.
        holder.tvAddress.setVisibility(TextUtils.isEmpty(address) ? View.GONE : View.VISIBLE);
        // A selected venue with a null id checks no row, not even a row whose id is also null.
        boolean selected = selectedVenue != null && selectedVenue.getId() != null
                && selectedVenue.getId().equals(venue.getId());
        // INVISIBLE keeps the check's space. setSelected lets a state-based background mark the
        // row as well.
        holder.ivCheck.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setSelected(selected);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        final TextView tvName;
        final TextView tvAddress;
        final ImageView ivCheck;

        ViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tvName);
            tvAddress = (TextView) itemView.findViewById(R.id.tvAddress);
            ivCheck = (ImageView) itemView.findViewById(R.id.ivCheck);
        }
    }
}
