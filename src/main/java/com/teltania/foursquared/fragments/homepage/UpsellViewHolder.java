/*
 * Holds the sign-up upsell row. The text view is found once in the constructor, and each bind sets
 * the upsell's text and installs a new click listener on the whole row.
 */
package com.teltania.foursquared.fragments.homepage;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixtaren.lib.types.SignupUpsell;
import com.teltania.foursquared.R;
import com.teltania.foursquared.widget.UpsellListener;

/**
 * Holder of the sign-up upsell row, view type 4: shows the upsell's text; a tap goes to the
 * listener.
 */
final class UpsellViewHolder extends RecyclerView.ViewHolder {

    private final TextView tvText;

    UpsellViewHolder(View itemView) {
        super(itemView);
        tvText = (TextView) itemView.findViewById(R.id.upsell_text);
    }

    /**
     * upsell must be non-null because its text is read directly, but listener may be null.
     */
    void bind(SignupUpsell upsell, final UpsellListener listener) {
        tvText.setText(upsell.getText());
        // Each bind replaces the previous listener, so a recycled row reports only to the latest
        // one.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener the row still takes taps but reports none.
                if (listener != null) {
                    listener.onUpsellClicked();
                }
            }
        });
    }
}
