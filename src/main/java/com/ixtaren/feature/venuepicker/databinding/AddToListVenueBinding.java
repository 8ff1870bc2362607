/*
 * Wraps an add_to_list_venue view that is already inflated. bind finds the included venue row, the
 * added label and the selection image by id. It then binds the row through
 * ListItemSearchVenueBinding and keeps all of them with the root view.
 */
package com.ixtaren.feature.venuepicker.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtaren.feature.venuepicker.R;

/**
 * The views of layout add_to_list_venue, looked up once by id (the role of a view binding class);
 * the included venue row has its own binding.
 */
public final class AddToListVenueBinding {

    private final View rootView;

    public final ListItemSearchVenueBinding listItemSearchVenue;
    public final TextView tvAdded;
    public final ImageView ivSelection;

    private AddToListVenueBinding(View rootView, ListItemSearchVenueBinding listItemSearchVenue, TextView tvAdded,
            ImageView ivSelection) {
        this.rootView = rootView;
        this.listItemSearchVenue = listItemSearchVenue;
        this.tvAdded = tvAdded;
        this.ivSelection = ivSelection;
    }

    public View getRoot() {
        return rootView;
    }

    public static AddToListVenueBinding bind(View rootView) {
        View listItemSearchVenue = rootView.findViewById(R.id.listItemSearchVenue);
        TextView tvAdded = rootView.findViewById(R.id.tvAdded);
        ImageView ivSelection = rootView.findViewById(R.id.ivSelection);
        if (listItemSearchVenue == null || tvAdded == null || ivSelection == null) {
            // The nested conditional names only the first missing id in the order checked; e.g.
            // with tvAdded and ivSelection both absent, the message names tvAdded.
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(
                    listItemSearchVenue == null ? R.id.listItemSearchVenue : tvAdded == null ? R.id.tvAdded : R.id.ivSelection));
        }
        // The included row is bound only after these checks, so its own bind can still throw if
        // venueView, tvSubtitle or ivIcon is missing inside it.
        return new AddToListVenueBinding(rootView, ListItemSearchVenueBinding.bind(listItemSearchVenue), tvAdded, ivSelection);
    }
}
