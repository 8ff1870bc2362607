package com.ixtaren.common.app.editvenue.attributes.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixtaren.common.R;
import com.ixtaren.lib.types.VenueAttribute;
import com.ixtaren.lib.types.VenueAttribute.Availability;
import com.ixtaren.lib.types.VenueAttribute.LineItem;

import java.util.ArrayList;

/**
 * The answers of one venue attribute, each a row with its name and a yes / no choice (neither
 * checked while unknown). An answer that needs another one (its prerequisite) is shown only while
 * that one is answered yes; answering anything but yes resets the answers that depend on it to
 * unknown. The adapter edits the line items in place.
 */
public class EditVenueAttributeLineItemsAdapter extends RecyclerView.Adapter<EditVenueAttributeLineItemsAdapter.ViewHolder> {

    private final LayoutInflater inflater;
    private ArrayList<LineItem> lineItems = new ArrayList<>();
    private final ArrayList<LineItem> shown = new ArrayList<>();

    public EditVenueAttributeLineItemsAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public ArrayList<LineItem> getLineItems() {
        return lineItems;
    }

    /**
     * The line items to edit; null edits none.
     */
    public void setLineItems(ArrayList<LineItem> lineItems) {
        this.lineItems = lineItems != null ? lineItems : new ArrayList<LineItem>();
        refresh();
    }

    private LineItem find(String name) {
        for (LineItem item : lineItems) {
            if (name != null && name.equals(item.getName())) {
                return item;
            }
        }
        return null;
    }

    private void refresh() {
        shown.clear();
        for (LineItem item : lineItems) {
            LineItem prerequisite = item.getPrerequisite() != null ? find(item.getPrerequisite()) : null;
            if (prerequisite == null || prerequisite.getAvailability() == Availability.YES) {
                shown.add(item);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Stores the answer; answers that need this one are reset (and those that need them in turn)
     * unless it is yes.
     */
    void answer(LineItem item, Availability availability) {
        item.setAvailability(availability);
        if (availability != Availability.YES) {
            resetDependents(item);
        }
        refresh();
    }

    private void resetDependents(LineItem item) {
        for (String name : item.getPrerequisiteFor()) {
            LineItem dependent = find(name);
            if (dependent != null && dependent != item) {
                dependent.setAvailability(Availability.UNKNOWN);
                resetDependents(dependent);
            }
        }
    }

    @Override
    public int getItemCount() {
        return shown.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.list_item_edit_venue_attribute_line_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final LineItem item = shown.get(position);
        holder.tvName.setText(item.getDisplayName());
        holder.rgAnswer.setOnCheckedChangeListener(null);
        if (item.getAvailability() == Availability.YES) {
            holder.rbYes.setChecked(true);
        } else if (item.getAvailability() == Availability.NO) {
            holder.rbNo.setChecked(true);
        } else {
            holder.rgAnswer.clearCheck();
        }
        holder.rgAnswer.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.rbYes) {
                answer(item, Availability.YES);
            } else if (checkedId == R.id.rbNo) {
                answer(item, Availability.NO);
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        final TextView tvName;
        final RadioGroup rgAnswer;
        final RadioButton rbYes;
        final RadioButton rbNo;

        ViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tvName);
            rgAnswer = (RadioGroup) itemView.findViewById(R.id.rgAnswer);
            rbYes = (RadioButton) itemView.findViewById(R.id.rbYes);
            rbNo = (RadioButton) itemView.findViewById(R.id.rbNo);
        }
    }
}
