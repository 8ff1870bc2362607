/*
 * Wraps an upsell_dialog view that is already inflated: bind looks up its title, message and two
 * buttons by id once. Its public final fields then give callers those views with no further
 * lookups, and getRoot returns the view bind was given.
 */
package com.ixtaren.feature.venuepicker.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixtaren.feature.venuepicker.R;

/**
 * The views of layout upsell_dialog, looked up once by id (the role of a view binding class).
 */
public final class UpsellDialogBinding {

    private final View rootView;

    public final TextView title;
    public final TextView message;
    public final Button primaryButton;
    public final Button secondaryButton;

    /**
     * Private, so instances come only from bind, which has already checked that none of the views
     * is null.
     */
    private UpsellDialogBinding(View rootView, TextView title, TextView message, Button primaryButton,
            Button secondaryButton) {
        this.rootView = rootView;
        this.title = title;
        this.message = message;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
    }

    public View getRoot() {
        return rootView;
    }

    /**
     * Throws NullPointerException naming the id when the view lacks one of the layout's views.
     */
    public static UpsellDialogBinding bind(View rootView) {
        TextView title = rootView.findViewById(R.id.title);
        TextView message = rootView.findViewById(R.id.message);
        Button primaryButton = rootView.findViewById(R.id.primary_button);
        Button secondaryButton = rootView.findViewById(R.id.secondary_button);
        if (title == null || message == null || primaryButton == null || secondaryButton == null) {
            // The ternary chain checks in field order, so only the first missing id is named; e.g.
            // with message and secondary_button both absent, the message names message.
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(title == null ? R.id.title
                    : message == null ? R.id.message : primaryButton == null ? R.id.primary_button
                    : R.id.secondary_button));
        }
        return new UpsellDialogBinding(rootView, title, message, primaryButton, secondaryButton);
    }
}
