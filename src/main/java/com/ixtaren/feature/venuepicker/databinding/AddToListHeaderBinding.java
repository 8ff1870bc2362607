/*
 * Wraps an add_to_list_header view that is already inflated: bind looks up its tvHeader text view
 * once and keeps it with the root view.
 */
package com.ixtaren.feature.venuepicker.databinding;

import android.view.View;
import android.widget.TextView;

import com.ixtaren.feature.venuepicker.R;

/**
 * The views of layout add_to_list_header, looked up once by id (the role of a view binding class).
 */
public final class AddToListHeaderBinding {

    private final View rootView;

    public final TextView tvHeader;

    private AddToListHeaderBinding(View rootView, TextView tvHeader) {
        this.rootView = rootView;
        this.tvHeader = tvHeader;
    }

    public View getRoot() {
        return rootView;
    }

    public static AddToListHeaderBinding bind(View rootView) {
        TextView tvHeader = rootView.findViewById(R.id.tvHeader);
        if (tvHeader == null) {
            // A missing view fails at bind time, with the id's full resource name in the message,
            // rather than later as a null field.
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tvHeader));
        }
        return new AddToListHeaderBinding(rootView, tvHeader);
    }
}
