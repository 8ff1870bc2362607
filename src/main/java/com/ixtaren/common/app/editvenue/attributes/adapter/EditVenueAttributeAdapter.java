package com.ixtaren.common.app.editvenue.attributes.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.ixtaren.common.R;
import com.ixtaren.common.widget.ClickableRecyclerAdapter;
import com.ixtaren.common.widget.SubjectiveVenueAttributesAdapter;
import com.ixtaren.lib.types.VenueAttribute;

import java.util.List;

/**
 * The editable attributes of one section (food and drink, features): each attribute's name with a
 * summary of its answers. A row tap goes to clicks(), where the screen opens the attribute's editor.
 */
public class EditVenueAttributeAdapter extends ClickableRecyclerAdapter<VenueAttribute, SubjectiveVenueAttributesAdapter.ViewHolder> {

    public EditVenueAttributeAdapter(Context context) {
        super(context);
    }

    public List<VenueAttribute> getList() {
        return getItems();
    }

    @Override
    public SubjectiveVenueAttributesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SubjectiveVenueAttributesAdapter.ViewHolder holder = new SubjectiveVenueAttributesAdapter.ViewHolder(
                getLayoutInflater().inflate(R.layout.list_item_venue_attribute, parent, false));
        emitClicks(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(SubjectiveVenueAttributesAdapter.ViewHolder holder, int position) {
        VenueAttribute attribute = getItem(position);
        holder.tvName.setText(attribute.getDisplayName());
        holder.tvSummary.setText(attribute.getSummary());
    }
}
