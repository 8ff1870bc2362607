/*
 * Fills the rows of a list of expertise items, each with its icon, its name and a drag grabber.
 * Rows are always inflated from the edit layout, and the grabber is shown or hidden by the edit
 * mode fixed at construction. Because a recycled row can come from any position, every call resets
 * the text, image, grabber visibility and click state of that row.
 */
package com.teltania.foursquared.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixtaren.common.widget.BaseListAdapter;
import com.ixtaren.lib.types.Expertise;
import com.teltania.foursquared.R;

/**
 * Rows of a user's expertise: icon and name. In edit mode each row shows its drag handle, so the
 * list can be reordered.
 */
public class ExpertiseAdapter extends BaseListAdapter<Expertise> {

    private final View.OnClickListener itemClickListener;
    /**
     * Fixed for the adapter's lifetime; to switch modes, a new adapter must be made.
     */
    private final boolean editMode;

    public ExpertiseAdapter(Context context, View.OnClickListener itemClickListener, boolean editMode) {
        super(context);
        this.itemClickListener = itemClickListener;
        this.editMode = editMode;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated only when the list has no recycled row to offer; a reused row keeps its
            // layout and only its contents are replaced below.
            convertView = getInflater().inflate(R.layout.list_item_expertise_edit, parent, false);
        }
        Expertise expertise = getListItem(position);
        ImageView icon = (ImageView) convertView.findViewById(R.id.ivIcon);
        TextView name = (TextView) convertView.findViewById(R.id.tvTitle);
        View grabber = convertView.findViewById(R.id.ivGrabber);

        name.setText(expertise.getDisplayName());
        // Glide loads the icon asynchronously into this view; a recycled row's previous request is
        // replaced by this one.
        Glide.with(getContext()).load(expertise.getDisplayIcon()).into(icon);
        grabber.setVisibility(editMode ? View.VISIBLE : View.GONE);
        convertView.setOnClickListener(itemClickListener);
        // Clickability follows the listener, so with a null listener the row does not take taps.
        convertView.setClickable(itemClickListener != null);
        return convertView;
    }
}
