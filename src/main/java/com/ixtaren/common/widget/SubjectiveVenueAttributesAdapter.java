/*
 * Binds VenueAttribute items to rows that show each attribute's display name and summary. A
 * ViewHolder finds the two text views once per inflated row, so each bind only sets text.
 */
package com.ixtaren.common.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtaren.common.R;
import com.ixtaren.lib.types.VenueAttribute;

/**
 * What most visitors say about a venue: each attribute's name with its summary (for example
 * "Noise" - "Quiet"). The rows are for reading only.
 */
public class SubjectiveVenueAttributesAdapter extends BaseRecyclerAdapter<VenueAttribute, SubjectiveVenueAttributesAdapter.ViewHolder> {

    public SubjectiveVenueAttributesAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed only for layout params; false leaves adding the row to the
        // RecyclerView.
        return new ViewHolder(getLayoutInflater().inflate(R.layout.list_item_venue_attribute, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The rows get no click handling here.
        VenueAttribute attribute = getItem(position);
        holder.tvName.setText(attribute.getDisplayName());
        holder.tvSummary.setText(attribute.getSummary());
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public final TextView tvName;
        public final TextView tvSummary;

        public ViewHolder(View itemView) {
            super(itemView);
            // Both views are looked up once here, so onBindViewHolder only sets their text.
            tvName = (TextView) itemView.findViewById(R.id.tvName);
            tvSummary = (TextView) itemView.findViewById(R.id.tvSummary);
        }
    }
}
