/*
 * Shows address search results in a RecyclerView using the platform's two-line list row, with
 * text1 holding the first address line and text2 the locality. setAddresses swaps the whole list
 * and redraws every row. Each bound row captures its own Address, so a tap reports the address
 * shown in that row to whichever listener is set when the tap happens.
 */
package com.ixtaren.common.adapter;

import android.content.Context;
import android.location.Address;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The addresses an address search found, one row each: the first address line over the town.
 * Tapping a row hands its address to the listener.
 */
public class AddressResultsAdapter extends RecyclerView.Adapter<AddressResultsAdapter.ViewHolder> {

    public interface AddressSelectedListener {
        void onAddressSelected(Address address);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView line;
        final TextView locality;

        ViewHolder(View itemView) {
            super(itemView);
            line = (TextView) itemView.findViewById(android.R.id.text1);
            locality = (TextView) itemView.findViewById(android.R.id.text2);
        }
    }

    private final LayoutInflater inflater;
    /**
     * Starts empty and never becomes null, because setAddresses replaces null with an empty list;
     * getItemCount and onBindViewHolder rely on that.
     */
    private List<Address> addresses = new ArrayList<>();
    private AddressSelectedListener addressSelectedListener;

    public AddressResultsAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setAddressSelectedListener(AddressSelectedListener listener) {
        addressSelectedListener = listener;
    }

    /**
     * Shows these addresses instead of the earlier ones; null shows none.
     */
    public void setAddresses(List<Address> addresses) {
        this.addresses = addresses != null ? addresses : new ArrayList<Address>();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return addresses.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(android.R.layout.simple_list_item_2, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Address address = addresses.get(position);
        holder.line.setText(address.getAddressLine(0));
        holder.locality.setText(address.getLocality());
        // The listener field is read when the row is tapped, not when it is bound, so a listener
        // set after binding still gets taps; with none set, the tap is ignored.
        holder.itemView.setOnClickListener(v -> {
            if (addressSelectedListener != null) {
                addressSelectedListener.onAddressSelected(address);
            }
        });
    }
}
