/*
 * Shows one inventory entry on a card by filling three text views found by id among its children,
 * coloring them from the theme, and forwarding taps to a listener. bind must run after the layout
 * holding those ids is inside this view, because findViewById searches only this view's subtree.
 * The optional lines go through bindOptional, which hides or shows them.
 */
package com.usebutton.sdk.internal.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.usebutton.sdk.R;
import com.usebutton.sdk.internal.models.Inventory;
import com.usebutton.sdk.internal.models.Theme;
import com.usebutton.sdk.listeners.InventoryItemListener;

/**
 * One inventory entry on a card: its icon text, and its primary and secondary line.
 */
public class TwoLineInventoryView extends LinearLayout {

    public TwoLineInventoryView(Context context) {
        super(context);
    }

    public TwoLineInventoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A missing secondary line or icon text hides its view. A tap passes the entry to the listener.
     */
    public void bind(final Inventory inventory, Theme theme, final InventoryItemListener listener) {
        // A missing id yields null here, and the casts and setText calls below then throw.
        TextView primary = (TextView) findViewById(R.id.btn_inventory_primary);
        TextView secondary = (TextView) findViewById(R.id.btn_inventory_secondary);
        TextView iconText = (TextView) findViewById(R.id.btn_inventory_icon_text);

        primary.setText(inventory.getPrimary());
        primary.setTextColor(theme.getPrimaryTextColor());
        bindOptional(secondary, inventory.getSecondary(), theme.getSecondaryTextColor());
        bindOptional(iconText, inventory.getIconText(), theme.getPrimaryTextColor());

        // Each bind replaces the earlier click listener, so a reused view reports the entry it was
        // last bound to.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClicked(inventory);
            }
        });
    }

    private static void bindOptional(TextView view, String text, int color) {
        // VISIBLE is set as well as GONE, so a view hidden by an earlier bind with empty text
        // reappears when it is bound again with text.
        if (text == null || text.isEmpty()) {
            view.setVisibility(View.GONE);
        } else {
            view.setText(text);
            view.setTextColor(color);
            view.setVisibility(View.VISIBLE);
        }
    }
}
