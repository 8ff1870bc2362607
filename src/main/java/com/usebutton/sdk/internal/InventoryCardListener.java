package com.usebutton.sdk.internal;

import com.usebutton.sdk.internal.models.Inventory;
import com.usebutton.sdk.listeners.InventoryItemListener;

/**
 * Carries out the action of the inventory entry the user tapped on the card.
 */
class InventoryCardListener implements InventoryItemListener {

    private final InventoryCardActivity activity;

    InventoryCardListener(InventoryCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClicked(Inventory inventory) {
        // getIconUri gives the entry's action link
        activity.onActionTapped(inventory.getIconUri());
    }
}
