/*
 * Wraps a venue search result row that is already inflated: bind looks up the styled venue text,
 * the subtitle and the icon by id and keeps them with the root view. AddToListVenueBinding uses it
 * for its included row.
 */
package com.ixtaren.feature.venuepicker.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtaren.feature.venuepicker.R;
import com.teltania.foursquared.widget.StyledTextViewWithSpans;

/**
 * The views of layout add_to_list_search_venue (a venue search result row), looked up once by id
 * (the role of a view binding class).
 */
public final class ListItemSearchVenueBinding {

    private final View rootView;

    public final StyledTextViewWithSpans venueView;
    public final TextView tvSubtitle;
    public final ImageView ivIcon;

    private ListItemSearchVenueBinding(View rootView, StyledTextViewWithSpans venueView, TextView tvSubtitle, ImageView ivIcon) {
        this.rootView = rootView;
        this.venueView = venueView;
        this.tvSubtitle = tvSubtitle;
        this.ivIcon = ivIcon;
    }

    public View getRoot() {
        return rootView;
    }

    public static ListItemSearchVenueBinding bind(View rootView) {
        // The generic findViewById result is cast to each local's declared type, so a view of
        // another class under the id throws ClassCastException.
        StyledTextViewWithSpans venueView = rootView.findViewById(R.id.venueView);
        TextView tvSubtitle = rootView.findViewById(R.id.tvSubtitle);
        ImageView ivIcon = rootView.findViewById(R.id.ivIcon);
        if (venueView == null || tvSubtitle == null || ivIcon == null) {
            // When several are missing, only the first in the order venueView, tvSubtitle, ivIcon
            // is named.
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(
                    venueView == null ? R.id.venueView : tvSubtitle == null ? R.id.tvSubtitle : R.id.ivIcon));
        }
        return new ListItemSearchVenueBinding(rootView, venueView, tvSubtitle, ivIcon);
    }
}
